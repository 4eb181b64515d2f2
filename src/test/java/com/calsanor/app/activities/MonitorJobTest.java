/*
 * Exercises the monitoring-range screens of a sensor: MonitorActivity, reached from the edit
 * screen, and MonitorFirstActivity, started directly. Tests set ranges through each sensor's
 * dialog, toggle switches, and save with next. They read the stored options back through
 * Session.post on sensor-options/get, then reopen the screen to see the values restored. Other
 * tests cover the unsaved-changes prompt, refusing a light minimum above its maximum, a dialog
 * that must reopen after a field was cleared, and the proximity bar when both thumbs are pushed
 * together. openMonitor and openFirst each return their screen only after loading has ended.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The monitoring ranges of a sensor, from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobTest {

    /**
     * Called once, before any test in the class.
     */
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void changedRangeAndSwitchAreSavedAndShownAgain() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Hall");
        Activity monitor = openMonitor(session, id);

        Ui.click(monitor, R.id.monitor_light_Layout);
        // Tapping the light row expands its hidden section, which holds the menu opened next.
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.hidden_monitor_light_layout).getVisibility());
        Ui.click(monitor, R.id.light_simple_menu);
        // latestDialog is the range dialog just shown; its fields are set directly instead of
        // being typed.
        Dialog light = Ui.latestDialog();
        ((TextView) light.findViewById(R.id.light_min_value)).setText("150");
        ((TextView) light.findViewById(R.id.light_max_value)).setText("650");
        Ui.click(light, R.id.light_done_button);
        // A valid range, 150 below 650, is accepted and the dialog closes.
        assertFalse(light.isShowing());

        Ui.click(monitor, R.id.monitor_flood_Layout);
        Ui.click(monitor, R.id.enable_flood);
        // One tap turns flood ON, which is later expected to be saved as flood_enabled Yes.
        assertEquals("ON", Ui.text(monitor, R.id.flood_on_off_text));

        Ui.click(monitor, R.id.monitor_next);
        // The save reply arrives as a new dialog; comparing it against light excludes the range
        // dialog that was the latest one before.
        Ui.waitFor("the save reply", () -> Ui.latestDialog() != light && Ui.latestDialog().isShowing());
        assertEquals("Your sensor will take the new settings at its next update", Ui.alertText());
        // Pressing alert_ok closes the monitor screen, which is checked right after.
        Ui.click(Ui.latestDialog(), R.id.alert_ok);
        assertTrue(monitor.isFinishing());

        JSONObject saved = new JSONObject(Session.post("sensor-options/get", "user_id", session.userId,
                "user_sensor_id", id)).getJSONObject("params");
        // Ranges are stored as strings, so 150 and 650 are compared as text.
        assertEquals("150", saved.getString("light_min"));
        assertEquals("650", saved.getString("light_max"));
        assertEquals("Yes", saved.getString("flood_enabled"));

        Activity again = openMonitor(session, id);
        assertEquals("ON", Ui.text(again, R.id.flood_on_off_text));
        Ui.click(again, R.id.monitor_light_Layout);
        Ui.click(again, R.id.light_simple_menu);
        // The reopened dialog is filled from the saved record, so it shows 150 and 650 again.
        assertEquals("150", ((TextView) Ui.latestDialog().findViewById(R.id.light_min_value)).getText().toString());
        assertEquals("650", ((TextView) Ui.latestDialog().findViewById(R.id.light_max_value)).getText().toString());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        Session session = Session.signIn();
        Activity monitor = openMonitor(session, session.addSensor("Porch"));
        Ui.click(monitor, R.id.monitor_motion_Layout);
        Ui.click(monitor, R.id.motion_enable);
        // Motion reads ON on a new sensor, so one tap makes it OFF and leaves an unsaved change.
        assertEquals("OFF", Ui.text(monitor, R.id.motion_on_off_text));

        // Back from the title bar with a change pending shows a confirm dialog instead of closing
        // the screen.
        Ui.click(monitor, R.id.monitorActBackTV);
        Dialog ask = Ui.latestDialog();
        assertTrue(ask.isShowing());
        assertFalse(monitor.isFinishing());
        // cancel_exit_ok dismisses the prompt and keeps the screen open.
        Ui.click(ask, R.id.cancel_exit_ok);
        assertFalse(monitor.isFinishing());

        // The system back key takes the same confirm path, and exit_ok then closes the screen.
        monitor.onBackPressed();
        Ui.click(Ui.latestDialog(), R.id.exit_ok);
        assertTrue(monitor.isFinishing());
    }

    @Test
    public void lightMinimumAboveMaximumIsRefused() throws Exception {
        Session session = Session.signIn();
        Activity monitor = openMonitor(session, session.addSensor("Shed"));
        Ui.click(monitor, R.id.monitor_light_Layout);
        Ui.click(monitor, R.id.light_simple_menu);
        Dialog light = Ui.latestDialog();
        ((TextView) light.findViewById(R.id.light_min_value)).setText("700");
        ((TextView) light.findViewById(R.id.light_max_value)).setText("300");
        // A minimum of 700 above a maximum of 300 is refused: the alert shows and the dialog stays
        // open for correction.
        Ui.click(light, R.id.light_done_button);
        assertEquals("Minimum light value should not be more than maximum value", Ui.alertText());
        assertTrue(light.isShowing());
    }

    @Test
    public void lightDialogChecksAndStoresTheRangeItShows() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Barn");
        // A stored range of 150 to 750 is seeded before either screen opens, so both dialogs start
        // from it.
        Session.post("sensor-options/add", "user_id", session.userId, "user_sensor_id", id,
                "light_min", "150", "light_max", "750");
        Activity first = openFirst(session, id);
        Activity monitor = openMonitor(session, id);
        // The same steps run on MonitorFirstActivity and on MonitorActivity; the class name in the
        // assertion message tells which screen failed.
        for (Activity screen : new Activity[] {first, monitor}) {
            Ui.click(screen, R.id.light_simple_menu);
            Dialog light = Ui.latestDialog();
            // The maximum shown must be the stored 750; only the minimum is then changed to 300,
            // which is still below it.
            assertEquals("750", ((TextView) light.findViewById(R.id.light_max_value)).getText().toString());
            ((TextView) light.findViewById(R.id.light_min_value)).setText("300");
            Ui.click(light, R.id.light_done_button);
            assertFalse(screen.getClass().getSimpleName(), light.isShowing());
        }

        // Only the monitor screen is saved; the wait ends when a dialog with an alert_message view
        // appears.
        Ui.click(monitor, R.id.monitor_next);
        Ui.waitFor("the save reply", () -> Ui.latestDialog().findViewById(R.id.alert_message) != null);
        JSONObject saved = new JSONObject(Session.post("sensor-options/get", "user_id", session.userId,
                "user_sensor_id", id)).getJSONObject("params");
        // The saved pair is 300 and 750, so the dialog kept the maximum it showed even though it
        // was not edited.
        assertEquals("300", saved.getString("light_min"));
        assertEquals("750", saved.getString("light_max"));
    }

    @Test
    public void clearedTemperatureFieldLetsTheDialogOpenAgain() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Cellar");
        Activity first = openFirst(session, id);
        Activity monitor = openMonitor(session, id);
        for (Activity screen : new Activity[] {first, monitor}) {
            Ui.click(screen, R.id.temperature_simple_menu);
            Dialog temperature = Ui.latestDialog();
            ((TextView) temperature.findViewById(R.id.temperature_min_value)).setText("");
            Ui.click(temperature, R.id.temperature_done_button);
            Ui.click(screen, R.id.temperature_simple_menu);
            assertTrue(screen.getClass().getSimpleName(), Ui.latestDialog().isShowing());
            // The maximum field, left untouched, must still read 15 in the reopened dialog.
            assertEquals("15", ((TextView) Ui.latestDialog().findViewById(R.id.temperature_max_value)).getText().toString());
        }
    }

    @Test
    public void proximityThumbsDraggedTogetherStayOneStepApartOnTheBar() throws Exception {
        Session session = Session.signIn();
        Activity first = openFirst(session, session.addSensor("Gate"));
        Ui.click(first, R.id.proximity_simple_menu);
        Dialog proximity = Ui.latestDialog();
        // The seek bar's first child takes the touches; laying it out 400 pixels wide makes x 400
        // its right end and x 0 its left end.
        View bar = ((ViewGroup) proximity.findViewById(R.id.proximity_range_seek_bar)).getChildAt(0);
        bar.layout(0, 0, 400, bar.getHeight());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Press at x 400 and release at x 0 with no move between, so both thumbs are pushed
            // toward the left end.
            MotionEvent event = MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 400 : 0, 0, 0);
            bar.onTouchEvent(event);
            event.recycle();
        }
        // The minimum ends at 0 and the maximum at 1, one step apart, so the two never share a
        // value.
        assertEquals("0", ((TextView) proximity.findViewById(R.id.proximity_min_value)).getText().toString());
        assertEquals("1", ((TextView) proximity.findViewById(R.id.proximity_max_value)).getText().toString());
    }

    /** The monitor screen that follows adding a sensor, once its options are in. */
    private static Activity openFirst(Session session, String id) throws Exception {
        // sensorImagePath is added as an extra on top of the sensor extras.
        Activity first = Ui.start(MonitorFirstActivity.class,
                session.sensorIntent(id, MonitorFirstActivity.class).putExtra("sensorImagePath", ""));
        // The screen is returned only once its loader view is gone.
        Ui.waitFor("the options", () -> first.findViewById(R.id.loader).getVisibility() == View.GONE);
        return first;
    }

    /** Opens the sensor's edit screen with the extras the sensor list puts, then its monitor row. */
    private static Activity openMonitor(Session session, String id) throws Exception {
        EditSensorActivity edit = Ui.start(EditSensorActivity.class, session.sensorIntent(id, EditSensorActivity.class));
        Ui.waitFor("the sensor to show ON", () -> Ui.text(edit, R.id.text_on_off).equals("ON"));
        Ui.click(edit, R.id.edit_parameter_layout);
        Activity monitor = Ui.follow(edit, MonitorActivity.class);
        // Callers get the monitor screen only after its scroll view is visible.
        Ui.waitFor("the options", () -> monitor.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return monitor;
    }
}

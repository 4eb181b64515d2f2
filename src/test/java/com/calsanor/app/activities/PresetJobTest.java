/*
 * Tests presets of monitoring ranges: saving the current ranges under a name, renaming, refusing a
 * blank name, applying a built-in preset from the list, deleting an own preset by swiping, and the
 * error path of the preset request. openMonitor builds MonitorActivity through an
 * ActivityController instead of Ui.start. This lets openPresets pause it when the preset screen
 * opens, and lets tests resume it later as a return would. Results are checked on screen through
 * preset_name and on the server through the sensor-options and sensor-presets endpoints. touch,
 * rowWithText and viewWithText let the swipe test find list rows by their text and send timed
 * motion events.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.network.RequestType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Presets of monitoring ranges, from the monitor screen. */
@RunWith(RobolectricTestRunner.class)
public class PresetJobTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void currentRangesAreSavedAsAPresetAndRenamed() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Hall");
        // get returns the activity itself; this test never needs to pause or resume it.
        MonitorActivity monitor = openMonitor(session, id).get();
        Ui.click(monitor, R.id.monitor_light_Layout);
        Ui.click(monitor, R.id.light_simple_menu);
        Dialog light = Ui.latestDialog();
        ((TextView) light.findViewById(R.id.light_min_value)).setText("120");
        ((TextView) light.findViewById(R.id.light_max_value)).setText("480");
        Ui.click(light, R.id.light_done_button);

        // The save dialog uses the forgot_username_et field id for the preset name.
        Ui.click(monitor, R.id.rl_save_to_presets);
        Dialog save = Ui.latestDialog();
        ((TextView) save.findViewById(R.id.forgot_username_et)).setText("Night");
        Ui.click(save, R.id.submit);
        Ui.waitFor("the preset", () -> !save.isShowing());
        // Once saved, the monitor label shows the name after the prefix Preset:.
        assertEquals("Preset: Night", Ui.text(monitor, R.id.preset_name));

        Ui.click(monitor, R.id.rl_save_to_presets);
        // Opening the save dialog again while a preset is set offers editPresetName, which opens a
        // rename dialog filled with the current name.
        Ui.click(Ui.latestDialog(), R.id.editPresetName);
        Dialog rename = Ui.latestDialog();
        assertEquals("Night", ((TextView) rename.findViewById(R.id.forgot_username_et)).getText().toString());
        ((TextView) rename.findViewById(R.id.forgot_username_et)).setText("Late night");
        Ui.click(rename, R.id.submit);
        Ui.waitFor("the new name", () -> !rename.isShowing());
        assertEquals("Preset: Late night", Ui.text(monitor, R.id.preset_name));
        // Only one own preset exists after the rename, so renaming does not add a second record.
        assertEquals("[Late night]", ownPresets(session, id).toString());
        // The sensor's options point at the preset through user_sensor_preset_id, and that preset
        // must hold the new name and the 120 to 480 light range set earlier.
        JSONObject current = new JSONObject(Session.post("sensor-options/get", "user_id", session.userId,
                "user_sensor_id", id)).getJSONObject("params");
        JSONObject preset = new JSONObject(Session.post("sensor-presets/get", "preset_id",
                current.getString("user_sensor_preset_id"))).getJSONObject("params");
        assertEquals("Late night", preset.getString("preset_name"));
        assertEquals("120", preset.getString("light_min"));
        assertEquals("480", preset.getString("light_max"));
    }

    @Test
    public void emptyPresetNameIsRefused() throws Exception {
        Session session = Session.signIn();
        MonitorActivity monitor = openMonitor(session, session.addSensor("Shed")).get();
        Ui.click(monitor, R.id.rl_save_to_presets);
        Dialog save = Ui.latestDialog();
        ((TextView) save.findViewById(R.id.forgot_username_et)).setText("  ");
        Ui.click(save, R.id.submit);
        assertEquals("Please enter a preset name", Ui.alertText());
    }

    @Test
    public void presetFromTheListIsApplied() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Garden");
        ActivityController<MonitorActivity> monitor = openMonitor(session, id);
        Activity presets = openPresets(monitor);

        ListView builtIn = presets.findViewById(R.id.oval_preset_list);
        // Rows are looked up only once the built-in list has children.
        Ui.waitFor("the presets", () -> builtIn.getChildCount() > 0);
        int row = rowWithText(builtIn, "Plant Care");
        // performItemClick takes the row view, its position and its id; the position is passed as
        // the id too.
        builtIn.performItemClick(builtIn.getChildAt(row), row, row);
        // yes confirms applying the preset; the wait then looks for the result dialog that has
        // text_ok.
        Ui.click(Ui.latestDialog(), R.id.yes);
        Ui.waitFor("the preset to be applied", () -> Ui.latestDialog().findViewById(R.id.text_ok) != null);
        Ui.click(Ui.latestDialog(), R.id.text_ok);
        assertTrue(presets.isFinishing());

        // Resuming the monitor brings it back as a return from the preset screen would; the label
        // must then name Plant Care, with moisture ON.
        monitor.resume();
        Ui.waitFor("the refetch", () -> Ui.text(monitor.get(), R.id.preset_name).equals("Preset: Plant Care"));
        assertEquals("ON", Ui.text(monitor.get(), R.id.moisture_on_off_text));
    }

    @Test
    public void presetIsDeletedBySwiping() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Attic");
        // Two own presets are created on the server directly, so the list starts with exactly two
        // rows.
        Session.post("sensor-presets/add", "user_id", session.userId, "user_sensor_id", id, "preset_name", "Weekend");
        Session.post("sensor-presets/add", "user_id", session.userId, "user_sensor_id", id, "preset_name", "Holiday");
        ActivityController<MonitorActivity> monitor = openMonitor(session, id);
        Activity presets = openPresets(monitor);

        ListView mine = presets.findViewById(R.id.listPresets);
        Ui.waitFor("my presets", () -> mine.getChildCount() == 2);
        int row = rowWithText(mine, "Weekend");
        View rowView = mine.getChildAt(row);
        // The swipe starts at 80% of the row's width, vertically centred on the row, in the list's
        // coordinates.
        float x = rowView.getWidth() * 0.8f;
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        // The Delete label's parent is the sliding menu; before the swipe it is translated to the
        // right, out of view.
        View menu = (View) viewWithText(rowView, "Delete").getParent();
        assertTrue("menu hidden before the swipe", menu.getTranslationX() > 0);
        // Event times advance 20 ms per step from now, and the pointer moves 60 and then 200
        // pixels left, so the events form a drag.
        long t = SystemClock.uptimeMillis();
        touch(mine, t, MotionEvent.ACTION_DOWN, x, y);
        touch(mine, t + 20, MotionEvent.ACTION_MOVE, x - 60, y);
        touch(mine, t + 40, MotionEvent.ACTION_MOVE, x - 200, y);
        touch(mine, t + 60, MotionEvent.ACTION_UP, x - 200, y);
        // After the swipe the menu must be fully open, at translation 0.
        assertEquals(0f, menu.getTranslationX(), 0f);

        // Delete is tapped at the middle of the menu, measured from the row's right edge; for a
        // 1000 px row and a 200 px menu that is x 900.
        float deleteX = rowView.getWidth() - menu.getWidth() / 2f;
        // The tap starts 140 ms after the swipe's release, so it is a separate gesture.
        touch(mine, t + 200, MotionEvent.ACTION_DOWN, deleteX, y);
        touch(mine, t + 260, MotionEvent.ACTION_UP, deleteX, y);
        Ui.waitFor("the preset screen to close", presets::isFinishing);

        // After the preset screen closes, the monitor is resumed and idled so pending work
        // finishes before the server is checked for Holiday alone.
        monitor.resume();
        Ui.idle();
        assertEquals("[Holiday]", ownPresets(session, id).toString());
    }

    @Test
    public void failedPresetRequestHidesTheLoaderAndSaysSo() throws Exception {
        Session session = Session.signIn();
        ActivityController<MonitorActivity> monitor = openMonitor(session, session.addSensor("Loft"));
        // All checks run inside the synchronized block, so they happen before the held reply can
        // be delivered.
        synchronized (StandIn.server()) { // the presets' reply waits, so the loader still shows
            PresetMainActivity presets = (PresetMainActivity) openPresets(monitor);
            // onError is called directly; the screen must hide its loader and show the
            // unable-to-reach-network string.
            presets.onError("", RequestType.GET_SENSOR_PRESETS); // as the HTTP client reports a failure
            assertEquals(View.GONE, presets.findViewById(R.id.loader).getVisibility());
            assertEquals(presets.getString(R.string.unable_to_reach_network), Ui.alertText());
        }
    }

    /**
     * Sends one motion event whose down time and event time both equal time, then idles so the
     * view has reacted before the next event.
     */
    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        Ui.idle();
    }

    /**
     * Returns the index of the first child row that holds a text starting with text; only the
     * laid-out children are searched, not the whole adapter.
     */
    private static int rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (viewWithText(list.getChildAt(i), text) != null) {
                return i;
            }
        }
        // Fails the test when no row matches, instead of returning an unusable index.
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text starts with text, so
     * Weekend would also match a text such as Weekend trip.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lists the names of the sensor's own presets in the order of params.preset; one preset named
     * Holiday gives [Holiday].
     */
    private static List<String> ownPresets(Session session, String id) throws Exception {
        JSONArray own = new JSONObject(Session.post("sensor-presets/getAll", "user_id", session.userId,
                "user_sensor_id", id)).getJSONObject("params").getJSONArray("preset");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < own.length(); i++) {
            names.add(own.getJSONObject(i).getString("preset_name"));
        }
        return names;
    }


    /** Taps rl_presets on the monitor screen and starts the preset screen it asks for. */
    private static Activity openPresets(ActivityController<MonitorActivity> monitor) {
        Ui.click(monitor.get(), R.id.rl_presets);
        Activity presets = Ui.follow(monitor.get(), PresetMainActivity.class);
        // The monitor is paused as if the preset screen covered it, so a later resume runs its
        // resume path.
        monitor.pause();
        return presets;
    }

    /** Opens the sensor's edit screen with the extras the sensor list puts, then its monitor row. */
    private static ActivityController<MonitorActivity> openMonitor(Session session, String id) throws Exception {
        EditSensorActivity edit = Ui.start(EditSensorActivity.class, session.sensorIntent(id, EditSensorActivity.class));
        Ui.waitFor("the sensor to show ON", () -> Ui.text(edit, R.id.text_on_off).equals("ON"));
        Ui.click(edit, R.id.edit_parameter_layout);
        // The intent the edit screen started is taken and checked, then built into a controller so
        // tests can pause and resume the monitor.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
        // setup drives the activity through create, start and resume in one call.
        ActivityController<MonitorActivity> monitor = Robolectric.buildActivity(MonitorActivity.class, next).setup();
        Ui.waitFor("the options", () -> monitor.get().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return monitor;
    }
}

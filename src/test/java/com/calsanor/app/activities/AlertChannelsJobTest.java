/*
 * Drives the alert-channel screen reached from a sensor's edit screen and checks both what gets
 * saved and how bad input is refused. The first test ticks push to this device only, a first text
 * number, a first email, a second call number, visual and sound, then presses next. It reads the
 * stored parameters back through Session.post and reopens the screen to see each tick and field
 * restored. The second test enters a malformed email and then a too-short call number, and expects
 * the matching string resource in the alert while the screen stays open. Both tests reach the
 * screen through openAlerts.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.utilities.Utills;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** How a sensor alerts its owner, from the sensor's edit screen. */
@RunWith(RobolectricTestRunner.class)
public class AlertChannelsJobTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void changedChannelsAreSavedAndShownAgain() throws Exception {
        // The device id is stored before the screen opens, and the saved record must carry exactly
        // this value as active_device_token.
        Utills.saveDeviceId(RuntimeEnvironment.getApplication(), "token-this-phone");
        Session session = Session.signIn();
        String id = session.addSensor("Hall");
        Activity alerts = openAlerts(session, id);
        // With nothing saved yet, the all-devices push tick is visible; it is the default that the
        // next steps replace.
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.view_push_hidden_enable_all_device).getVisibility());

        // Each channel is handled in the same order: tap its row first, then the slot's enable
        // control, then type into that slot.
        Ui.click(alerts, R.id.notification_push_Layout);
        Ui.click(alerts, R.id.hidden_push_send_this_device);
        // Choosing this device only hides the all-devices tick, so the two push choices never show
        // as ticked together.
        assertEquals(View.GONE, alerts.findViewById(R.id.view_push_hidden_enable_all_device).getVisibility());
        Ui.click(alerts, R.id.notification_text_Layout);
        Ui.click(alerts, R.id.hidden_enable_text_message_first);
        Ui.type(alerts, R.id.et_enable_text_message_first, "15551230001");
        Ui.click(alerts, R.id.notification_email_Layout);
        Ui.click(alerts, R.id.hidden_enable_email_first);
        Ui.type(alerts, R.id.et_enable_email_first, "ann@example.com");
        Ui.click(alerts, R.id.notification_call_Layout);
        // The second call slot is used on purpose, so the saved key phone_call_2 checks that slot
        // numbering carries through to storage.
        Ui.click(alerts, R.id.hidden_enable_call_second);
        Ui.type(alerts, R.id.et_enable_call_second, "15551230002");
        Ui.click(alerts, R.id.visual_layout);
        Ui.click(alerts, R.id.hidden_visual_layout);
        Ui.click(alerts, R.id.sound_layout);
        Ui.click(alerts, R.id.hidden_sound_layout);
        // Next saves and closes the screen, and waitFor polls isFinishing, so the server reads
        // below run only after the save.
        Ui.click(alerts, R.id.notification_next);
        Ui.waitFor("the screen to close", alerts::isFinishing);

        // The stored channels are read straight from the server rather than the UI; params holds
        // one key per channel field.
        JSONObject saved = new JSONObject(Session.post("sensor-notifications/get", "user_id", session.userId,
                "user_sensor_id", id)).getJSONObject("params");
        // The push choice is stored as the text This Only when only this device is picked.
        assertEquals("This Only", saved.getString("notify_to"));
        assertEquals("token-this-phone", saved.getString("active_device_token"));
        assertEquals("15551230001", saved.getString("text_mobile_1"));
        assertEquals("ann@example.com", saved.getString("email_id_1"));
        assertEquals("15551230002", saved.getString("phone_call_2"));
        // Visual and sound are stored as Yes or No strings under enable_led and enable_sound.
        assertEquals("Yes", saved.getString("enable_led"));
        assertEquals("Yes", saved.getString("enable_sound"));

        // A second, new screen shows that the values come back from the saved record and not from
        // the first activity's state.
        Activity again = openAlerts(session, id);
        // Every tick set above must be visible again; each is checked through its own tick view.
        for (int tick : new int[]{R.id.view_push_hidden_enable_this_device_only, R.id.view_enable_text_message_first,
                R.id.view_enable_email_first, R.id.view_enable_call_second, R.id.view_enable_visual,
                R.id.view_enable_sound}) {
            assertEquals(View.VISIBLE, again.findViewById(tick).getVisibility());
        }
        assertEquals(View.GONE, again.findViewById(R.id.view_push_hidden_enable_all_device).getVisibility());
        assertEquals("15551230001", Ui.text(again, R.id.et_enable_text_message_first));
        assertEquals("ann@example.com", Ui.text(again, R.id.et_enable_email_first));
        assertEquals("15551230002", Ui.text(again, R.id.et_enable_call_second));
    }

    @Test
    public void badEmailOrNumberIsRefusedWithItsMessage() throws Exception {
        Session session = Session.signIn();
        Activity alerts = openAlerts(session, session.addSensor("Shed"));
        Context context = RuntimeEnvironment.getApplication();

        // The email has nothing after the @, so pressing next must stop at the email check.
        Ui.click(alerts, R.id.notification_email_Layout);
        Ui.click(alerts, R.id.hidden_enable_email_first);
        Ui.type(alerts, R.id.et_enable_email_first, "ann@");
        Ui.click(alerts, R.id.notification_next);
        assertEquals(context.getString(R.string.email_invalid_first), Ui.alertText());

        // Correcting the email lets validation move on, so the next alert can only come from the
        // five-digit call number; this shows the checks run one after another.
        Ui.type(alerts, R.id.et_enable_email_first, "ann@example.com");
        Ui.click(alerts, R.id.notification_call_Layout);
        Ui.click(alerts, R.id.hidden_enable_call_first);
        Ui.type(alerts, R.id.et_enable_call_first, "12345");
        Ui.click(alerts, R.id.notification_next);
        assertEquals(context.getString(R.string.call_invalid_first), Ui.alertText());
        // Neither refusal closes the screen.
        assertFalse(alerts.isFinishing());
    }


    /** Opens the sensor's edit screen with the extras the sensor list puts, then its alerts row. */
    private static Activity openAlerts(Session session, String id) throws Exception {
        // sensorIntent supplies the extras the list would pass. The alerts row is tapped only
        // after the edit screen shows ON.
        EditSensorActivity edit = Ui.start(EditSensorActivity.class, session.sensorIntent(id, EditSensorActivity.class));
        Ui.waitFor("the sensor to show ON", () -> Ui.text(edit, R.id.text_on_off).equals("ON"));
        Ui.click(edit, R.id.edit_notification_layout);
        Activity alerts = Ui.follow(edit, NotificationActivity.class);
        // The screen is returned only once its scroll view is visible, so callers never tap rows
        // before the channels are shown.
        Ui.waitFor("the channels", () -> alerts.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return alerts;
    }
}

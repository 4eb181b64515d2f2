/*
 * Exercises the tab screen: switching tabs and keeping the last choice across leaving and
 * returning, sending the push token to the server, marking and clearing unread push alerts, and
 * the exit dialog on back. Tests start the screen with the same intent the sign-up screens use.
 * shownTab reads which fragment fills the container. oval() reads the shared preferences where
 * push status and badge count are kept.
 */
package com.calsanor.app.activities;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.fragment.MyNotificationFrag;
import com.calsanor.app.fragment.MySensorFrag;
import com.calsanor.app.fragment.SettingFrag;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsJobTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    /** As RegistrationSecondActivity and CongratulationScreen start it. */
    private static Intent tabs() {
        // NEW_TASK with CLEAR_TASK makes the tabs the only screen of a fresh task.
        return new Intent(RuntimeEnvironment.getApplication(), MySensorFragmentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private static Object shownTab(MySensorFragmentActivity activity) {
        // Idling first lets pending fragment transactions from a tap run, so the container holds
        // the tab just chosen.
        Ui.idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static SharedPreferences oval() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Oval", Context.MODE_PRIVATE);
    }

    @Test
    public void tabsSwitchAndTheLastChosenTabComesBack() throws Exception {
        Session.signIn();
        ActivityController<MySensorFragmentActivity> controller =
                Robolectric.buildActivity(MySensorFragmentActivity.class, tabs()).setup();
        MySensorFragmentActivity activity = controller.get();
        assertTrue(shownTab(activity) instanceof MySensorFrag);

        Ui.click(activity, R.id.notificationIcon);
        assertTrue(shownTab(activity) instanceof MyNotificationFrag);
        Ui.click(activity, R.id.settingIcon);
        assertTrue(shownTab(activity) instanceof SettingFrag);
        assertTrue(activity.findViewById(R.id.software_update).isShown());

        // The user leaves for another screen and comes back: the settings tab is shown again.
        controller.pause().stop().restart().start().resume();
        assertTrue(shownTab(activity) instanceof SettingFrag);
        Ui.click(activity, R.id.mySensorIcon);
        assertTrue(shownTab(activity) instanceof MySensorFrag);
        // The same round trip after choosing the sensor tab brings the sensor tab back, so the
        // latest choice is kept, not a fixed tab.
        controller.pause().stop().restart().start().resume();
        assertTrue(shownTab(activity) instanceof MySensorFrag);
    }

    @Test
    public void pushTokenIsSentOnceThereIsOne() throws Exception {
        Session session = Session.signIn();
        String sensorId = session.addSensor("Hall");
        MySensorFragmentActivity activity = Ui.start(MySensorFragmentActivity.class, tabs());
        // deviceId fills once a push token exists; there must be one before the server's copy is
        // checked.
        Ui.waitFor("a push token", () -> !activity.deviceId.isEmpty());

        Ui.click(activity, R.id.settingIcon);
        // Going to settings and back to the sensor tab is expected to send the token; the wait
        // ends when the server's copy equals deviceId.
        Ui.click(activity, R.id.mySensorIcon);
        Ui.waitFor("the token on the server", () -> activity.deviceId.equals(storedToken(session, sensorId)));
    }

    /** The user's token as the server hands it to a sensor's first notification settings. */
    private static String storedToken(Session session, String sensorId) {
        try {
            // Checked failures are rethrown unchecked so this can be called inside a wait
            // condition.
            return new JSONObject(Session.post("sensor-notifications/get", "user_id", session.userId,
                    "user_sensor_id", sensorId)).getJSONObject("params").getString("active_device_token");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void pushMessageMarksTheIconUnreadAndItsNotificationOpensTheLog() throws Exception {
        Session.signIn();
        MySensorFragmentActivity activity = Ui.start(MySensorFragmentActivity.class, tabs());
        View icon = activity.findViewById(R.id.icon_push_notification);

        // What the push service does when an alert arrives.
        for (int i = 0; i < 2; i++) {
            // Two alerts are broadcast one after the other, each followed by an idle so its
            // handling is done before the next.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .addCategory("com.calsanor.app").putExtra("message", "Motion at Hall"));
            Ui.idle();
        }
        assertEquals("unread", oval().getString("push_notification_status", ""));
        assertEquals(R.drawable.notification_active, shadowOf(icon.getBackground()).getCreatedFromResId());
        // After two alerts the badge count, stored as a string, is "2".
        assertEquals("2", oval().getString("badgeCount", ""));
        Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Motion at Hall", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Starting the screen with the intent saved in the notification's PendingIntent acts out a
        // tap on the notification.
        MySensorFragmentActivity tapped = Ui.start(MySensorFragmentActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(shownTab(tapped) instanceof MyNotificationFrag);
        // Once the log is shown, the status turns to read, the icon goes back to the plain
        // drawable and the badge count to "0".
        Ui.waitFor("the log to be read", () -> "read".equals(oval().getString("push_notification_status", "")));
        assertEquals(R.drawable.notification, shadowOf(tapped.findViewById(R.id.icon_push_notification)
                .getBackground()).getCreatedFromResId());
        assertEquals("0", oval().getString("badgeCount", ""));
    }

    @Test
    public void exitFromTheBackDialogGoesHome() throws Exception {
        Session.signIn();
        MySensorFragmentActivity activity = Ui.start(MySensorFragmentActivity.class, tabs());
        // Back on the tab screen does not close it; it shows the exit dialog.
        activity.onBackPressed();
        Dialog exit = Ui.latestDialog();
        assertTrue(exit.isShowing());

        Ui.click(exit, R.id.exit_ok);
        // OK starts the home screen, dismisses the dialog and leaves the activity unfinished.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Robolectric tests drive the software update screens against the server reached through
 * StandIn.server(): the version list, the store link, and the gateway and sensor updates in both
 * their success and failure endings. Each test signs in through Session, then opens the screens
 * either by tapping through MySensorFragmentActivity or by starting an update activity directly,
 * and picks up each newly started activity with Ui.follow. Update results are awaited by
 * pollUntilResult, which advances the main looper's clock in 3-second steps until a result alert
 * shows. Server behaviour is changed with setVersions, failNextUpdate and failNextRequest before
 * the screen acts. Session.post reads the server's records back so that results are checked on
 * both sides.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.utilities.WebService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatesJobTest {

    private static final String GATEWAY_DONE = "Your gateway updated successfully. Please restart your gateway.";
    private static final String SENSOR_DONE = "Your sensor updated successfully. Please restart your sensor";

    @BeforeClass
    public static void server() {
        // Runs once before any test of this class, so this call reaches the server before any
        // screen starts; the tests reach it again through the same static call.
        StandIn.server();
    }

    @After
    public void defaultVersions() {
        // The first test changes the versions, so they are reset after each test; the gateway test
        // expects the third value, 3.2, over its current 3.1, and the sensor tests expect the
        // second, 2.1, over 2.0.
        StandIn.server().setVersions("1.0", "2.1", "3.2");
    }


    /** Settings tab → software update, with the versions shown. */
    private static UpdateAvailebleActivity openUpdates() {
        MySensorFragmentActivity tabs = Ui.start(MySensorFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySensorFragmentActivity.class));
        Ui.click(tabs, R.id.settingIcon);
        Ui.click(tabs, R.id.software_update);
        UpdateAvailebleActivity updates = (UpdateAvailebleActivity) Ui.follow(tabs, UpdateAvailebleActivity.class);
        // The scroll view turning VISIBLE is taken as the sign that the version reply has been
        // shown; the version assertions read the text views only after this.
        Ui.waitFor("the versions", () -> updates.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return updates;
    }

    /** Lets the 3-second poll delays pass until the screen shows its result. */
    private static String pollUntilResult(Activity activity) {
        // The 15-second budget is wall-clock time; each pass sleeps at least 50 ms, so at most
        // about 300 passes run, which can move the looper's clock on by up to about 900 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Running the main looper's posted tasks across 3 seconds of its clock lets the
            // screen's delayed status polls fire without the test waiting for them in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only a showing dialog that has an alert_message view ends the wait; any other dialog
            // is passed over.
            if (Ui.latestDialog() != null && Ui.latestDialog().isShowing()
                    && Ui.latestDialog().findViewById(R.id.alert_message) != null) {
                return Ui.alertText();
            }
            try {
                // The real 50 ms sleep lets work outside the main looper, such as the server's
                // reply, move on between looper steps.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the test with an error instead of being swallowed by the loop.
                throw new RuntimeException(e);
            }
        }
        // The screen's class name in the message shows which update never reported a result.
        throw new AssertionError("no update result on " + activity.getClass().getSimpleName());
    }

    @Test
    public void versionsShowAndTheAppRowOpensTheStorePage() throws Exception {
        Session.signIn();
        // Versions that differ from the defaults show that the screen takes its numbers from the
        // server's reply.
        StandIn.server().setVersions("1.1", "2.4", "3.5");
        UpdateAvailebleActivity updates = openUpdates();
        assertEquals("1.1", Ui.text(updates, R.id.tv_android_version));
        assertEquals("2.4", Ui.text(updates, R.id.tv_sensor_version));
        assertEquals("3.5", Ui.text(updates, R.id.tv_gateway_version));

        Ui.click(updates, R.id.app_update);
        // getNextStartedActivity returns the intent the screen asked to start, which Robolectric
        // records instead of launching, so its action and data can be checked.
        Intent store = shadowOf(updates).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the end of the data string is checked, so any scheme and host pass as long as the
        // link targets this package's details page.
        assertTrue(store.getDataString().endsWith("details?id=com.calsanor.app"));
    }

    @Test
    public void gatewayUpdateGoesFromPendingToDone() throws Exception {
        Session session = Session.signIn();
        UpdateAvailebleActivity updates = openUpdates();
        Ui.click(updates, R.id.gateway_update);
        UpdateGatewayActivity gateway = (UpdateGatewayActivity) Ui.follow(updates, UpdateGatewayActivity.class);
        // 3.1 is the gateway's version before any update in these tests; seeing it shows the
        // gateway screen has loaded its versions.
        Ui.waitFor("the gateway versions", () -> Ui.text(gateway, R.id.current_version).equals("3.1"));
        assertEquals("3.2", Ui.text(gateway, R.id.new_version));

        Ui.click(gateway, R.id.update_gateway_now);
        // The update starts only after the confirm dialog is accepted, through its button with the
        // retry id.
        Ui.click(Ui.latestDialog(), R.id.retry);
        // While the update runs, the download text shows and the back button is hidden.
        Ui.waitFor("the update to start", () -> gateway.findViewById(R.id.download_text).isShown());
        assertFalse(gateway.findViewById(R.id.back).isShown());
        assertEquals(GATEWAY_DONE, pollUntilResult(gateway));
        // The server's own gateway record is read back, so the test proves the current version
        // changed there and not only on screen.
        JSONObject now = new JSONObject(Session.post("users/gateway-get", "user_id", session.userId,
                "gateway_mac_address", session.gateway)).getJSONObject("params");
        assertEquals("3.2", now.getString("current_gateway_version"));
    }

    @Test
    public void failedGatewayUpdateShowsTheFailure() throws Exception {
        Session.signIn();
        // The gateway screen is started directly, skipping the settings tabs, since only the
        // failure path is under test.
        UpdateGatewayActivity gateway = Ui.start(UpdateGatewayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateGatewayActivity.class));
        Ui.waitFor("the gateway versions", () -> Ui.text(gateway, R.id.current_version).equals("3.1"));
        // Armed after the versions have loaded and just before the tap, so it applies to the
        // update that tap starts.
        StandIn.server().failNextUpdate();
        Ui.click(gateway, R.id.update_gateway_now);
        Ui.click(Ui.latestDialog(), R.id.retry);
        assertEquals("Software update fail. Please ensure that gateway is powered on and connected to internet",
                pollUntilResult(gateway));
    }

    @Test
    public void requestFailingAfterTheUserLeftOffersNoRetry() throws Exception {
        Session.signIn();
        synchronized (StandIn.server()) { // the reply waits until the user has left
            // Only the request on the route named by WebService.UPDATE_GATEWAY_GET_VERSION fails,
            // which is the version request the screen sends on start.
            StandIn.server().failNextRequest(WebService.UPDATE_GATEWAY_GET_VERSION);
            UpdateGatewayActivity gateway = Ui.start(UpdateGatewayActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UpdateGatewayActivity.class));
            gateway.onBackPressed();
        }
        // The dialog current once the block ends is the baseline; Ui.never checks that no newer
        // dialog appears, so the failure arriving after the user left must not open a retry alert
        // on the closed screen.
        Dialog before = Ui.latestDialog();
        Ui.never("a dialog on the closed screen", () -> Ui.latestDialog() != before);
    }

    @Test
    public void sensorUpdateGoesFromPendingToDone() throws Exception {
        Session session = Session.signIn();
        // This user is expected to have just this one sensor; openSensor waits for a list count of
        // exactly 1.
        String sensorId = session.addSensor("Porch");
        UpdateAvailebleActivity updates = openUpdates();
        Ui.click(updates, R.id.sensor_update);
        UpdateSensorSingleActivity single = openSensor(Ui.follow(updates, UpdateSensorActivity.class));
        assertEquals(sensorId, Ui.text(single, R.id.sensor_id));
        // 2.0 is the sensor's version before the update, and 2.1 is the default set in
        // defaultVersions.
        assertEquals("2.0", Ui.text(single, R.id.current_version));
        assertEquals("2.1", Ui.text(single, R.id.new_version));

        startSensorUpdate(single);
        assertEquals(SENSOR_DONE, pollUntilResult(single));
        // Index 0 is the only sensor this user added, so its status on the server must now read
        // Updated.
        JSONObject status = new JSONObject(Session.post("users/sensor-getAll", "user_id", session.userId));
        assertEquals("Updated", status.getJSONArray("params").getJSONObject(0).getString("update_version_status"));
    }

    @Test
    public void failedSensorUpdateShowsTheFailure() throws Exception {
        Session.signIn().addSensor("Porch");
        // The sensor list screen is started directly instead of through the tabs and the versions
        // screen.
        UpdateSensorSingleActivity single = openSensor(Ui.start(UpdateSensorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateSensorActivity.class)));
        // Armed once the single-sensor screen is open and before the update starts, so it applies
        // to that update.
        StandIn.server().failNextUpdate();
        startSensorUpdate(single);
        assertEquals("Software update fail. Please ensure that sensor is powered on and the gateway is connected to internet",
                pollUntilResult(single));
    }

    /** Taps the first row's "Update" on the sensor list. */
    private static UpdateSensorSingleActivity openSensor(Activity list) {
        ListView rows = list.findViewById(R.id.list_sensor_update);
        // Waits until the adapter is set and holds exactly one row, the sensor this test added.
        Ui.waitFor("the sensor list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row is built straight from the adapter rather than taken from the laid-out list, and
        // its Update button is clicked; this relies on getView wiring that click.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.update).performClick();
        return (UpdateSensorSingleActivity) Ui.follow(list, UpdateSensorSingleActivity.class);
    }

    private static void startSensorUpdate(UpdateSensorSingleActivity single) {
        Ui.click(single, R.id.update_sensor_now);
        // Accepts the confirm through its retry-id button, then checks the same running-state
        // signs as the gateway test: download text shown, back button hidden.
        Ui.click(Ui.latestDialog(), R.id.retry);
        Ui.waitFor("the update to start", () -> single.findViewById(R.id.download_text).isShown());
        assertFalse(single.findViewById(R.id.back).isShown());
    }
}

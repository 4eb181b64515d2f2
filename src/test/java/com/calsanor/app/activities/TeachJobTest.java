/*
 * Drives the three teach screens and the monitor screen under Robolectric's paused main looper,
 * moving its clock forward with advanceUntil so the screens' polls, countdowns and delays fire
 * without real waiting. teachAndSave runs the whole path for one screen and returns the options
 * the server stored; the other tests cut in at points such as ready, countdown, recorded and
 * cancel. Failures are set up with failNextRequest on one request name before the step that sends
 * it, and the tests then check that the screen resends or lets the user retry. Server state is
 * read back with Session.post, through teachStatus for the teach switch.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.utilities.WebService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teaching a sensor from the monitor screen: the teach screen starts teach mode, polls until the
 * sensor has recorded, saves, and the monitor screen applies the taught values when it resumes;
 * its Save then stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachJobTest {

    /**
     * Calls StandIn.server() once before the first test, so it is set up before any screen sends a
     * request.
     */
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void teachLight() throws Exception {
        JSONObject o = teachAndSave(TeachSensorLightActivity.class, false);
        int v = o.getInt("recorded");
        assertEquals("Yes", o.getString("is_light_enabled"));
        // The taught range must contain the value the dialog showed, e.g. a recorded 5 needs a
        // minimum up to 5, a maximum from 5, and a maximum above 2.
        assertTrue(o.getInt("light_min") <= v && v <= o.getInt("light_max") && o.getInt("light_max") > 2);
    }

    @Test
    public void teachMotion() throws Exception {
        JSONObject o = teachAndSave(TeachSensorMotionActivity.class, false);
        assertEquals("Yes", o.getString("is_motion_enabled"));
        // Motion stores the recorded value itself as the maximum, compared as text.
        assertEquals(o.getString("recorded"), o.getString("motion_max"));
    }

    @Test
    public void teachProximity() throws Exception {
        // Only the proximity screen needs the gateway as the userGateWayId extra.
        JSONObject o = teachAndSave(TeachSensorProximityActivity.class, true);
        int v = o.getInt("recorded");
        assertEquals("Yes", o.getString("is_proximity_enabled"));
        assertTrue(o.getInt("proximity_start") <= v && v <= o.getInt("proximity_end"));
    }

    @Test
    public void motionReRecordWaitsForAFullRecordingAgain() throws Exception {
        Session s = Session.signIn();
        Activity teach = Ui.start(TeachSensorMotionActivity.class,
                s.sensorIntent(s.addSensor("Hall"), TeachSensorMotionActivity.class));
        // The first recorded dialog appears once the screen's polls find a recording.
        advanceUntil("recorded", () -> Ui.latestDialog() != null && Ui.latestDialog().isShowing());
        Ui.click(Ui.latestDialog(), R.id.tv_re_record);
        // Robolectric's clock only moves with the looper, so this measures simulated time.
        long start = SystemClock.uptimeMillis();
        advanceUntil("recorded again", () -> Ui.latestDialog().isShowing());
        // A re-record must wait out a full recording again: at least 20 seconds, 80 of
        // advanceUntil's 250 ms steps.
        assertTrue(SystemClock.uptimeMillis() - start >= 20000);
    }

    /**
     * The light, motion and proximity screens, in that order; the cancel and failure tests loop
     * over them.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(TeachSensorLightActivity.class,
            TeachSensorMotionActivity.class, TeachSensorProximityActivity.class);

    @Test
    public void cancelWhoseSwitchOffFailsSendsItAgainAndCloses() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Session s = Session.signIn();
            String id = s.addSensor("Hall");
            Activity teach = open(s, id, screen);
            advanceUntilReady(teach);
            // Makes the switch-off that cancelling sends fail once.
            StandIn.server().failNextRequest(WebService.UPDATE_TEACH);
            exit(teach);
            advanceUntil("the screen to close", teach::isFinishing);
            // The screen must have sent the switch-off again, leaving teach off on the server.
            assertEquals("Off", teachStatus(s, id));
        }
    }

    @Test
    public void cancelBeforeTheDelayedStartLeavesTeachOff() throws Exception {
        // Only the motion and proximity screens, the second and third entries; these start teach
        // mode after a delay.
        for (Class<? extends Activity> screen : SCREENS.subList(1, 3)) {
            Session s = Session.signIn();
            String id = s.addSensor("Hall");
            Activity teach = open(s, id, screen);
            // Cancels right after opening, before the delay has run.
            exit(teach);
            advanceUntil("the screen to close", teach::isFinishing);
            // Runs four more seconds of looper time so any delayed start left behind would fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Then watches for a second of real time that teach mode stays off.
            Ui.never("teach on after the screen closed", () -> !teachStatus(s, id).equals("Off"));
        }
    }

    @Test
    public void cancelDuringTheCountdownOpensNoRecordedDialog() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Session s = Session.signIn();
            Activity teach = open(s, s.addSensor("Hall"), screen);
            ProgressBar bar = teach.findViewById(R.id.progressbar);
            // Progress above zero means the recording countdown has begun.
            advanceUntil("the countdown", () -> bar.getProgress() > 0);
            exit(teach);
            advanceUntil("the screen to close", teach::isFinishing);
            // The latest dialog is the exit prompt; any recorded dialog would replace it.
            Dialog cancel = Ui.latestDialog();
            // Twenty seconds covers the rest of the countdown, so a leftover poll would have had
            // time to open one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertSame(cancel, Ui.latestDialog());
        }
    }

    @Test
    public void reRecordThatFailsIsSentAgain() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Session s = Session.signIn();
            // Kept so a dialog from the previous screen in the loop is not taken for this one's
            // recorded dialog.
            Dialog before = Ui.latestDialog();
            open(s, s.addSensor("Hall"), screen);
            advanceUntil("recorded", () -> Ui.latestDialog() != before && Ui.latestDialog().isShowing());
            Dialog first = Ui.latestDialog();
            // Makes the re-record request fail once; a new recorded dialog proves the screen sent
            // it again.
            StandIn.server().failNextRequest(WebService.RE_RECORD_TEACH);
            Ui.click(first, R.id.tv_re_record);
            advanceUntil("recorded again", () -> Ui.latestDialog() != first && Ui.latestDialog().isShowing());
        }
    }

    @Test
    public void lightSaveThatFailsOrIsRefusedLetsTheUserTapSaveAgain() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        Activity teach = open(s, id, TeachSensorLightActivity.class);
        advanceUntil("recorded", () -> Ui.latestDialog() != null && Ui.latestDialog().isShowing());
        Dialog recorded = Ui.latestDialog();
        // The dialog's own loader shows while a save is under way.
        View spinner = recorded.findViewById(R.id.loader_teach);
        StandIn.server().failNextRequest(WebService.SAVE_TEACH);
        Ui.click(recorded, R.id.tv_save);
        // A hidden loader marks the failed save as handled.
        advanceUntil("the failed save", () -> spinner.getVisibility() == View.GONE);

        // Teach mode goes off on the server, which then refuses the save with its error code.
        Session.post(WebService.UPDATE_TEACH, "user_id", s.userId, "user_sensor_id", id, "teach_status", "Off");
        // Teach mode is off on the server now, so this second save is refused rather than failing.
        Ui.click(recorded, R.id.tv_save);
        advanceUntil("the refused save", () -> spinner.getVisibility() == View.GONE);
        // Neither failure nor refusal closes the dialog or the screen, so Save can be tapped
        // again.
        assertTrue(recorded.isShowing());
        assertFalse(teach.isFinishing());
    }

    @Test
    public void lightSwitchOffRefusedHidesTheLoaderAndSaysWhy() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        Activity teach = open(s, id, TeachSensorLightActivity.class);
        advanceUntilReady(teach);
        // Deleting the sensor makes the server refuse the switch-off that cancelling sends.
        Session.post(WebService.DELETE_SENSOR, "user_id", s.userId, "user_sensor_id", id);
        exit(teach);
        advanceUntil("the refusal", () -> teach.findViewById(R.id.loader).getVisibility() == View.GONE);
        // The refusal message is shown to the user in an alert.
        assertEquals("Sensor not found", Ui.alertText());
    }

    /** Opens the teach screen for the sensor with the sensor list's extras (the proximity screen reads the gateway as userGateWayId). */
    private static Activity open(Session s, String id, Class<? extends Activity> screen) throws Exception {
        // The extra is added for every screen; only the proximity screen reads it.
        return Ui.start(screen, s.sensorIntent(id, screen).putExtra("userGateWayId", s.gateway));
    }

    /** Back, then the exit button of the dialog that asks. */
    private static void exit(Activity teach) {
        teach.onBackPressed();
        // The back press only asks; the exit button in that dialog confirms.
        Ui.click(Ui.latestDialog(), R.id.exit_ok);
    }

    private static String teachStatus(Session s, String id) {
        try {
            // Reads teach_status, "Off" once teach mode is off, from the server's recorded reply.
            return new JSONObject(Session.post(WebService.RECORDED, "user_id", s.userId, "user_sensor_id", id))
                    .getJSONObject("params").getString("teach_status");
        } catch (org.json.JSONException e) {
            // Unchecked so teachStatus can be called inside BooleanSupplier lambdas, which cannot
            // throw JSONException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the monitor screen, teaches with the given screen (which takes the monitor's extras;
     * the proximity screen reads the gateway as userGateWayId), resumes the monitor and saves.
     * Returns the options the server stored, with the value the teach dialog showed as "recorded".
     */
    private static JSONObject teachAndSave(Class<? extends Activity> screen, boolean gatewayAsUserGateWayId)
            throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        Intent intent = s.sensorIntent(id, MonitorActivity.class);
        // The controller is kept so the monitor can be paused and resumed around the teach screen.
        ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
        MonitorActivity monitor = controller.get();
        // The loader hides once the sensor's options have arrived.
        Ui.waitFor("options", () -> monitor.findViewById(R.id.loader).getVisibility() != android.view.View.VISIBLE);
        // Pauses the monitor as it would be while the teach screen is in front.
        controller.pause();

        // Copies every monitor extra and changes only the target screen.
        Intent teachIntent = new Intent(intent).setClass(monitor, screen);
        if (gatewayAsUserGateWayId) {
            teachIntent.putExtra("userGateWayId", s.gateway);
        }
        Activity teach = Ui.start(screen, teachIntent);
        advanceUntilReady(teach);
        // Requires the Save button, so only the recorded dialog counts and not some other dialog.
        advanceUntil("recorded", () -> Ui.latestDialog() != null && Ui.latestDialog().isShowing()
                && Ui.latestDialog().findViewById(R.id.tv_save) != null);
        Dialog recorded = Ui.latestDialog();
        // The value the dialog shows is what the stored options are later checked against.
        String value = ((TextView) recorded.findViewById(R.id.teach_status)).getText().toString();
        Ui.click(recorded, R.id.tv_save);
        Ui.waitFor("teach saved", teach::isFinishing);

        // Resuming is when the monitor applies the taught values; its Save must come after.
        controller.resume();
        Ui.idle();
        Ui.click(monitor, R.id.monitor_next);
        // The monitor's Save is done once its alert shows.
        Ui.waitFor("monitor saved", () -> Ui.latestDialog().findViewById(R.id.alert_message) != null);
        assertEquals("Your sensor will take the new settings at its next update", Ui.alertText());
        JSONObject options = new JSONObject(Session.post("sensor-options/get", "user_id", s.userId,
                "user_sensor_id", id)).getJSONObject("params");
        // Adds the dialog's value under "recorded" to the server's options for the callers'
        // checks.
        return options.put("recorded", value);
    }


    /** Lets the screen run until its text says the sensor is ready to teach. */
    private static void advanceUntilReady(Activity teach) throws InterruptedException {
        TextView status = teach.findViewById(R.id.animated_text);
        // Matches the exact ready text, with its ellipsis character.
        advanceUntil("sensor ready", () -> status.getText().toString().equals("Sensor is ready to teach…"));
    }

    /** Lets the screen's timers run (polls every 3 s, the progress bar every 2 s) until the condition holds. */
    private static void advanceUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The twenty-second limit is real time, however much looper time passes.
        long end = System.currentTimeMillis() + 20000;
        // Checked before any step, so a condition already true returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each pass runs the timers due in the next 250 ms of looper time: a 3 s poll fires
            // after 12 passes, the 2 s bar step after 8.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The short real sleep gives server replies on other threads time to reach the main
            // looper.
            Thread.sleep(10);
        }
    }
}

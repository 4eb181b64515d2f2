/*
 * Each teach test runs teachAndSave for one sensor kind and checks the stored options against the
 * value the teach dialog showed. advanceUntil moves the main looper's clock forward in 250 ms
 * steps, so the screens' timed polls and progress updates run without waiting in real time. It
 * gives up after 20 real seconds. The re-record test reads that simulated clock to check that a
 * second recording takes at least 20 s.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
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

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void teachLight() throws Exception {
        JSONObject o = teachAndSave(TeachSensorLightActivity.class, false);
        int v = o.getInt("recorded");
        assertEquals("Yes", o.getString("is_light_enabled"));
        // The taught value must fall inside the stored light range, and the stored maximum must
        // exceed 2.
        assertTrue(o.getInt("light_min") <= v && v <= o.getInt("light_max") && o.getInt("light_max") > 2);
    }

    @Test
    public void teachMotion() throws Exception {
        JSONObject o = teachAndSave(TeachSensorMotionActivity.class, false);
        assertEquals("Yes", o.getString("is_motion_enabled"));
        // For motion the stored maximum equals the recorded value exactly.
        assertEquals(o.getString("recorded"), o.getString("motion_max"));
    }

    @Test
    public void teachProximity() throws Exception {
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
        // The dialog may not exist yet, hence the null check before isShowing.
        advanceUntil("recorded", () -> Ui.latestDialog() != null && Ui.latestDialog().isShowing());
        Ui.click(Ui.latestDialog(), R.id.tv_re_record);
        // uptimeMillis follows the looper clock that advanceUntil moves, so the difference counts
        // simulated time.
        long start = SystemClock.uptimeMillis();
        advanceUntil("recorded again", () -> Ui.latestDialog().isShowing());
        assertTrue(SystemClock.uptimeMillis() - start >= 20000);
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
        ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
        MonitorActivity monitor = controller.get();
        // The loader hiding marks the monitor's options as loaded; pausing then acts out the teach
        // screen coming on top.
        Ui.waitFor("options", () -> monitor.findViewById(R.id.loader).getVisibility() != android.view.View.VISIBLE);
        controller.pause();

        // The teach intent copies the monitor's with all its extras and changes only the target
        // class.
        Intent teachIntent = new Intent(intent).setClass(monitor, screen);
        if (gatewayAsUserGateWayId) {
            teachIntent.putExtra("userGateWayId", s.gateway);
        }
        Activity teach = Ui.start(screen, teachIntent);
        TextView status = teach.findViewById(R.id.animated_text);
        advanceUntil("sensor ready", () -> status.getText().toString().equals("Sensor is ready to teach…"));
        // Only the recorded dialog has a tv_save view, which tells it apart from other dialogs.
        advanceUntil("recorded", () -> Ui.latestDialog() != null && Ui.latestDialog().isShowing()
                && Ui.latestDialog().findViewById(R.id.tv_save) != null);
        Dialog recorded = Ui.latestDialog();
        String value = ((TextView) recorded.findViewById(R.id.teach_status)).getText().toString();
        Ui.click(recorded, R.id.tv_save);
        Ui.waitFor("teach saved", teach::isFinishing);

        // Resuming is when the monitor applies the taught values; its Save then sends them to the
        // server.
        controller.resume();
        Ui.idle();
        Ui.click(monitor, R.id.monitor_next);
        Ui.waitFor("monitor saved", () -> Ui.latestDialog().findViewById(R.id.alert_message) != null);
        assertEquals("Your sensor will take the new settings at its next update", Ui.alertText());
        JSONObject options = new JSONObject(Session.post("sensor-options/get", "user_id", s.userId,
                "user_sensor_id", id)).getJSONObject("params");
        // put adds "recorded" to the same options object and returns it.
        return options.put("recorded", value);
    }


    /** Lets the screen's timers run (polls every 3 s, the progress bar every 2 s) until the condition holds. */
    private static void advanceUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is real wall time, separate from the simulated looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A short real sleep gives other threads time to run, since idleFor moves only the
            // main looper.
            Thread.sleep(10);
        }
    }
}

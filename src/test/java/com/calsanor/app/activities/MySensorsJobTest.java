/*
 * Drives the sensor tab, a sensor's edit screen, its status screen and its name-and-photo screen
 * under Robolectric, checking each against what the server holds. Each test signs in, adds sensors
 * through the Session object, then reaches the edit screen with openSensor, which waits for the
 * list, taps a row and waits until the screen shows the sensor as ON. Row, text, lookup and upload
 * steps come from AddSensorJobTest; server state is read with Session.post and the
 * AddSensorJobTest sensor lookup. uploadPhoto gives a sensor a photo directly through a multipart
 * request, so photo tests start from a sensor that already has one.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.utilities.MultipartUtility;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.calsanor.app.activities.AddSensorJobTest.rowText;
import static com.calsanor.app.activities.AddSensorJobTest.sensor;
import static com.calsanor.app.activities.AddSensorJobTest.tapRow;
import static com.calsanor.app.activities.AddSensorJobTest.text;
import static com.calsanor.app.activities.AddSensorJobTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: the sensor list, a sensor's on/off switch, its live status and its name and photo. */
@RunWith(RobolectricTestRunner.class)
public class MySensorsJobTest {

    /**
     * Calls StandIn.server() once before the first test, so it is set up before any screen sends a
     * request.
     */
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void sensorTabListsMySensorsAndOpensOne() throws Exception {
        Session session = Session.signIn();
        Activity empty = Ui.start(MySensorFragmentActivity.class, new Intent());
        // A fresh account has no sensors; the list's empty text appears only after the server's
        // reply.
        Ui.waitFor("empty text", () -> empty.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        String message = new JSONObject(Session.post("sensors/getall", "user_id", session.userId,
                "gateway_mac_address", session.gateway)).getString("authMessage");
        // The empty text must be exactly the message the server returns for the same list request.
        assertEquals(message, text(empty, R.id.empty_text));

        session.addSensor("Kitchen");
        session.addSensor("Garage");
        // Position 1 is the second sensor added, so rows follow the order sensors were added.
        Activity edit = openSensor(session, 1);
        assertEquals("Garage", text(edit, R.id.sensorNameEditSensor));
    }

    @Test
    public void turningSensorOffRefusesRowsThatNeedItOn() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Hall");
        Activity edit = openSensor(session, 0);

        // The row toggles the sensor; the wait covers the server round trip before the label
        // changes.
        Ui.click(edit, R.id.enable_sensor_layout);
        Ui.waitFor("OFF", () -> text(edit, R.id.text_on_off).equals("OFF"));
        // The server, not just the label, must hold the sensor as disabled.
        assertEquals("No", enabled(session, id));
        // Every one of the four rows must refuse while the sensor is off, each showing the same
        // alert and starting nothing.
        for (int row : new int[]{R.id.sensor_status_layout, R.id.edit_name_photo_layout,
                R.id.edit_parameter_layout, R.id.edit_notification_layout}) {
            Ui.click(edit, row);
            assertEquals(edit.getString(R.string.please_enable_a_sensor), Ui.alertText());
            // Peeks so a wrongly started screen would be seen without consuming it.
            assertNull(shadowOf(edit).peekNextStartedActivity());
        }

        Ui.click(edit, R.id.enable_sensor_layout);
        Ui.waitFor("ON", () -> text(edit, R.id.text_on_off).equals("ON"));
        assertEquals("Yes", enabled(session, id));
        Ui.click(edit, R.id.sensor_status_layout);
        Activity status = Ui.follow(edit, SensorStatusActivity.class);
        // After switching back on, the status screen opens and loads the sensor as online.
        Ui.waitFor("status", () -> text(status, R.id.statusSensorStatusET).equals("Online"));
    }

    @Test
    public void liveStatusIsShownAndPolled() throws Exception {
        Session session = Session.signIn();
        String id = session.addSensor("Hall");
        Activity edit = openSensor(session, 0);
        Ui.click(edit, R.id.sensor_status_layout);
        Activity status = Ui.follow(edit, SensorStatusActivity.class);
        Ui.waitFor("status", () -> text(status, R.id.statusSensorStatusET).equals("Online"));
        assertEquals("Hall", text(status, R.id.sensorNameSensorStatus));
        assertTrue(text(status, R.id.batterySensorStatusET).endsWith("%"));

        // Disables the sensor straight on the server, behind the open status screen.
        Session.post("sensors/enable", "user_id", session.userId, "user_sensor_id", id, "is_enabled", "No");
        // Moves the main looper's clock three seconds ahead so the status screen's timer fires its
        // next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The poll's reply then arrives in real time, turning the status to Offline without
        // reopening the screen.
        Ui.waitFor("next poll", () -> text(status, R.id.statusSensorStatusET).equals("Offline"));
    }

    @Test
    public void renameReturnsToEditSensorWithNewNameAndSamePhoto() throws Exception {
        Session session = Session.signIn();
        session.addSensor("Porch");
        // Gives the sensor a photo first, so the rename has a photo to keep.
        uploadPhoto(session, sensor(session, "Porch"));
        JSONObject before = sensor(session, "Porch");
        Activity edit = openSensor(session, 0);
        Ui.click(edit, R.id.edit_name_photo_layout);
        Activity name = Ui.follow(edit, SensorNameImgActivity.class);

        Ui.type(name, R.id.sensor_nameET, "Front porch");
        // Saving the name screen returns to the edit screen.
        Activity edited = upload(name, EditSensorActivity.class);
        Ui.waitFor("enable state", () -> text(edited, R.id.text_on_off).equals("ON"));
        assertEquals("Front porch", text(edited, R.id.sensorNameEditSensor));
        // The edit screen must receive the same stored image name as before the rename.
        assertEquals(before.getString("real_image_name"), edited.getIntent().getStringExtra("real_image_name"));
        JSONObject after = sensor(session, "Front porch");
        // The server's image for the sensor must be unchanged under its new name.
        assertEquals(before.getString("sensor_image"), after.getString("sensor_image"));
    }

    @Test
    public void nameScreenOpensAtOnceWhileItsWebPhotoIsSlowToCome() throws Exception {
        Session session = Session.signIn();
        session.addSensor("Porch");
        JSONObject sensor = sensor(session, "Porch");
        uploadPhoto(session, sensor);
        Intent intent = session.sensorIntent(sensor.getString("user_sensor_id"), SensorNameImgActivity.class);
        // A first, untimed start loads the screen's classes so the timing below measures only the
        // wait on the server.
        Ui.start(SensorNameImgActivity.class, intent); // once first, so the timed start below finds its classes loaded
        // held tells the test the server is blocked; release lets it answer again.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread slowServer = new Thread(() -> {
            synchronized (StandIn.server()) { // the server answers nothing until released
                held.countDown();
                try {
                    // Bounded at ten seconds, so the server answers again even if the test never
                    // counts down release.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        slowServer.start();
        // Starts the timer only once the lock is surely held.
        held.await();
        long start = System.currentTimeMillis();
        Ui.start(SensorNameImgActivity.class, intent);
        long took = System.currentTimeMillis() - start;
        release.countDown();
        slowServer.join();
        // Five seconds is well short of the ten-second hold, so a start that waited for its photo
        // would fail here.
        assertTrue("the screen waited " + took + " ms for its photo", took < 5000);
    }

    @Test
    public void changePhotoUploadsThePickedPhoto() throws Exception {
        Session session = Session.signIn();
        session.addSensor("Shed");
        Activity edit = openSensor(session, 0);
        Ui.click(edit, R.id.edit_name_photo_layout);
        Activity name = Ui.follow(edit, SensorNameImgActivity.class);

        Ui.click(name, R.id.choose_from_library);
        // Supplies a picked photo to the screen as the library's result.
        AddSensorJobTest.pickPhoto(name);
        // The image view turns visible only once the picked photo has been loaded.
        Ui.waitFor("photo shown", () -> name.findViewById(R.id.imgViewSensorNameImgLayout).getVisibility() == View.VISIBLE);
        Activity edited = upload(name, EditSensorActivity.class);
        Ui.waitFor("enable state", () -> text(edited, R.id.text_on_off).equals("ON"));
        assertEquals("Shed", text(edited, R.id.sensorNameEditSensor));
        // After the upload the server holds a non-empty image for the sensor.
        assertNotEquals("", sensor(session, "Shed").getString("sensor_image"));
    }

    // ---- helpers ----

    /** Opens the sensor tab and taps the row at the position; returns the edit screen once loaded. */
    private static Activity openSensor(Session session, int position) {
        Activity tabs = Ui.start(MySensorFragmentActivity.class, new Intent());
        ListView list = tabs.findViewById(R.id.mySensorsList);
        // The list has an adapter only once the server's sensor list has arrived.
        Ui.waitFor("sensor list", () -> list.getAdapter() != null);
        // Reads the row's name before tapping, to check the edit screen opened for that same
        // sensor.
        String name = rowText(list, position, R.id.mySensorNameTV);
        Activity edit = tapRow(tabs, R.id.mySensorsList, position, EditSensorActivity.class);
        // A newly added sensor is enabled, so ON marks the edit screen as loaded.
        Ui.waitFor("enable state", () -> text(edit, R.id.text_on_off).equals("ON"));
        assertEquals(name, text(edit, R.id.sensorNameEditSensor));
        return edit;
    }

    private static String enabled(Session session, String id) throws Exception {
        // Reads the server's enabled flag, "Yes" or "No", for one sensor.
        return new JSONObject(Session.post("sensors/getenable", "user_id", session.userId, "user_sensor_id", id))
                .getJSONObject("params").getString("is_enabled");
    }

    /** Set-up: gives the sensor a photo on the server, as the add screen uploads it. */
    private static void uploadPhoto(Session session, JSONObject sensor) throws Exception {
        File photo = File.createTempFile("sensor", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 400 by 400 image saved as JPEG at quality 90 is enough to be stored as the
            // sensor's photo.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Posts to the upload address from the calsanor.upload_url system property, the same
        // multipart form the add screen sends.
        MultipartUtility upload = new MultipartUtility(System.getProperty("calsanor.upload_url"), "UTF-8");
        upload.addFormField("user_id", session.userId);
        upload.addFormField("sensor_name", sensor.getString("sensor_name"));
        upload.addFormField("sensor_mac_address", sensor.getString("sensor_mac_address"));
        upload.addFormField("file_name_web", "Yes");
        upload.addFilePart("file", photo);
        // Sends the request; the reply text is not checked.
        upload.finishStr();
    }
}

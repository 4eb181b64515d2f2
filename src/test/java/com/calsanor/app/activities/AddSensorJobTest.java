package com.calsanor.app.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a sensor, from the search to the sensor tabs. */
@RunWith(RobolectricTestRunner.class)
public class AddSensorJobTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void addSensorWithDefaultImageIsListedInSensorTabs() throws Exception {
        Session session = Session.signIn();
        Activity welcome = Ui.start(WelcomeNewOvalActivity.class, new Intent());
        Ui.click(welcome, R.id.welcome_new_oval);
        Activity list = search(Ui.follow(welcome, SearchingOvalActivity.class), SensorListActivity.class);
        // Only the start of the text is compared, so anything after the count may vary.
        assertTrue(text(list, R.id.search_found_sensors).startsWith("2 OVAL sensors found"));

        // Row 0 is named Sensor 1 by default, and row 1 in the photo test becomes Sensor 2.
        Activity name = tapRow(list, R.id.sensorList, 0, SensorNameImgFirstActivity.class);
        assertEquals("Sensor 1", text(name, R.id.sensor_nameET));
        Ui.type(name, R.id.sensor_nameET, "Hall");
        // The default image means no file is uploaded, which is why sensor_image is stored empty
        // below.
        Ui.click(name, R.id.default_image_layout);
        Activity channels = upload(name, NotificationActivityFirst.class);
        assertEquals("Hall", text(channels, R.id.sensorNameNotificationScreen));

        Ui.click(channels, R.id.notification_push_Layout);
        // Push is enabled first and send-to-all second, and the server must then store
        // push_enabled Yes and notify_to All.
        Ui.click(channels, R.id.hidden_push_send_all_device);
        Activity monitor = next(channels, R.id.notification_next, MonitorFirstActivity.class);
        // The monitor screen loads its options from the server, and the loader turning GONE marks
        // the reply.
        Ui.waitFor("monitor options", () -> monitor.findViewById(R.id.loader).getVisibility() == View.GONE);
        Activity congrats = next(monitor, R.id.monitor_next, CongratulationScreen.class);
        assertEquals("Hall", text(congrats, R.id.sensorNameCongratsScreen));
        Ui.click(congrats, R.id.congratulation_next);
        Activity tabs = Ui.follow(congrats, MySensorFragmentActivity.class);

        ListView sensors = tabs.findViewById(R.id.mySensorsList);
        // The adapter is set only once the sensor list reply has arrived.
        Ui.waitFor("sensor list", () -> sensors.getAdapter() != null);
        assertEquals("Hall", rowText(sensors, 0, R.id.mySensorNameTV));
        JSONObject stored = sensor(session, "Hall");
        assertEquals("", stored.getString("sensor_image"));
        // Notification settings are read by the user_sensor_id the server gave the new sensor.
        JSONObject channelsStored = new JSONObject(Session.post("sensor-notifications/get", "user_id", session.userId,
                "user_sensor_id", stored.getString("user_sensor_id"))).getJSONObject("params");
        assertEquals("Yes", channelsStored.getString("push_enabled"));
        assertEquals("All", channelsStored.getString("notify_to"));
    }

    @Test
    public void addSensorWithPickedPhotoUploadsItAndShowsIt() throws Exception {
        Session session = Session.signIn();
        // Enters through the plus icon on the sensor tabs instead of the welcome screen.
        Activity tabs = Ui.start(MySensorFragmentActivity.class, new Intent());
        Ui.click(tabs, R.id.plus_small_icon);
        Activity list = search(Ui.follow(tabs, SearchingOvalActivity.class), SensorListActivity.class);
        Activity name = tapRow(list, R.id.sensorList, 1, SensorNameImgFirstActivity.class);

        Ui.click(name, R.id.choose_from_library);
        // pickPhoto answers the picker intent the library button started and hands back the
        // cropped result.
        pickPhoto(name);
        // The image view turns visible only once the cropped photo has come back.
        Ui.waitFor("photo shown", () -> name.findViewById(R.id.imgViewSensorNameImgLayout).getVisibility() == View.VISIBLE);
        Activity channels = upload(name, NotificationActivityFirst.class);
        String path = channels.getIntent().getStringExtra("sensorImagePath");
        // The cropped photo's local file is passed on to the channels screen and must still exist
        // after the upload.
        assertTrue(path, new File(path).exists());

        Activity monitor = next(channels, R.id.notification_next, MonitorFirstActivity.class);
        Ui.waitFor("monitor options", () -> monitor.findViewById(R.id.loader).getVisibility() == View.GONE);
        assertNotNull(((ImageView) monitor.findViewById(R.id.sensorRoundImageMonitorAct)).getDrawable());
        // An uploaded photo is stored with a path containing uploads/, unlike the empty value
        // stored for the default image.
        assertTrue(sensor(session, "Sensor 2").getString("sensor_image").contains("uploads/"));
    }

    @Test
    public void nothingFoundShowsNotFoundAndTryAgainSearchesAgain() throws Exception {
        Session session = Session.signIn();
        // Zero discovered sensors for this gateway steers the search to the not-found screen, and
        // setting 1 before try again yields a one-row list.
        StandIn.server().setDiscoveredSensors(session.gateway, 0);
        Activity welcome = Ui.start(WelcomeNewOvalActivity.class, new Intent());
        Ui.click(welcome, R.id.welcome_new_oval);
        Activity notFound = search(Ui.follow(welcome, SearchingOvalActivity.class), SensorNotFoundActivity.class);

        StandIn.server().setDiscoveredSensors(session.gateway, 1);
        Ui.click(notFound, R.id.try_again);
        Activity list = search(Ui.follow(notFound, SearchingOvalActivity.class), SensorListActivity.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.sensorList)).getAdapter().getCount());
    }

    @Test
    public void emptySensorNameIsRefused() throws Exception {
        Session.signIn();
        Activity welcome = Ui.start(WelcomeNewOvalActivity.class, new Intent());
        Ui.click(welcome, R.id.welcome_new_oval);
        Activity list = search(Ui.follow(welcome, SearchingOvalActivity.class), SensorListActivity.class);
        Activity name = tapRow(list, R.id.sensorList, 0, SensorNameImgFirstActivity.class);
        Ui.type(name, R.id.sensor_nameET, "  ");
        Ui.click(name, R.id.sensor_name_img_next);
        assertEquals(name.getString(R.string.error_sensor_name), Ui.alertText());
        assertNull(shadowOf(name).peekNextStartedActivity());
    }

    // ---- helpers ----

    /** Lets the searching screen's 5 s delay pass, then follows to the screen it opens. */
    private static Activity search(Activity searching, Class<? extends Activity> expected) {
        // idleFor moves the looper clock the full 5 s so the delayed post fires without real
        // waiting, and waitFor then covers the server reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Ui.waitFor("search result", () -> shadowOf(searching).peekNextStartedActivity() != null);
        return Ui.follow(searching, expected);
    }

    static Activity tapRow(Activity activity, int listId, int position, Class<? extends Activity> expected) {
        ListView list = activity.findViewById(listId);
        // Waits until the adapter holds the row; position 1, for example, needs a count of at
        // least 2.
        Ui.waitFor("list rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // A row view is built from the adapter, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return Ui.follow(activity, expected);
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter, so it reflects the data even when the list was
        // never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the save/next button, waits for the server and follows to the next screen. */
    static Activity next(Activity from, int button, Class<? extends Activity> expected) {
        Ui.click(from, button);
        Ui.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return Ui.follow(from, expected);
    }

    /** Taps Next on a name/photo screen, which uploads, and follows to the screen it opens. */
    static Activity upload(Activity from, Class<? extends Activity> expected) {
        // On a name and photo screen, the next button both triggers the upload and moves on.
        return next(from, R.id.sensor_name_img_next, expected);
    }

    static JSONObject sensor(Session session, String name) throws Exception {
        // Fetches every sensor on the session's gateway and returns the first with exactly that
        // name; if none matches, the error includes the whole list.
        JSONArray all = new JSONObject(Session.post("sensors/getall", "user_id", session.userId,
                "gateway_mac_address", session.gateway)).getJSONArray("params");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("sensor_name").equals(name)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no sensor " + name + " on the server: " + all);
    }

    /**
     * Answers the picker the screen opened with a photo file, runs the crop screen it then opens
     * and hands its result back, as the device would.
     */
    static void pickPhoto(Activity screen) throws Exception {
        // Registers MediaStore under the media authority so inserts there during the crop are
        // served from files.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        File photo = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 640 by 480 JPEG gives the crop screen an image to decode.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivity();
        // Delivers the photo's file URI as the picker's result, and the screen then starts the
        // crop screen.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivity();
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The crop activity has run for real, and its own result code and intent are passed back
        // to the screen.
        shadow.receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    /** The device's media store: each inserted image is kept in a file. */
    public static class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                File file = File.createTempFile("media", ".jpg");
                // nanoTime gives each insert its own id, so every image gets its own Uri and temp
                // file.
                Uri item = ContentUris.withAppendedId(uri, System.nanoTime());
                ShadowContentResolver media = shadowOf(getContext().getContentResolver());
                // The shadow resolver serves this Uri's streams from the temp file, so whatever is
                // written through the Uri can be read back.
                media.registerOutputStreamSupplier(item, () -> open(() -> new FileOutputStream(file)));
                media.registerInputStreamSupplier(item, () -> open(() -> new FileInputStream(file)));
                return item;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static <T> T open(Callable<T> stream) {
            try {
                // Checked exceptions from opening a stream are rethrown unchecked, because the
                // stream suppliers cannot throw them.
                return stream.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The provider offers no rows, so every query gets null.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Drives one sensor's settings screens end to end under Robolectric. Each test signs in with
 * Session, adds a sensor and works the screens through the Ui helpers. It then reads the server's
 * copy through Session.post to check that the screen and the stored values agree. The private
 * helpers open the sensor list and follow a tap into the edit screen, read the list's sensor
 * names, and answer the open time picker. Other helpers fetch the stored enable, calendar and
 * heartbeat settings, each as the "params" object of the server's JSON reply.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.model.MySensorModel;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Battery saving, delete, heartbeat and calendar schedule of one sensor. */
@RunWith(RobolectricTestRunner.class)
public class SensorSettingsJobTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void batterySavingModeOnAndOff() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        // The edit screen is reached the way a user reaches it, by tapping the sensor's row in the
        // list, not by starting it directly.
        EditSensorActivity edit = openFromList("Hall");

        Ui.click(edit, R.id.battery_saving_mode_layout);
        Ui.click(Ui.latestDialog(), R.id.yes_layout);
        // Answering yes should bring up a second dialog. The wait polls the latest dialog until it
        // has an alert_message view, and only then are the label and the stored flag checked.
        Ui.waitFor("battery on", () -> Ui.latestDialog().findViewById(R.id.alert_message) != null);
        assertTrue(Ui.alertText().startsWith("Battery saving mode is on."));
        assertEquals("ON", Ui.text(edit, R.id.tv_battery_saving));
        assertEquals("Yes", enableState(s, id).getString("battery_status_enable"));

        Ui.click(edit, R.id.battery_saving_mode_layout);
        Ui.click(Ui.latestDialog(), R.id.no_layout);
        // No alert is relied on after answering no, so the wait is on the label itself turning to
        // OFF; the server then holds "No".
        Ui.waitFor("battery off", () -> Ui.text(edit, R.id.tv_battery_saving).equals("OFF"));
        assertEquals("No", enableState(s, id).getString("battery_status_enable"));
    }

    @Test
    public void deletedSensorIsGoneFromTheList() throws Exception {
        Session s = Session.signIn();
        // A second sensor keeps the list non-empty after the delete, so the test can tell that
        // only Hall went.
        s.addSensor("Hall");
        s.addSensor("Porch");
        EditSensorActivity edit = openFromList("Hall");

        Ui.click(edit, R.id.delete_sensor_layout);
        Ui.click(Ui.latestDialog(), R.id.yes);
        // The edit screen finishing marks the delete as done; the list screen it started is then
        // followed to check what it shows.
        Ui.waitFor("delete", edit::isFinishing);
        Activity list = Ui.follow(edit, MySensorFragmentActivity.class);
        Ui.waitFor("sensor list", () -> !names(list).isEmpty());
        assertEquals(List.of("Porch"), names(list));
        // The server must also hold just one sensor for this user and gateway, so the delete
        // reached it and did not only hide the row.
        assertEquals(1, new JSONObject(Session.post("sensors/getall", "user_id", s.userId,
                "gateway_mac_address", s.gateway)).getJSONArray("params").length());
    }

    @Test
    public void heartbeatShowsBatteryAndLifeSpanAndSavesTheInterval() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        Activity beat = Ui.start(HeartBeatActivity.class, s.sensorIntent(id, HeartBeatActivity.class));
        // A label ending in % shows that the stored heartbeat has been loaded into the screen.
        Ui.waitFor("heartbeat", () -> Ui.text(beat, R.id.batteryCapacityET).endsWith("%"));
        JSONObject stored = heartbeat(s, id);
        assertEquals(stored.getString("battery_status") + "%", Ui.text(beat, R.id.batteryCapacityET));
        assertEquals(stored.getString("sensor_life_span") + " days", Ui.text(beat, R.id.sensorLifeSpanET));
        // The one-minute row's mark is expected to show for a newly added sensor.
        assertEquals(View.VISIBLE, beat.findViewById(R.id.view_one_minut_rel).getVisibility());

        Ui.click(beat, R.id.five_minut_rel_layout);
        // The wait ends when the five-minute mark shows; the one-minute mark must then be gone, so
        // only one row is marked.
        Ui.waitFor("interval saved", () -> beat.findViewById(R.id.view_five_minut).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, beat.findViewById(R.id.view_one_minut_rel).getVisibility());
        assertEquals("Your sensor will take the new settings at its next update", Ui.alertText());
        stored = heartbeat(s, id);
        // After the five-minute choice the server holds heart_beat_code "09". The life span label
        // is compared again with the value stored after the change.
        assertEquals("09", stored.getString("heart_beat_code"));
        assertEquals(stored.getString("sensor_life_span") + " days", Ui.text(beat, R.id.sensorLifeSpanET));
    }

    @Test
    public void calendarScheduleWithRepeatDaysIsSavedAndShownAgain() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        Intent intent = s.sensorIntent(id, CalendarActivity.class);
        // A controller is kept instead of Ui.start so this calendar screen can be paused and
        // resumed after the repeat screen closes.
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class, intent).setup();
        CalendarActivity calendar = controller.get();
        // The test expects "Never" as the repeat label of a new sensor and uses it as the sign
        // that loading is done.
        Ui.waitFor("calendar", () -> Ui.text(calendar, R.id.repeatDaysET).equals("Never"));

        // The calendar is switched on first; otherwise the rows answer with an alert, as a later
        // test checks.
        Ui.click(calendar, R.id.enableCalendarLayout);
        Ui.click(calendar, R.id.calendatStartLayout);
        // The times are given in 24-hour form: 7:30 and 19:15 come back from the server as
        // "07:30:00" and "19:15:00", and on screen as "07:30 AM" and "07:15 PM".
        pickTime(7, 30);
        Ui.click(calendar, R.id.calendatEndtLayout);
        pickTime(19, 15);
        Ui.click(calendar, R.id.calendatRepeatLayout);
        Activity repeat = Ui.follow(calendar, RepearTimeActivity.class);
        Ui.click(repeat, R.id.mondayLayout);
        Ui.click(repeat, R.id.wednesDayLayout);
        Ui.click(repeat, R.id.repeatTimeBackTV);
        // Pausing and resuming acts out the return from the repeat screen. The label is expected
        // to read "Mon,Wed" only after that resume and an idle main looper.
        controller.pause().resume();
        Ui.idle();
        assertEquals("Mon,Wed", Ui.text(calendar, R.id.repeatDaysET));

        Ui.click(calendar, R.id.save_calendar);
        Ui.waitFor("calendar saved", calendar::isFinishing);
        JSONObject stored = calendar(s, id);
        assertEquals("Yes", stored.getString("is_calendar_enabled"));
        assertEquals("07:30:00", stored.getString("schedule_start"));
        assertEquals("19:15:00", stored.getString("schedule_end"));
        assertEquals("Mon,Wed", stored.getString("repeat_as"));

        // The same intent opens a fresh calendar screen, which has to rebuild every field from the
        // server.
        Activity again = Ui.start(CalendarActivity.class, intent);
        Ui.waitFor("calendar again", () -> Ui.text(again, R.id.startTime).equals("07:30 AM"));
        assertEquals("07:15 PM", Ui.text(again, R.id.endTime));
        assertEquals("Mon,Wed", Ui.text(again, R.id.repeatDaysET));
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_right_calendar).getVisibility());
        Ui.click(again, R.id.calendatRepeatLayout);
        Activity repeatAgain = Ui.follow(again, RepearTimeActivity.class);
        // Reopening the repeat screen must mark the stored days: Monday ticked, Sunday not.
        assertEquals(View.VISIBLE, repeatAgain.findViewById(R.id.monday_img).getVisibility());
        assertEquals(View.GONE, repeatAgain.findViewById(R.id.sunday_img).getVisibility());
    }

    @Test
    public void calendarRowsAskToEnableTheCalendarFirst() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        Activity calendar = Ui.start(CalendarActivity.class, s.sensorIntent(id, CalendarActivity.class));
        Ui.waitFor("calendar", () -> Ui.text(calendar, R.id.repeatDaysET).equals("Never"));
        Ui.click(calendar, R.id.calendatRepeatLayout);
        // With the calendar not yet enabled, tapping the repeat row gives only this alert.
        assertEquals("Please enable the calendar", Ui.alertText());
    }

    @Test
    public void calendarPickersOpenAtTheShownTimes() throws Exception {
        Session s = Session.signIn();
        String id = s.addSensor("Hall");
        // The schedule is stored straight on the server with hour zero, so the screen must show it
        // as 12 in 12-hour form: 00:13:00 becomes "12:13 AM" and 18:45:00 becomes "06:45 PM".
        Session.post("sensors/setcalendar", "user_id", s.userId, "user_sensor_id", id, "is_calendar_enabled", "Yes",
                "schedule_start", "00:13:00", "schedule_end", "18:45:00", "repeat_as", "Mon");
        Activity calendar = Ui.start(CalendarActivity.class, s.sensorIntent(id, CalendarActivity.class));
        Ui.waitFor("calendar", () -> Ui.text(calendar, R.id.endTime).equals("06:45 PM"));
        assertEquals("12:13 AM", Ui.text(calendar, R.id.startTime));

        Ui.click(calendar, R.id.calendatStartLayout);
        // Both pickers are accepted unchanged, so saving must send back the times they opened at,
        // 00:13:00 and 18:45:00.
        pickTime(null, null);
        Ui.click(calendar, R.id.calendatEndtLayout);
        pickTime(null, null);
        Ui.click(calendar, R.id.save_calendar);
        Ui.waitFor("calendar saved", calendar::isFinishing);
        JSONObject stored = calendar(s, id);
        assertEquals("00:13:00", stored.getString("schedule_start"));
        assertEquals("18:45:00", stored.getString("schedule_end"));
    }

    @Test
    public void calendarSavesBothTimesWhereAmAndPmAreNotEnglish() throws Exception {
        Locale locale = Locale.getDefault();
        // The Korean default locale gives AM and PM markers that are not English; the finally
        // block restores the old default for later tests.
        Locale.setDefault(Locale.KOREA);
        try {
            Session s = Session.signIn();
            String id = s.addSensor("Den");
            Session.post("sensors/setcalendar", "user_id", s.userId, "user_sensor_id", id, "is_calendar_enabled", "Yes",
                    "schedule_start", "08:00:00", "schedule_end", "18:45:00", "repeat_as", "Mon");
            Activity calendar = Ui.start(CalendarActivity.class, s.sensorIntent(id, CalendarActivity.class));
            // Only the digits are compared, since the marker part of the label follows the locale.
            Ui.waitFor("calendar", () -> Ui.text(calendar, R.id.endTime).startsWith("06:45"));
            Ui.click(calendar, R.id.calendatStartLayout);
            // Only the start changes, to 19:30. The untouched end must still save as 18:45:00, so
            // both times have to turn back into 24-hour form whatever the markers.
            pickTime(19, 30);
            Ui.click(calendar, R.id.save_calendar);
            Ui.waitFor("calendar saved", calendar::isFinishing);
            JSONObject stored = calendar(s, id);
            assertEquals("19:30:00", stored.getString("schedule_start"));
            assertEquals("18:45:00", stored.getString("schedule_end"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The sensor tab, as after sign-in, then a tap on the named sensor's row. */
    private static EditSensorActivity openFromList(String name) {
        Activity tabs = Ui.start(MySensorFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySensorFragmentActivity.class));
        Ui.waitFor("sensor list", () -> !names(tabs).isEmpty());
        ListView list = tabs.findViewById(R.id.mySensorsList);
        // indexOf gives the first row with the name, so with two sensors of the same name the
        // first one opens.
        list.performItemClick(null, names(tabs).indexOf(name), 0);
        Ui.idle();
        EditSensorActivity edit = (EditSensorActivity) Ui.follow(tabs, EditSensorActivity.class);
        // Returning only after text_on_off reads ON means the edit screen has shown the sensor's
        // state before a test taps anything.
        Ui.waitFor("sensor state", () -> Ui.text(edit, R.id.text_on_off).equals("ON"));
        return edit;
    }

    private static List<String> names(Activity tabs) {
        List<String> names = new ArrayList<>();
        ListView list = tabs.findViewById(R.id.mySensorsList);
        // A missing list or adapter yields an empty list rather than an error, so wait conditions
        // can call this before the server's reply is shown.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((MySensorModel) list.getAdapter().getItem(i)).getSensor_name());
        }
        return names;
    }


    /** Sets the open time picker to the given time, or leaves it as it opened, and taps OK. */
    private static void pickTime(Integer hour, Integer minute) {
        TimePickerDialog picker = (TimePickerDialog) Ui.latestDialog();
        if (hour != null) {
            // hour and minute are passed together; a non-null hour with a null minute would fail
            // when the Integer is unboxed.
            picker.updateTime(hour, minute);
        }
        // The positive button hands the time to the screen's listener; idling afterwards lets that
        // listener's work on the main looper finish.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    private static JSONObject enableState(Session s, String id) throws Exception {
        // Each of the three readers posts user, sensor and gateway and returns the reply's params
        // object; a reply without params throws JSONException out of the test.
        return new JSONObject(Session.post("sensors/getenable", "user_id", s.userId, "user_sensor_id", id,
                "gateway_mac_address", s.gateway)).getJSONObject("params");
    }

    private static JSONObject calendar(Session s, String id) throws Exception {
        return new JSONObject(Session.post("sensors/getcalendar", "user_id", s.userId, "user_sensor_id", id,
                "gateway_mac_address", s.gateway)).getJSONObject("params");
    }

    private static JSONObject heartbeat(Session s, String id) throws Exception {
        return new JSONObject(Session.post("sensors/getheartbeat", "user_id", s.userId, "user_sensor_id", id,
                "gateway_mac_address", s.gateway)).getJSONObject("params");
    }

}

/*
 * Robolectric tests drive the notification log tab of MySensorFragmentActivity against the server
 * from StandIn.server(): the first page newest first, the next page on scroll, a retried page, the
 * empty state, swipe to delete, clear all, and forward by mail. Each test seeds alerts and opens
 * the tab through openLog, which waits for the loader to hide before the test reads anything. Rows
 * are read by asking the list's adapter for fresh views, so positions off screen can be checked as
 * well. Where server state matters, serverCount or a direct Session.post reads the log back. Only
 * the swipe test needs real geometry, so it calls layout before dispatching hand-built touch
 * events through touch.
 */
package com.calsanor.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.activities.MySensorFragmentActivity;
import com.calsanor.app.utilities.WebService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationLogJobTest {

    @BeforeClass
    public static void server() {
        // Called once before the class's tests, so the server call is made before any screen
        // starts.
        StandIn.server();
    }

    /** Signs in, gives the server the alerts "Alert 1".. "Alert n" and opens the notifications tab. */
    private static MySensorFragmentActivity openLog(Session session, int alerts) {
        // Alerts are added oldest first, Alert 1 to Alert n, so the newest, Alert n, is expected
        // in the first row.
        for (int i = 1; i <= alerts; i++) {
            StandIn.server().addAlert(session.userId, "Hall", "Alert " + i);
        }
        MySensorFragmentActivity activity = Ui.start(MySensorFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySensorFragmentActivity.class));
        Ui.click(activity, R.id.notificationIcon);
        // The null check comes first because the loader view may not be found before the tab's
        // content is in place; the loader hiding marks the first page as loaded.
        Ui.waitFor("the log", () -> activity.findViewById(R.id.loader) != null
                && activity.findViewById(R.id.loader).getVisibility() == View.GONE);
        return activity;
    }

    private static ListView list(MySensorFragmentActivity activity) {
        return activity.findViewById(R.id.notificationListView);
    }

    private static int rows(MySensorFragmentActivity activity) {
        // Gives 0 while the list has no adapter yet, so waits can poll it before the first page
        // arrives.
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount();
    }

    /** The message a row shows, as the list draws it. */
    private static String rowText(MySensorFragmentActivity activity, int position) {
        // getView with no recycled view builds the row fresh, so rows past the visible ones, such
        // as position 11, can be read.
        View row = list(activity).getAdapter().getView(position, null, list(activity));
        return ((TextView) row.findViewById(R.id.sensorTextRowNotification)).getText().toString();
    }

    private static int serverCount(Session session) throws Exception {
        JSONObject reply = new JSONObject(Session.post("sensor-notifications/notify-get",
                "user_id", session.userId, "page", "1"));
        // Any authCode other than 2000 counts as 0 rows; only page 1 is read, which is enough here
        // because the tests that use this count seed 3 alerts.
        return reply.getString("authCode").equals("2000") ? reply.getJSONArray("params").length() : 0;
    }

    private static void layout(MySensorFragmentActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 480 by 800 pixels so the list has
        // positioned children; the swipe test reads getChildAt, getTop and getHeight from this
        // layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // All events of one gesture share the down time passed in, as a real gesture does, while
        // the event time is the current uptime; each event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void alertsShowNewestFirstAndTheNextPageLoadsOnScroll() throws Exception {
        Session session = Session.signIn();
        MySensorFragmentActivity activity = openLog(session, 12);
        // The first page holds 10 of the 12 alerts, newest first: row 0 is Alert 12 and row 9 is
        // Alert 3, leaving Alert 2 and Alert 1 for page 2.
        assertEquals(10, rows(activity));
        assertEquals("Alert 12", rowText(activity, 0));
        assertEquals("Alert 3", rowText(activity, 9));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());

        // The user scrolls to the last row.
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener)
                activity.getFragmentManager().findFragmentById(R.id.container);
        // The fragment in the container is the list's scroll listener; calling it directly with
        // first visible 4, 6 visible and 10 in total puts the last row on screen (4 + 6 = 10)
        // without a real scroll.
        scroll.onScroll(list(activity), 4, 6, 10);
        // Page 2 adds the remaining 2 rows, giving 12, with the oldest alert last.
        Ui.waitFor("page 2", () -> rows(activity) == 12);
        assertEquals("Alert 1", rowText(activity, 11));
    }

    @Test
    public void retryAfterALaterPageFailedLoadsThatPageOnce() throws Exception {
        Session session = Session.signIn();
        MySensorFragmentActivity activity = openLog(session, 12);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener)
                activity.getFragmentManager().findFragmentById(R.id.container);
        // Only the next notification request fails, which is the page 2 request the scroll below
        // sends.
        StandIn.server().failNextRequest(WebService.GET_NOTIFICATION);
        scroll.onScroll(list(activity), 4, 6, 10);
        Ui.waitFor("the network error", () -> Ui.latestDialog() != null && Ui.latestDialog().isShowing());
        Ui.click(Ui.latestDialog(), R.id.retry);
        // Once the bottom loader hides, exactly 12 rows must be present: 10 plus the 2 of page 2,
        // where loading page 2 twice would give 14.
        Ui.waitFor("page 2", () -> activity.findViewById(R.id.loader_bottom).getVisibility() == View.GONE);
        assertEquals(12, rows(activity));
        assertEquals("Alert 1", rowText(activity, 11));
    }

    @Test
    public void noAlertsShowsTheEmptyText() throws Exception {
        MySensorFragmentActivity activity = openLog(Session.signIn(), 0);
        assertTrue(activity.findViewById(R.id.empty_text).isShown());
        // With no alerts the list itself is hidden, not only left empty.
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void swipeDeletesOneAlert() throws Exception {
        Session session = Session.signIn();
        MySensorFragmentActivity activity = openLog(session, 3);
        layout(activity);
        ListView list = list(activity);
        // The first laid-out child is the newest row; its Delete text, found among shown views,
        // sits inside the menu view whose translation the swipe changes.
        View first = list.getChildAt(0);
        View delete = findText((ViewGroup) first, "Delete");
        View menu = (View) delete.getParent();
        assertTrue("the menu starts hidden beside the row", menu.getTranslationX() > 0);
        // The gesture runs along the row's vertical middle so that it lands on that row.
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A 150-pixel drag to the left, from x 400 to 250, made of a down, a move and an up that
        // share one down time.
        touch(list, MotionEvent.ACTION_DOWN, 400, y, down);
        touch(list, MotionEvent.ACTION_MOVE, 250, y, down);
        touch(list, MotionEvent.ACTION_UP, 250, y, down);

        // A translation of 0 means the menu has slid fully into view after the swipe.
        assertEquals(0f, menu.getTranslationX(), 0f);
        delete.performClick();
        // Deleting the newest row, Alert 3, leaves Alert 2 on top on screen and 2 alerts on the
        // server.
        Ui.waitFor("the row to go", () -> rows(activity) == 2);
        assertEquals("Alert 2", rowText(activity, 0));
        assertEquals(2, serverCount(session));
        JSONArray left = new JSONObject(Session.post("sensor-notifications/notify-get", "user_id", session.userId,
                "page", "1")).getJSONArray("params");
        // The server's page 1 must no longer contain Alert 3, so the alert removed on the server
        // is the one that was swiped.
        assertFalse(left.toString().contains("Alert 3"));
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Searches depth first and returns the first shown TextView whose text equals the
            // given string, or null when none matches; contentEquals compares characters, so
            // styled text matches too.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText()) && child.isShown()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void clearAllAfterTheConfirm() throws Exception {
        Session session = Session.signIn();
        MySensorFragmentActivity activity = openLog(session, 3);
        Ui.click(activity, R.id.clear_notification);
        Dialog confirm = Ui.latestDialog();
        // The confirm must show the clear_all_notification string before anything is deleted.
        assertEquals(activity.getString(R.string.clear_all_notification),
                ((TextView) confirm.findViewById(R.id.text_message)).getText().toString());

        Ui.click(confirm, R.id.yes);
        Ui.waitFor("the empty log", () -> activity.findViewById(R.id.empty_text).isShown());
        // After the confirm, the server's log is empty as well as the screen's.
        assertEquals(0, serverCount(session));
    }

    @Test
    public void forwardMailsTheLogAfterTheConfirmNamingTheAddress() throws Exception {
        Session session = Session.signIn();
        MySensorFragmentActivity activity = openLog(session, 2);
        Ui.click(activity, R.id.forward_notification);
        Dialog confirm = Ui.latestDialog();
        // The confirm names the signed-in session's email after a line break.
        assertEquals("Send notification log to your email \n" + session.email + "?",
                ((TextView) confirm.findViewById(R.id.text_message)).getText().toString());

        Ui.click(confirm, R.id.yes);
        // The loader hiding marks the mail request as finished.
        Ui.waitFor("the mail to be sent", () -> activity.findViewById(R.id.loader).getVisibility() == View.GONE);
        // A sent log shows nothing more: no error alert follows the confirm.
        assertSame(confirm, Ui.latestDialog());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void clearingOrForwardingAnEmptyLogSaysThereIsNothing() throws Exception {
        MySensorFragmentActivity activity = openLog(Session.signIn(), 0);
        Ui.click(activity, R.id.clear_notification);
        // Each button answers an empty log with this alert, read straight after the tap with no
        // confirm step in between.
        assertEquals("You don't have any notification yet", Ui.alertText());
        Ui.click(activity, R.id.forward_notification);
        assertEquals("You don't have any notification yet", Ui.alertText());
    }
}

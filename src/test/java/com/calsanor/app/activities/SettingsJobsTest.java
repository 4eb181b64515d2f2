/*
 * Checks the screens reached from the settings tab: time zone choice, theme colour, the share and
 * support mail intents, and the web pages. The pages are reached both from settings rows and from
 * the registration screen's links. Tests sign in through Session and open screens with
 * Ui.openFromSettings or Ui.start. Results are read from the server, from Robolectric shadows of
 * started intents and WebViews, or from view backgrounds. settings() reopens the tab screen on its
 * settings tab so a change can be seen in screens opened afterwards.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.Session;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;
import com.calsanor.app.model.TimeZoneModel;
import com.calsanor.app.utilities.AppConstants;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Time zone, theme, share, contact support and the web pages, reached from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void chosenTimeZoneIsSavedAndShownInSettings() throws Exception {
        Session s = Session.signIn();
        Activity zones = Ui.openFromSettings(R.id.timezone_account_info, TimeZoneActivity.class);
        ListView list = zones.findViewById(R.id.lv_time_zone);
        // The full zone list from the server has 8 entries; the filter is tried only once it has
        // arrived.
        Ui.waitFor("the zone list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);

        Ui.type(zones, R.id.et_time_zone, " AN ");
        // The typed text keeps its spaces and capitals, yet 2 matches are expected, so the filter
        // has to trim and ignore case.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 of the filtered list is clicked with its own view; the test expects that row to be
        // Japan.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Ui.waitFor("the list to close", zones::isFinishing);

        JSONObject user = new JSONObject(Session.post("users/get", "user_id", s.userId)).getJSONObject("params");
        assertEquals("Japan", user.getString("timezone_name"));
        // Both the server's user record and the settings tab label must show the chosen zone's
        // name.
        assertEquals("Japan", Ui.text(settings(), R.id.timeZoneET));
    }

    @Test
    public void zoneTappedAfterTypingBeforeTheListCameIsSaved() throws Exception {
        Session s = Session.signIn();
        Activity zones;
        synchronized (StandIn.server()) { // the list's reply waits while the user types
            zones = Ui.start(TimeZoneActivity.class, new Intent(app(), TimeZoneActivity.class));
            // The typing happens while the list is still held back, so the filter has nothing to
            // act on yet.
            Ui.type(zones, R.id.et_time_zone, "Japan");
        }
        ListView list = zones.findViewById(R.id.lv_time_zone);
        // Once the reply arrives, all 8 zones are expected despite the typed text, and row 0 is
        // tapped.
        Ui.waitFor("the zone list", () -> list.getAdapter().getCount() == 8);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Ui.waitFor("the list to close", zones::isFinishing);

        JSONObject user = new JSONObject(Session.post("users/get", "user_id", s.userId)).getJSONObject("params");
        // The saved zone must be the location of the row tapped, read from the adapter, whatever
        // that name is.
        assertEquals(((TimeZoneModel) list.getAdapter().getItem(0)).getTimeZoneLocation(), user.getString("timezone_name"));
    }

    @Test
    public void chosenThemeColoursTheScreensOpenedAfter() throws Exception {
        Session.signIn();
        Activity appearance = Ui.openFromSettings(R.id.setting_appearance, AppearanceActivity.class);
        Ui.click(appearance, R.id.appreance_purple);
        assertEquals(View.VISIBLE, appearance.findViewById(R.id.view_purple_right).getVisibility());
        assertEquals(View.GONE, appearance.findViewById(R.id.view_red_right).getVisibility());

        int purple = app().getColor(R.color.custom_theme_purple_color);
        // Screens opened after the choice must use purple for their main background, read through
        // background().
        assertEquals(purple, background(settings(), R.id.main_relative_layout));
        Activity change = Ui.openFromSettings(R.id.setting_changepassword, ChangePasswordActivity.class);
        assertEquals(purple, background(change, R.id.main_rel_layout));
    }

    @Test
    public void shareAndContactSupportBuildTheirIntents() throws Exception {
        Session.signIn();
        Activity share = Ui.openFromSettings(R.id.setting_share, ShareActivity.class);
        Ui.click(share, R.id.share);
        // The share button starts a chooser; the SEND intent it wraps carries plain text starting
        // with a curly opening quote.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\u201cCheck out"));

        Activity tabs = settings();
        Ui.click(tabs, R.id.contact_layout);
        // The contact row on the settings tab starts a SEND intent directly, with one support
        // address and a subject ending in Support.
        Intent mail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@app-support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Support"));
    }

    @Test
    public void pagesLoadTheirThemedAddress() throws Exception {
        Session.signIn();
        // commit() writes the GREEN theme synchronously, so the screens opened next read it.
        app().getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).edit().putString("theme", "GREEN").commit();
        assertEquals(AppConstants.ABOUT_US_GREEN, url(Ui.openFromSettings(R.id.setting_about, AboutUsActivity.class)));
        assertEquals(AppConstants.PRIVACY_POLICY_GREEN,
                url(Ui.openFromSettings(R.id.privacy_policy_layout, PrivacyPolicyActivity.class)));
        assertEquals(AppConstants.TERMS_CONDITIONS_GREEN,
                url(Ui.openFromSettings(R.id.setting_terms_of_service, TermOfServiceActivity.class)));

        // The registration screen's agree sentence must link to the same green pages.
        Activity registration = Ui.start(RegistrationActivity.class, new Intent(app(), RegistrationActivity.class));
        assertEquals(AppConstants.TERMS_CONDITIONS_GREEN, url(tapLink(registration, "terms", TermOfServiceActivity.class)));
        assertEquals(AppConstants.PRIVACY_POLICY_GREEN,
                url(tapLink(registration, "privacy policy", PrivacyPolicyActivity.class)));

        Intent help = new Intent(app(), HelpActivity.class);
        // The package manager must resolve the help intent, so the screen is declared and can be
        // started.
        assertTrue(app().getPackageManager().resolveActivity(help, 0) != null);
        assertEquals(AppConstants.HELP_GREEN, url(Ui.start(HelpActivity.class, help)));
    }

    // ---- steps ----

    /** The tab screen with the settings tab shown. */
    private static Activity settings() {
        Activity tabs = Ui.start(MySensorFragmentActivity.class, new Intent(app(), MySensorFragmentActivity.class));
        // Tapping the settings icon on a newly started tab screen shows the settings fragment
        // whose rows the tests use.
        Ui.click(tabs, R.id.settingIcon);
        return tabs;
    }


    /** Taps the link span over the given words in the registration screen's agree sentence. */
    private static Activity tapLink(Activity registration, String words, Class<? extends Activity> screen) {
        TextView sentence = registration.findViewById(R.id.select_term_condition);
        Spanned text = (Spanned) sentence.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The text under each clickable span is trimmed, so spaces around the linked words in
            // the sentence do not stop a match.
            String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim();
            if (covered.equals(words)) {
                span.onClick(sentence);
                Ui.idle();
                // After the span's action runs and the looper idles, Ui.follow returns the screen
                // that action started.
                return Ui.follow(registration, screen);
            }
        }
        // Failing with the whole sentence shows which link texts were there instead.
        throw new AssertionError("no link over \"" + words + "\" in: " + text);
    }

    private static String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static int background(Activity activity, int id) {
        // The view's background must be a plain ColorDrawable, or the cast throws and the test
        // fails.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }


    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}

/*
 * Drives the account screens under Robolectric against the server, checking both what the screens
 * show and what the server and the "Oval" shared preferences hold afterward. The tests use the
 * helpers at the end: registrationForm and fillRegistration walk the sign-up pages, typeCode fills
 * the verification dialog, login fills the login screen, and waitAlert and alert read the reply's
 * alert. Server state is checked with Session.post; a users/login authCode of "2000" means the
 * password was accepted and "1000" that it was refused. StandIn.server() is first called before
 * any test, and later used for codes, failures and holding replies.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, recover the username or password, change the password, account info. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Calls StandIn.server() once before the first test, so whatever it sets up is in place before
     * any screen sends a request.
     */
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void registerSavesTheSessionAndWelcomesTheNewUser() throws Exception {
        // Keeps usernames apart between runs: "reg" plus the last six digits of nanoTime, e.g.
        // 123456789012 gives "reg789012"; a small remainder such as 42 gives "reg42", still at
        // least four characters for the serial built from its tail.
        String username = "reg" + System.nanoTime() % 1000000;
        RegistrationSecondActivity second = fillRegistration(username, "pass1234");
        Dialog verify = Ui.latestDialog();
        // The code is the one the server issued for the user id the second page got back on
        // submit.
        typeCode(verify, StandIn.server().otpFor(second.user_id));
        Ui.click(verify, R.id.submit);
        // Peeks rather than gets, so the started intent is still there for Ui.follow to consume
        // and start.
        Ui.waitFor("the next screen", () -> shadowOf(second).peekNextStartedActivity() != null);
        Ui.follow(second, WelcomeNewOvalActivity.class);

        SharedPreferences session = session();
        assertEquals(second.user_id, session.getString("user_id", ""));
        assertEquals(username, session.getString("username", ""));
        assertEquals(username + "@example.com", session.getString("email", ""));
        // Same serial fillRegistration typed: for "reg789012" it is "RG01-ABCD-EFGH-9012".
        assertEquals("RG01-ABCD-EFGH-" + username.substring(username.length() - 4),
                session.getString("gateway_mac_address", ""));
        assertFalse(session.getString("master_gateway_id", "").isEmpty());
        // A fresh login must report the account as verified, proving the dialog's submit reached
        // the server and not just the stored session.
        assertEquals("Yes", new JSONObject(Session.post("users/login", "username", username, "password", "pass1234"))
                .getJSONObject("params").getString("otp_verified_status"));
    }

    @Test
    public void loginShowsServerMessageThenOpensWelcomeOrSensorTabs() throws Exception {
        Session s = Session.signIn();
        // Empties the stored session after sign-in, so the user id and gateway checked below can
        // only have been written by this login.
        session().edit().clear().commit();
        LoginActivity login = login(s.username, "wrong99");
        // A wrong password must show the server's own message.
        waitAlert("Invalid username or password");

        // The same screen is reused: only the password is retyped, the username stays from the
        // failed try.
        Ui.type(login, R.id.et_password, s.password);
        Ui.click(login, R.id.tv_submit);
        Ui.waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // With no sensors on the account, a login leads to the welcome screen.
        Ui.follow(login, WelcomeNewOvalActivity.class);
        assertEquals(s.userId, session().getString("user_id", ""));
        assertEquals(s.gateway, session().getString("gateway_mac_address", ""));

        // Once the account has a sensor, the same login must open the sensor tabs instead.
        s.addSensor("Hall");
        LoginActivity again = login(s.username, s.password);
        Ui.waitFor("the next screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        Ui.follow(again, MySensorFragmentActivity.class);
    }

    @Test
    public void forgotUsernameSendsItToTheEmail() throws Exception {
        Session s = Session.signIn();
        LoginActivity login = Ui.start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        Ui.click(login, R.id.tv_forgot_username);
        Dialog dialog = Ui.latestDialog();
        ((TextView) dialog.findViewById(R.id.forgot_username_et)).setText(s.email);
        Ui.click(dialog, R.id.submit);
        waitAlert("Your username has been sent to " + s.email);
        // A successful request also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordSendsALinkForTheUsername() throws Exception {
        Session s = Session.signIn();
        LoginActivity login = Ui.start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        Ui.click(login, R.id.tv_forgot_password);
        Dialog dialog = Ui.latestDialog();
        ((TextView) dialog.findViewById(R.id.forgot_username_et)).setText(s.username);
        Ui.click(dialog, R.id.submit);
        waitAlert("A link to reset your password has been sent to " + s.email);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Session s = Session.signIn();
        Activity change = Ui.openFromSettings(R.id.setting_changepassword, ChangePasswordActivity.class);
        Ui.type(change, R.id.et_old_password, s.password);
        Ui.type(change, R.id.et_new_password, "fresh55");
        Ui.type(change, R.id.et_confirm_password, "fresh55");
        Ui.click(change, R.id.tv_save);
        waitAlert("Your password has been changed");

        // The new password is accepted and the old one refused, read straight from the server.
        assertEquals("2000", authCode("users/login", "username", s.username, "password", "fresh55"));
        assertEquals("1000", authCode("users/login", "username", s.username, "password", s.password));
    }

    @Test
    public void passwordReplyAfterTheUserLeftShowsNoDialog() throws Exception {
        Session s = Session.signIn();
        // Runs twice: first with the change request made to fail, then succeeding; both times the
        // user leaves before the reply arrives.
        for (boolean fails : new boolean[]{true, false}) {
            Activity change = Ui.openFromSettings(R.id.setting_changepassword, ChangePasswordActivity.class);
            Ui.type(change, R.id.et_old_password, s.password);
            Ui.type(change, R.id.et_new_password, "fresh55");
            Ui.type(change, R.id.et_confirm_password, "fresh55");
            // While this block holds the lock, the reply cannot come back, so the back press is
            // certain to land before it.
            synchronized (StandIn.server()) { // the reply waits until the user has left
                if (fails) {
                    StandIn.server().failNextRequest(WebService.CHANGE_PASSWORD);
                }
                Ui.click(change, R.id.tv_save);
                change.onBackPressed();
            }
            // Any dialog shown before leaving is the baseline; only a newer one counts as shown on
            // the closed screen.
            Dialog before = Ui.latestDialog();
            // Watches for a second of real time while the held reply is delivered.
            Ui.never("a dialog on the closed screen", () -> Ui.latestDialog() != before);
        }
        // The failed first round left the password unchanged, so the second round's old password
        // was still right and its unseen reply must have stored "fresh55".
        assertEquals("2000", authCode("users/login", "username", s.username, "password", "fresh55"));
    }

    @Test
    public void accountInfoShowsTheAccountEditsTheNameAndLogsOut() throws Exception {
        Session s = Session.signIn();
        Activity info = Ui.openFromSettings(R.id.setting_account_info, AccountInfoActivity.class);
        // The screen fills its fields from the server's reply, so the test waits for the username
        // before reading the rest.
        Ui.waitFor("the account", () -> Ui.text(info, R.id.tv_username).equals(s.username));
        assertEquals(s.email, Ui.text(info, R.id.tv_email));
        assertEquals("Ann", Ui.text(info, R.id.et_first_name));

        Ui.type(info, R.id.et_first_name, "Beatrice");
        Ui.click(info, R.id.tv_save);
        waitAlert("Name updated");
        // Reads the account back from the server to confirm the edit was stored, not just shown.
        assertEquals("Beatrice", new JSONObject(Session.post("users/get", "user_id", s.userId))
                .getJSONObject("params").getString("first_name"));

        Ui.click(info, R.id.tv_logout);
        Ui.waitFor("the home screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags so only these two are compared; together they make the home screen the
        // only one in a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Logout must empty the stored session entirely.
        assertTrue(session().getAll().isEmpty());
        assertTrue(info.isFinishing());
    }

    @Test
    public void deleteAccountAfterConfirmRemovesItFromTheServer() throws Exception {
        Session s = Session.signIn();
        Activity info = Ui.openFromSettings(R.id.setting_account_info, AccountInfoActivity.class);
        Ui.click(info, R.id.tv_delete_account);
        // The delete button only asks; the account goes only after Yes in the confirm dialog.
        Ui.click(Ui.latestDialog(), R.id.yes);
        Ui.waitFor("the home screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(session().getAll().isEmpty());
        // A login with the deleted account's own credentials must now be refused.
        assertEquals("1000", authCode("users/login", "username", s.username, "password", s.password));
    }

    // ---- checked mistakes ----

    @Test
    public void registrationRejectsPasswordsThatDiffer() {
        // One confirm differs in digits, the other only in letter case, so the check must be
        // case-sensitive; the assertion message names which confirm failed.
        for (String confirm : new String[] {"pass9999", "PASS1234"}) {
            Activity registration = registrationForm("mismatch1", "pass1234", confirm);
            Ui.click(registration, R.id.reg_next);
            assertEquals(confirm, app().getString(R.string.error_pass_not_match), Ui.alertText());
            // The mismatch is caught on the device: no second page is started.
            assertNull(shadowOf(registration).getNextStartedActivity());
        }
    }

    @Test
    public void registrationKeepsEditsMadeAfterComingBack() {
        Activity registration = registrationForm("backagain", "pass1234", "pass1234");
        Ui.click(registration, R.id.reg_next);
        // Back on the second page starts a new first page with an intent, rather than just
        // finishing.
        Activity second = Ui.follow(registration, RegistrationSecondActivity.class);
        second.onBackPressed();
        // Builds that new first page from the exact intent the second page started.
        ActivityController<RegistrationActivity> again = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(second).getNextStartedActivity()).setup();
        // The first name typed before going forward must come back on the new first page.
        assertEquals("Ann", Ui.text(again.get(), R.id.et_firstname));
        Ui.type(again.get(), R.id.et_firstname, "Bea");
        Ui.click(again.get(), R.id.term_agree);
        // Runs a full stop and restart, so the edit and the agree state must survive it.
        again.pause().stop().restart().start().resume();
        assertEquals("Bea", Ui.text(again.get(), R.id.et_firstname));
        assertEquals(View.GONE, again.get().findViewById(R.id.view_agree).getVisibility());
    }

    @Test
    public void loginRejectsAnEmptyUsername() {
        // The empty username is refused before any request, so no waiting is needed.
        LoginActivity login = login("", "secret1");
        assertEquals(app().getString(R.string.error_username), Ui.alertText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void verificationRejectsABlankCode() throws Exception {
        RegistrationSecondActivity second = fillRegistration("blank" + System.nanoTime() % 1000000, "pass1234");
        Dialog verify = Ui.latestDialog();
        // Three real digits plus a space fill all four boxes but make no valid code.
        typeCode(verify, StandIn.server().otpFor(second.user_id).substring(0, 3) + " ");
        Ui.click(verify, R.id.submit);
        assertEquals("Please enter valid verification code", Ui.alertText());
        // The code dialog stays open for another try and nothing is stored as signed in.
        assertTrue(verify.isShowing());
        assertTrue(session().getString("user_id", "").isEmpty());
    }

    // ---- steps ----

    /** Home, sign up, the first page filled in as given, the agree row ticked. */
    private static Activity registrationForm(String username, String password, String confirm) {
        Activity home = Ui.start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        Ui.click(home, R.id.sign_up_layout);
        Activity registration = Ui.follow(home, RegistrationActivity.class);
        Ui.type(registration, R.id.et_firstname, "Ann");
        Ui.type(registration, R.id.et_lastname, "Lee");
        Ui.type(registration, R.id.et_username, username);
        Ui.type(registration, R.id.et_password, password);
        Ui.type(registration, R.id.et_confirm_password, confirm);
        Ui.click(registration, R.id.term_agree);
        return registration;
    }

    /** Both registration pages filled in and sent; returns once the code dialog shows. */
    private static RegistrationSecondActivity fillRegistration(String username, String password) {
        Activity registration = registrationForm(username, password, password);
        Ui.click(registration, R.id.reg_next);
        RegistrationSecondActivity second =
                (RegistrationSecondActivity) Ui.follow(registration, RegistrationSecondActivity.class);
        // Serial built from the username's last four characters, so each registration gets its own
        // gateway.
        Ui.type(second, R.id.gateway_serial, "RG01-ABCD-EFGH-" + username.substring(username.length() - 4));
        Ui.type(second, R.id.reg_second_email, username + "@example.com");
        Ui.type(second, R.id.reg_second_mobile, "+15551234567");
        Ui.click(second, R.id.tv_next);
        // Waits for the dialog that has the code boxes, since other dialogs may show first while
        // the request is under way.
        Ui.waitFor("the code dialog", () -> Ui.latestDialog() != null
                && Ui.latestDialog().findViewById(R.id.verification_first_no) != null);
        return second;
    }

    private static void typeCode(Dialog verify, String code) {
        // One box per character: a code of 4821 puts 4, 8, 2 and 1 in the four boxes; a code
        // shorter than four characters makes substring throw.
        int[] boxes = {R.id.verification_first_no, R.id.verification_second_no, R.id.verification_third_no,
                R.id.verification_four_no};
        for (int i = 0; i < boxes.length; i++) {
            ((TextView) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Only taps submit; callers wait for the reply themselves.
     */
    private static LoginActivity login(String username, String password) {
        LoginActivity login = Ui.start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        Ui.type(login, R.id.et_username, username);
        Ui.type(login, R.id.et_password, password);
        Ui.click(login, R.id.tv_submit);
        return login;
    }

    /** Waits for the server's reply to show the given text in an alert (dialog_alert). */
    private static void waitAlert(String expected) {
        // If the wait times out, the catch asserts again with assertEquals, so the failure shows
        // the expected text beside the alert actually showing, or null.
        try {
            Ui.waitFor("alert: " + expected, () -> expected.equals(alert()));
        } catch (AssertionError e) {
            assertEquals(expected, alert());
        }
    }

    private static String alert() {
        // Gives null unless the latest dialog is showing and is an alert, so Ui.alertText is never
        // asked about the code or forgot dialogs.
        Dialog d = Ui.latestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.alert_message) != null ? Ui.alertText() : null;
    }


    private static String authCode(String path, String... keysAndValues) throws Exception {
        // Reads the server's authCode field from the raw JSON reply.
        return new JSONObject(Session.post(path, keysAndValues)).getString("authCode");
    }


    private static SharedPreferences session() {
        // The app's session values are read from this preferences file.
        return app().getSharedPreferences("Oval", Context.MODE_PRIVATE);
    }

    private static Context app() {
        // The Robolectric application, used as the context for intents, strings and preferences.
        return RuntimeEnvironment.getApplication();
    }
}

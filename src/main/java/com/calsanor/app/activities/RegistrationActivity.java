/*
 * Runs the first registration screen, where the user enters names, username and password and
 * accepts the terms before moving on to RegistrationSecondActivity. onCreate builds the views and
 * starts a two-step time-zone lookup, and onResponse chains the second request from the first
 * reply and then stores the country code. onResume re-applies the saved colour theme and rebuilds
 * the terms sentence with tappable links. Fields passed in as intent extras refill the form and
 * are forwarded again when Next succeeds. The running flag is cleared whenever the screen is left,
 * and onResponse ignores replies once it is false.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.Parser;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration First Screen Activity
 */
public class RegistrationActivity extends Activity implements View.OnClickListener, ResponseHandler {
    private RelativeLayout mainRelativeLayout;
    private Context mContext;
    private AvenirBookEditText etFirstName, etLastName, etUserName, etPassword, etConfirmPassword;
    private TextView etSelectTermCondition, etCreateAccountText, termConditionTV, tvTermCondition;
    private TitilliumTextView back, tvNext;
    private RelativeLayout termAgreeLayout;
    /**
     * viewAgree doubles as the agreement state: VISIBLE means the user has agreed, GONE means not,
     * and the Next check reads it directly.
     */
    private View viewAgree, viewRegistration;
    /**
     * These hold the values read from the intent extras; only serial, email and mobile are
     * forwarded unchanged, while names and password are re-read from the edit fields on Next.
     */
    private String getUsername = "";
    private String getFirstName = "";
    private String getLastName = "";
    private String getPassword = "";
    private String getSerial = "";
    private String getEmail = "";
    private String getMobile = "";
    private String theme = "";
    /**
     * Starts true and is set false by every path that leaves the screen, so time-zone replies
     * arriving afterwards are dropped; nothing in this class sets it back to true.
     */
    private boolean running = true;
    /**
     * Defaults used until the time-zone reply arrives; only countryCode is persisted, through
     * Utills.saveCountryCode.
     */
    private String time_zone = "United States*(GMT-04:00)";
    private String countryCode = "+1";

    @Override   //Override Methods
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        init();
        // Fields are filled from the intent extras once, so later resumes keep the user's edits.
        getNextData();
    }

    /**
     * Here Fount All Fields
     */
    private void init() {
        mContext = RegistrationActivity.this;
        termAgreeLayout = (RelativeLayout) findViewById(R.id.term_agree);
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.registration_main_layout);
        tvNext = (TitilliumTextView) findViewById(R.id.reg_next);
        tvTermCondition = (TextView) findViewById(R.id.term_condition);
        etSelectTermCondition = (TextView) findViewById(R.id.select_term_condition);
        etCreateAccountText = (TextView) findViewById(R.id.create_account_text);
        termConditionTV = (TextView) findViewById(R.id.termConditionTV);
        back = (TitilliumTextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        etFirstName = (AvenirBookEditText) findViewById(R.id.et_firstname);
        etLastName = (AvenirBookEditText) findViewById(R.id.et_lastname);
        etUserName = (AvenirBookEditText) findViewById(R.id.et_username);
        etPassword = (AvenirBookEditText) findViewById(R.id.et_password);
        etConfirmPassword = (AvenirBookEditText) findViewById(R.id.et_confirm_password);
        viewAgree = findViewById(R.id.view_agree);
        viewRegistration = findViewById(R.id.registration_VIEW_F);

        etCreateAccountText.setText(getResources().getString(R.string.create_account));
        tvTermCondition.setText(getResources().getString(R.string.term_condition));
        etFirstName.setHint(getResources().getString(R.string.first_name));
        etLastName.setHint(getResources().getString(R.string.last_name));
        etUserName.setHint(getResources().getString(R.string.username));
        etPassword.setHint(getResources().getString(R.string.password));
        etConfirmPassword.setHint(getResources().getString(R.string.re_type_password));
        termConditionTV.setText(getResources().getString(R.string.agree));

        tvNext.setOnClickListener(this);
        termAgreeLayout.setOnClickListener(this);
        tvTermCondition.setOnClickListener(this);
        etSelectTermCondition.setOnClickListener(this);
        // Starting the request here means it runs once per creation, not on every resume.
        getTimezoneUrl();
    }

    @Override   //Override Methods
    protected void onResume() {
        super.onResume();
        // The theme name comes from the "OvalTheme" preferences under key "theme"; a missing or
        // unknown value falls through to the red palette in the final else.
        SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", Context.
                MODE_PRIVATE);

        SpannableString ss = new SpannableString("By selecting agree," +
                " you confirm that you have read, understood and agree to the terms and privacy policy.");
        theme = prefsTheme.getString("theme", "");
        // Matching is case-insensitive, so "blue" and "Blue" both select the blue palette; each
        // branch pairs a tint colour for the sentence with four colour resources for
        // setCustomTheme.
        if (theme.equalsIgnoreCase("BLUE")) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#48c6db")), 0, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etSelectTermCondition.setText(Html.fromHtml("<font color='#48c6db'>By selecting agree," +
                    " you confirm that you have read, understood and agree to the </font>" +
                    "<font color='#ffffff'>terms and conditions.</font>"));
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue,
                    R.color.blue_first_name_bg, R.color.view_blue);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#33dacf")), 0, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etSelectTermCondition.setText(Html.fromHtml("<font color='#33dacf'>By selecting agree," +
                    " you confirm that you have read, understood and agree to the </font>" +
                    "<font color='#ffffff'>terms and conditions.</font>"));
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green,
                    R.color.green_first_name_bg, R.color.view_green);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#be9bd2")), 0, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etSelectTermCondition.setText(Html.fromHtml("<font color='#be9bd2'>By selecting agree," +
                    " you confirm that you have read, understood and agree to the </font>" +
                    "<font color='#ffffff'>terms and conditions.</font>"));
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple,
                    R.color.purple_first_name_bg, R.color.view_purple);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#d5d8d9")), 0, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etSelectTermCondition.setText(Html.fromHtml("<font color='#d5d8d9'>By selecting agree," +
                    " you confirm that you have read, understood and agree to the </font>" +
                    "<font color='#ffffff'>terms and conditions.</font>"));
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey,
                    R.color.grey_first_name_bg, R.color.view_grey);
        } else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#eda4b5")), 0, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etSelectTermCondition.setText(Html.fromHtml("<font color='#eda4b5'>By selecting agree," +
                    " you confirm that you have read, understood and agree to the </font>" +
                    "<font color='#ffffff'>terms and conditions.</font>"));
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,
                    R.color.red_first_name_bg, R.color.view_red);
        }

        // Tapping "terms" opens TermOfServiceActivity without finishing this screen, and clearing
        // running stops later time-zone replies from being applied.
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View textView) {
                running = false;
                etSelectTermCondition.setHighlightColor(Color.TRANSPARENT);
                Intent i = new Intent(mContext, TermOfServiceActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                try{
                    ds.setHinting(Color.parseColor("#FFFFFF"));
                }catch (Exception e){e.printStackTrace();}
                ds.setColor(Color.parseColor("#ffffff"));
            }
        };
        ClickableSpan clickSpanPrivacyPolicy = new ClickableSpan(){
            @Override
            public void onClick(View view) {
                etSelectTermCondition.setHighlightColor(Color.TRANSPARENT);
                running = false;
                Intent i = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                try{
                    ds.setHinting(Color.parseColor("#FFFFFF"));
                }catch (Exception e){e.printStackTrace();}
                ds.setColor(Color.parseColor("#ffffff"));
            }
        };
        // In the 105-character sentence, offsets 79 to 86 cover " terms " and 89 to 104 cover "
        // privacy policy", leaving the final period outside; any change to the wording means
        // recounting these offsets.
        ss.setSpan(clickableSpan, 79, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickSpanPrivacyPolicy, 89, 104, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan onClick
        // methods; without it the links would not respond.
        etSelectTermCondition.setMovementMethod(LinkMovementMethod.getInstance());
        // This spannable text replaces the HTML text set in the theme branch above, so the
        // sentence shown is the one with the clickable spans.
        etSelectTermCondition.setText(ss);
    }

    @Override   //Override Methods
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_next:
                Utills.hideSOftKeyboard(this);
                // All inputs are trimmed first, so a password of " abcd " is checked and sent as
                // "abcd".
                String firstName = etFirstName.getText().toString().trim();
                String lastName = etLastName.getText().toString().trim();
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String confirmPassword = etConfirmPassword.getText().toString().trim();

                // Checks run in a fixed order and each failure shows one alert and breaks, so the
                // user only ever sees the first problem found.
                if (TextUtils.isEmpty(firstName)) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_firstname));
                    break;
                }
                if (TextUtils.isEmpty(lastName)) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_lastname));
                    break;
                }
                if (userName.equalsIgnoreCase("")) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_username_reg));
                    break;
                }
                if (userName.contains(" ")) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_username_reg_space));
                    break;
                }
                if (password.equalsIgnoreCase("")) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_pass));
                    break;
                }
                // Example: "abc" has length 3 and fails here; "abcd" passes at exactly the
                // 4-character minimum.
                if (password.length() < 4) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_password_length));
                    break;
                }
                if (confirmPassword.equalsIgnoreCase("")) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_confirm_pass));
                    break;
                }
                if (confirmPassword.length() < 4) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_password_length));
                    break;
                } else if (!password.equals(confirmPassword)) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.error_pass_not_match));
                    break;
                }

                if (viewAgree.getVisibility() == View.GONE) {
                    Utills.showAlertDialog(mContext, getResources().getString(R.string.you_must_agree));
                    break;
                } else {
                    // The screen finishes before starting the next one, so it leaves the back
                    // stack and the values travel only through the extras below.
                    finish();
                    running = false;
                    Intent i = new Intent(mContext, RegistrationSecondActivity.class);
                    i.putExtra(AppConstants.FIRST_NAME, firstName);
                    i.putExtra(AppConstants.LAST_NAME, lastName);
                    i.putExtra(AppConstants.USERNAME, userName);
                    i.putExtra(AppConstants.PASSWORD, password);
                    // Serial, email and mobile were never edited on this screen; they are the
                    // values received in getNextData, or empty strings if no extras came in.
                    i.putExtra(AppConstants.SERIAL, getSerial);
                    i.putExtra(AppConstants.EMAIL, getEmail);
                    i.putExtra(AppConstants.MOBILE, getMobile);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                break;

            // Tapping the heading only hides the keyboard; the links inside the agreement sentence
            // handle opening the documents.
            case R.id.term_condition:
                Utills.hideSOftKeyboard(this);
                break;

            case R.id.term_agree:
                Utills.hideSOftKeyboard(this);
                // Each tap flips the agreement marker between VISIBLE and GONE.
                if (viewAgree.getVisibility() == View.GONE) {
                    viewAgree.setVisibility(View.VISIBLE);
                } else {
                    viewAgree.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override   //Override Methods
    public void onBackPressed() {
        goBack();
    }

    /**
     * Sets the value from the previous Screen
     */
    private void getNextData() {
        Bundle extras = getIntent().getExtras();
        // Without extras the form stays empty and agreement starts unset; with extras the
        // agreement marker is shown as already accepted.
        if (extras != null) {
            try {
                getFirstName = extras.getString(AppConstants.FIRST_NAME);
                getLastName = extras.getString(AppConstants.LAST_NAME);
                getUsername = extras.getString(AppConstants.USERNAME);
                getPassword = extras.getString(AppConstants.PASSWORD);
                getSerial = extras.getString(AppConstants.SERIAL);
                getEmail = extras.getString(AppConstants.EMAIL);
                getMobile = extras.getString(AppConstants.MOBILE);
                viewAgree.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only non-empty values are written into the fields, so an empty extra leaves that
            // field blank.
            if (!getFirstName.equalsIgnoreCase("")) {
                etFirstName.setText(getFirstName);
            }
            if (!getLastName.equalsIgnoreCase("")) {
                etLastName.setText(getLastName);
            }
            if (!getUsername.equalsIgnoreCase("")) {
                etUserName.setText(getUsername);
            }
            if (!getPassword.equalsIgnoreCase("")) {
                etPassword.setText(getPassword);
                // The password fills both fields so the confirm check on Next passes without
                // retyping.
                etConfirmPassword.setText(getPassword);
            }
        }
    }

    /**
     * Goes back to previous Screen
     */
    private void goBack() {
        // Clearing running first keeps any in-flight time-zone reply from being handled after
        // finish.
        running = false;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sets the Theme based on selection
     *
     * @param backgroundColorTheme
     * @param textColorTheme
     * @param textFiledsBg
     * @param viewThemeColor
     */
    private void setCustomTheme(int backgroundColorTheme, int textColorTheme, int textFiledsBg, int viewThemeColor) {
        mainRelativeLayout.setBackgroundColor(getResources().getColor(backgroundColorTheme));
        viewRegistration.setBackgroundColor(getResources().getColor(textColorTheme));
        viewAgree.setBackgroundColor(getResources().getColor(viewThemeColor));
        termAgreeLayout.setBackgroundColor(getResources().getColor(textFiledsBg));
        etFirstName.setBackgroundColor(getResources().getColor(textFiledsBg));
        etLastName.setBackgroundColor(getResources().getColor(textFiledsBg));
        etUserName.setBackgroundColor(getResources().getColor(textFiledsBg));
        etPassword.setBackgroundColor(getResources().getColor(textFiledsBg));
        etConfirmPassword.setBackgroundColor(getResources().getColor(textFiledsBg));
        etCreateAccountText.setTextColor(getResources().getColor(textColorTheme));
        tvTermCondition.setTextColor(getResources().getColor(textColorTheme));

        // Status bar colouring needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // setStatusBarColor to take effect; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(backgroundColorTheme));
        }
    }

    //Calls Api for time zone
    private void getTimezoneUrl() {
        // The first request only yields another URL; the actual time-zone data comes from the
        // follow-up request issued in onResponse.
        RestHttpClient.postParams(mContext, this, RequestType.TIMEZONE_URL, WebService.TIMEZONE_URL);
    }

    @Override   //Override Methods
    public void onResponse(String response, int requestType) {
        // Replies are ignored once the user has left the screen, which also stops the second
        // request from being issued.
        if (running) {
            if (requestType == RequestType.TIMEZONE_URL) {
                // The URL parsed from the first reply is posted as a complete URL, and its reply
                // returns here tagged TIMEZONE_GET.
                String timeZoneUrl = Parser.getTimeZoneUrl(response);
                RestHttpClient.postParamsCompleteUrl(mContext,this, RequestType.TIMEZONE_GET, timeZoneUrl);
            } else if (requestType == RequestType.TIMEZONE_GET) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are read before saving; if either is missing or the reply is not
                    // JSON, the exception skips the save and the earlier values remain.
                    time_zone = jsonObject.getString("time_zone");
                    countryCode = jsonObject.getString("country_code");
                    Utills.saveCountryCode(mContext, countryCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Network failures are not handled, so time_zone and countryCode keep their defaults and no
     * country code is saved.
     */
    @Override   //Override Methods
    public void onError(String error, int requestType) {

    }
}

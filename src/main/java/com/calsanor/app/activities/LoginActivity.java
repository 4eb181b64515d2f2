/*
 * Runs the login screen and its forgot-username and forgot-password dialogs, coloured from a theme
 * name stored in shared preferences. Submitting valid credentials starts a chain of requests:
 * fetch a time zone URL, post to that URL for the time zone and country code, then post the login
 * with that time zone. All network results come back through onResponse or onError and are
 * dispatched by request type. The forgot dialogs share the submit, loader and input fields, so
 * callbacks act on whichever dialog was opened last. The running flag makes callbacks that arrive
 * after back or destroy do nothing.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.Parser;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements OnClickListener,ResponseHandler {

	/**
	 * etForgetUsername is reassigned each time either forgot dialog is built, and both dialogs
	 * read it.
	 */
	private AvenirBookEditText etUserName,etPassword,etForgetUsername;
	private TitilliumTextView tvForgetPassword,tvForgetUserName,tvSubmit,tvQuestionMarkSign;
	private RelativeLayout mainRelativeLayout;
	private Context mContext;
	/**
	 * dialog holds whichever alert or network-error dialog was shown most recently; its listeners
	 * dismiss through this field.
	 */
	private Dialog dialog,dialogForgotUsername,dialog_forgot;
	/**
	 * theme picks the colour scheme in init and in both forgot dialogs; deviceId is sent as the
	 * device token on login.
	 */
	private String theme="",deviceId="";
	private GoogleCloudMessaging gcm;
	/**
	 * These defaults are what the login sends if the time zone lookup fails.
	 */
	private String regId = "",time_zone = "United States*(GMT-04:00)",countryCode = "+1";
	private RelativeLayout loader;
	private RelativeLayout loaderSubmit;
	private TitilliumTextView cancel, submit;
	/**
	 * Cleared in onBackPressed and onDestroy so that late network callbacks stop touching views or
	 * starting requests.
	 */
	private boolean running = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	/**
	 * Must run after setContentView, because every findViewById here resolves against the
	 * activity_login layout.
	 */
	private void init() {
		mContext = this;
		loader = (RelativeLayout) findViewById(R.id.loader);
		tvForgetPassword = (TitilliumTextView) findViewById(R.id.tv_forgot_password);
		tvForgetUserName = (TitilliumTextView) findViewById(R.id.tv_forgot_username);
		tvSubmit = (TitilliumTextView) findViewById(R.id.tv_submit);
		tvQuestionMarkSign = (TitilliumTextView) findViewById(R.id.question_mark_sign);
		tvQuestionMarkSign.setText("?");
		
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
		etUserName = (AvenirBookEditText) findViewById(R.id.et_username);
		etPassword = (AvenirBookEditText) findViewById(R.id.et_password);
		etPassword.setTransformationMethod(new PasswordTransformationMethod());
		etUserName.setHint(R.string.username_hint);
		etPassword.setHint(R.string.password_hint);
		tvForgetPassword.setOnClickListener(this);
		tvForgetUserName.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		SharedPreferences pref = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = pref.getString("theme", "");
		deviceId = pref.getString("device_id", "");
		gcm = GoogleCloudMessaging.getInstance(this);
		// Registration starts only when no device id was stored; the background task saves a
		// non-empty result to preferences.
		if(deviceId.equalsIgnoreCase("")){
			registerInBackground();
		}
		// An empty or unknown theme name falls through to the red colours.
		if(theme.equalsIgnoreCase(AppConstants.BLUE_THEME)){
			setCustomTheme(R.color.custom_theme_blue_color,R.color.blue_first_name_bg,R.color.text_blue);	
		}else if(theme.equalsIgnoreCase(AppConstants.GREEN_THEME)){
			setCustomTheme(R.color.custom_theme_green_color,R.color.green_first_name_bg,R.color.text_green);
		}else if(theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)){
			setCustomTheme(R.color.custom_theme_purple_color,R.color.purple_first_name_bg,R.color.text_purple);
		}else if(theme.equalsIgnoreCase(AppConstants.GRAY_THEME)){
			setCustomTheme(R.color.custom_theme_grey_color,R.color.grey_first_name_bg,R.color.text_grey);	
		}else{
			setCustomTheme(R.color.custom_theme_red_color,R.color.red_first_name_bg,R.color.text_red);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utills.trackScreenView(mContext,"Login Screen");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_submit:
			Utills.hideKeyBoard(this);
			isValid();
			break;

		case R.id.tv_forgot_username:
			showForgotUsernameDialog();
			break;
		case R.id.tv_forgot_password:
			showForgotPasswordDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each reporting through an alert dialog.
	 * The password is trimmed before its length check, so "abc " becomes "abc" with length 3 < 4
	 * and shows the length error, while "abcd" passes. Only when all checks pass does the login
	 * chain start, with the time zone URL request rather than the login itself.
	 */
	private void isValid(){

		if(TextUtils.isEmpty(etUserName.getText().toString().trim())){
			showAlertDialog(getResources().getString(R.string.error_username));
		}else if(TextUtils.isEmpty(etPassword.getText().toString().trim())){
			showAlertDialog(getResources().getString(R.string.error_pass));
		}else if(etPassword.getText().toString().trim().length() < 4){
			showAlertDialog(getResources().getString(R.string.error_password_length));
		}else{
			// Locks the submit and forgot-password controls until a LOGIN response or error
			// unlocks them.
			disableLoginButton();
			getTimezoneUrl();
		}


	}

	/**
	 * Last step of the login chain, reached from a time zone response, a time zone error, or a
	 * retry from the network-error dialog. It uses whatever time_zone holds at that moment.
	 */
	private void getLoginData() {
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.username+"", etUserName.getText().toString().trim());
		param.put(NetworkKeys.password+"", etPassword.getText().toString().trim());
		param.put(NetworkKeys.device_type+"", AppConstants.ANDROID);
		param.put(NetworkKeys.device_token+"", deviceId);
		param.put(NetworkKeys.time_zone+"", time_zone);
		param.put(AppConstants.ANDROID_DEVICE_ID, Utills.getUdid(mContext));
		RestHttpClient.postParams(mContext, this, RequestType.LOGIN, WebService.LOGIN,param);
	}
	/**
	 * First request of the login chain; its response arrives as TIMEZONE_URL in onResponse.
	 */
	private void getTimezoneUrl() {
		RestHttpClient.postParams(mContext, this, RequestType.TIMEZONE_URL, WebService.TIMEZONE_URL);
	}

	/**
	 * Dispatches on requestType. LOGIN and the two forgot types restore their buttons before
	 * parsing; the two time zone types advance the chain toward getLoginData.
	 */
	@Override
	public void onResponse(String response, int requestType) {
		if(running==true){
			// Hides the keyboard for every response type while the activity is still running.
			Utills.hideSOftKeyboard(this);
			if(requestType == RequestType.LOGIN){
				loader.setVisibility(View.GONE);
				tvSubmit.setText(getResources().getString(R.string.submit));
				tvSubmit.setClickable(true);
				tvForgetPassword.setClickable(true);
				Parser.login(this,response);
			}else if(requestType == RequestType.FORGOT_USERNAME){
				loaderSubmit.setVisibility(View.GONE);
				submit.setText(getResources().getString(R.string.submit));
				submit.setClickable(true);
				Parser.forgetUserName(this,response);
			}else if(requestType == RequestType.FORGOT_PASSWORD){
				loaderSubmit.setVisibility(View.GONE);
				submit.setText(getResources().getString(R.string.submit));
				submit.setClickable(true);
				Parser.forgetPassword(this,response);
			}else if(requestType == RequestType.TIMEZONE_URL){
				// The URL is taken from the response and posted to whole, so the next result comes
				// back as TIMEZONE_GET.
				String timeZoneUrl = Parser.getTimeZoneUrl(response);
				RestHttpClient.postParamsCompleteUrl(mContext, this, RequestType.TIMEZONE_GET, timeZoneUrl);
			}else if(requestType == RequestType.TIMEZONE_GET){
				// getString throws when a key is missing. If "time_zone" is present but
				// "country_code" is not, the new time zone is kept, the old country code stays,
				// and nothing is saved; the login goes ahead either way.
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					time_zone = jsonObject.getString("time_zone");
					countryCode = jsonObject.getString("country_code");
					Utills.saveCountryCode(mContext, countryCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getLoginData();
				
			}
		}
	}

	/**
	 * Public so it can be called from outside this class; it needs showForgotUsernameDialog to
	 * have run first, or the field is null.
	 */
	public void forgotUsernameDialogDismiss(){
		dialogForgotUsername.dismiss();
	}

	public void forgotPasswordDialogDismiss(){
		dialog_forgot.dismiss();
	}

	/**
	 * Mirrors onResponse: each type restores its controls. Only a failed login shows the
	 * network-error dialog; the forgot requests just re-enable submit.
	 */
	@Override
	public void onError(String error,int requestType) {
		if(running == true){
			if(requestType == RequestType.LOGIN){
				loader.setVisibility(View.GONE);
				tvSubmit.setText(getResources().getString(R.string.submit));
				tvSubmit.setClickable(true);
				tvForgetPassword.setClickable(true);
				showDialogNetworkError();
			}else if(requestType == RequestType.FORGOT_USERNAME){
				loaderSubmit.setVisibility(View.GONE);
				submit.setText(getResources().getString(R.string.submit));
				submit.setClickable(true);
			}else if(requestType == RequestType.FORGOT_PASSWORD){
				loaderSubmit.setVisibility(View.GONE);
				submit.setText(getResources().getString(R.string.submit));
				submit.setClickable(true);
			}else if(requestType == RequestType.TIMEZONE_URL || requestType == RequestType.TIMEZONE_GET){
				// Time zone lookup failed: log in with the default time zone
				getLoginData();
			}
		}
	}

	/**
	 * running is cleared before finish so that pending callbacks are ignored. The home screen is
	 * then started with a left-to-right slide.
	 */
	@Override
	public void onBackPressed() {
		running = false;
		finish();
		Intent i=new Intent(mContext, HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
	}

	/**
	 * Takes colour resource ids, not colour values. firstNameBG colours the inputs and the submit
	 * button, background colours the layout and the status bar, and textColor colours the two
	 * forgot links.
	 */
	private void setCustomTheme(int background,int firstNameBG,int textColor) {
		etUserName.setBackgroundColor(getResources().getColor(firstNameBG));
		etPassword.setBackgroundColor(getResources().getColor(firstNameBG));
		mainRelativeLayout.setBackgroundColor(getResources().getColor(background));
		tvSubmit.setBackgroundColor(getResources().getColor(firstNameBG));
		tvForgetPassword.setTextColor(getResources().getColor(textColor));
		tvForgetUserName.setTextColor(getResources().getColor(textColor));
		
		// setStatusBarColor exists only from Lollipop on, and it applies only when the window
		// draws its own system bar backgrounds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}
	}

	/**
	 * Creates a new Dialog on each call and stores it in dialog, replacing any reference to an
	 * earlier one.
	 */
	private void showAlertDialog(String message){
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		// A transparent background lets only the layout's own background show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * gcm.register blocks, so it runs on a background thread. Any exception is caught, and nothing
	 * is saved then.
	 */
	private void registerInBackground() {
		new AsyncTask() {

			@Override
			protected String doInBackground(Object... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(LoginActivity.this);
					}
					regId = gcm.register(AppConstants.SENDER_ID);
					if(!regId.equalsIgnoreCase(""))
						Utills.saveDeviceId(LoginActivity.this, regId);
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return regId;
			}
		}.execute(null, null, null);
	}
	/**
	 * Builds a fresh non-cancelable dialog each time and points the shared cancel, submit and
	 * loaderSubmit fields at its views, which onResponse and onError later reset. The theme
	 * branches repeat setCustomTheme's colour choice for this layout.
	 */
	private void showForgotUsernameDialog(){
		dialogForgotUsername = new Dialog(mContext);
		dialogForgotUsername.setContentView(R.layout.dialog_forgot_username_layout);
		dialogForgotUsername.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogForgotUsername.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialogForgotUsername.setCancelable(false);
		Utills.dialogMakeFullWidth(dialogForgotUsername);
		RelativeLayout dialog_forgot_password = (RelativeLayout) dialogForgotUsername.findViewById(R.id.dialog_forgot_password);
		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogForgotUsername.findViewById(R.id.text_enter_user_name);
		etForgetUsername = (AvenirBookEditText) dialogForgotUsername.findViewById(R.id.forgot_username_et);
		cancel = (TitilliumTextView) dialogForgotUsername.findViewById(R.id.cancel);
		submit = (TitilliumTextView) dialogForgotUsername.findViewById(R.id.submit);
		loaderSubmit = (RelativeLayout) dialogForgotUsername.findViewById(R.id.loader_submit);
		if(theme.equalsIgnoreCase(AppConstants.BLUE_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_blue));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		}else if(theme.equalsIgnoreCase(AppConstants.GREEN_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_green));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
		}else if(theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_purple));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		}else if(theme.equalsIgnoreCase(AppConstants.GRAY_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_grey));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		}else{
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_red));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utills.hideKeyBoard(LoginActivity.this);
				dialogForgotUsername.dismiss();
			}
		});

		submit.setOnClickListener(new OnClickListener() {            

			@Override
			public void onClick(View v) {
				Utills.hideKeyBoard(LoginActivity.this);
				// An empty entry gets the email-required error, and a malformed one gets the
				// invalid-email error; only a trimmed, valid address is sent.
				if(etForgetUsername.getText().toString().trim().equalsIgnoreCase("")){
					showAlertDialog(getResources().getString(R.string.error_email));
				}else if(!Utills.isValidEmail(etForgetUsername.getText().toString().trim())){
					showAlertDialog(getResources().getString(R.string.error_valid_email));
				}
				else{
					getForgotUsernameData(etForgetUsername.getText().toString().trim());
				}

			}
		});
		dialogForgotUsername.show();
	}
	/**
	 * Reuses the forgot-username layout, changing only the prompt text and hint, so both dialogs
	 * have the same view ids.
	 */
	private void showForgotPasswordDialog(){
		dialog_forgot = new Dialog(mContext);
		dialog_forgot.setContentView(R.layout.dialog_forgot_username_layout);
		dialog_forgot.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog_forgot.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog_forgot.setCancelable(false);
		Utills.dialogMakeFullWidth(dialog_forgot);
		RelativeLayout dialog_forgot_password = (RelativeLayout) dialog_forgot.findViewById(R.id.dialog_forgot_password);
		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialog_forgot.findViewById(R.id.text_enter_user_name);
		text_enter_user_name.setText(getResources().getString(R.string.please_enter_your_user_name));
		etForgetUsername = (AvenirBookEditText) dialog_forgot.findViewById(R.id.forgot_username_et);
		etForgetUsername.setHint("my username");
		cancel = (TitilliumTextView) dialog_forgot.findViewById(R.id.cancel);
		submit = (TitilliumTextView) dialog_forgot.findViewById(R.id.submit);
		loaderSubmit = (RelativeLayout) dialog_forgot.findViewById(R.id.loader_submit);
		if(theme.equalsIgnoreCase(AppConstants.BLUE_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_blue));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		}else if(theme.equalsIgnoreCase(AppConstants.GREEN_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_green));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
		}else if(theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_purple));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		}else if(theme.equalsIgnoreCase(AppConstants.GRAY_THEME)){
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_grey));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		}else{
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_red));
			etForgetUsername.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utills.hideKeyBoard(LoginActivity.this);
				dialog_forgot.dismiss();
			}
		});

		submit.setOnClickListener(new OnClickListener() {            

			@Override
			public void onClick(View v) {
				Utills.hideKeyBoard(LoginActivity.this);
				// Only emptiness is checked here, with no email format check.
				if(etForgetUsername.getText().toString().trim().equalsIgnoreCase("")){
					showAlertDialog(getResources().getString(R.string.error_username));
				}
				else{
					getForgotPasswordData(etForgetUsername.getText().toString());
				}

			}
		});
		dialog_forgot.show();
	}

	/**
	 * Shows the dialog's loader and locks submit; the FORGOT_PASSWORD response or error undoes
	 * this.
	 */
	private void getForgotPasswordData(String userName) {
		loaderSubmit.setVisibility(View.VISIBLE);
		submit.setClickable(false);
		submit.setText("");
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.username+"", userName);
		RestHttpClient.postParams(mContext, this, RequestType.FORGOT_PASSWORD, WebService.FORGOT_PASSWORD,param);
	}

	/**
	 * Same locking as getForgotPasswordData, but it posts the email under the email key and
	 * answers as FORGOT_USERNAME.
	 */
	private void getForgotUsernameData(String emailId) {
		loaderSubmit.setVisibility(View.VISIBLE);
		submit.setClickable(false);
		submit.setText("");
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.email+"", emailId);
		RestHttpClient.postParams(mContext, this, RequestType.FORGOT_USERNAME, WebService.FORGOT_USERNAME,param);
	}

	/**
	 * Shown only for a failed LOGIN. Retry resends the login with the current time zone, without
	 * repeating the time zone lookup.
	 */
	private void showDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getLoginData();
			}
		});
		dialog.show();
	}
	/**
	 * The empty text and the visible loader stand in for the button label while the request is
	 * pending.
	 */
	private void disableLoginButton() {
		loader.setVisibility(View.VISIBLE);
		tvSubmit.setText("");
		tvSubmit.setClickable(false);
		tvForgetPassword.setClickable(false);

	}
}

/*
 * Collects the second registration step (gateway serial, email and mobile number) and merges it
 * with the first step's name, username and password, which arrive as intent extras. Pressing Next
 * validates the fields and then runs a chain of requests: fetch a time-zone URL, query that URL
 * for time zone and country code, then post the registration. A failure in either time-zone step
 * still goes on to register, using the values already held. A successful registration opens a
 * four-box verification dialog, and a successful code check saves the login and opens one of two
 * screens depending on the sensor count. The running flag gates every network callback, and theme
 * colours and the push device id come from a separate preferences file.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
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
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationSecondActivity extends Activity implements OnClickListener, ResponseHandler {

	private AvenirBookEditText etGateWaySerial, etEmail, etMobile;
	private TextView tvGateWayInfo, tvNext, enter_default_noti_option;
	private TitilliumTextView tvBack, submitVerificationCode, cancelVerificationCode;
	/**
	 * Values carried over from the first registration screen by getPreviousData, plus the theme
	 * name and push device id read by detectTheme.
	 */
	private String getUsername = "", getFirstName = "", getLastName = "", getPassword = "", getSerial = "", getEmail = "", getMobile = "", theme = "", deviceId = "";
	/**
	 * Filled from the registration response, and later from its gateway array, then saved as login
	 * details after the code is verified.
	 */
	String user_id = "", username, email, gateway_mac_address, master_gateway_id, gateways_info;
	/**
	 * dialog is rebuilt on every network error; dialogVerify is kept so the OTP response branch
	 * can dismiss it.
	 */
	private Dialog dialog, dialogVerify;
	private RelativeLayout mainRelativeLayout, loader_save, loader_submit;
	private View topView;
	private Context mContext;
	/**
	 * Checked by onResponse and onError so callbacks are ignored once the screen is left.
	 * sendBackData and onDestroy clear it, and disableNextButtonClick sets it again.
	 */
	private boolean running = true;
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private String regId = "";
	private GoogleCloudMessaging gcm = null;
	/**
	 * The defaults are sent if the time-zone lookup fails. init replaces countryCode with the
	 * stored value, whose default "1" has no plus sign. sensorCount comes from the registration
	 * response, and "0" selects the welcome screen.
	 */
	private String time_zone = "United States*(GMT-04:00)", countryCode = "+1", sensorCount;
	/**
	 * Both scanner request codes are handled the same way in onActivityResult.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;

	boolean keyDel = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init binds every view with findViewById.
		setContentView(R.layout.activity_registration_second);
		init();
	}

	private void init() {
		mContext = this;
		loader_save = (RelativeLayout) findViewById(R.id.loader_save);
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
		topView = findViewById(R.id.top_view);
		tvNext = (TextView) findViewById(R.id.tv_next);
		tvGateWayInfo = (TextView) findViewById(R.id.gateway_info);
		enter_default_noti_option = (TextView) findViewById(R.id.enter_default_noti_option);
		etGateWaySerial = (AvenirBookEditText) findViewById(R.id.gateway_serial);
		etEmail = (AvenirBookEditText) findViewById(R.id.reg_second_email);
		etMobile = (AvenirBookEditText) findViewById(R.id.reg_second_mobile);
		tvNext.setOnClickListener(this);
		tvBack = (TitilliumTextView) findViewById(R.id.back);
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBackData();
			}
		});
		tvGateWayInfo.setText(getResources().getString(R.string.please_gateway_info));
		enter_default_noti_option.setText(getResources().getString(R.string.enter_default_notification_option));
		etGateWaySerial.setHint("Gateway serial #");
		etEmail.setHint("Email");
		etMobile.setHint("Cell / mobile number");
		SharedPreferences prefs = getSharedPreferences("Oval", Context.MODE_PRIVATE);
		// Used to prefill the mobile field. The time-zone response later overwrites both the field
		// and the stored value.
		countryCode = prefs.getString("country_code", "1");
		// Runs on both gaining and losing focus, and prefills only when the field is empty. With
		// the default "1", the user then types the remaining digits to reach the 11 characters
		// that validation requires.
		etMobile.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!countryCode.equalsIgnoreCase("")) {
					if (etMobile.getText().toString().trim().equalsIgnoreCase("")) {
						etMobile.setText(countryCode);
					}
				}
			}
		});
		etGateWaySerial.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// keyDel is false only right after delete is pressed in the serial field.
				// Returning false lets the key event continue normally.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					keyDel = false;
				} else {
					keyDel = true;
				}
				return false;
			}
		});

		etGateWaySerial.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// While typing, append a dash after each group of four characters
				String gateWaySerial = etGateWaySerial.getText().toString().trim();
				// count greater than before means characters were added, so deleting never puts a
				// dash back. Example: typing the fourth character of "ABCD" gives length 4, and
				// the text becomes "ABCD-". The setText call fires this watcher again with length
				// 5, so no second dash is added. Lengths 9 and 14 match "ABCD-EFGH" and
				// "ABCD-EFGH-IJKL".
				if (count > before) {
					etGateWaySerial.setSelection(etGateWaySerial.getText().length());
					if (gateWaySerial.length() == 4 || gateWaySerial.length() == 9
							|| gateWaySerial.length() == 14) {
						etGateWaySerial.setText(gateWaySerial + "-");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Theme colours can only be applied after every view above is bound.
		detectTheme();
	}

	@Override
	protected void onResume() {
		// Extras are read again on every resume, so each non-empty extra overwrites what is
		// currently in its field.
		getPreviousData();
		super.onResume();
		// Runs again so a theme change, or a device id saved in the meantime by background
		// registration, is picked up on return.
		detectTheme();
		Utills.trackScreenView(mContext, "Registration Screen");
	}

	@Override
	public void onBackPressed() {
		// Back returns to the first screen with the entered data instead of only finishing.
		sendBackData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				// On a valid form, the keyboard is hidden and the loader shown before the first
				// request. The registration post happens later, at the end of the time-zone chain.
				if (validateAllField()) {
					Utills.hideSOftKeyboard(this);
					disableNextButtonClick();
					getTimezoneUrl();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ZBAR_SCANNER_REQUEST:
			case ZBAR_QR_SCANNER_REQUEST:
				// A successful scan fills the serial field with the scanned text. A cancelled scan
				// shows a toast only when the result intent carries a non-empty error text.
				if (resultCode == RESULT_OK) {
					etGateWaySerial.setText(data.getStringExtra("SCAN_RESULT"));
				} else if(resultCode == RESULT_CANCELED && data != null) {
					String error = data.getStringExtra("ERROR_INFO");
					if(!TextUtils.isEmpty(error)) {
						Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/**
	 * Checks run in order, and the first failure shows its alert and returns false. The trimmed
	 * mobile number must be 11 to 15 characters, prefix included. For example, "1" plus ten digits
	 * passes, while "15551234" (8) fails.
	 */
	private boolean validateAllField() {
		if (TextUtils.isEmpty(etGateWaySerial.getText().toString().trim())) {
			Utills.showAlertDialog(mContext, getResources().getString(R.string.error_serial));
			return false;
		} else if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
			Utills.showAlertDialog(mContext, getResources().getString(R.string.error_email));
			return false;
		} else if (!Utills.isValidEmail(etEmail.getText().toString().trim())) {
			Utills.showAlertDialog(mContext, getResources().getString(R.string.error_valid_email));
			return false;
		} else if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
			Utills.showAlertDialog(mContext, getResources().getString(R.string.error_mobile_number));
			return false;
		} else if (etMobile.getText().toString().trim().length() < 11) {
			Utills.showAlertDialog(mContext, getResources().getString(R.string.error__valid_mobile_number));
			return false;
		} else if (etMobile.getText().toString().trim().length() > 15) {
			Utills.showAlertDialog(mContext, getResources().getString(R.string.error__valid_mobile_number));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * First request of the chain; its response is handled by the TIMEZONE_URL branch of
	 * onResponse.
	 */
	private void getTimezoneUrl() {
		RestHttpClient.postParams(mContext, this, RequestType.TIMEZONE_URL, WebService.TIMEZONE_URL);
	}
	
	/**
	 * Posts the form. time_zone is whatever the field holds, fetched or default. The Android id
	 * from Utills.getUdid is sent next to device_token, which may still be empty if push
	 * registration has not finished. The REGISTRATION branch of onResponse or onError handles the
	 * reply.
	 */
	private void uploadData(String first_name, String last_name, String username, String password, String email, String mobile_no, String gateway_mac_address,
			String device_token) {
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.first_name.toString(), first_name);
		param.put(NetworkKeys.last_name.toString(), last_name);
		param.put(NetworkKeys.username.toString(), username);
		param.put(NetworkKeys.password.toString(), password);
		param.put(NetworkKeys.email.toString(), email);
		param.put(NetworkKeys.mobile_no.toString(), mobile_no);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		param.put(NetworkKeys.device_token.toString(), device_token);
		param.put(NetworkKeys.device_type.toString(), AppConstants.ANDROID);
		param.put(NetworkKeys.time_zone.toString(), time_zone);
		param.put(AppConstants.ANDROID_DEVICE_ID, Utills.getUdid(mContext));
		RestHttpClient.postParams(mContext, this, RequestType.REGISTRATION, WebService.REGISTRATION, param);
	}
	

	@Override
	public void onResponse(String response, int requestType) {
		// Responses that arrive after back navigation or destroy are dropped here.
		if (running) {
			if (requestType == RequestType.TIMEZONE_URL) {
				// The first reply only yields a URL, and the second request is posted to that full
				// URL rather than to a WebService path.
				String timeZoneUrl = Parser.getTimeZoneUrl(response);
				RestHttpClient.postParamsCompleteUrl(mContext, this, RequestType.TIMEZONE_GET, timeZoneUrl);
			} else if(requestType == RequestType.TIMEZONE_GET) {
				// If parsing fails partway, fields read before the failure keep their new values
				// and the rest keep their old ones. Registration goes ahead either way, because
				// uploadData sits after the catch.
				try {
					JSONObject jsonObject = new JSONObject(response);
					time_zone = jsonObject.getString("time_zone");
					countryCode = jsonObject.getString("country_code");
					Utills.saveCountryCode(mContext, countryCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Registration uses the fields' current text, not the values passed in as extras.
				uploadData(getFirstName, getLastName, getUsername, getPassword, etEmail.getText().toString().trim(),
						etMobile.getText().toString().trim(), etGateWaySerial.getText().toString().trim(), deviceId);
			} else if (requestType == RequestType.REGISTRATION) {
				// The Next button is restored before parsing, so it comes back even when the JSON
				// is malformed.
				loader_save.setVisibility(View.GONE);
				tvNext.setVisibility(View.VISIBLE);
				JSONObject object;
				try {
					object = new JSONObject(response);
					String authCode = object.getString(ParserKeys.authCode.toString());
					String authMessage = object.getString(ParserKeys.authMessage.toString());
					if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
						// params arrives as a JSON string nested in the reply, so it is parsed a
						// second time.
						String params = object.getString(ParserKeys.params.toString());
						JSONObject paramsObject = new JSONObject(params);
						user_id = paramsObject.getString(ParserKeys.user_id.toString());
						username = paramsObject.getString(ParserKeys.username.toString());
						email = paramsObject.getString(ParserKeys.email.toString());
						sensorCount = paramsObject.getString(ParserKeys.sensorCount.toString());
						gateways_info = paramsObject.getString(ParserKeys.gateways_info.toString());
						// Crash reporting is started, and the user's details attached, only after
						// a successful registration.
						Fabric.with(mContext, new Crashlytics());
						Utills.logUserInformations(username, email, user_id);
						showVerifyCodeDialog();

					} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
						// Any auth code other than the success and error constants is silently
						// ignored.
						Utills.showAlertDialog(mContext, authMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (requestType == RequestType.VERIFICATION_OTP) {
				// Undoes what getVerificationCode did to the submit button, whatever the result.
				loader_submit.setVisibility(View.GONE);
				submitVerificationCode.setVisibility(View.VISIBLE);
				submitVerificationCode.setText(getResources().getString(R.string.submit));
				submitVerificationCode.setClickable(true);
				JSONObject object;
				try {
					object = new JSONObject(response);
					if (running) {
						String authCode = object.getString(ParserKeys.authCode.toString());
						String authMessage = object.getString(ParserKeys.authMessage.toString());
						if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
							dialogVerify.dismiss();
							// gateways_info is a JSON array string. The master gateway id and MAC
							// address saved below are read from the entry at index 0.
							if(!TextUtils.isEmpty(gateways_info)){
								JSONArray jsonGateWayArray = new JSONArray(gateways_info);
								for(int i=0;i<jsonGateWayArray.length();i++){
									JSONObject jsonGateWayObj = jsonGateWayArray.getJSONObject(0);
									master_gateway_id = jsonGateWayObj.getString(ParserKeys.master_gateway_id.toString());
									gateway_mac_address = jsonGateWayObj.getString(ParserKeys.gateway_mac_address.toString());
								}
							}
							Utills.saveLoginDetails(mContext, user_id, username, "", "" ,gateway_mac_address, master_gateway_id, email);
							// The screen is finished first, and the NEW_TASK plus CLEAR_TASK flags
							// empty the back stack, so Back cannot return to registration.
							finish();
							// A sensor count of "0" opens the welcome screen; any other value
							// opens the sensor list.
							if(sensorCount.equalsIgnoreCase("0")){
								Intent intent = new Intent(mContext, WelcomeNewOvalActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
							}else{
								Intent intent = new Intent(mContext, MySensorFragmentActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
							}
						} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
							Utills.showAlertDialog(mContext, authMessage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onError(String error, int requestType) {
		if (running) {
			// A registration failure offers Retry through showDialogNetworkError. A verification
			// failure only restores the submit button and shows no message.
			if (requestType == RequestType.REGISTRATION) {
				loader_save.setVisibility(View.GONE);
				tvNext.setVisibility(View.VISIBLE);
				showDialogNetworkError();
			} else if (requestType == RequestType.VERIFICATION_OTP) {
				loader_submit.setVisibility(View.GONE);
				submitVerificationCode.setVisibility(View.VISIBLE);
				submitVerificationCode.setText(getResources().getString(R.string.submit));
				submitVerificationCode.setClickable(true);
			}else if(requestType == RequestType.TIMEZONE_URL || requestType==RequestType.TIMEZONE_GET) {
				uploadData(getFirstName, getLastName, getUsername, getPassword, etEmail.getText().toString().trim(),
						etMobile.getText().toString().trim(), etGateWaySerial.getText().toString().trim(), deviceId);
			}
		}
	}

	private void sendBackData() {
		// Cleared first, so replies still in flight are ignored once this screen closes.
		running = false;
		Utills.hideSOftKeyboard(RegistrationSecondActivity.this);
		finish();
		// All entered values, the password included, go back so the first screen can refill its
		// fields.
		Intent in = new Intent(mContext, RegistrationActivity.class);

		in.putExtra(AppConstants.FIRST_NAME, getFirstName);
		in.putExtra(AppConstants.LAST_NAME, getLastName);
		in.putExtra(AppConstants.USERNAME, getUsername);
		in.putExtra(AppConstants.PASSWORD, getPassword);
		in.putExtra(AppConstants.SERIAL, etGateWaySerial.getText().toString().trim());
		in.putExtra(AppConstants.EMAIL, etEmail.getText().toString().trim());
		in.putExtra(AppConstants.MOBILE, etMobile.getText().toString().trim());
		startActivity(in);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getPreviousData() {
		final Bundle extras = getIntent().getExtras();
		// Without extras, the fields keep their current text. With extras, a field is overwritten
		// only when its extra is non-empty.
		if (extras != null) {
			try {
				getFirstName = extras.getString(AppConstants.FIRST_NAME);
				getLastName = extras.getString(AppConstants.LAST_NAME);
				getUsername = extras.getString(AppConstants.USERNAME);
				getPassword = extras.getString(AppConstants.PASSWORD);
				getSerial = extras.getString(AppConstants.SERIAL);
				getEmail = extras.getString(AppConstants.EMAIL);
				getMobile = extras.getString(AppConstants.MOBILE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!getSerial.equalsIgnoreCase("")) {
				etGateWaySerial.setText(getSerial);
			}
			if (!getEmail.equalsIgnoreCase("")) {
				etEmail.setText(getEmail);
			}
			if (!getMobile.equalsIgnoreCase("")) {
				etMobile.setText(getMobile);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops later network callbacks from touching the destroyed views.
		running = false;
	}

	/**
	 * Reads the theme name and push device id from the theme preferences file. If the device id is
	 * empty, push registration starts in the background. Theme names match without regard to case,
	 * and an unknown or empty name falls back to red.
	 */
	private void detectTheme() {
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");
		deviceId = prefsTheme.getString("device_id", "");
		gcm = GoogleCloudMessaging.getInstance(this);
		if (deviceId.equalsIgnoreCase("")) {
			registerInBackground();
		}

		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg);
		}
	}

	/**
	 * Each argument is a colour resource id and is resolved here. The status bar is coloured only
	 * on Lollipop and above, because setStatusBarColor does not exist before API 21.
	 */
	private void setCustomTheme(int background, int viewColor, int firstNameBG) {
		mainRelativeLayout.setBackgroundColor(getResources().getColor(background));
		topView.setBackgroundColor(getResources().getColor(viewColor));
		etGateWaySerial.setBackgroundColor(getResources().getColor(firstNameBG));
		etGateWaySerial.setBackgroundColor(getResources().getColor(firstNameBG));
		etEmail.setBackgroundColor(getResources().getColor(firstNameBG));
		etMobile.setBackgroundColor(getResources().getColor(firstNameBG));
		
		tvGateWayInfo.setTextColor(getResources().getColor(viewColor));
		enter_default_noti_option.setTextColor(getResources().getColor(viewColor));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Do something for lollipop and above versions
		    Window window = getWindow();

		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    // finally change the color
		    window.setStatusBarColor(getResources().getColor(background));
		}
	}

	

	/**
	 * gcm.register blocks on the network, so it runs off the main thread. The id reaches this
	 * screen only through the stored preference, which detectTheme reads on the next resume.
	 * Exceptions are caught, and nothing is saved on failure.
	 */
	private void registerInBackground() {
		new AsyncTask() {
			@Override
			protected String doInBackground(Object... params) {

				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(RegistrationSecondActivity.this);
					}
					regId = gcm.register(SENDER_ID);

					if (!regId.equalsIgnoreCase("")) {
						Utills.saveDeviceId(RegistrationSecondActivity.this, regId);
					}
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return regId;
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Retry validates the form again and posts the registration directly, skipping the time-zone
	 * chain and keeping whatever time_zone is held. It does not show the save loader.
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
				if (validateAllField()) {
					Utills.hideSOftKeyboard(RegistrationSecondActivity.this);
					String gateWaySerial = etGateWaySerial.getText().toString().trim();
					gateWaySerial.replace("-", "");
					uploadData(getFirstName, getLastName, getUsername, getPassword, etEmail.getText().toString().trim(),
							etMobile.getText().toString().trim(), gateWaySerial, deviceId);
				}

			}
		});
		dialog.show();

	}

	/**
	 * The dialog cannot be cancelled, so only Cancel or a successful Submit closes it. The submit
	 * button and loader are stored in fields so that onResponse and onError can restore them.
	 * Theme colours here are matched against the AppConstants theme names.
	 */
	private void showVerifyCodeDialog() {
		dialogVerify = new Dialog(mContext);
		dialogVerify.setContentView(R.layout.dialog_registration_verify);
		dialogVerify.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogVerify.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialogVerify.setCancelable(false);

		RelativeLayout dialog_main_layout = (RelativeLayout) dialogVerify.findViewById(R.id.dialog_main_layout);
		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogVerify.findViewById(R.id.text_enter_user_name);
		text_enter_user_name.setText(getResources().getString(R.string.verification_code_will_send));
		
		final AvenirBookEditText verificationFirstNo = (AvenirBookEditText) dialogVerify.findViewById(R.id.verification_first_no);
		final AvenirBookEditText verificationSecondNo = (AvenirBookEditText) dialogVerify.findViewById(R.id.verification_second_no);
		final AvenirBookEditText verificationThirdNo = (AvenirBookEditText) dialogVerify.findViewById(R.id.verification_third_no);
		final AvenirBookEditText verificationFourNo = (AvenirBookEditText) dialogVerify.findViewById(R.id.verification_four_no);
		cancelVerificationCode = (TitilliumTextView) dialogVerify.findViewById(R.id.cancel);
		submitVerificationCode = (TitilliumTextView) dialogVerify.findViewById(R.id.submit);
		loader_submit = (RelativeLayout) dialogVerify.findViewById(R.id.loader_submit);

		if (theme.equalsIgnoreCase(AppConstants.BLUE_THEME)) {
			dialog_main_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			verificationFirstNo.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			verificationSecondNo.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			verificationThirdNo.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			verificationFourNo.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			submitVerificationCode.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		} else if (theme.equalsIgnoreCase(AppConstants.GREEN_THEME)) {
			verificationFirstNo.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			verificationSecondNo.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			verificationThirdNo.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			verificationFourNo.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_main_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
			submitVerificationCode.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
		} else if (theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)) {
			submitVerificationCode.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			verificationFirstNo.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			verificationSecondNo.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			verificationThirdNo.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			verificationFourNo.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_main_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		} else if (theme.equalsIgnoreCase(AppConstants.GRAY_THEME)) {
			submitVerificationCode.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			verificationFirstNo.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			verificationSecondNo.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			verificationThirdNo.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			verificationFourNo.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_main_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		} else {
			submitVerificationCode.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			verificationFirstNo.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			verificationSecondNo.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			verificationThirdNo.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			verificationFourNo.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_main_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}

		// Cancel sends no request. Next can then be pressed again, which restarts the whole chain.
		cancelVerificationCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utills.hideSOftKeyboard(RegistrationSecondActivity.this);
				dialogVerify.dismiss();
			}
		});
		
		// Typing one character in a box moves focus to the next box. The fourth box has no
		// watcher, so focus stays there.
		verificationFirstNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(verificationFirstNo.getText().toString().trim().length()==1){
					verificationSecondNo.requestFocus();
				}
			}
		});
		
		verificationSecondNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(verificationSecondNo.getText().toString().trim().length()==1){
					verificationThirdNo.requestFocus();
				}
			}
		});
		
		verificationThirdNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(verificationThirdNo.getText().toString().trim().length()==1){
					verificationFourNo.requestFocus();
				}
			}
		});

		submitVerificationCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utills.hideSOftKeyboard(RegistrationSecondActivity.this);
				// All four boxes must be non-empty; their trimmed texts are joined in order, so
				// "1","2","3","4" gives "1234".
				if(!verificationFirstNo.getText().toString().trim().equalsIgnoreCase("") && 
						!verificationSecondNo.getText().toString().trim().equalsIgnoreCase("") &&
						!verificationThirdNo.getText().toString().trim().equalsIgnoreCase("") &&
						!verificationFourNo.getText().toString().trim().equalsIgnoreCase("")){
					getVerificationCode(user_id,
							verificationFirstNo.getText().toString().trim()+
							verificationSecondNo.getText().toString().trim()+
							verificationThirdNo.getText().toString().trim()+
							verificationFourNo.getText().toString().trim());
				}else{
					Utills.showAlertDialog(mContext, "Please enter valid verification code");
				}
			}
		});
		dialogVerify.show();

	}

	/**
	 * The submit button is hidden and blanked while the request is pending, so it cannot be tapped
	 * again. user_id comes from the registration response.
	 */
	private void getVerificationCode(String userId, String otpCode) {
		loader_submit.setVisibility(View.VISIBLE);
		submitVerificationCode.setVisibility(View.GONE);
		submitVerificationCode.setText("");
		
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), userId);
		param.put(NetworkKeys.otp_verified.toString(), otpCode);
		RestHttpClient.postParams(mContext, this, RequestType.VERIFICATION_OTP, WebService.VERIFICATION_OTP, param);
	}

	/**
	 * Sets running to true again so the coming callbacks are handled. The loader replaces Next
	 * until the REGISTRATION branch of onResponse or onError restores it.
	 */
	private void disableNextButtonClick() {
		running = true;
		loader_save.setVisibility(View.VISIBLE);
		tvNext.setVisibility(View.GONE);
	}
	
	
}

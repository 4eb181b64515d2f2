/*
 * Lets the user pick how they will be alerted about one sensor, send the choices to the server,
 * and move on to MonitorFirstActivity once the server accepts them. Each channel's on/off state
 * and each chosen number or address is held in whether a small indicator view is VISIBLE or GONE.
 * The sound and visual switches are the exception and are kept directly in string fields. onClick
 * flips those indicators, validData checks them against the text in the fields, and sendData turns
 * them into "Yes"/"No" strings and contact values that getData posts. The reply comes back through
 * onResponse or onError, and onError offers a retry that resends the stored strings. The colour
 * theme is read from shared preferences in init and again in onResume.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.ExpandCollapseAnimation;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every tappable row and field by switching on view id. ResponseHandler
 * receives the server reply from RestHttpClient, tagged with the request type that getData passed
 * in.
 */
public class NotificationActivityFirst extends Activity implements View.OnClickListener, ResponseHandler {
	/**
	 * Set to this in init and used for the dialogs, the next-screen Intent and the network call.
	 */
	private Context mContext;
	private TitilliumTextView notificationActBackTV;
	private TextView sensorNameNotificationScreen;
	private CircularImageView sensorImgNotificationScreen;
	private ImageView sensorOvalImageNotification;
	/**
	 * The header strip and main background are recoloured by setCustomTheme on each theme change.
	 */
	private RelativeLayout notification_Layout_SS, notification_main_layout;
	/**
	 * Takes the theme's text colour, not its background colour.
	 */
	private View notification_VIEW_FF;
	
	/**
	 * The Next button. getData hides it while a save request is in flight, and the response and
	 * error paths show it again, so it cannot be tapped again until a reply arrives.
	 */
	private TitilliumTextView notification_next;
	/**
	 * Heading text that is coloured with the theme's text colour.
	 */
	private TitilliumTextView how_would_inform;
	// Section headers
	private RelativeLayout notificationPushLayout, notificationTextLayout, notificationEmailLayout, notificationCallLayout;
	// Expandable section bodies
	private RelativeLayout hidden_notification_push_layout, hidden_notification_text_layout, hidden_notification_email_layout, hidden_notification_call_layout;
	// Section indicators
	private View view_push, view_text, view_email, view_call;
	// Hidden enable push details
	private RelativeLayout hidden_push_enable_notification, hidden_push_send_all_device, hidden_push_send_this_device;
	// Views
	private View view_push_hidden_enable_push, view_push_hidden_enable_this_device_only, view_push_hidden_enable_all_device;

	/**
	 * For each channel, the row without a suffix is the channel's master switch and the four
	 * numbered rows select one contact slot each.
	 */
	private RelativeLayout hidden_enable_text_message, hidden_enable_text_message_first, hidden_enable_text_message_second, hidden_enable_text_message_third, hidden_enable_text_message_four;
	/**
	 * Selection state of the text channel. VISIBLE means selected and GONE means not selected.
	 * validData and sendData read only these visibilities, not any boolean.
	 */
	private View view_enable_text_message, view_enable_text_message_first, view_enable_text_message_second, view_enable_text_message_third, view_enable_text_message_four;

	/**
	 * Phone-number fields for text alerts. init prefills them with the stored country code, so the
	 * user types the rest after it.
	 */
	private EditText et_enable_text_message_first, et_enable_text_message_second, et_enable_text_message_third, et_enable_text_message_four;
	/**
	 * Email address fields. Unlike the phone fields, they are not prefilled.
	 */
	private EditText et_enable_email_first, et_enable_email_second, et_enable_email_third, et_enable_email_four;
	/**
	 * Phone-number fields for call alerts, also prefilled with the country code.
	 */
	private EditText et_enable_call_first, et_enable_call_second, et_enable_call_third, et_enable_call_four;

	/**Enable email**/
	private RelativeLayout hidden_enable_email, hidden_enable_email_first, hidden_enable_email_second, hidden_enable_email_third, hidden_enable_email_four;
	/**
	 * Selection indicators for the email channel and its four address slots, with the same
	 * VISIBLE-means-selected rule.
	 */
	private View view_enable_email, view_enable_email_first, view_enable_email_second, view_enable_email_third, view_enable_email_four;

	/**Enable calling**/
	private RelativeLayout hidden_enable_call, hidden_enable_call_first, hidden_enable_call_second, hidden_enable_call_third, hidden_enable_call_four;
	/**
	 * Selection indicators for the call channel and its four number slots.
	 */
	private View view_enable_call, view_enable_call_first, view_enable_call_second, view_enable_call_third, view_enable_call_four;

	/**
	 * The visual and sound headers toggle their bodies open and shut. hiddenEnableVisual and
	 * hiddenEnableSound are only recoloured by the theme and get no click listener here.
	 */
	private RelativeLayout hiddenVisualLayout, hiddenSoundLayout, visualLayout, soundLayout, hiddenEnableVisual, hiddenEnableSound;
	/**
	 * init starts these VISIBLE to match the "Yes" defaults of enableVisual and enableSound. The
	 * two must be changed together or the screen will disagree with what is sent.
	 */
	private View viewVisual, viewEnableVisual, viewEnableSound, viewSound;
	/**
	 * Each show call creates a new Dialog and overwrites these fields, so the fields always point
	 * at the most recently created dialog.
	 */
	private Dialog dialog, dialogAlert;
	ImageView ivSound, ivVisual;
	/**
	 * Labels next to the sound and visual icons, set to white in init.
	 */
	TextView tvSound, tvVisual;

	/**
	 * Values posted to the server: "Yes"/"No" per channel, and for push "All", "This Only" or
	 * empty. sendData fills them, and the network retry resends them unchanged.
	 */
	private String str_enable_push = "No", str_push_send_device = "", str_enable_text_msg = "No", str_enable_email = "No", str_enable_call = "No";
	/**
	 * user_id comes from preferences in init and onResume. The sensor fields come from the
	 * launching Intent's extras and are forwarded to the next screen on success.
	 */
	private String user_id = "", user_sensor_id = "", theme = "", gateWayMacAddress = "", sensorName = "", sensorImagePath = "", gatewaySensorCode = "", sensorMacAddress = "";
	/**
	 * Holds the most recently started expand/collapse animation for the push, text, call, visual
	 * and sound bodies. Each new click replaces it.
	 */
	private ExpandCollapseAnimation animation = null;
	/**
	 * deviceToken is read from the theme preferences under "device_id" and sent as the active
	 * device token. retryStr records which request the retry button should repeat.
	 */
	private String deviceToken = "", retryStr = "";

	// text message
	private String textMsgMobileFirst = "", textMsgMobileSecond = "", textMsgMobileThird = "", textMsgMobileFour = "";
	/** Email **/
	private String emailFirst = "", emailSecond = "", emailThird = "", emailFour = "";
	/** Phone Call **/
	private String callMobileFirst = "", callMobileSecond = "", callMobileThird = "", callMobileFour = "";
	/**
	 * countryCode keeps "1" if the preference is missing. enableSound and enableVisual start "Yes"
	 * and are flipped directly by their rows.
	 */
	private String enableSound = "Yes", enableVisual = "Yes", countryCode = "1";
	/**
	 * loader_save is the spinner shown while the save request is outstanding.
	 */
	private RelativeLayout loader, loader_save;

	/**
	 * The layout must be inflated before init, because init resolves every view by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);
		init();
	}

	/**
	 * Resolves all views, registers listeners, prefills the phone fields, reads preferences,
	 * applies the theme and fills the sensor header. setCustomTheme touches almost every resolved
	 * view, so it has to come after all the findViewById calls.
	 */
	private void init() {
		mContext = this;
		loader = (RelativeLayout)findViewById(R.id.loader);
		loader_save = (RelativeLayout)findViewById(R.id.loader_save);
		notificationActBackTV = (TitilliumTextView) findViewById(R.id.notificationActBackTV);
		// The on-screen back label hides the keyboard first, then closes with the reverse slide,
		// matching onBackPressed.
		notificationActBackTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyBoard();
				// The left-in/right-out pair makes closing look like the reverse of the forward
				// slide used when opening MonitorFirstActivity.
				finish(); overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		sensorNameNotificationScreen = (TextView) findViewById(R.id.sensorNameNotificationScreen);
		sensorImgNotificationScreen = (CircularImageView) findViewById(R.id.sensorRoundImageNotification);
		sensorOvalImageNotification = (ImageView) findViewById(R.id.sensorOvalImageNotification);
		notification_Layout_SS = (RelativeLayout) findViewById(R.id.notification_Layout_SS);
		notification_main_layout = (RelativeLayout) findViewById(R.id.notification_main_layout);
		notification_VIEW_FF = findViewById(R.id.notification_VIEW_FF);
		
		notification_next = (TitilliumTextView) findViewById(R.id.notification_next);
		how_would_inform = (TitilliumTextView) findViewById(R.id.how_would_inform);
		
		et_enable_text_message_first = (EditText) findViewById(R.id.et_enable_text_message_first);
		et_enable_text_message_second = (EditText) findViewById(R.id.et_enable_text_message_second);
		et_enable_text_message_third = (EditText) findViewById(R.id.et_enable_text_message_third);
		et_enable_text_message_four = (EditText) findViewById(R.id.et_enable_text_message_four);
		et_enable_email_first = (EditText) findViewById(R.id.et_enable_email_first);
		et_enable_email_second = (EditText) findViewById(R.id.et_enable_email_second);
		et_enable_email_third = (EditText) findViewById(R.id.et_enable_email_third);
		et_enable_email_four = (EditText) findViewById(R.id.et_enable_email_four);
		et_enable_call_first = (EditText) findViewById(R.id.et_enable_call_first);
		et_enable_call_second = (EditText) findViewById(R.id.et_enable_call_second);
		et_enable_call_third = (EditText) findViewById(R.id.et_enable_call_third);
		et_enable_call_four = (EditText) findViewById(R.id.et_enable_call_four);
		
		// Section headers
		notificationPushLayout = (RelativeLayout) findViewById(R.id.notification_push_Layout);
		notificationTextLayout = (RelativeLayout) findViewById(R.id.notification_text_Layout);
		notificationEmailLayout = (RelativeLayout) findViewById(R.id.notification_email_Layout);
		notificationCallLayout = (RelativeLayout) findViewById(R.id.notification_call_Layout);
		
		// Expandable section bodies
		hidden_notification_push_layout = (RelativeLayout) findViewById(R.id.hidden_notification_push_layout);
		hidden_notification_text_layout = (RelativeLayout) findViewById(R.id.hidden_notification_text_layout);
		hidden_notification_email_layout = (RelativeLayout) findViewById(R.id.hidden_notification_email_layout);
		hidden_notification_call_layout = (RelativeLayout) findViewById(R.id.hidden_notification_call_layout);
		
		// Section indicators
		view_push = findViewById(R.id.view_push);
		view_text = findViewById(R.id.view_text);
		view_email = findViewById(R.id.view_email);
		view_call = findViewById(R.id.view_call);
		
		// Hidden enable push details
		hidden_push_enable_notification = (RelativeLayout) findViewById(R.id.hidden_push_enable_notification);
		hidden_push_send_all_device = (RelativeLayout) findViewById(R.id.hidden_push_send_all_device);
		hidden_push_send_this_device = (RelativeLayout) findViewById(R.id.hidden_push_send_this_device);
		// Views
		view_push_hidden_enable_push = findViewById(R.id.view_push_hidden_enable_push);
		view_push_hidden_enable_this_device_only = findViewById(R.id.view_push_hidden_enable_this_device_only);
		view_push_hidden_enable_all_device = findViewById(R.id.view_push_hidden_enable_all_device);
		
	/**	Send Text	**/
		hidden_enable_text_message = (RelativeLayout) findViewById(R.id.hidden_enable_text_message);
		hidden_enable_text_message_first = (RelativeLayout) findViewById(R.id.hidden_enable_text_message_first);
		hidden_enable_text_message_second = (RelativeLayout) findViewById(R.id.hidden_enable_text_message_second);
		hidden_enable_text_message_third = (RelativeLayout) findViewById(R.id.hidden_enable_text_message_third);
		hidden_enable_text_message_four = (RelativeLayout) findViewById(R.id.hidden_enable_text_message_four);
		
		hiddenVisualLayout = (RelativeLayout) findViewById(R.id.hidden_visual_layout);
		hiddenSoundLayout = (RelativeLayout) findViewById(R.id.hidden_sound_layout);

		visualLayout = (RelativeLayout) findViewById(R.id.visual_layout);
		soundLayout = (RelativeLayout) findViewById(R.id.sound_layout);

		viewVisual = findViewById(R.id.view_visual);
		viewEnableVisual = findViewById(R.id.view_enable_visual);
		viewEnableSound = findViewById(R.id.view_enable_sound);
		viewSound = findViewById(R.id.view_sound);


		view_enable_text_message = findViewById(R.id.view_enable_text_message);
		view_enable_text_message_first = findViewById(R.id.view_enable_text_message_first);
		view_enable_text_message_second = findViewById(R.id.view_enable_text_message_second);
		view_enable_text_message_third = findViewById(R.id.view_enable_text_message_third);
		view_enable_text_message_four = findViewById(R.id.view_enable_text_message_four);

		/**Enable email**/
		hidden_enable_email = (RelativeLayout) findViewById(R.id.hidden_enable_email);
		hidden_enable_email_first = (RelativeLayout) findViewById(R.id.hidden_enable_email_first);
		hidden_enable_email_second = (RelativeLayout) findViewById(R.id.hidden_enable_email_second);
		hidden_enable_email_third = (RelativeLayout) findViewById(R.id.hidden_enable_email_third);
		hidden_enable_email_four = (RelativeLayout) findViewById(R.id.hidden_enable_email_four);

		view_enable_email = findViewById(R.id.view_enable_email);
		view_enable_email_first = findViewById(R.id.view_enable_email_first);
		view_enable_email_second = findViewById(R.id.view_enable_email_second);
		view_enable_email_third = findViewById(R.id.view_enable_email_third);
		view_enable_email_four = findViewById(R.id.view_enable_email_four);
		
		/**Enable calling**/
		hidden_enable_call = (RelativeLayout) findViewById(R.id.hidden_enable_call);
		hidden_enable_call_first = (RelativeLayout) findViewById(R.id.hidden_enable_call_first);
		hidden_enable_call_second = (RelativeLayout) findViewById(R.id.hidden_enable_call_second);
		hidden_enable_call_third = (RelativeLayout) findViewById(R.id.hidden_enable_call_third);
		hidden_enable_call_four = (RelativeLayout) findViewById(R.id.hidden_enable_call_four);

		hiddenEnableVisual = (RelativeLayout) findViewById(R.id.hidden_enable_visual);
		hiddenEnableSound = (RelativeLayout) findViewById(R.id.hidden_enable_sound);
		
		view_enable_call = findViewById(R.id.view_enable_call);
		view_enable_call_first = findViewById(R.id.view_enable_call_first);
		view_enable_call_second = findViewById(R.id.view_enable_call_second);
		view_enable_call_third = findViewById(R.id.view_enable_call_third);
		view_enable_call_four = findViewById(R.id.view_enable_call_four);

		// Visual and sound start enabled, so their indicators are forced visible whatever the
		// layout declares.
		viewVisual.setVisibility(View.VISIBLE);
		viewEnableVisual.setVisibility(View.VISIBLE);
		viewEnableSound.setVisibility(View.VISIBLE);
		viewSound.setVisibility(View.VISIBLE);


		notification_next.setOnClickListener(this);
		// The button label is set in code and overrides any text in the layout.
		notification_next.setText("Next");
		hiddenVisualLayout.setOnClickListener(this);
		hiddenSoundLayout.setOnClickListener(this);
		visualLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);

		// The fields themselves are registered for clicks so that tapping a field toggles its slot
		// exactly as tapping its row does. Tapping an already selected field therefore deselects
		// it.
		et_enable_text_message_first.setOnClickListener(this);
		et_enable_text_message_second.setOnClickListener(this);
		et_enable_text_message_third.setOnClickListener(this);
		et_enable_text_message_four.setOnClickListener(this);
		et_enable_email_first.setOnClickListener(this);
		et_enable_email_second.setOnClickListener(this);
		et_enable_email_third.setOnClickListener(this);
		et_enable_email_four.setOnClickListener(this);
		et_enable_call_first.setOnClickListener(this);
		et_enable_call_second.setOnClickListener(this);
		et_enable_call_third.setOnClickListener(this);
		et_enable_call_four.setOnClickListener(this);

		// Section headers
		notificationPushLayout.setOnClickListener(this);
		notificationTextLayout.setOnClickListener(this);
		notificationEmailLayout.setOnClickListener(this);
		notificationCallLayout.setOnClickListener(this);
		
		// Hidden enable push details
		hidden_push_enable_notification.setOnClickListener(this);
		hidden_push_send_this_device.setOnClickListener(this);
		hidden_push_send_all_device.setOnClickListener(this);
		
		/**	Send Text	**/
		hidden_enable_text_message.setOnClickListener(this);
		hidden_enable_text_message_first.setOnClickListener(this);
		hidden_enable_text_message_second.setOnClickListener(this);
		hidden_enable_text_message_third.setOnClickListener(this);
		hidden_enable_text_message_four.setOnClickListener(this);

		/**Enable email**/
		hidden_enable_email.setOnClickListener(this);
		hidden_enable_email_first.setOnClickListener(this);
		hidden_enable_email_second.setOnClickListener(this);
		hidden_enable_email_third.setOnClickListener(this);
		hidden_enable_email_four.setOnClickListener(this);

		/**Enable calling**/
		hidden_enable_call.setOnClickListener(this);
		hidden_enable_call_first.setOnClickListener(this);
		hidden_enable_call_second.setOnClickListener(this);
		hidden_enable_call_third.setOnClickListener(this);
		hidden_enable_call_four.setOnClickListener(this);


		// The "Oval" preference file supplies the user id, gateway MAC and country code, with "1"
		// used when no country code has been stored.
		SharedPreferences prefs = getSharedPreferences("Oval", Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");
		gateWayMacAddress = prefs.getString("gateway_mac_address", "");
		countryCode = prefs.getString("country_code", "1");
		// Text and call fields start with just the country code and no separator. With the default
		// "1" plus a ten-digit number, the field holds 11 characters, which is the shortest length
		// validData accepts.
		et_enable_text_message_first.setText(countryCode);
		et_enable_text_message_second.setText(countryCode);
		et_enable_text_message_third.setText(countryCode);
		et_enable_text_message_four.setText(countryCode);
		et_enable_call_first.setText(countryCode);
		et_enable_call_second.setText(countryCode);
		et_enable_call_third.setText(countryCode);
		et_enable_call_four.setText(countryCode);

		// The theme preference file also stores the push device token read here. onResume re-reads
		// the theme but not this token.
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");
		deviceToken = prefsTheme.getString("device_id", "");
		// Any theme value other than the four names, including the empty default, falls through to
		// the red palette. The comparison ignores case, so "blue" also selects blue.
		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.view_blue, R.color.sensor_background_blue);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.view_green, R.color.sensor_background_green);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.view_purple, R.color.sensor_background_purple);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.view_grey, R.color.sensor_background_grey);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.view_red, R.color.sensor_background_red);
		}
		// The sound and visual icons are fixed drawables and are not tinted by the theme.
		ivSound = (ImageView) findViewById(R.id.iv_sound);
		ivVisual = (ImageView) findViewById(R.id.iv_visual);
		ivSound.setImageResource(R.drawable.sound);
		ivVisual.setImageResource(R.drawable.visual);

		tvSound = (TextView) findViewById(R.id.tv_sound);
		tvVisual = (TextView) findViewById(R.id.tv_visual);

		tvSound.setTextColor(getResources().getColor(R.color.white));
		tvVisual.setTextColor(getResources().getColor(R.color.white));

		// Runs last so the header is filled only after all views and colours are in place.
		getSensorImgName();
	}


	/**
	 * super is not called. finish() plus the reverse slide gives the same exit as the back label.
	 */
	@Override
	public void onBackPressed() {
		finish(); overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Re-reads the user id and theme so that a theme changed on another screen is applied on
	 * return. On first launch this repeats the work init has just done.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("Oval", Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");

		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");

		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.view_blue, R.color.sensor_background_blue);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.view_green, R.color.sensor_background_green);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.view_purple, R.color.sensor_background_purple);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.view_grey, R.color.sensor_background_grey);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.view_red, R.color.sensor_background_red);
		}
	}

	/** Set Value Of Sensor Name And Image **/
	private void getSensorImgName() {
		// Fills the sensor name and picture from the launching Intent. With no extras at all, the
		// layout's defaults stay.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				// Bundle.getString returns null for a missing key rather than the empty field
				// default. The code below calls equalsIgnoreCase on sensorImagePath, so this
				// screen needs that extra present, empty when there is no photo.
				sensorName = extras.getString("sensorName");
				sensorImagePath = extras.getString("sensorImagePath");
				user_sensor_id = extras.getString("user_sensor_id");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				sensorMacAddress = extras.getString("sensorMacAddress");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or empty name leaves the layout's placeholder text.
			if (!TextUtils.isEmpty(sensorName)) {
				sensorNameNotificationScreen.setText(sensorName);
			}
			// An empty path shows the generic oval drawable in place of the circular photo view.
			if (sensorImagePath.equalsIgnoreCase("")) {
				sensorImgNotificationScreen.setVisibility(View.GONE);
				sensorOvalImageNotification.setVisibility(View.VISIBLE);
				sensorOvalImageNotification.setBackgroundResource(R.drawable.oval_small);
			}
			// A non-empty path switches to the circular photo view. If the file is missing, that
			// view is still shown but no bitmap is loaded into it.
			if (!sensorImagePath.equalsIgnoreCase("")) {
				sensorImgNotificationScreen.setVisibility(View.VISIBLE);
				sensorOvalImageNotification.setVisibility(View.GONE);
				File imgFile = new File(sensorImagePath);
				if (imgFile.exists()) {
					// The old drawable is cleared before the new bitmap is set.
					sensorImgNotificationScreen.setImageDrawable(null);
					// The file is decoded at full size with no sampling.
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					sensorImgNotificationScreen.setImageBitmap(myBitmap);
				}
			}
		}
	}

	/**
	 * Turns the indicator visibilities into the strings and contacts that getData posts. The
	 * results are stored in fields so the retry dialog can resend them. Only VISIBLE and GONE are
	 * tested because onClick only ever sets those two states.
	 */
	private void sendData() {
			if(view_push_hidden_enable_push.getVisibility() == View.VISIBLE) {
				str_enable_push = "Yes";
				// If both device indicators were visible, the second test would win with "This
				// Only". The push click handlers always hide one when showing the other, so this
				// does not happen from the screen. When push is off, str_push_send_device keeps
				// whatever it last held, initially empty.
				if(view_push_hidden_enable_all_device.getVisibility() == View.VISIBLE) {
					str_push_send_device = "All";
				}
				if(view_push_hidden_enable_this_device_only.getVisibility() == View.VISIBLE) {
					str_push_send_device = "This Only";
				} 
			}
			// A disabled push channel is sent as "No" alongside whatever device choice is still
			// stored.
			if(view_push_hidden_enable_push.getVisibility() == View.GONE) {
				str_enable_push = "No";
			}

			// With the text channel on, each selected slot sends its trimmed field text and each
			// unselected slot sends "". With the channel off, the four number fields keep their
			// previous values and are posted with text_enabled "No".
			if(view_enable_text_message.getVisibility() == View.VISIBLE) {
				str_enable_text_msg = "Yes";
			if(view_enable_text_message_first.getVisibility() == View.VISIBLE) {
				textMsgMobileFirst = et_enable_text_message_first.getText().toString().trim();
			}
			if(view_enable_text_message_first.getVisibility() == View.GONE) {
				textMsgMobileFirst = "";
			}
			if(view_enable_text_message_second.getVisibility() == View.VISIBLE) {
				textMsgMobileSecond = et_enable_text_message_second.getText().toString().trim();
			}
			if(view_enable_text_message_second.getVisibility() == View.GONE) {
				textMsgMobileSecond = "";	
			}
			if(view_enable_text_message_third.getVisibility() == View.VISIBLE) {
				textMsgMobileThird = et_enable_text_message_third.getText().toString().trim();
			}
			if(view_enable_text_message_third.getVisibility() == View.GONE) {
				textMsgMobileThird = "";
			}
			if(view_enable_text_message_four.getVisibility() == View.VISIBLE) {
				textMsgMobileFour = et_enable_text_message_four.getText().toString().trim();
			}
			if(view_enable_text_message_four.getVisibility() == View.GONE) {
				textMsgMobileFour = "";
			}
		} 
		// Checked separately rather than as an else, so the flag is reset whenever the master
		// indicator is GONE.
		if(view_enable_text_message.getVisibility() == View.GONE) {
			str_enable_text_msg = "No";
		}
		
		// Email follows the same pattern as text. A selected slot sends its trimmed address, an
		// unselected slot sends "", and with the channel off the old addresses are kept.
		if(view_enable_email.getVisibility() == View.VISIBLE) {
			str_enable_email = "Yes";
			if(view_enable_email_first.getVisibility() == View.VISIBLE) {
				emailFirst = et_enable_email_first.getText().toString().trim();
			}
			if(view_enable_email_first.getVisibility() == View.GONE) {
				emailFirst = "";
			}
			if(view_enable_email_second.getVisibility() == View.VISIBLE) {
				emailSecond = et_enable_email_second.getText().toString().trim();
			}
			if(view_enable_email_second.getVisibility() == View.GONE) {
				emailSecond = "";
			}
			if(view_enable_email_third.getVisibility() == View.VISIBLE) {
				emailThird = et_enable_email_third.getText().toString().trim();
			}
			if(view_enable_email_third.getVisibility() == View.GONE) {
				emailThird = "";
			}
			if(view_enable_email_four.getVisibility() == View.VISIBLE) {
				emailFour = et_enable_email_four.getText().toString().trim();
			}
			if(view_enable_email_four.getVisibility() == View.GONE) {
				emailFour = "";
			}
		} 
		if(view_enable_email.getVisibility() == View.GONE) {
			str_enable_email = "No";
		} 
		// Call follows the same pattern, with numbers that include the prefilled country code.
		if(view_enable_call.getVisibility() == View.VISIBLE) {
			str_enable_call = "Yes";
			if(view_enable_call_first.getVisibility() == View.VISIBLE) {
				callMobileFirst = et_enable_call_first.getText().toString().trim();
			}
			if(view_enable_call_first.getVisibility() == View.GONE) {
				callMobileFirst = "";
			}
			if(view_enable_call_second.getVisibility() == View.VISIBLE) {
				callMobileSecond = et_enable_call_second.getText().toString().trim();
			}
			if(view_enable_call_second.getVisibility() == View.GONE) {
				callMobileSecond = "";
			}
			if(view_enable_call_third.getVisibility() == View.VISIBLE) {
				callMobileThird = et_enable_call_third.getText().toString().trim();
			}
			if(view_enable_call_third.getVisibility() == View.GONE) {
				callMobileThird = "";
			}
			if(view_enable_call_four.getVisibility() == View.VISIBLE) {
				callMobileFour = et_enable_call_four.getText().toString().trim();
			}
			if(view_enable_call_four.getVisibility() == View.GONE) {
				callMobileFour = "";
			}
		} 
		if(view_enable_call.getVisibility() == View.GONE) {
			str_enable_call = "No";
		} 

		// The argument order must match getData's parameter list one to one, because every value
		// is a String and a swap would not be caught by the compiler.
		getData(user_sensor_id, user_id, deviceToken,  str_enable_push, str_push_send_device, str_enable_text_msg, textMsgMobileFirst, textMsgMobileSecond, textMsgMobileThird, textMsgMobileFour, str_enable_email, emailFirst, emailSecond, emailThird, emailFour, str_enable_call, callMobileFirst, callMobileSecond, callMobileThird, callMobileFour);
	}
	/**
	 * One else-if chain: the first rule that fails shows its message and leaves valid false, and
	 * only when no rule fires does it return true. The order is push, text slots, email slots,
	 * call slots. A screen with several problems therefore reports only the earliest one per tap
	 * of Next.
	 */
	private boolean validData() {
		boolean valid = false;

		if(view_push_hidden_enable_push.getVisibility() == View.VISIBLE && view_push_hidden_enable_this_device_only.getVisibility() == View.GONE && view_push_hidden_enable_all_device.getVisibility() == View.GONE) {
			// Push is on but neither "all devices" nor "this device" is chosen.
			showAlertDialog(getResources().getString(R.string.notification_please_select_at_least_one));
			
		} else if(view_enable_text_message_first.getVisibility() == View.VISIBLE && !et_enable_text_message_first.getText().toString().trim().equalsIgnoreCase("") && 
		        (et_enable_text_message_first.getText().toString().trim().length() < 11 || et_enable_text_message_first.getText().toString().trim().length() > 13)) {
			// Length rule for a selected, non-empty text number: 11 to 13 characters after
			// trimming, including the country code. For example, "1" plus "5551234567" is 11 and
			// passes, while "1" plus nine digits is 10 and fails.
			showAlertDialog(getResources().getString(R.string.call_invalid_first));
		
		} else if(view_enable_text_message_second.getVisibility() == View.VISIBLE && !et_enable_text_message_second.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_second.getText().toString().trim().length() < 11 || et_enable_text_message_second.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_second));
		
		} else if(view_enable_text_message_third.getVisibility() == View.VISIBLE && !et_enable_text_message_third.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_third.getText().toString().trim().length() < 11 || et_enable_text_message_third.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_third));
		
		} else if(view_enable_text_message_four.getVisibility() == View.VISIBLE && !et_enable_text_message_four.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_four.getText().toString().trim().length() < 11 || et_enable_text_message_four.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_four));
		
		} else if(view_enable_text_message.getVisibility() == View.VISIBLE && view_enable_text_message_first.getVisibility() == View.GONE &&
				view_enable_text_message_first.getVisibility() == View.GONE && view_enable_text_message_second.getVisibility() == View.GONE &&
				view_enable_text_message_third.getVisibility() == View.GONE && view_enable_text_message_four.getVisibility() == View.GONE) {
			// The text channel is switched on but no number slot is selected. Deselecting the last
			// slot leaves the master switch on, which is how this case arises.
			showAlertDialog(getResources().getString(R.string.text_please_select_atleast_one_mobile_number));
		
		} else if(view_enable_text_message_first.getVisibility() == View.VISIBLE && et_enable_text_message_first.getText().toString().trim().equalsIgnoreCase("")) {
			// A selected slot whose field is blank. Since the field is prefilled with the country
			// code, this is reached only when the user has erased it.
			showAlertDialog(getResources().getString(R.string.call_empty_first));
		
		} else if(view_enable_text_message_first.getVisibility() == View.VISIBLE && !et_enable_text_message_first.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_first.getText().toString().trim().length() < 11 || et_enable_text_message_first.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_first));
		
		} else if(view_enable_text_message_second.getVisibility() == View.VISIBLE && et_enable_text_message_second.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.call_empty_second));
		
		} else if(view_enable_text_message_second.getVisibility() == View.VISIBLE && !et_enable_text_message_second.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_second.getText().toString().trim().length() < 11 || et_enable_text_message_second.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_second));
		
		} else if(view_enable_text_message_third.getVisibility() == View.VISIBLE && et_enable_text_message_third.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.call_empty_third));
		
		} else if(view_enable_text_message_third.getVisibility() == View.VISIBLE && !et_enable_text_message_third.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_third.getText().toString().trim().length() < 11 || et_enable_text_message_third.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_third));
		
		} else if(view_enable_text_message_four.getVisibility() == View.VISIBLE && et_enable_text_message_four.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.call_empty_four));
		
		} else if(view_enable_text_message_four.getVisibility() == View.VISIBLE && !et_enable_text_message_four.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_text_message_four.getText().toString().trim().length() < 11 || et_enable_text_message_four.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_four));
		} else if(!et_enable_email_first.getText().toString().trim().equalsIgnoreCase("") && (!Utills.isValidEmail(et_enable_email_first.getText().toString().trim()))) {
			// Any non-empty address is format-checked with Utills.isValidEmail even when its slot
			// is not selected. A malformed address in an unselected row still stops the save.
			showAlertDialog(getResources().getString(R.string.email_invalid_first));
		} else if(!et_enable_email_second.getText().toString().trim().equalsIgnoreCase("") && (!Utills.isValidEmail(et_enable_email_second.getText().toString().trim()))) {
			showAlertDialog(getResources().getString(R.string.email_invalid_second));
		} else if(!et_enable_email_third.getText().toString().trim().equalsIgnoreCase("") && (!Utills.isValidEmail(et_enable_email_third.getText().toString().trim()))) {
			showAlertDialog(getResources().getString(R.string.email_invalid_third));
		} else if(!et_enable_email_four.getText().toString().trim().equalsIgnoreCase("") && (!Utills.isValidEmail(et_enable_email_four.getText().toString().trim()))) {
			showAlertDialog(getResources().getString(R.string.email_invalid_four));
		} else if(view_enable_email.getVisibility() == View.VISIBLE && view_enable_email_first.getVisibility() == View.GONE &&
				view_enable_email_second.getVisibility() == View.GONE && view_enable_email_third.getVisibility() == View.GONE &&
				view_enable_email_four.getVisibility() == View.GONE) {
			// The email channel is on with no address slot selected.
			showAlertDialog(getResources().getString(R.string.email_please_select_atleast_one_email));
		} else if(view_enable_email_first.getVisibility() == View.VISIBLE && et_enable_email_first.getText().toString().trim().equalsIgnoreCase("")) {
			// Email fields start empty, so selecting a slot without typing stops here.
			showAlertDialog(getResources().getString(R.string.email_empty_first));
		} else if(view_enable_email_first.getVisibility() == View.VISIBLE && !Utills.isValidEmail(et_enable_email_first.getText().toString().trim())) {
			showAlertDialog(getResources().getString(R.string.email_invalid_first));
		} else if(view_enable_email_second.getVisibility() == View.VISIBLE && et_enable_email_second.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.email_empty_second));
		} else if(view_enable_email_second.getVisibility() == View.VISIBLE && !Utills.isValidEmail(et_enable_email_second.getText().toString().trim())) {
			showAlertDialog(getResources().getString(R.string.email_invalid_second));
		} else if(view_enable_email_third.getVisibility() == View.VISIBLE && et_enable_email_third.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.email_empty_third));
		} else if(view_enable_email_third.getVisibility() == View.VISIBLE && !Utills.isValidEmail(et_enable_email_third.getText().toString().trim())) {
			showAlertDialog(getResources().getString(R.string.email_invalid_third));
		} else if(view_enable_email_four.getVisibility() == View.VISIBLE && et_enable_email_four.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.email_empty_four));
		} else if(view_enable_email_four.getVisibility() == View.VISIBLE && !Utills.isValidEmail(et_enable_email_four.getText().toString().trim())) {
			showAlertDialog(getResources().getString(R.string.email_invalid_four));
		} else if(view_enable_call_first.getVisibility() == View.VISIBLE && !et_enable_call_first.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_call_first.getText().toString().trim().length() < 11 || et_enable_call_first.getText().toString().trim().length() > 13)) {
			// The same 11-to-13-character rule as for text numbers, applied to selected, non-empty
			// call numbers.
			showAlertDialog(getResources().getString(R.string.call_invalid_first));
		} else if(view_enable_call_second.getVisibility() == View.VISIBLE && !et_enable_call_second.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_call_second.getText().toString().trim().length() < 11 || et_enable_call_second.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_second));
		} else if(view_enable_call_third.getVisibility() == View.VISIBLE && !et_enable_call_third.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_call_third.getText().toString().trim().length() < 11 || et_enable_call_third.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_third));
		} else if(view_enable_call_four.getVisibility() == View.VISIBLE && !et_enable_call_four.getText().toString().trim().equalsIgnoreCase("") && 
                (et_enable_call_four.getText().toString().trim().length() < 11 || et_enable_call_four.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_four));
		} else if(view_enable_call.getVisibility() == View.VISIBLE && view_enable_call_first.getVisibility() == View.GONE &&
				view_enable_call_second.getVisibility() == View.GONE && view_enable_call_third.getVisibility() == View.GONE &&
				view_enable_call_four.getVisibility() == View.GONE) {
			// The call channel is on with no number selected. It reuses the text channel's "select
			// at least one number" message.
			showAlertDialog(getResources().getString(R.string.text_please_select_atleast_one_mobile_number));
		} else if(view_enable_call_first.getVisibility() == View.VISIBLE && et_enable_call_first.getText().toString().trim().equalsIgnoreCase("")) {
			// Blank selected call field. Emptiness is tested before the length checks below, so
			// those need no non-empty guard.
			showAlertDialog(getResources().getString(R.string.call_empty_first));
		} else if(view_enable_call_first.getVisibility() == View.VISIBLE && (et_enable_call_first.getText().toString().trim().length() < 11 || et_enable_call_first.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_first));
		} else if(view_enable_call_second.getVisibility() == View.VISIBLE && et_enable_call_second.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.call_empty_second));
		} else if(view_enable_call_second.getVisibility() == View.VISIBLE && (et_enable_call_second.getText().toString().trim().length() < 11 || et_enable_call_second.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_second));
		} else if(view_enable_call_third.getVisibility() == View.VISIBLE && et_enable_call_third.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.call_empty_third));
		} else if(view_enable_call_third.getVisibility() == View.VISIBLE && (et_enable_call_third.getText().toString().trim().length() < 11 || et_enable_call_third.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_third));
		} else if(view_enable_call_four.getVisibility() == View.VISIBLE && et_enable_call_four.getText().toString().trim().equalsIgnoreCase("")) {
			showAlertDialog(getResources().getString(R.string.call_empty_four));
		} else if(view_enable_call_four.getVisibility() == View.VISIBLE && (et_enable_call_four.getText().toString().trim().length() < 11 || et_enable_call_four.getText().toString().trim().length() > 13)) {
			showAlertDialog(getResources().getString(R.string.call_invalid_four));
		} else {
			// Reached only when every rule above passed.
			valid = true;
		}

		return valid;
	}

	/**
	 * A single dispatcher for every view registered in init. Headers open or close their section
	 * body, master rows toggle a channel, and numbered rows or fields toggle a contact slot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.notification_next:
				// The keyboard is dismissed before validation so that any alert dialog appears
				// over a plain screen.
				Utills.hideSOftKeyboard(NotificationActivityFirst.this);
				// Nothing is sent unless validData passes, and in that case sendData builds and
				// posts the request.
				if (validData()) {
					sendData();
				}
				break;
			case R.id.notification_push_Layout:     // BY Push
				hideKeyBoard();
				// When the body is open, a collapse animation is started with 1 as the third
				// argument. When it is shut, 0 is passed, and hideAllLayout closes all six bodies
				// before this one is set VISIBLE again. Opening a section therefore closes the
				// other five.
				if (hidden_notification_push_layout.getVisibility() == View.VISIBLE) {
					animation = new ExpandCollapseAnimation(hidden_notification_push_layout, 350, 1, NotificationActivityFirst.this);
					hidden_notification_push_layout.startAnimation(animation);
				} else if (hidden_notification_push_layout.getVisibility() == View.GONE) {
					animation = new ExpandCollapseAnimation(hidden_notification_push_layout, 350, 0, NotificationActivityFirst.this);
					hidden_notification_push_layout.startAnimation(animation);
					hideAllLayout();
					hidden_notification_push_layout.setVisibility(View.VISIBLE);
				}

				break;
			
			// The push master switch. Turning it off also clears both device choices, so a stale
			// choice cannot survive into sendData.
			case R.id.hidden_push_enable_notification:      // hidden_push_enable_notification
				Utills.hideSOftKeyboard(NotificationActivityFirst.this);
				if(view_push_hidden_enable_push.getVisibility() == View.GONE) {
					view_push_hidden_enable_push.setVisibility(View.VISIBLE);
					view_push.setVisibility(View.VISIBLE);
				} else {
					view_push_hidden_enable_push.setVisibility(View.GONE);
					view_push.setVisibility(View.GONE);
					view_push_hidden_enable_all_device.setVisibility(View.GONE);
					view_push_hidden_enable_this_device_only.setVisibility(View.GONE);
				}
				break;
		// Choosing "this device" also turns on the push master and header indicators and clears
		// "all devices", so at most one device choice is active. Unchoosing it turns push off
		// entirely.
		case R.id.hidden_push_send_this_device:          // hidden_push_send_this_device
			Utills.hideSOftKeyboard(NotificationActivityFirst.this);
			if(view_push_hidden_enable_this_device_only.getVisibility() == View.GONE) {
				view_push_hidden_enable_this_device_only.setVisibility(View.VISIBLE);
				view_push_hidden_enable_push.setVisibility(View.VISIBLE);
				view_push.setVisibility(View.VISIBLE);
				view_push_hidden_enable_all_device.setVisibility(View.GONE);
			} else {
				view_push_hidden_enable_this_device_only.setVisibility(View.GONE);
				view_push_hidden_enable_push.setVisibility(View.GONE);
				view_push.setVisibility(View.GONE);
			}
			break;
		// Mirrors the "this device" case for "all devices", except that it does not hide the
		// keyboard.
		case R.id.hidden_push_send_all_device:          // hidden_push_send_all_device
			if(view_push_hidden_enable_all_device.getVisibility() == View.GONE) {
				view_push_hidden_enable_all_device.setVisibility(View.VISIBLE);
				view_push.setVisibility(View.VISIBLE);
				view_push_hidden_enable_push.setVisibility(View.VISIBLE);
				view_push_hidden_enable_this_device_only.setVisibility(View.GONE);
			} else {
				view_push_hidden_enable_push.setVisibility(View.GONE);
				view_push.setVisibility(View.GONE);
				view_push_hidden_enable_all_device.setVisibility(View.GONE);
			}
			break;
		// The text section header, using the same open-one, close-others behaviour as push.
		case R.id.notification_text_Layout:         // BY TEXT
			hideKeyBoard();
			if (hidden_notification_text_layout.getVisibility() == View.VISIBLE) {
				animation = new ExpandCollapseAnimation(hidden_notification_text_layout, 350, 1, NotificationActivityFirst.this);
				hidden_notification_text_layout.startAnimation(animation);
			} else if (hidden_notification_text_layout.getVisibility() == View.GONE) {
				animation = new ExpandCollapseAnimation(hidden_notification_text_layout, 350, 0, NotificationActivityFirst.this);
				hidden_notification_text_layout.startAnimation(animation);
				hideAllLayout();
				hidden_notification_text_layout.setVisibility(View.VISIBLE);
			}
			break;
		// The text master switch. Turning it off also deselects all four number slots. Turning it
		// on selects no slot by itself.
		case R.id.hidden_enable_text_message:
			hideKeyBoard();
			if(view_text.getVisibility() == View.GONE) {
				view_text.setVisibility(View.VISIBLE);
				view_enable_text_message.setVisibility(View.VISIBLE);
			} else {
				view_text.setVisibility(View.GONE);
				view_enable_text_message.setVisibility(View.GONE);
				view_enable_text_message_first.setVisibility(View.GONE);
				view_enable_text_message_second.setVisibility(View.GONE);
				view_enable_text_message_third.setVisibility(View.GONE);
				view_enable_text_message_four.setVisibility(View.GONE);
				view_enable_text_message.setVisibility(View.GONE);
			}
			break;
		// The row and its field go through the same helper, so both toggle the same slot.
		case R.id.hidden_enable_text_message_first:
			textMessageFirstClick(et_enable_text_message_first);
			break;
		case R.id.et_enable_text_message_first:
			textMessageFirstClick(et_enable_text_message_first);
			break;
		case R.id.hidden_enable_text_message_second:
			textMessageSecondClick(et_enable_text_message_second);
			break;
		case R.id.et_enable_text_message_second:
			textMessageSecondClick(et_enable_text_message_second);
			break;
		case R.id.hidden_enable_text_message_third:
			textMessageThirdClick(et_enable_text_message_third);
			break;
		case R.id.et_enable_text_message_third:
			textMessageThirdClick(et_enable_text_message_third);
			break;
		case R.id.hidden_enable_text_message_four:
			textMessageFourClick(et_enable_text_message_four);
			break;
		case R.id.et_enable_text_message_four:
			textMessageFourClick(et_enable_text_message_four);
			break;
		// The email header uses a local animation variable rather than the shared field. Otherwise
		// it follows the same toggle pattern.
		case R.id.notification_email_Layout:          //  BY Email
			hideKeyBoard();
			if(hidden_notification_email_layout.getVisibility() == View.VISIBLE) {
				ExpandCollapseAnimation animationEmail = new ExpandCollapseAnimation(hidden_notification_email_layout, 350, 1, NotificationActivityFirst.this);
				hidden_notification_email_layout.startAnimation(animationEmail);
			} else if (hidden_notification_email_layout.getVisibility() == View.GONE) {
				ExpandCollapseAnimation animationEmail = new ExpandCollapseAnimation(hidden_notification_email_layout, 350, 0, NotificationActivityFirst.this);
				hidden_notification_email_layout.startAnimation(animationEmail);
				hideAllLayout();
				hidden_notification_email_layout.setVisibility(View.VISIBLE);
			}
			
			break;
		
		// The email master switch. Turning it off clears all four address slots.
		case R.id.hidden_enable_email:      // Hidden Enable Email
			hideKeyBoard();
			if(view_email.getVisibility() == View.GONE) {
				view_email.setVisibility(View.VISIBLE);
				view_enable_email.setVisibility(View.VISIBLE);
			} else {
				view_email.setVisibility(View.GONE);
				view_enable_email.setVisibility(View.GONE);
				view_enable_email_first.setVisibility(View.GONE);
				view_enable_email_second.setVisibility(View.GONE);
				view_enable_email_third.setVisibility(View.GONE);
				view_enable_email_four.setVisibility(View.GONE);
			}
			
			break;
		// Each email row and its field go to the same per-slot helper.
		case R.id.hidden_enable_email_first:            // Hidden Enable Email First
			emailFirstClick(et_enable_email_first);
			break;
		case R.id.et_enable_email_first:            // et Enable Email First
			emailFirstClick(et_enable_email_first);
			break;
		case R.id.hidden_enable_email_second:          // Hidden Enable Email Second
			emailSecondClick(et_enable_email_second);
			break;
		case R.id.et_enable_email_second:          // et Enable Email Second
			emailSecondClick(et_enable_email_second);
			break;
		case R.id.hidden_enable_email_third:        // Hidden Enable Email Third
			emailThirdClick(et_enable_email_third);
			break;
		case R.id.et_enable_email_third:        // et Enable Email Third
			emailThirdClick(et_enable_email_third);
			break;
		case R.id.hidden_enable_email_four:     //  Hidden Enable Email Four
			emailFourClick(et_enable_email_four);
			break;
		case R.id.et_enable_email_four:     //  et Enable Email Four
			emailFourClick(et_enable_email_four);
			break;
		// The call section header, with the same open-one, close-others behaviour.
		case R.id.notification_call_Layout:           // BY Call
			hideKeyBoard();
			if(hidden_notification_call_layout.getVisibility() == View.VISIBLE) {
				animation = new ExpandCollapseAnimation(hidden_notification_call_layout, 350, 1, NotificationActivityFirst.this);
				hidden_notification_call_layout.startAnimation(animation);
			} else if (hidden_notification_call_layout.getVisibility() == View.GONE) {
				animation = new ExpandCollapseAnimation(hidden_notification_call_layout, 350, 0, NotificationActivityFirst.this);
				hidden_notification_call_layout.startAnimation(animation);
				hideAllLayout();
				hidden_notification_call_layout.setVisibility(View.VISIBLE);
			}
			break;
		// The call master switch. Turning it off clears all four number slots.
		case R.id.hidden_enable_call:              // Hidden Enable Call
			hideKeyBoard();
			if(view_call.getVisibility() == View.GONE) {
				view_call.setVisibility(View.VISIBLE);
				view_enable_call.setVisibility(View.VISIBLE);
			} else {
				view_call.setVisibility(View.GONE);
				view_enable_call.setVisibility(View.GONE);
				view_enable_call_first.setVisibility(View.GONE);
				view_enable_call_second.setVisibility(View.GONE);
				view_enable_call_third.setVisibility(View.GONE);
				view_enable_call_four.setVisibility(View.GONE);
			}
			break;
		case R.id.hidden_enable_call_first:             // Hidden Enable Call First
			callFirstClick(et_enable_call_first);
			break;
		case R.id.et_enable_call_first:             // et Enable Call First
			callFirstClick(et_enable_call_first);
			break;
		case R.id.hidden_enable_call_second:           // Hidden Enable Call Second
			callSecondClick(et_enable_call_second);
			break;
		case R.id.et_enable_call_second:           // et Enable Call Second
			callSecondClick(et_enable_call_second);
			break;
		case R.id.hidden_enable_call_third:         // Hidden Enable Call Third
			callThirdClick(et_enable_call_third);
			break;
		case R.id.et_enable_call_third:         // et Enable Call Third
			callThirdClick(et_enable_call_third);
			break;
		case R.id.hidden_enable_call_four:     // Hidden Enable Call Four
			callFourClick(et_enable_call_four);
			break;
		case R.id.et_enable_call_four:     // et Enable Call Four
			callFourClick(et_enable_call_four);
			break;
		// The visual header. It does not call hideKeyBoard directly, but the opening path does
		// through hideAllLayout.
		case R.id.visual_layout:
			if (hiddenVisualLayout.getVisibility() == View.VISIBLE) {
				animation = new ExpandCollapseAnimation(hiddenVisualLayout, 350, 1, NotificationActivityFirst.this);
				hiddenVisualLayout.startAnimation(animation);
			} else if (hiddenVisualLayout.getVisibility() == View.GONE) {
				animation = new ExpandCollapseAnimation(hiddenVisualLayout, 350, 0, NotificationActivityFirst.this);
				hiddenVisualLayout.startAnimation(animation);
				hideAllLayout();
				hiddenVisualLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Unlike the channels, visual and sound store their "Yes"/"No" at click time. getData
		// reads enableVisual and enableSound directly instead of deriving them in sendData.
		case R.id.hidden_visual_layout:
			if(viewEnableVisual.getVisibility() == View.GONE) {
				enableVisual = "Yes";
				viewEnableVisual.setVisibility(View.VISIBLE);
				viewVisual.setVisibility(View.VISIBLE);
			} else {
				enableVisual = "No";
				viewEnableVisual.setVisibility(View.GONE);
				viewVisual.setVisibility(View.GONE);
			}
			break;
		// The sound header uses the same body toggle as visual.
		case R.id.sound_layout:
			if (hiddenSoundLayout.getVisibility() == View.VISIBLE) {
				animation = new ExpandCollapseAnimation(hiddenSoundLayout, 350, 1, NotificationActivityFirst.this);
				hiddenSoundLayout.startAnimation(animation);
			} else if (hiddenSoundLayout.getVisibility() == View.GONE) {
				animation = new ExpandCollapseAnimation(hiddenSoundLayout, 350, 0, NotificationActivityFirst.this);
				hiddenSoundLayout.startAnimation(animation);
				hideAllLayout();
				hiddenSoundLayout.setVisibility(View.VISIBLE);
			}
			break;
		// The sound switch updates enableSound and both of its indicators together.
		case R.id.hidden_sound_layout:
			if(viewEnableSound.getVisibility() == View.GONE) {
				enableSound = "Yes";
				viewEnableSound.setVisibility(View.VISIBLE);
				viewSound.setVisibility(View.VISIBLE);
			} else {
				enableSound = "No";
				viewEnableSound.setVisibility(View.GONE);
				viewSound.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Selecting a text slot also switches on the text channel and its header indicator, so the
	 * user need not tap the master row first. Deselecting a slot leaves the channel on even when
	 * no slot remains, which validData then reports.
	 */
	private void textMessageFirstClick(EditText edit_text){
		if(view_enable_text_message_first.getVisibility() == View.GONE) {
			// The keyboard is requested before the slot is marked selected. SHOW_IMPLICIT is a
			// request the input method may decline.
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_enable_text_message_first.setVisibility(View.VISIBLE);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
		} else if(view_enable_text_message_first.getVisibility() == View.VISIBLE) {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_text_message_first.setVisibility(View.GONE);
		}
	}
	/**
	 * Same as the first slot, for the second number.
	 */
	private void textMessageSecondClick(EditText edit_text){
		if(view_enable_text_message_second.getVisibility() == View.GONE) {
			showKeyboard(edit_text);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			view_enable_text_message_second.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_text_message_second.setVisibility(View.GONE);
		}
	} private void textMessageThirdClick(EditText edit_text){
		if(view_enable_text_message_third.getVisibility() == View.GONE) {
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_enable_text_message_third.setVisibility(View.VISIBLE);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_text_message_third.setVisibility(View.GONE);
		}
	} private void textMessageFourClick(EditText edit_text){
		// Same toggle for the fourth number. Here the indicator is hidden before the keyboard
		// rather than after.
		if (view_enable_text_message_four.getVisibility() == View.GONE) {
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
			view_enable_text_message_four.setVisibility(View.VISIBLE);
		} else {
			view_enable_text_message_four.setVisibility(View.GONE);
			hideKeyBoard();
			edit_text.setCursorVisible(false);
		}
	} private void emailFirstClick(EditText edit_text){
		// Email slots follow the text-slot pattern: selecting also turns on the email channel and
		// its header indicator.
		if(view_enable_email_first.getVisibility() == View.GONE) {
			view_enable_email_first.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_email_first.setVisibility(View.GONE);
		}
	} private void emailSecondClick(EditText edit_text){
		if(view_enable_email_second.getVisibility() == View.GONE) {
			view_enable_email_second.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_email_second.setVisibility(View.GONE);
		}
	} private void emailThirdClick(EditText edit_text){
		if(view_enable_email_third.getVisibility() == View.GONE) {
			view_enable_email_third.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_email_third.setVisibility(View.GONE);
		}
	} private void emailFourClick(EditText edit_text){
		if(view_enable_email_four.getVisibility() == View.GONE) {
			view_enable_email_four.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_email_four.setVisibility(View.GONE);
		}
	} private void callFirstClick(EditText edit_text){
		// Like the other slot helpers, but it also requests focus for the field. It is the only
		// helper that does, which gives the keyboard a focused target.
		if(view_enable_call_first.getVisibility() == View.GONE) {
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			view_enable_call_first.setVisibility(View.VISIBLE);
			edit_text.requestFocus();
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
		} else if(view_enable_call_first.getVisibility() == View.VISIBLE) {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_call_first.setVisibility(View.GONE);
		}
	} private void callSecondClick(EditText edit_text){
		// Same as the first call slot, but without requestFocus.
		if(view_enable_call_second.getVisibility() == View.GONE) {
			view_enable_call_second.setVisibility(View.VISIBLE);
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			showKeyboard(edit_text);
		} else if(view_enable_call_second.getVisibility() == View.VISIBLE) {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_call_second.setVisibility(View.GONE);
		}
	} private void callThirdClick(EditText edit_text){
		if(view_enable_call_third.getVisibility() == View.GONE) {
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			showKeyboard(edit_text);
			view_enable_call_third.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_call_third.setVisibility(View.GONE);
		}
	} private void callFourClick(EditText edit_text){
		if(view_enable_call_four.getVisibility() == View.GONE) {
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			showKeyboard(edit_text);
			view_enable_call_four.setVisibility(View.VISIBLE);
		} else {
			hideKeyBoard();
			edit_text.setCursorVisible(false);
			view_enable_call_four.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the saving spinner, hides Next, packs every choice under its NetworkKeys name and
	 * posts it. The result returns asynchronously through onResponse or onError with
	 * RequestType.SENSOR_NOTIFICATION_ADD. Visual and sound come from the enableVisual and
	 * enableSound fields, not from parameters.
	 */
	private void getData(String userSensorId, String userId, String deviceToken, String pushEnable, String notifyTo, String textEnable
			, String textMobileFirst, String textMobileSecond, String textMobileThird, String textMobileFour, String emailEnable, String emailFirst
			, String emailSecond, String emailThird, String emailFour, String enableCall, String callNumberFirst, String callNumberSecond, String callNumberThird, String callNumberFour) {
		loader_save.setVisibility(View.VISIBLE);
		notification_next.setVisibility(View.GONE);
		RequestParams param = new RequestParams();
		// If any put throws, the trace is printed and the post still goes out with whatever
		// parameters were added before the failure.
		try {
			param.put(NetworkKeys.user_sensor_id.toString(), userSensorId);
			param.put(NetworkKeys.user_id.toString(), userId);
			param.put(NetworkKeys.active_device_token.toString(), deviceToken);
			param.put(NetworkKeys.push_enabled.toString(), pushEnable);
			param.put(NetworkKeys.notify_to.toString(), notifyTo);
			param.put(NetworkKeys.text_enabled.toString(), textEnable);
			param.put(NetworkKeys.text_mobile_1.toString(), textMobileFirst);
			param.put(NetworkKeys.text_mobile_2.toString(), textMobileSecond);
			param.put(NetworkKeys.text_mobile_3.toString(), textMobileThird);
			param.put(NetworkKeys.text_mobile_4.toString(), textMobileFour);
			param.put(NetworkKeys.email_enabled.toString(), emailEnable);
			param.put(NetworkKeys.email_id_1.toString(), emailFirst);
			param.put(NetworkKeys.email_id_2.toString(), emailSecond);
			param.put(NetworkKeys.email_id_3.toString(), emailThird);
			param.put(NetworkKeys.email_id_4.toString(), emailFour);
			param.put(NetworkKeys.phone_call_enabled.toString(), enableCall);
			param.put(NetworkKeys.phone_call_1.toString(), callNumberFirst);
			param.put(NetworkKeys.phone_call_2.toString(), callNumberSecond);
			param.put(NetworkKeys.phone_call_3.toString(), callNumberThird);
			param.put(NetworkKeys.phone_call_4.toString(), callNumberFour);
			// The visual choice is sent under the enable_led key.
			param.put(NetworkKeys.enable_led.toString(), enableVisual);
			param.put(NetworkKeys.enable_sound.toString(), enableSound);
		} catch (Exception e) { e.printStackTrace(); }
		// This activity is passed as the handler, so its onResponse and onError receive the reply.
		RestHttpClient.postParams(mContext, this, RequestType.SENSOR_NOTIFICATION_ADD, WebService.SENSOR_NOTIFICATION_ADD, param);
	}
	/**
	 * Other request types are ignored, because this screen issues only the one save request.
	 */
	@Override public void onResponse(String response, int requestType) {
		if (requestType == RequestType.SENSOR_NOTIFICATION_ADD) {
			sensorNotificationAdd(response);
		}
	}
	/**
	 * Restores the Next button, records which call to repeat, and offers a retry.
	 */
	@Override public void onError(String error, int requestType) {
		if (requestType == RequestType.SENSOR_NOTIFICATION_ADD) {
			loader_save.setVisibility(View.GONE);
			notification_next.setVisibility(View.VISIBLE);
			// The retry dialog resends only when this value is "GetAsyncData".
			retryStr = "GetAsyncData";
			showDialogNetworkError();
		}
	}


	/**
	 * The spinner is hidden and Next restored first, so the screen recovers whatever the reply
	 * holds. A success code opens MonitorFirstActivity, an error code shows the server's message,
	 * and any other code does nothing visible. Malformed JSON or a missing key is printed and
	 * likewise shows nothing.
	 */
	private void sensorNotificationAdd(String response) {
		loader_save.setVisibility(View.GONE);
		notification_next.setVisibility(View.VISIBLE);
		try{
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());

			if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				Utills.hideSOftKeyboard(NotificationActivityFirst.this);
				// The same sensor extras this screen received are forwarded. finish() is not
				// called, so back from the next screen returns here.
				Intent intent = new Intent(mContext, MonitorFirstActivity.class);
		    	intent.putExtra("sensorImagePath", sensorImagePath);
		    	intent.putExtra("sensorName", sensorName);
		    	intent.putExtra("user_sensor_id", user_sensor_id);
		    	intent.putExtra("gatewaySensorCode", gatewaySensorCode);
		    	intent.putExtra("sensorMacAddress", sensorMacAddress);
				startActivity(intent);
				// The forward slide, mirroring the reverse pair used on close.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				showAlertDialog(authMessage);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Closes all six expandable bodies at once, with no animation, and hides the keyboard. Callers
	 * that are opening a body set it VISIBLE again afterwards.
	 */
	private void hideAllLayout() {
		hideKeyBoard();
		hidden_notification_push_layout.setVisibility(View.GONE);
		hidden_notification_text_layout.setVisibility(View.GONE);
		hidden_notification_email_layout.setVisibility(View.GONE);
		hidden_notification_call_layout.setVisibility(View.GONE);

		hiddenVisualLayout.setVisibility(View.GONE);
		hiddenSoundLayout.setVisibility(View.GONE);
	}

	/**
	 * Slides the view down by its own height over 500 ms and keeps the end position because
	 * fillAfter is set. A view that has not been laid out yet has height 0 and does not move.
	 */
	public void slideToBottom(View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	// slides the view up by its own height
	public void slideToTop(View view) {
		// fillAfter only affects drawing. The view's real bounds and touch area stay where they
		// were.
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	/**
	 * Takes five colour resource ids. background colours the main layout, field hints and status
	 * bar. textColor colours the divider and heading. firstNameBG colours the header rows.
	 * viewColor colours every indicator. subCellColor colours the sub-rows and input field
	 * backgrounds.
	 */
	private void setCustomTheme(int background, int textColor, int firstNameBG, int viewColor, int subCellColor) {
		notification_VIEW_FF.setBackgroundColor(getResources().getColor(textColor));
		notification_main_layout.setBackgroundColor(getResources().getColor(background));
		notification_Layout_SS.setBackgroundColor(getResources().getColor(firstNameBG));
		how_would_inform.setTextColor(getResources().getColor(textColor));
		notificationPushLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		notificationTextLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		notificationEmailLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		notificationCallLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		view_push.setBackgroundColor(getResources().getColor(viewColor));
		view_text.setBackgroundColor(getResources().getColor(viewColor));
		view_email.setBackgroundColor(getResources().getColor(viewColor));
		view_call.setBackgroundColor(getResources().getColor(viewColor));
		visualLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		soundLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		viewVisual.setBackgroundColor(getResources().getColor(viewColor));
		viewEnableVisual.setBackgroundColor(getResources().getColor(viewColor));
		viewEnableSound.setBackgroundColor(getResources().getColor(viewColor));
		viewSound.setBackgroundColor(getResources().getColor(viewColor));

		hiddenEnableVisual.setBackgroundColor(getResources().getColor(subCellColor));
		hiddenEnableSound.setBackgroundColor(getResources().getColor(subCellColor));

		hidden_push_enable_notification.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_push_send_all_device.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_push_send_this_device.setBackgroundColor(getResources().getColor(subCellColor));
		
		view_push_hidden_enable_push.setBackgroundColor(getResources().getColor(viewColor));
		view_push_hidden_enable_this_device_only.setBackgroundColor(getResources().getColor(viewColor));
		view_push_hidden_enable_all_device.setBackgroundColor(getResources().getColor(viewColor));
		
		hidden_enable_text_message.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_text_message_first.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_text_message_second.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_text_message_third.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_text_message_four.setBackgroundColor(getResources().getColor(subCellColor));
		
		view_enable_text_message.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_text_message_first.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_text_message_second.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_text_message_third.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_text_message_four.setBackgroundColor(getResources().getColor(viewColor));
		
		hidden_enable_email.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_email_first.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_email_second.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_email_third.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_email_four.setBackgroundColor(getResources().getColor(subCellColor));
		
		view_enable_email.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_email_first.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_email_second.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_email_third.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_email_four.setBackgroundColor(getResources().getColor(viewColor));
		
		hidden_enable_call.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_call_first.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_call_second.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_call_third.setBackgroundColor(getResources().getColor(subCellColor));
		hidden_enable_call_four.setBackgroundColor(getResources().getColor(subCellColor));
		
		view_enable_call.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_first.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_second.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_third.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_four.setBackgroundColor(getResources().getColor(viewColor));
		
		// Field text is always white whatever the theme, so readability depends on the sub-cell
		// colours staying dark enough.
		et_enable_text_message_first.setTextColor(getResources().getColor(R.color.white));		// Send text
		et_enable_text_message_second.setTextColor(getResources().getColor(R.color.white));
		et_enable_text_message_third.setTextColor(getResources().getColor(R.color.white));
		et_enable_text_message_four.setTextColor(getResources().getColor(R.color.white));
		et_enable_email_first.setTextColor(getResources().getColor(R.color.white));   			// Enable Email
		et_enable_email_second.setTextColor(getResources().getColor(R.color.white));
		et_enable_email_third.setTextColor(getResources().getColor(R.color.white));
		et_enable_email_four.setTextColor(getResources().getColor(R.color.white));
		et_enable_call_first.setTextColor(getResources().getColor(R.color.white));  			// Enable Call
		et_enable_call_second.setTextColor(getResources().getColor(R.color.white));
		et_enable_call_third.setTextColor(getResources().getColor(R.color.white));
		et_enable_call_four.setTextColor(getResources().getColor(R.color.white));

		// Hints use the main background colour so they stand out slightly against the sub-cell
		// field background.
		et_enable_text_message_first.setHintTextColor(getResources().getColor(background));		// Send text
		et_enable_text_message_second.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_third.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_four.setHintTextColor(getResources().getColor(background));
		et_enable_email_first.setHintTextColor(getResources().getColor(background));   			    // Enable Email
		et_enable_email_second.setHintTextColor(getResources().getColor(background));
		et_enable_email_third.setHintTextColor(getResources().getColor(background));
		et_enable_email_four.setHintTextColor(getResources().getColor(background));
		et_enable_call_first.setHintTextColor(getResources().getColor(background));  			    // Enable Call
		et_enable_call_second.setHintTextColor(getResources().getColor(background));
		et_enable_call_third.setHintTextColor(getResources().getColor(background));
		et_enable_call_four.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_first.setHintTextColor(getResources().getColor(background));			 // Send text
		et_enable_text_message_second.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_third.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_four.setHintTextColor(getResources().getColor(background));


	
		// Field backgrounds match their rows so the inputs blend into the sub-cells.
		et_enable_email_first.setBackgroundColor(getResources().getColor(subCellColor));   			    // Enable Email
		et_enable_email_second.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_email_third.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_email_four.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_call_first.setBackgroundColor(getResources().getColor(subCellColor));  			    // Enable Call
		et_enable_call_second.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_call_third.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_call_four.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_text_message_first.setBackgroundColor(getResources().getColor(subCellColor));			 // Send text
		et_enable_text_message_second.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_text_message_third.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_text_message_four.setBackgroundColor(getResources().getColor(subCellColor));
		
		// The status bar can be coloured only from API 21, and setStatusBarColor needs
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(background));
        }
	}



	/**
	 * Builds a new dialog on each call, with a transparent window background so the layout's own
	 * shape shows. The OK listener reads the field, so it dismisses whichever alert was created
	 * last.
	 */
	private void showAlertDialog(String message) {
		dialogAlert = new Dialog(mContext);
		dialogAlert.setContentView(R.layout.dialog_alert);
		dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView ok_text = (TextView) dialogAlert.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialogAlert.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
			}
		});
		dialogAlert.show();
	}

	/**
	 * getCurrentFocus() returns null when no view has focus. The resulting exception is caught and
	 * printed, and the step that forces the input mode to always hidden is skipped.
	 */
	private void hideKeyBoard() {
		try {
		    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (NullPointerException e) {
		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the keyboard for the given field. Of the slot helpers, only callFirstClick also
	 * requests focus on the field.
	 */
	private void showKeyboard(EditText edit_text) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit_text, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Network error dialog. Cancel only dismisses it. Retry resends the strings stored by the last
	 * sendData without re-running validData or re-reading the views, so edits made after the
	 * failure are sent only by tapping Next again.
	 */
	private void showDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { dialog.dismiss(); }
		});
		retry.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				// Guards on the marker set in onError, so the retry repeats only the save request.
				if (retryStr.equalsIgnoreCase("GetAsyncData")) {
					getData(user_sensor_id, user_id, deviceToken, str_enable_push, str_push_send_device, str_enable_text_msg, textMsgMobileFirst
							, textMsgMobileSecond, textMsgMobileThird, textMsgMobileFour, str_enable_email, emailFirst
							, emailSecond, emailThird, emailFour, str_enable_call, callMobileFirst
							, callMobileSecond, callMobileThird, callMobileFour);
				}
			}
		});
		dialog.show();
	}
}

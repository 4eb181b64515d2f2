/*
 * Loads, edits and saves the notification settings of one sensor: push to this device or to all
 * devices, text messages to up to four numbers, emails to up to four addresses, calls to up to
 * four numbers, plus visual and sound toggles. init binds the views, reads the user id, country
 * code, device id and theme from shared preferences, colours the screen, then getSensorImgName
 * reads the intent extras and posts the fetch request. Selection state lives only in the
 * visibility of the marker views (view_*): the fetch response and the click handlers set it, and
 * sendData reads it back. Saving runs onClick, then validData, sendData and getData, and a
 * successful reply closes the screen. Both requests report through onResponse or onError, told
 * apart by their RequestType.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for nearly every row, field and header, and its own
 * ResponseHandler for both network calls. onClick and onResponse therefore each dispatch on an id:
 * a view id in the first case and a RequestType constant in the second.
 */
public class NotificationActivity extends Activity implements OnClickListener,ResponseHandler {

	private TitilliumTextView notificationActBackTV;
	private TitilliumTextView notification_next;
	private EditText et_enable_text_message_first,et_enable_text_message_second,et_enable_text_message_third,
					et_enable_text_message_four,et_enable_email_first,et_enable_email_second,et_enable_email_third,et_enable_email_four,et_enable_call_first,et_enable_call_second,et_enable_call_third,et_enable_call_four;
	/**
	 * Each channel has a header row (notification*Layout) that opens or closes an expandable panel
	 * (hidden_notification_*_layout). It also has a marker view (view_push, view_text, view_email,
	 * view_call) that is VISIBLE while the channel is enabled.
	 */
	private RelativeLayout notificationPushLayout,notificationTextLayout,notificationEmailLayout,notificationCallLayout,hidden_notification_push_layout,
	hidden_notification_text_layout,hidden_notification_email_layout,hidden_notification_call_layout;											
	private View view_push,view_text,view_email,view_call;					
	/**
	 * Rows inside the expandable panels. Tapping one toggles the marker that sits next to it, and
	 * the numbered rows each pair with the EditText of the same suffix.
	 */
	private RelativeLayout hidden_push_enable_notification,hidden_push_send_all_device,hidden_push_send_this_device,
		hidden_enable_text_message,hidden_enable_text_message_first,hidden_enable_text_message_second,hidden_enable_text_message_third,hidden_enable_text_message_four,hidden_enable_call,hidden_enable_call_first,hidden_enable_call_second,hidden_enable_call_third,hidden_enable_call_four,
		hiddenEnableVisual,hiddenEnableSound,
		hidden_enable_email,hidden_enable_email_first,hidden_enable_email_second,hidden_enable_email_third,hidden_enable_email_four;
	/**
	 * Marker views whose VISIBLE or GONE state is the only record of what the user selected.
	 * validData and sendData read these visibilities, not any boolean field, so the selection
	 * survives only as long as the views do.
	 */
	private View view_push_hidden_enable_push,view_push_hidden_enable_this_device_only,view_push_hidden_enable_all_device,view_enable_text_message,view_enable_text_message_first,view_enable_text_message_second,
				view_enable_text_message_third,view_enable_text_message_four,view_enable_email,view_enable_email_first,view_enable_email_second,view_enable_email_third,view_enable_email_four, 
				view_enable_call,view_enable_call_first,view_enable_call_second,view_enable_call_third,view_enable_call_four;
	/**
	 * sendData fills these from the markers, and the retry dialog resends them. "Yes"/"No" are the
	 * exact strings sent. str_push_send_device is "All" or "This Only", and it keeps its earlier
	 * value (initially "") whenever push is off.
	 */
	private String str_enable_push="No",str_push_send_device="",str_enable_text_msg="No",str_enable_email="No",str_enable_call="No";
	/**
	 * user_id comes from the "Oval" preferences. user_sensor_id, sensorName and sensorImagePath
	 * come from the launching intent's extras in getSensorImgName.
	 */
	private String user_id="",user_sensor_id = "", theme="", sensorName="", sensorImagePath="";
	private Context mContext;
	private TextView sensorNameNotificationScreen;
	private CircularImageView sensorImgNotificationScreen;
	private ImageView sensorOvalImageNotification;
	private View notification_VIEW_FF;
	/**
	 * loader covers the initial fetch, and loader_save replaces the Next button while a save is in
	 * flight.
	 */
	private RelativeLayout loader,loader_save;
	private SharedPreferences prefs;
	/**
	 * Reassigned on every panel toggle except the email header, which uses a local variable
	 * instead. Only the most recent animation is referenced.
	 */
	private ExpandCollapseAnimation animation = null;
	/**
	 * This device's id, read from the "OvalTheme" preferences under "device_id". It is sent as
	 * active_device_token on save and compared with the server's value when "this device only" is
	 * chosen.
	 */
	private String deviceToken = "";
	/**
	 * The device token the server reports in the fetch response. It stays "" until a successful
	 * fetch, and an empty value lets "this device only" be chosen without a confirmation dialog.
	 */
	private String active_device_token = "";
	private String notify_to = "";
	/**
	 * Shared by the two network-error dialogs and the this-device dialog. Each call overwrites it,
	 * and the anonymous listeners dismiss whichever dialog the field holds at click time.
	 */
	private Dialog dialog;
	/**
	 * Values captured by sendData for the request. They are kept as fields so the save retry in
	 * showSecondDialogNetworkError can resend exactly what was last submitted without reading the
	 * views again.
	 */
	String textMsgMobileFirst = "",textMsgMobileSecond = "",textMsgMobileThird = "",textMsgMobileFour = "";
	String emailFirst = "",emailSecond = "",emailThird = "",emailFour = "";
	String callMobileFirst = "",callMobileSecond = "",callMobileThird = "",callMobileFour = "";
	ImageView ivSound,ivVisual;
	TextView tvSound,tvVisual;
	/**
	 * Set from "battery_status_enable" in the fetch response. While it is still "" or holds any
	 * value other than "Yes"/"No", batteryStatusTheme changes nothing.
	 */
	private String batteryStatusEnable = "";
	/**
	 * Sent as enable_sound and enable_led. They start as "Yes", are overwritten by the fetch
	 * response, and change immediately when the sound and visual rows are tapped, unlike the other
	 * channels, which are read only at save time.
	 */
	private String enableSound = "Yes";
	private String enableVisual = "Yes";
	private RelativeLayout visualLayout,soundLayout;
	private View viewVisual,viewEnableVisual,viewSound,viewEnableSound;
	private RelativeLayout hiddenSoundLayout,hiddenVisualLayout;
	TextView how_would_inform;
	private Dialog dialogAlert;
	ScrollView scrollView;
	private RelativeLayout notification_main_layout,notification_Layout_SS;
	/**
	 * The user's dialling prefix from the "Oval" preferences, defaulting to "1". After a
	 * successful fetch it is written into every empty text and call field as a starting prefix.
	 */
	private String countryCode = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);
		init();
	}

	/**
	 * Every findViewById must run before setCustomTheme, because setCustomTheme dereferences
	 * nearly all of these views. getSensorImgName runs last because it starts the fetch whose
	 * callback fills the fields and markers bound here.
	 */
	private void init() {
		mContext = this;
		
		scrollView=(ScrollView)findViewById(R.id.scroll_view);
		how_would_inform=(TextView)findViewById(R.id.how_would_inform);
		// The form and its heading stay hidden until the first network reply. onResponse calls
		// visibleLayout for either request type, but a failed fetch leaves them hidden until a
		// retry succeeds.
		inVisibleLayout();
			
		ivSound=(ImageView)findViewById(R.id.iv_sound);
		ivVisual=(ImageView)findViewById(R.id.iv_visual);
		tvSound=(TextView)findViewById(R.id.tv_sound);
		tvVisual=(TextView)findViewById(R.id.tv_visual);
		
		loader = (RelativeLayout) findViewById(R.id.loader);
		loader_save = (RelativeLayout) findViewById(R.id.loader_save);
		
		
		notificationActBackTV = (TitilliumTextView) findViewById(R.id.notificationActBackTV);
		notificationActBackTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keyboard is hidden before finishing so it does not linger over the next
				// screen. overridePendingTransition must follow finish to apply the slide-out
				// transition.
				hideKeyBoard();
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		sensorNameNotificationScreen = (TextView) findViewById(R.id.sensorNameNotificationScreen);
		sensorImgNotificationScreen = (CircularImageView) findViewById(R.id.sensorRoundImageNotification);
		sensorOvalImageNotification =(ImageView) findViewById(R.id.sensorOvalImageNotification);
		notification_Layout_SS=(RelativeLayout) findViewById(R.id.notification_Layout_SS);
		notification_main_layout=(RelativeLayout) findViewById(R.id.notification_main_layout);
		notification_VIEW_FF=findViewById(R.id.notification_VIEW_FF); 
		notification_next=(TitilliumTextView) findViewById(R.id.notification_next);
			
		et_enable_text_message_first=(EditText) findViewById(R.id.et_enable_text_message_first);
		et_enable_text_message_second=(EditText) findViewById(R.id.et_enable_text_message_second);
		et_enable_text_message_third=(EditText) findViewById(R.id.et_enable_text_message_third);
		et_enable_text_message_four=(EditText) findViewById(R.id.et_enable_text_message_four);
		
		et_enable_email_first=(EditText) findViewById(R.id.et_enable_email_first);
		et_enable_email_second=(EditText) findViewById(R.id.et_enable_email_second);
		et_enable_email_third=(EditText) findViewById(R.id.et_enable_email_third);
		et_enable_email_four=(EditText) findViewById(R.id.et_enable_email_four);
			
		et_enable_call_first=(EditText) findViewById(R.id.et_enable_call_first);
		et_enable_call_second=(EditText) findViewById(R.id.et_enable_call_second);
		et_enable_call_third=(EditText) findViewById(R.id.et_enable_call_third);
		et_enable_call_four=(EditText) findViewById(R.id.et_enable_call_four);
		
		notificationPushLayout=(RelativeLayout) findViewById(R.id.notification_push_Layout);
		notificationTextLayout=(RelativeLayout) findViewById(R.id.notification_text_Layout);
		notificationEmailLayout=(RelativeLayout) findViewById(R.id.notification_email_Layout);
		notificationCallLayout=(RelativeLayout) findViewById(R.id.notification_call_Layout);
			
		hidden_notification_push_layout=(RelativeLayout) findViewById(R.id.hidden_notification_push_layout);
		hidden_notification_text_layout=(RelativeLayout) findViewById(R.id.hidden_notification_text_layout);
		hidden_notification_email_layout=(RelativeLayout) findViewById(R.id.hidden_notification_email_layout);
		hidden_notification_call_layout=(RelativeLayout) findViewById(R.id.hidden_notification_call_layout);
		
		view_push=findViewById(R.id.view_push);
		view_text=findViewById(R.id.view_text);
		view_email=findViewById(R.id.view_email);
		view_call=findViewById(R.id.view_call);
		
		hidden_push_enable_notification=(RelativeLayout) findViewById(R.id.hidden_push_enable_notification);
		hidden_push_send_all_device=(RelativeLayout) findViewById(R.id.hidden_push_send_all_device);
		hidden_push_send_this_device=(RelativeLayout) findViewById(R.id.hidden_push_send_this_device);
		
		view_push_hidden_enable_push=findViewById(R.id.view_push_hidden_enable_push);
		view_push_hidden_enable_this_device_only=findViewById(R.id.view_push_hidden_enable_this_device_only);
		view_push_hidden_enable_all_device=findViewById(R.id.view_push_hidden_enable_all_device);
		
		hidden_enable_text_message=(RelativeLayout) findViewById(R.id.hidden_enable_text_message);
		hidden_enable_text_message_first=(RelativeLayout) findViewById(R.id.hidden_enable_text_message_first);
		hidden_enable_text_message_second=(RelativeLayout) findViewById(R.id.hidden_enable_text_message_second);
		hidden_enable_text_message_third=(RelativeLayout) findViewById(R.id.hidden_enable_text_message_third);
		hidden_enable_text_message_four=(RelativeLayout) findViewById(R.id.hidden_enable_text_message_four);
		view_enable_text_message=findViewById(R.id.view_enable_text_message);
		view_enable_text_message_first=findViewById(R.id.view_enable_text_message_first);
		view_enable_text_message_second=findViewById(R.id.view_enable_text_message_second);
		view_enable_text_message_third=findViewById(R.id.view_enable_text_message_third);
		view_enable_text_message_four=findViewById(R.id.view_enable_text_message_four);
		
		hidden_enable_email=(RelativeLayout) findViewById(R.id.hidden_enable_email);
		hidden_enable_email_first=(RelativeLayout) findViewById(R.id.hidden_enable_email_first);
		hidden_enable_email_second=(RelativeLayout) findViewById(R.id.hidden_enable_email_second);
		hidden_enable_email_third=(RelativeLayout) findViewById(R.id.hidden_enable_email_third);
		hidden_enable_email_four=(RelativeLayout) findViewById(R.id.hidden_enable_email_four);
		view_enable_email=findViewById(R.id.view_enable_email);
		view_enable_email_first=findViewById(R.id.view_enable_email_first);
		view_enable_email_second=findViewById(R.id.view_enable_email_second);
		view_enable_email_third=findViewById(R.id.view_enable_email_third);
		view_enable_email_four=findViewById(R.id.view_enable_email_four);
		
		hiddenEnableVisual=(RelativeLayout) findViewById(R.id.hidden_enable_visual);
		hiddenEnableSound=(RelativeLayout) findViewById(R.id.hidden_enable_sound);
		
		hidden_enable_call=(RelativeLayout) findViewById(R.id.hidden_enable_call);
		hidden_enable_call_first=(RelativeLayout) findViewById(R.id.hidden_enable_call_first);
		hidden_enable_call_second=(RelativeLayout) findViewById(R.id.hidden_enable_call_second);	
		hidden_enable_call_third=(RelativeLayout) findViewById(R.id.hidden_enable_call_third);
		hidden_enable_call_four=(RelativeLayout) findViewById(R.id.hidden_enable_call_four);
		view_enable_call=findViewById(R.id.view_enable_call);
		view_enable_call_first=findViewById(R.id.view_enable_call_first);
		view_enable_call_second=findViewById(R.id.view_enable_call_second);
		view_enable_call_third=findViewById(R.id.view_enable_call_third);
		view_enable_call_four=findViewById(R.id.view_enable_call_four);
					
		hiddenVisualLayout=(RelativeLayout) findViewById(R.id.hidden_visual_layout);		
		hiddenSoundLayout=(RelativeLayout) findViewById(R.id.hidden_sound_layout);		
		visualLayout=(RelativeLayout) findViewById(R.id.visual_layout);	
		soundLayout=(RelativeLayout) findViewById(R.id.sound_layout);	
		viewVisual=findViewById(R.id.view_visual);
		viewEnableVisual=findViewById(R.id.view_enable_visual);
		viewEnableSound=findViewById(R.id.view_enable_sound);
		viewSound=findViewById(R.id.view_sound);
		
		hiddenVisualLayout.setOnClickListener(this);
		hiddenSoundLayout.setOnClickListener(this);
		visualLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		
		notification_next.setOnClickListener(this);
		
		
		
		// The EditTexts are also routed to onClick, so tapping a field toggles that slot's
		// selection exactly as tapping its row does.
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
			
		notificationPushLayout.setOnClickListener(this);
		notificationTextLayout.setOnClickListener(this);
		notificationEmailLayout.setOnClickListener(this);
		notificationCallLayout.setOnClickListener(this);
			
		hidden_push_enable_notification.setOnClickListener(this);
		hidden_push_send_this_device.setOnClickListener(this);
		hidden_push_send_all_device.setOnClickListener(this);
		
		hidden_enable_text_message.setOnClickListener(this);
		hidden_enable_text_message_first.setOnClickListener(this);
		hidden_enable_text_message_second.setOnClickListener(this);
		hidden_enable_text_message_third.setOnClickListener(this);
		hidden_enable_text_message_four.setOnClickListener(this);
		
		hidden_enable_email.setOnClickListener(this);
		hidden_enable_email_first.setOnClickListener(this);
		hidden_enable_email_second.setOnClickListener(this);
		hidden_enable_email_third.setOnClickListener(this);
		hidden_enable_email_four.setOnClickListener(this);
		
		hidden_enable_call.setOnClickListener(this);
		hidden_enable_call_first.setOnClickListener(this);
		hidden_enable_call_second.setOnClickListener(this);
		hidden_enable_call_third.setOnClickListener(this);
		hidden_enable_call_four.setOnClickListener(this);
		
		// Kept in a field because sensorNotificationAdd later reads the locally stored contact
		// values from the same "Oval" preferences.
		prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		user_id=prefs.getString("user_id", "");
		countryCode=prefs.getString("country_code", "1");
		
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		// The "OvalTheme" preferences hold both the device id and the colour theme name.
		deviceToken=prefsTheme.getString("device_id", "");
		theme=prefsTheme.getString("theme", "");
		// Case-insensitive match on the stored theme name. Any other value, including the ""
		// default, falls through to the red palette.
		if(theme.equalsIgnoreCase("BLUE")){
			setCustomTheme(R.color.custom_theme_blue_color ,R.color.text_blue,R.color.blue_first_name_bg,R.color.view_blue,R.color.sensor_background_blue);
		}
		else if(theme.equalsIgnoreCase("GREEN")){
			setCustomTheme(R.color.custom_theme_green_color ,R.color.text_green,R.color.green_first_name_bg,R.color.view_green,R.color.sensor_background_green);
		}
		else if(theme.equalsIgnoreCase("PURPLE")){
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg,R.color.view_purple,R.color.sensor_background_purple);
		}
		else if(theme.equalsIgnoreCase("GRAY")){
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg,R.color.view_grey,R.color.sensor_background_grey);
		}
		else{
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg,R.color.view_red,R.color.sensor_background_red);
		}
		// If the activity was started without extras, no fetch is made and the form stays hidden.
		getSensorImgName();
		
		
		
	}

	/**
	 * Unlike the on-screen back control, the hardware back press finishes without hiding the
	 * keyboard first.
	 */
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * Re-reads the user id and theme on every resume and reapplies the colours, so a theme change
	 * made elsewhere shows up when returning. On first start the theme is therefore applied twice,
	 * once by init and once here. No new fetch is made.
	 */
	@Override
	protected void onResume()  {
		super.onResume();
		
		Utills.trackScreenView(mContext, "Notification Edit Screen");
		
		// This local variable shadows the prefs field; the field keeps the instance set in init.
		SharedPreferences prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		user_id=prefs.getString("user_id", "");
		
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme=prefsTheme.getString("theme", "");
		if(theme.equalsIgnoreCase("BLUE")){
			setCustomTheme(R.color.custom_theme_blue_color ,R.color.text_blue,R.color.blue_first_name_bg,R.color.view_blue,R.color.sensor_background_blue);
		}
		else if(theme.equalsIgnoreCase("GREEN")){
			setCustomTheme(R.color.custom_theme_green_color ,R.color.text_green,R.color.green_first_name_bg,R.color.view_green,R.color.sensor_background_green);
		}
		else if(theme.equalsIgnoreCase("PURPLE")){
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg,R.color.view_purple,R.color.sensor_background_purple);
		}
		else if(theme.equalsIgnoreCase("GRAY")){
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg,R.color.view_grey,R.color.sensor_background_grey);
		}
		else{
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg,R.color.view_red,R.color.sensor_background_red);
		}
	}
	
	/**
	 * Reads the sensor name, image path and sensor id from the intent extras and immediately
	 * starts the fetch with the user id loaded earlier in init. The try block only logs a failure,
	 * so the image handling below still runs.
	 */
	private void getSensorImgName() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				sensorName=extras.getString("sensorName");
				sensorImagePath=extras.getString("ovalImg");
				user_sensor_id=extras.getString("user_sensor_id");
				getNotificationData(user_id,user_sensor_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty or missing name leaves whatever text the layout already shows.
			if(!TextUtils.isEmpty(sensorName)){
			sensorNameNotificationScreen.setText(sensorName);
			}
			
			// Three cases for the image path. An empty path shows the placeholder oval drawable. A
			// path containing "http" is loaded into the circular view with Picasso. Any non-empty
			// path also goes through the local-file block below, where a URL string does not name
			// an existing file, so only a real local path such as a stored photo is decoded.
			if(sensorImagePath.equalsIgnoreCase("")){
				sensorImgNotificationScreen.setVisibility(View.GONE);
				sensorOvalImageNotification.setVisibility(View.VISIBLE);
				sensorOvalImageNotification.setBackgroundResource(R.drawable.oval_small);
			}else if(!sensorImagePath.equalsIgnoreCase("") && sensorImagePath.contains("http") ){
				sensorImgNotificationScreen.setVisibility(View.VISIBLE);
				sensorOvalImageNotification.setVisibility(View.GONE);
				Picasso.with(mContext).load(sensorImagePath).into(sensorImgNotificationScreen);
			}
			
			
			// For a local path that exists, the file is decoded synchronously on the UI thread.
			// For a missing file, the circular view is still made visible and keeps whatever it
			// showed before.
			if(!sensorImagePath.equalsIgnoreCase("")){
				sensorImgNotificationScreen.setVisibility(View.VISIBLE);
				sensorOvalImageNotification.setVisibility(View.GONE);
				File imgFile = new  File(sensorImagePath);
				 if(imgFile.exists()){
				     // Clears the previous drawable before the decoded bitmap is set.
				     sensorImgNotificationScreen.setImageDrawable(null);
				     Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				     sensorImgNotificationScreen.setImageBitmap(myBitmap);
				 }
			}
		}
	}
	/**
	 * Turns the marker visibilities into the strings the server expects, captures the selected
	 * field contents, stores all field text locally and posts the save. It runs only after
	 * validData returns true, so the selected slots are already known to be non-empty and well
	 * formed.
	 */
	private void sendData(){
		if(view_push_hidden_enable_push.getVisibility()==View.VISIBLE){
			str_enable_push="Yes";
			
			// Both scope checks run. If both markers were visible, "This Only" would win because
			// it is assigned last, though the click handlers keep the two exclusive.
			if(view_push_hidden_enable_all_device.getVisibility()==View.VISIBLE){
				str_push_send_device="All";
			}
			if(view_push_hidden_enable_this_device_only.getVisibility()==View.VISIBLE){
				str_push_send_device="This Only";
			}
			
		}
		if(view_push_hidden_enable_push.getVisibility()==View.GONE){
			str_enable_push="No";
		}
		if(view_enable_text_message.getVisibility()==View.VISIBLE){
			str_enable_text_msg="Yes";
			if(view_enable_text_message_first.getVisibility()==View.VISIBLE){
				// A slot's number is taken only when that slot is selected, and a deselected slot
				// is sent as "". When the whole channel is off, these four fields are left
				// untouched and keep their earlier values, but the channel flag is sent as "No".
				textMsgMobileFirst=et_enable_text_message_first.getText().toString().trim();
			}
			if(view_enable_text_message_first.getVisibility()==View.GONE){
				textMsgMobileFirst="";
			}
			if(view_enable_text_message_second.getVisibility()==View.VISIBLE){
				textMsgMobileSecond=et_enable_text_message_second.getText().toString().trim();
			}
			if(view_enable_text_message_second.getVisibility()==View.GONE){
				textMsgMobileSecond="";
			}
			if(view_enable_text_message_third.getVisibility()==View.VISIBLE){
				textMsgMobileThird=et_enable_text_message_third.getText().toString().trim();
			}
			if(view_enable_text_message_third.getVisibility()==View.GONE){
				textMsgMobileThird="";
			}
			if(view_enable_text_message_four.getVisibility()==View.VISIBLE){
				textMsgMobileFour=et_enable_text_message_four.getText().toString().trim();
			}
			if(view_enable_text_message_four.getVisibility()==View.GONE){
				textMsgMobileFour="";
			}
			
		}
		if(view_enable_text_message.getVisibility()==View.GONE){
			str_enable_text_msg="No";
		}
		
		if(view_enable_email.getVisibility()==View.VISIBLE){
			str_enable_email="Yes";
			if(view_enable_email_first.getVisibility()==View.VISIBLE){
				emailFirst=et_enable_email_first.getText().toString().trim();
				
			}
			if(view_enable_email_first.getVisibility()==View.GONE){
				emailFirst="";
			}
			if(view_enable_email_second.getVisibility()==View.VISIBLE){
				emailSecond=et_enable_email_second.getText().toString().trim();
			}
			if(view_enable_email_second.getVisibility()==View.GONE){
				emailSecond="";
			}
			if(view_enable_email_third.getVisibility()==View.VISIBLE){
				emailThird=et_enable_email_third.getText().toString().trim();
			}
			if(view_enable_email_third.getVisibility()==View.GONE){
				emailThird="";
			}
			if(view_enable_email_four.getVisibility()==View.VISIBLE){
				emailFour=et_enable_email_four.getText().toString().trim();
			}
			if(view_enable_email_four.getVisibility()==View.GONE){
				emailFour="";
			}
			
		}
		if(view_enable_email.getVisibility()==View.GONE){
			str_enable_email="No";
		}
		if(view_enable_call.getVisibility()==View.VISIBLE){
			str_enable_call="Yes";
			if(view_enable_call_first.getVisibility()==View.VISIBLE){
				callMobileFirst=et_enable_call_first.getText().toString().trim();
			}
			if(view_enable_call_first.getVisibility()==View.GONE){
				callMobileFirst="";
			}
			if(view_enable_call_second.getVisibility()==View.VISIBLE){
				callMobileSecond=et_enable_call_second.getText().toString().trim();
			}
			if(view_enable_call_second.getVisibility()==View.GONE){
				callMobileSecond="";
			}
			if(view_enable_call_third.getVisibility()==View.VISIBLE){
				callMobileThird=et_enable_call_third.getText().toString().trim();
			}
			if(view_enable_call_third.getVisibility()==View.GONE){
				callMobileThird="";
			}
			if(view_enable_call_four.getVisibility()==View.VISIBLE){
				callMobileFour=et_enable_call_four.getText().toString().trim();
			}
			if(view_enable_call_four.getVisibility()==View.GONE){
				callMobileFour="";
			}
		}
		if(view_enable_call.getVisibility()==View.GONE){
			str_enable_call="No";
		}
		
		// Stores the trimmed text of all twelve fields, selected or not, before the request is
		// sent. This includes any country-code prefix that was never edited.
		Utills.saveMobileNumberLocalNotification(mContext, et_enable_text_message_first.getText().toString().trim(), et_enable_text_message_second.getText().toString().trim(), et_enable_text_message_third.getText().toString().trim(), et_enable_text_message_four.getText().toString().trim(), et_enable_email_first.getText().toString().trim(), et_enable_email_second.getText().toString().trim(), et_enable_email_third.getText().toString().trim(), et_enable_email_four.getText().toString().trim(), et_enable_call_first.getText().toString().trim(), et_enable_call_second.getText().toString().trim(), et_enable_call_third.getText().toString().trim(), et_enable_call_four.getText().toString().trim());
		// Argument order must match getData's parameter list. The device token goes in the third
		// slot and is sent as active_device_token.
		getData(user_sensor_id,user_id,deviceToken,str_enable_push,str_push_send_device,str_enable_text_msg,textMsgMobileFirst,textMsgMobileSecond,textMsgMobileThird,textMsgMobileFour,str_enable_email,emailFirst,emailSecond,emailThird,emailFour,str_enable_call,callMobileFirst,callMobileSecond,callMobileThird,callMobileFour);
	}
	/**
	 * Checks the form in a fixed order: push scope, text numbers, email addresses, then call
	 * numbers. It stops at the first problem, shows one alert for it and returns false. true is
	 * returned only when every check passes and the code reaches the end.
	 */
	private boolean validData() 
	{
		boolean validData=false;

		// Push is enabled but neither "all devices" nor "this device only" is marked.
		if(view_push_hidden_enable_push.getVisibility()==View.VISIBLE && view_push_hidden_enable_this_device_only.getVisibility()==View.GONE && view_push_hidden_enable_all_device.getVisibility()==View.GONE){
			showAlertDialog(getResources().getString(R.string.notification_please_select_at_least_one));
		}
		else if(view_enable_text_message_first.getVisibility()==View.VISIBLE && !et_enable_text_message_first.getText().toString().trim().equalsIgnoreCase("") && (et_enable_text_message_first.getText().toString().trim().length()<11 || et_enable_text_message_first.getText().toString().trim().length()>15)){
			// First pass over the selected text slots: a non-empty number must have 11 to 15
			// characters after trimming. For example, the prefilled prefix "1" alone has length 1
			// and fails, while "15551234567" has length 11 and passes; a 16-character entry also
			// fails. These alerts reuse the call_invalid_* strings.
			showAlertDialog(getResources().getString(R.string.call_invalid_first));
		}else if(view_enable_text_message_second.getVisibility()==View.VISIBLE && !et_enable_text_message_second.getText().toString().trim().equalsIgnoreCase("") && (et_enable_text_message_second.getText().toString().trim().length()<11 || et_enable_text_message_second.getText().toString().trim().length()>15)){
			showAlertDialog(getResources().getString(R.string.call_invalid_second));
		}else if(view_enable_text_message_third.getVisibility()==View.VISIBLE && !et_enable_text_message_third.getText().toString().trim().equalsIgnoreCase("") && (et_enable_text_message_third.getText().toString().trim().length()<11 || et_enable_text_message_third.getText().toString().trim().length()>15)){
			showAlertDialog(getResources().getString(R.string.call_invalid_third));
		}else if(view_enable_text_message_four.getVisibility()==View.VISIBLE && !et_enable_text_message_four.getText().toString().trim().equalsIgnoreCase("") && (et_enable_text_message_four.getText().toString().trim().length()<11 || et_enable_text_message_four.getText().toString().trim().length()>15)){
			showAlertDialog(getResources().getString(R.string.call_invalid_four));
		}
		else if(view_enable_text_message.getVisibility()==View.VISIBLE && view_enable_text_message_first.getVisibility()==View.GONE 
				&& view_enable_text_message_first.getVisibility()==View.GONE && view_enable_text_message_second.getVisibility()==View.GONE && view_enable_text_message_third.getVisibility()==View.GONE && view_enable_text_message_four.getVisibility()==View.GONE){
			// The text channel is on but no number slot is selected, which happens after every
			// slot has been deselected without turning the channel off.
			showAlertDialog(getResources().getString(R.string.text_please_select_atleast_one_mobile_number));
		}else{
			// Second pass, reached only when the first pass found no length error. It catches
			// selected slots that are empty and returns false directly. For the third and fourth
			// slots the length test is split into two branches that raise the same alert.
			if(view_enable_text_message_first.getVisibility()==View.VISIBLE){
				if(et_enable_text_message_first.getText().toString().trim().equalsIgnoreCase("")){
					showAlertDialog(getResources().getString(R.string.call_empty_first));
					return validData;
				}else if(et_enable_text_message_first.getText().toString().trim().length()<11 || et_enable_text_message_first.getText().toString().trim().length()>15){
					showAlertDialog(getResources().getString(R.string.call_invalid_first));
					return validData;
				}
			}
			if(view_enable_text_message_second.getVisibility()==View.VISIBLE){
				if(et_enable_text_message_second.getText().toString().trim().equalsIgnoreCase("")){
					showAlertDialog(getResources().getString(R.string.call_empty_second));
					return validData;
				}else if(et_enable_text_message_second.getText().toString().trim().length()<11 || et_enable_text_message_second.getText().toString().trim().length()>15){
					showAlertDialog(getResources().getString(R.string.call_invalid_second));
					return validData;
				}
			}
			if(view_enable_text_message_third.getVisibility()==View.VISIBLE){
				if(et_enable_text_message_third.getText().toString().trim().equalsIgnoreCase("")){
					showAlertDialog(getResources().getString(R.string.call_empty_third));
					return validData;
				}else if(et_enable_text_message_third.getText().toString().trim().length()<11) {
					showAlertDialog(getResources().getString(R.string.call_invalid_third));
					return validData;
				}
				else if(et_enable_text_message_third.getText().toString().trim().length()>15){
					showAlertDialog(getResources().getString(R.string.call_invalid_third));
					return validData;
				}
			}
			if(view_enable_text_message_four.getVisibility()==View.VISIBLE){
				if(et_enable_text_message_four.getText().toString().trim().equalsIgnoreCase("")){
					showAlertDialog(getResources().getString(R.string.call_empty_four));
					return validData;
				}else if(et_enable_text_message_four.getText().toString().trim().length()<11) {
					showAlertDialog(getResources().getString(R.string.call_invalid_four));
					return validData;
				}
				else if(et_enable_text_message_four.getText().toString().trim().length()>15){
					showAlertDialog(getResources().getString(R.string.call_invalid_four));
					return validData;
				}
			}
		
			// The format check runs on every non-empty address field, selected or not. A malformed
			// address left in a deselected slot therefore still stops the save; empty fields are
			// skipped here.
			if(!et_enable_email_first.getText().toString().trim().equalsIgnoreCase("") && !Utills.isValidEmail(et_enable_email_first.getText().toString().trim())){
				showAlertDialog(getResources().getString(R.string.email_invalid_first));
			}else if(!et_enable_email_second.getText().toString().trim().equalsIgnoreCase("") && !Utills.isValidEmail(et_enable_email_second.getText().toString().trim())){
				showAlertDialog(getResources().getString(R.string.email_invalid_second));
			}else if(!et_enable_email_third.getText().toString().trim().equalsIgnoreCase("") && !Utills.isValidEmail(et_enable_email_third.getText().toString().trim())){
				showAlertDialog(getResources().getString(R.string.email_invalid_third));
			}else if(!et_enable_email_four.getText().toString().trim().equalsIgnoreCase("") && !Utills.isValidEmail(et_enable_email_four.getText().toString().trim())){
				showAlertDialog(getResources().getString(R.string.email_invalid_four));
			}
			else if(view_enable_email.getVisibility()==View.VISIBLE && view_enable_email_first.getVisibility()==View.GONE 
					&& view_enable_email_second.getVisibility()==View.GONE && view_enable_email_third.getVisibility()==View.GONE && view_enable_email_four.getVisibility()==View.GONE){
				// The email channel is on but none of its four slots is selected.
				showAlertDialog(getResources().getString(R.string.email_please_select_atleast_one_email));
			}else{
				// Each selected email slot must be non-empty and pass Utills.isValidEmail, checked
				// slot by slot in order.
				if(view_enable_email_first.getVisibility()==View.VISIBLE){
					if(et_enable_email_first.getText().toString().trim().equalsIgnoreCase("")){
						showAlertDialog(getResources().getString(R.string.email_empty_first));
						return validData;
					}else if(!Utills.isValidEmail(et_enable_email_first.getText().toString().trim())){
						showAlertDialog(getResources().getString(R.string.email_invalid_first));
						return validData;
					}
				}
				if(view_enable_email_second.getVisibility()==View.VISIBLE){
					if(et_enable_email_second.getText().toString().trim().equalsIgnoreCase("")){
						showAlertDialog(getResources().getString(R.string.email_empty_second));
						return validData;
					}else if(!Utills.isValidEmail(et_enable_email_second.getText().toString().trim())){
						showAlertDialog(getResources().getString(R.string.email_invalid_second));
						return validData;
					}
				}
				if(view_enable_email_third.getVisibility()==View.VISIBLE){
					if(et_enable_email_third.getText().toString().trim().equalsIgnoreCase("")){
						showAlertDialog(getResources().getString(R.string.email_empty_third));
						return validData;
					}else if(!Utills.isValidEmail(et_enable_email_third.getText().toString().trim())){
						showAlertDialog(getResources().getString(R.string.email_invalid_third));
						return validData;
					}
				}
				if(view_enable_email_four.getVisibility()==View.VISIBLE){
					if(et_enable_email_four.getText().toString().trim().equalsIgnoreCase("")){
						showAlertDialog(getResources().getString(R.string.email_empty_four));
						return validData;
					}else if(!Utills.isValidEmail(et_enable_email_four.getText().toString().trim())){
						showAlertDialog(getResources().getString(R.string.email_invalid_four));
						return validData;
					}
				}
				
				// The call slots follow the same 11-to-15-character rule as the text slots: first
				// for non-empty selected numbers, then for emptiness and length of every selected
				// slot.
				if(view_enable_call_first.getVisibility()==View.VISIBLE && !et_enable_call_first.getText().toString().trim().equalsIgnoreCase("") && (et_enable_call_first.getText().toString().trim().length()<11 || et_enable_call_first.getText().toString().trim().length()>15)){
					showAlertDialog(getResources().getString(R.string.call_invalid_first));
				}else if(view_enable_call_second.getVisibility()==View.VISIBLE && !et_enable_call_second.getText().toString().trim().equalsIgnoreCase("") && (et_enable_call_second.getText().toString().trim().length()<11 || et_enable_call_second.getText().toString().trim().length()>15)){
					showAlertDialog(getResources().getString(R.string.call_invalid_second));
				}else if(view_enable_call_third.getVisibility()==View.VISIBLE && !et_enable_call_third.getText().toString().trim().equalsIgnoreCase("") && (et_enable_call_third.getText().toString().trim().length()<11 || et_enable_call_third.getText().toString().trim().length()>15)){
					showAlertDialog(getResources().getString(R.string.call_invalid_third));
				}else if(view_enable_call_four.getVisibility()==View.VISIBLE && !et_enable_call_four.getText().toString().trim().equalsIgnoreCase("") && (et_enable_call_four.getText().toString().trim().length()<11 || et_enable_call_four.getText().toString().trim().length()>15)){
					showAlertDialog(getResources().getString(R.string.call_invalid_four));
				}
				else if(view_enable_call.getVisibility()==View.VISIBLE && view_enable_call_first.getVisibility()==View.GONE 
						&& view_enable_call_second.getVisibility()==View.GONE && view_enable_call_third.getVisibility()==View.GONE && view_enable_call_four.getVisibility()==View.GONE){
					// The call channel is on with no slot selected. It reuses the text channel's
					// "select at least one number" message.
					showAlertDialog(getResources().getString(R.string.text_please_select_atleast_one_mobile_number));
				}else{
					if(view_enable_call_first.getVisibility()==View.VISIBLE){
						if(et_enable_call_first.getText().toString().trim().equalsIgnoreCase("")){
							showAlertDialog(getResources().getString(R.string.call_empty_first));
							return validData;
						}else if(et_enable_call_first.getText().toString().trim().length()<11) {
							showAlertDialog(getResources().getString(R.string.call_invalid_first));
							return validData;
						}
						else if(et_enable_call_first.getText().toString().trim().length()>15){
							showAlertDialog(getResources().getString(R.string.call_invalid_first));
							return validData;
						}
					}
					if(view_enable_call_second.getVisibility()==View.VISIBLE){
						if(et_enable_call_second.getText().toString().trim().equalsIgnoreCase("")){
							showAlertDialog(getResources().getString(R.string.call_empty_second));
							return validData;
						}else if(et_enable_call_second.getText().toString().trim().length()<11) {
							showAlertDialog(getResources().getString(R.string.call_invalid_second));
							return validData;
						}
						else if(et_enable_call_second.getText().toString().trim().length()>15){
							showAlertDialog(getResources().getString(R.string.call_invalid_second));
							return validData;
						}
					}
					if(view_enable_call_third.getVisibility()==View.VISIBLE){
						if(et_enable_call_third.getText().toString().trim().equalsIgnoreCase("")){
							showAlertDialog(getResources().getString(R.string.call_empty_third));
							return validData;
						}else if(et_enable_call_third.getText().toString().trim().length()<11) {
							showAlertDialog(getResources().getString(R.string.call_invalid_third));
							return validData;
						}
						else if(et_enable_call_third.getText().toString().trim().length()>15){
							showAlertDialog(getResources().getString(R.string.call_invalid_third));
							return validData;
						}
					}
					if(view_enable_call_four.getVisibility()==View.VISIBLE){
						if(et_enable_call_four.getText().toString().trim().equalsIgnoreCase("")){
							showAlertDialog(getResources().getString(R.string.call_empty_four));
							return validData;
						}else if(et_enable_call_four.getText().toString().trim().length()<11) {
							showAlertDialog(getResources().getString(R.string.call_invalid_four));
							return validData;
						}
						else if(et_enable_call_four.getText().toString().trim().length()>15){
							showAlertDialog(getResources().getString(R.string.call_invalid_four));
							return validData;
						}
					}
					
					// Reached only when no earlier branch raised an alert, so this is the single
					// path that returns true.
					validData=true;
				}
			}
		}

		return validData;
	}
	
	/**
	 * Dispatches on the clicked view's id. Header ids open and close panels, row and EditText ids
	 * toggle markers, and notification_next starts the save.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()){
		// The keyboard is hidden before validation so any alert dialog is not covered. sendData
		// runs only when validData returns true.
		case R.id.notification_next:
			Utills.hideSOftKeyboard(NotificationActivity.this);
			if (validData())
				sendData();
			break;
		case R.id.notification_push_Layout:
			hideKeyBoard();
			// Accordion behaviour. An open panel gets the ExpandCollapseAnimation with flag 1 and
			// is not hidden here directly. A closed panel gets flag 0, then hideAllLayout closes
			// all six panels so this one is the only one shown once it is made visible.
			if(hidden_notification_push_layout.getVisibility()==View.VISIBLE){
				animation = new ExpandCollapseAnimation(hidden_notification_push_layout,350,1,NotificationActivity.this);
				hidden_notification_push_layout.startAnimation(animation);
				
			}
			else if(hidden_notification_push_layout.getVisibility()==View.GONE){
				animation = new ExpandCollapseAnimation(hidden_notification_push_layout,350,0,NotificationActivity.this);
				hidden_notification_push_layout.startAnimation(animation);	
				hideAllLayout();
				hidden_notification_push_layout.setVisibility(View.VISIBLE);
					 }
			break;
		case R.id.hidden_push_enable_notification:
			Utills.hideSOftKeyboard(NotificationActivity.this);
			// Turning push on marks only the channel, so a scope must still be chosen or validData
			// rejects the save. Turning it off also clears both scope markers.
			if(view_push_hidden_enable_push.getVisibility()==View.GONE){
				view_push_hidden_enable_push.setVisibility(View.VISIBLE);
				view_push.setVisibility(View.VISIBLE);
			}
			else{
				view_push_hidden_enable_push.setVisibility(View.GONE);
				view_push.setVisibility(View.GONE); 
				view_push_hidden_enable_all_device.setVisibility(View.GONE);
				view_push_hidden_enable_this_device_only.setVisibility(View.GONE);
			}
			break;
		case R.id.hidden_push_send_this_device:
			Utills.hideSOftKeyboard(NotificationActivity.this);
			if(view_push_hidden_enable_this_device_only.getVisibility()==View.GONE){
			// "This device only" can be selected directly when the server's active token equals
			// this device's id, or when no token is known yet. Otherwise a confirmation dialog
			// asks first. Deselecting it turns off the whole push channel.
			if(deviceToken.equalsIgnoreCase(active_device_token) || active_device_token.equalsIgnoreCase("")){
				view_push_hidden_enable_this_device_only.setVisibility(View.VISIBLE);
				view_push_hidden_enable_push.setVisibility(View.VISIBLE);
				view_push.setVisibility(View.VISIBLE); 
				view_push_hidden_enable_all_device.setVisibility(View.GONE);
			}else{
				// When the server records a different device, showDialogThisDevice applies the
				// selection only if the user taps its Ok button.
				showDialogThisDevice(getResources().getString(R.string.alert_msg_this_device));
			}
			}
			else{
				view_push_hidden_enable_this_device_only.setVisibility(View.GONE);
				view_push_hidden_enable_push.setVisibility(View.GONE);
				view_push.setVisibility(View.GONE); 
			}
			break;
			
		case R.id.hidden_push_send_all_device:
			// Choosing all devices enables push and clears "this device only", so exactly one
			// scope marker is visible. Deselecting turns push off. Unlike the other push rows, it
			// does not hide the keyboard.
			if(view_push_hidden_enable_all_device.getVisibility()==View.GONE){
				view_push_hidden_enable_all_device.setVisibility(View.VISIBLE);
				view_push.setVisibility(View.VISIBLE); 
				view_push_hidden_enable_push.setVisibility(View.VISIBLE);
				view_push_hidden_enable_this_device_only.setVisibility(View.GONE);
			}
			else{
				view_push_hidden_enable_push.setVisibility(View.GONE);
				view_push.setVisibility(View.GONE); 
				view_push_hidden_enable_all_device.setVisibility(View.GONE);
			}
			break;
		
		case R.id.notification_text_Layout:
			hideKeyBoard();
			if(hidden_notification_text_layout.getVisibility()==View.VISIBLE){
				animation = new ExpandCollapseAnimation(hidden_notification_text_layout,350,1,NotificationActivity.this);
				hidden_notification_text_layout.startAnimation(animation);
								
			}
			else if(hidden_notification_text_layout.getVisibility()==View.GONE){
				animation = new ExpandCollapseAnimation(hidden_notification_text_layout,350,0,NotificationActivity.this);
				hidden_notification_text_layout.startAnimation(animation);	
				hideAllLayout();
				hidden_notification_text_layout.setVisibility(View.VISIBLE);
					 }
			break;
			
		case R.id.hidden_enable_text_message:
			hideKeyBoard();
			// Turning the text channel on selects no slots. Turning it off clears the channel
			// marker and all four slot markers, but the typed numbers stay in their fields.
			if(view_text.getVisibility()==View.GONE){
				view_text.setVisibility(View.VISIBLE);
				view_enable_text_message.setVisibility(View.VISIBLE);
				 
			}
			else{
				view_text.setVisibility(View.GONE);
				view_enable_text_message.setVisibility(View.GONE); 
				view_enable_text_message_first.setVisibility(View.GONE); 
				view_enable_text_message_second.setVisibility(View.GONE); 
				view_enable_text_message_third.setVisibility(View.GONE); 
				view_enable_text_message_four.setVisibility(View.GONE); 
				view_enable_text_message.setVisibility(View.GONE); 
			}
			break;
		// The row and its EditText share one helper, so both toggle the same slot marker.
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
		case R.id.notification_email_Layout:
			hideKeyBoard();
			if(hidden_notification_email_layout.getVisibility()==View.VISIBLE){
				// Same accordion toggle as the push header, but with a local animation instead of
				// the shared field.
				ExpandCollapseAnimation animationEmail = new ExpandCollapseAnimation(hidden_notification_email_layout,350,1,NotificationActivity.this);
				hidden_notification_email_layout.startAnimation(animationEmail);
				
			}
			else if(hidden_notification_email_layout.getVisibility()==View.GONE){
				ExpandCollapseAnimation animationEmail = new ExpandCollapseAnimation(hidden_notification_email_layout,350,0,NotificationActivity.this);
				hidden_notification_email_layout.startAnimation(animationEmail);	
				hideAllLayout();
				hidden_notification_email_layout.setVisibility(View.VISIBLE);
					 }
				break;
		case R.id.hidden_enable_email:
			hideKeyBoard();
			if(view_email.getVisibility()==View.GONE){
				view_email.setVisibility(View.VISIBLE);
				view_enable_email.setVisibility(View.VISIBLE);
				 
			}
			else{
				view_email.setVisibility(View.GONE);
				view_enable_email.setVisibility(View.GONE); 
				view_enable_email_first.setVisibility(View.GONE); 
				view_enable_email_second.setVisibility(View.GONE); 
				view_enable_email_third.setVisibility(View.GONE); 
				view_enable_email_four.setVisibility(View.GONE); 
				}
			break;
		case R.id.hidden_enable_email_first:
			emailFirstClick(et_enable_email_first);
			break;
		case R.id.et_enable_email_first:
			emailFirstClick(et_enable_email_first);
			break;
		case R.id.hidden_enable_email_second:
			emailSecondClick(et_enable_email_second);
		
			break;
		case R.id.et_enable_email_second:
			emailSecondClick(et_enable_email_second);
		
			break;
		case R.id.hidden_enable_email_third:
			emailThirdClick(et_enable_email_third);
			break;
		case R.id.et_enable_email_third:
			emailThirdClick(et_enable_email_third);
			break;
		case R.id.hidden_enable_email_four:
			emailFourClick(et_enable_email_four);
			break;
		case R.id.et_enable_email_four:
			emailFourClick(et_enable_email_four);
			break;
		case R.id.notification_call_Layout:
			hideKeyBoard();
			if(hidden_notification_call_layout.getVisibility()==View.VISIBLE){
				animation = new ExpandCollapseAnimation(hidden_notification_call_layout,350,1,NotificationActivity.this);
				hidden_notification_call_layout.startAnimation(animation);
				
			}
			else if(hidden_notification_call_layout.getVisibility()==View.GONE){
				animation = new ExpandCollapseAnimation(hidden_notification_call_layout,350,0,NotificationActivity.this);
				hidden_notification_call_layout.startAnimation(animation);	
				hideAllLayout();
				hidden_notification_call_layout.setVisibility(View.VISIBLE);
					 }
				break;
		case R.id.hidden_enable_call:
			hideKeyBoard();
			if(view_call.getVisibility()==View.GONE){
				view_call.setVisibility(View.VISIBLE);
				view_enable_call.setVisibility(View.VISIBLE);
			}
			else{
				view_call.setVisibility(View.GONE);
				view_enable_call.setVisibility(View.GONE); 
				view_enable_call_first.setVisibility(View.GONE); 
				view_enable_call_second.setVisibility(View.GONE); 
				view_enable_call_third.setVisibility(View.GONE); 
				view_enable_call_four.setVisibility(View.GONE); 
				}
			break;
		case R.id.hidden_enable_call_first:
			callFirstClick(et_enable_call_first);
			break;
		case R.id.et_enable_call_first:
			callFirstClick(et_enable_call_first);
			break;
		case R.id.hidden_enable_call_second:
			callSecondClick(et_enable_call_second);
			break;
		case R.id.et_enable_call_second:
			callSecondClick(et_enable_call_second);
			break;
		case R.id.hidden_enable_call_third:
			callThirdClick(et_enable_call_third);
			break;
		case R.id.et_enable_call_third:
			callThirdClick(et_enable_call_third);
			break;
		case R.id.hidden_enable_call_four:
			callFourClick(et_enable_call_four);
			break;
		case R.id.et_enable_call_four:
			callFourClick(et_enable_call_four);
			break;
			
		case R.id.visual_layout:
			// The visual and sound panels follow the same accordion toggle. The keyboard is hidden
			// here only through hideAllLayout when a panel is opened.
			if(hiddenVisualLayout.getVisibility()==View.VISIBLE){
				animation = new ExpandCollapseAnimation(hiddenVisualLayout,350,1,NotificationActivity.this);
				hiddenVisualLayout.startAnimation(animation);
				
			}
			else if(hiddenVisualLayout.getVisibility()==View.GONE){
				animation = new ExpandCollapseAnimation(hiddenVisualLayout,350,0,NotificationActivity.this);
				hiddenVisualLayout.startAnimation(animation);	
				hideAllLayout();
				hiddenVisualLayout.setVisibility(View.VISIBLE);
					 }
				break;
		case R.id.hidden_visual_layout:
			// Unlike the other channels, this toggle writes enableVisual at once. getData sends
			// the field's value, not the marker's visibility.
			if(viewEnableVisual.getVisibility()==View.GONE){
				enableVisual = "Yes";
				viewEnableVisual.setVisibility(View.VISIBLE);
				viewVisual.setVisibility(View.VISIBLE);
				
			}
			else{
				enableVisual = "No";
				viewEnableVisual.setVisibility(View.GONE);
				viewVisual.setVisibility(View.GONE); 
				}
			break;
		case R.id.sound_layout:
			if(hiddenSoundLayout.getVisibility()==View.VISIBLE){
				animation = new ExpandCollapseAnimation(hiddenSoundLayout,350,1,NotificationActivity.this);
				hiddenSoundLayout.startAnimation(animation);
				
			}
			else if(hiddenSoundLayout.getVisibility()==View.GONE){
				animation = new ExpandCollapseAnimation(hiddenSoundLayout,350,0,NotificationActivity.this);
				hiddenSoundLayout.startAnimation(animation);	
				hideAllLayout();
				hiddenSoundLayout.setVisibility(View.VISIBLE);
					 }
				break;
			
		// Same immediate toggle for sound, written to enableSound.
		case R.id.hidden_sound_layout:
			if(viewEnableSound.getVisibility()==View.GONE){
				enableSound = "Yes";
				viewEnableSound.setVisibility(View.VISIBLE);
				viewSound.setVisibility(View.VISIBLE); 
			}
			else{
				enableSound = "No";
				viewEnableSound.setVisibility(View.GONE);
				viewSound.setVisibility(View.GONE); 
				}
			break;
		}
		
	}
	/**
	 * Selecting a slot also switches its channel on, so picking a number implies enabling text
	 * messages. Deselecting clears only that slot's marker and leaves the channel on. If every
	 * slot is deselected this way, validData later asks for at least one number.
	 */
	private void textMessageFirstClick(EditText edit_text) {
		if(view_enable_text_message_first.getVisibility()==View.GONE){
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_enable_text_message_first.setVisibility(View.VISIBLE);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
		}else if(view_enable_text_message_first.getVisibility()==View.VISIBLE){
		hideKeyBoard();
		edit_text.setCursorVisible(false);
		view_enable_text_message_first.setVisibility(View.GONE); }
	}
	/**
	 * Same toggle for the second text slot. The order of the visibility calls differs from the
	 * first slot, but the resulting state is the same.
	 */
	private void textMessageSecondClick(EditText edit_text) {
		if(view_enable_text_message_second.getVisibility()==View.GONE){
			showKeyboard(edit_text);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			view_enable_text_message_second.setVisibility(View.VISIBLE);
		}else{
		hideKeyBoard();
		edit_text.setCursorVisible(false);
		view_enable_text_message_second.setVisibility(View.GONE); }
	}
	private void textMessageThirdClick(EditText edit_text) {
		if(view_enable_text_message_third.getVisibility()==View.GONE){
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_enable_text_message_third.setVisibility(View.VISIBLE);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
		}else{
		hideKeyBoard();

		edit_text.setCursorVisible(false);
				view_enable_text_message_third.setVisibility(View.GONE);
				}
	}
	private void textMessageFourClick(EditText edit_text) {
		if(view_enable_text_message_four.getVisibility()==View.GONE){
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_text.setVisibility(View.VISIBLE);
			view_enable_text_message.setVisibility(View.VISIBLE);
			view_enable_text_message_four.setVisibility(View.VISIBLE);
		}else{
						view_enable_text_message_four.setVisibility(View.GONE);
						hideKeyBoard();
						edit_text.setCursorVisible(false);
							
						}
	}
	
	/**
	 * Email slots toggle the same way: selecting marks the slot and the email channel, and
	 * deselecting clears only the slot.
	 */
	private void emailFirstClick(EditText edit_text) {
		if(view_enable_email_first.getVisibility()==View.GONE){
			view_enable_email_first.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		}else{
			hideKeyBoard();

			edit_text.setCursorVisible(false);
					view_enable_email_first.setVisibility(View.GONE);
					}
	}
	private void emailSecondClick(EditText edit_text) {
		if(view_enable_email_second.getVisibility()==View.GONE){
			view_enable_email_second.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		}else{
			hideKeyBoard();

			edit_text.setCursorVisible(false);
					view_enable_email_second.setVisibility(View.GONE);
					}
	}
	private void emailThirdClick(EditText edit_text) {
		if(view_enable_email_third.getVisibility()==View.GONE){
			view_enable_email_third.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		}else{
			hideKeyBoard();

			edit_text.setCursorVisible(false);
					view_enable_email_third.setVisibility(View.GONE);
					}
	}
	private void emailFourClick(EditText edit_text) {
		if(view_enable_email_four.getVisibility()==View.GONE){
			view_enable_email_four.setVisibility(View.VISIBLE);
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_email.setVisibility(View.VISIBLE);
			view_enable_email.setVisibility(View.VISIBLE);
		}else{
			hideKeyBoard();

			edit_text.setCursorVisible(false);
					view_enable_email_four.setVisibility(View.GONE);
					}
	}
	
	/**
	 * Only this call slot also requests focus for its field. The channel markers are set twice
	 * here, which changes nothing.
	 */
	private void callFirstClick(EditText edit_text) {
		if(view_enable_call_first.getVisibility()==View.GONE){
			showKeyboard(edit_text);
			edit_text.setCursorVisible(true);
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			view_enable_call_first.setVisibility(View.VISIBLE);
			edit_text.requestFocus();
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
		}else if(view_enable_call_first.getVisibility()==View.VISIBLE){
		hideKeyBoard();

		edit_text.setCursorVisible(false);
				view_enable_call_first.setVisibility(View.GONE);}
	}
	/**
	 * The remaining call slots toggle like the text slots. Selecting one turns the call channel
	 * on, and deselecting leaves it on.
	 */
	private void callSecondClick(EditText edit_text) {
		if(view_enable_call_second.getVisibility()==View.GONE){
			view_enable_call_second.setVisibility(View.VISIBLE);
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			showKeyboard(edit_text);
		}else if(view_enable_call_second.getVisibility()==View.VISIBLE){
		hideKeyBoard();
		edit_text.setCursorVisible(false);
				view_enable_call_second.setVisibility(View.GONE);}
	}
	private void callThirdClick(EditText edit_text) {
		if(view_enable_call_third.getVisibility()==View.GONE){
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			showKeyboard(edit_text);
			view_enable_call_third.setVisibility(View.VISIBLE);
		}else{
				hideKeyBoard();
				edit_text.setCursorVisible(false);
				view_enable_call_third.setVisibility(View.GONE);
				}
	}
	private void callFourClick(EditText edit_text) {
		if(view_enable_call_four.getVisibility()==View.GONE){
			view_call.setVisibility(View.VISIBLE);
			view_enable_call.setVisibility(View.VISIBLE);
			edit_text.setCursorVisible(true);
			showKeyboard(edit_text);
			view_enable_call_four.setVisibility(View.VISIBLE);
		}else{
				hideKeyBoard();
				edit_text.setCursorVisible(false);					
				view_enable_call_four.setVisibility(View.GONE);
					}
	}
	/**
	 * Closes all six expandable panels and hides the keyboard. Callers make one panel visible
	 * again right after this call to get accordion behaviour.
	 */
	private void hideAllLayout(){
		hideKeyBoard();
		hidden_notification_push_layout.setVisibility(View.GONE);
		hidden_notification_text_layout.setVisibility(View.GONE);
		hidden_notification_email_layout.setVisibility(View.GONE);
		hidden_notification_call_layout.setVisibility(View.GONE);
		hiddenVisualLayout.setVisibility(View.GONE);
		hiddenSoundLayout.setVisibility(View.GONE);
	}

	// slide the view from top to bottom
	public void slideToBottom(View view) {
	    // Slides the view down by its current height over 500 ms. setFillAfter keeps it drawn at
	    // the end position, though its layout bounds do not move.
	    TranslateAnimation animate = new TranslateAnimation(0, 0, 0,view.getHeight());
	    animate.setDuration(500);
	    animate.setFillAfter(true);
	    view.startAnimation(animate);
	}

	// slide the view from bottom to top
	public void slideToTop(View view) {
	    // The mirror of slideToBottom: a negative height offset moves the view up by its own
	    // height.
	    TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
	    animate.setDuration(500);
	    animate.setFillAfter(true);
	    view.startAnimation(animate);
	}

		/**
		 * Applies the battery status from the fetch response to the visual and sound rows. "No"
		 * makes them clickable with the active colour, normal icons and white text. "Yes" makes
		 * them unclickable with the deactive colour, inactive icons and 30% text opacity. Any
		 * other value leaves them as they are.
		 */
		private void batteryStatusTheme(int active,int deactive) {
			if(batteryStatusEnable.equalsIgnoreCase("No")){
				visualLayout.setClickable(true);
				soundLayout.setClickable(true);
				visualLayout.setBackgroundColor(getResources().getColor(active));
				soundLayout.setBackgroundColor(getResources().getColor(active));
				ivSound.setImageResource(R.drawable.sound);
				ivVisual.setImageResource(R.drawable.visual);
				tvSound.setTextColor(getResources().getColor(R.color.white));
				tvVisual.setTextColor(getResources().getColor(R.color.white));
			}
			if(batteryStatusEnable.equalsIgnoreCase("Yes")){
				visualLayout.setClickable(false);
				soundLayout.setClickable(false);
				visualLayout.setBackgroundColor(getResources().getColor(deactive));
				soundLayout.setBackgroundColor(getResources().getColor(deactive));
				ivSound.setImageResource(R.drawable.inactive_sound);
				ivVisual.setImageResource(R.drawable.inactive_visual);
				tvSound.setAlpha((float) 0.3);
				tvVisual.setAlpha((float) 0.3);
			}
		}
	
	/**
	 * Recolours the screen from five colour resource ids. The background colour is used for the
	 * main layout, hint text and status bar. The text colour is used for the divider and heading,
	 * the header colour for the section rows, the marker colour for all marker views, and the
	 * sub-cell colour for panel rows and field backgrounds.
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
		// This also resets the visual and sound rows to the header colour. A call from onResume
		// after the fetch therefore replaces the deactive colour batteryStatusTheme may have set,
		// though not the icons, alpha or clickability.
		visualLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		soundLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		//View background
		view_push.setBackgroundColor(getResources().getColor(viewColor));
		view_text.setBackgroundColor(getResources().getColor(viewColor));
		view_email.setBackgroundColor(getResources().getColor(viewColor));
		view_call.setBackgroundColor(getResources().getColor(viewColor));
		
		//Hidden background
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
		viewVisual.setBackgroundColor(getResources().getColor(viewColor));
		viewEnableVisual.setBackgroundColor(getResources().getColor(viewColor));
		viewEnableSound.setBackgroundColor(getResources().getColor(viewColor));
		viewSound.setBackgroundColor(getResources().getColor(viewColor));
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
		hiddenEnableVisual.setBackgroundColor(getResources().getColor(subCellColor));
		hiddenEnableSound.setBackgroundColor(getResources().getColor(subCellColor));
		view_enable_call.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_first.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_second.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_third.setBackgroundColor(getResources().getColor(viewColor));
		view_enable_call_four.setBackgroundColor(getResources().getColor(viewColor));
		
		//EditText color over cell
		et_enable_text_message_first.setTextColor(getResources().getColor(R.color.white));
		et_enable_text_message_second.setTextColor(getResources().getColor(R.color.white));
		et_enable_text_message_third.setTextColor(getResources().getColor(R.color.white));
		et_enable_text_message_four.setTextColor(getResources().getColor(R.color.white));
		
		et_enable_email_first.setTextColor(getResources().getColor(R.color.white));
		et_enable_email_second.setTextColor(getResources().getColor(R.color.white));
		et_enable_email_third.setTextColor(getResources().getColor(R.color.white));
		et_enable_email_four.setTextColor(getResources().getColor(R.color.white));
			
		et_enable_call_first.setTextColor(getResources().getColor(R.color.white));
		et_enable_call_second.setTextColor(getResources().getColor(R.color.white));
		et_enable_call_third.setTextColor(getResources().getColor(R.color.white));
		et_enable_call_four.setTextColor(getResources().getColor(R.color.white));
		
		//Hint Color
		et_enable_text_message_first.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_second.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_third.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_four.setHintTextColor(getResources().getColor(background));
		
		et_enable_email_first.setHintTextColor(getResources().getColor(background));
		et_enable_email_second.setHintTextColor(getResources().getColor(background));
		et_enable_email_third.setHintTextColor(getResources().getColor(background));
		et_enable_email_four.setHintTextColor(getResources().getColor(background));
			
		et_enable_call_first.setHintTextColor(getResources().getColor(background));
		et_enable_call_second.setHintTextColor(getResources().getColor(background));
		et_enable_call_third.setHintTextColor(getResources().getColor(background));
		et_enable_call_four.setHintTextColor(getResources().getColor(background));
		
		et_enable_text_message_first.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_second.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_third.setHintTextColor(getResources().getColor(background));
		et_enable_text_message_four.setHintTextColor(getResources().getColor(background));
		
		//Edit Text background color
		et_enable_email_first.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_email_second.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_email_third.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_email_four.setBackgroundColor(getResources().getColor(subCellColor));
			
		et_enable_call_first.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_call_second.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_call_third.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_call_four.setBackgroundColor(getResources().getColor(subCellColor));
		
		et_enable_text_message_first.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_text_message_second.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_text_message_third.setBackgroundColor(getResources().getColor(subCellColor));
		et_enable_text_message_four.setBackgroundColor(getResources().getColor(subCellColor));
		
		
		// Status bar color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// setStatusBarColor exists only from Lollipop on. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
			// must be added for the window to paint the status bar in that colour.
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(background));
		}

	}
	
	// Notification Add Call to Webservice
	private void getData(String user_sensor_id,String user_id,String deviceToken,String push_enabled,String notify_to,String text_enabled,String text_mobile_1,String text_mobile_2,String text_mobile_3,String text_mobile_4,String email_enabled,String email_id_1,String email_id_2,String email_id_3,String email_id_4,String phone_call_enabled,String phone_call_1,String phone_call_2,String phone_call_3,String phone_call_4) {

		// Swapping the Next button for the save loader prevents a second save until onResponse or
		// onError restores the button. The reply comes back through onResponse or onError tagged
		// SENSOR_NOTIFICATION_ADD.
		loader_save.setVisibility(View.VISIBLE);
		notification_next.setVisibility(View.GONE);
		RequestParams param = new RequestParams();
		// A failure while filling the parameters is only logged. The post below is still sent with
		// whatever parameters were added.
		try {

			param.put(NetworkKeys.user_sensor_id.toString(),user_sensor_id );
			param.put(NetworkKeys.user_id.toString(),user_id );
			param.put(NetworkKeys.active_device_token.toString(),deviceToken );
			param.put(NetworkKeys.push_enabled.toString(),push_enabled);
			param.put(NetworkKeys.notify_to.toString(),notify_to);
			param.put(NetworkKeys.text_enabled.toString(),text_enabled);
			param.put(NetworkKeys.text_mobile_1.toString(),text_mobile_1);
			param.put(NetworkKeys.text_mobile_2.toString(),text_mobile_2);
			param.put(NetworkKeys.text_mobile_3.toString(),text_mobile_3);
			param.put(NetworkKeys.text_mobile_4.toString(),text_mobile_4);
			param.put(NetworkKeys.email_enabled.toString(),email_enabled);
			param.put(NetworkKeys.email_id_1.toString(),email_id_1);
			param.put(NetworkKeys.email_id_2.toString(),email_id_2);
			param.put(NetworkKeys.email_id_3.toString(),email_id_3);
			param.put(NetworkKeys.email_id_4.toString(),email_id_4);
			param.put(NetworkKeys.phone_call_enabled.toString(),phone_call_enabled);
			param.put(NetworkKeys.phone_call_1.toString(),phone_call_1);
			param.put(NetworkKeys.phone_call_2.toString(),phone_call_2);
			param.put(NetworkKeys.phone_call_3.toString(),phone_call_3);
			param.put(NetworkKeys.phone_call_4.toString(),phone_call_4);
			// The visual and sound flags come from the fields, not from parameters, so the retry
			// path also sends their current values.
			param.put(NetworkKeys.enable_led.toString(), enableVisual);
			param.put(NetworkKeys.enable_sound.toString(), enableSound);

		} catch (Exception e) {
			e.printStackTrace();
		}

		RestHttpClient.postParams(mContext, this, RequestType.SENSOR_NOTIFICATION_ADD,
				WebService.SENSOR_NOTIFICATION_ADD, param);

	}
	private void getNotificationData(String user_id, String user_sensor_id) {
		// The fetch loader stays visible until sensorNotificationAdd or onError hides it. The
		// reply is tagged SENSOR_NOTIFICATION_GET.
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		try {

			param.put(NetworkKeys.user_id.toString(),user_id );
			param.put(NetworkKeys.user_sensor_id.toString(),user_sensor_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		RestHttpClient.postParams(mContext, this, RequestType.SENSOR_NOTIFICATION_GET,
				WebService.SENSOR_NOTIFICATION_GET, param);

	}
	/**
	 * Both request types first reveal the form. The save reply goes to getNotificationResponse and
	 * the fetch reply to sensorNotificationAdd. Any other request type only reveals the form.
	 */
	@Override
	public void onResponse(String response, int requestType) {
		visibleLayout();
		if(requestType == RequestType.SENSOR_NOTIFICATION_ADD){
			getNotificationResponse(response);
		}else if(requestType == RequestType.SENSOR_NOTIFICATION_GET){
			sensorNotificationAdd(response);
		}
	}
	
	@Override
	public void onError(String error, int requestType) {
		// A failed save restores the Next button and offers a retry that resends the captured
		// values without validating again. A failed fetch hides the loader but leaves the form
		// hidden, and its dialog can reissue the fetch.
		if(requestType == RequestType.SENSOR_NOTIFICATION_ADD){
			loader_save.setVisibility(View.GONE);
			notification_next.setVisibility(View.VISIBLE);
			showSecondDialogNetworkError();
		}else if(requestType == RequestType.SENSOR_NOTIFICATION_GET){
			loader.setVisibility(View.GONE);
			showDialogNetworkError();
		}
	}
	/**
	 * Fills the form from the fetch response. The locally stored field texts go in first. Server
	 * values then overwrite them when non-empty, markers are switched on for the enabled channels
	 * and slots, and empty phone fields get the country code. This method only ever sets markers
	 * VISIBLE and never clears one.
	 */
	private void sensorNotificationAdd(String response) {
		loader.setVisibility(View.GONE);
		// Restores the texts stored in the "Oval" preferences under these keys, so the fields show
		// local values even if the response cannot be parsed.
		String callMessageFirst=prefs.getString("callMessageFirst", "");
		String callMessageSecond=prefs.getString("callMessageSecond", "");
		String callMessageThird=prefs.getString("callMessageThird", "");
		String callMessageFour=prefs.getString("callMessageFour", "");
		
		String emailFirst=prefs.getString("emailFirst", "");
		String emailSecond=prefs.getString("emailSecond", "");
		String emailThird=prefs.getString("emailThird", "");
		String emailFour=prefs.getString("emailFour", "");
		
		String callFirst=prefs.getString("callFirst", "");
		String callSecond=prefs.getString("callSecond", "");
		String callThird=prefs.getString("callThird", "");
		String callFour=prefs.getString("callFour", "");
		
		et_enable_text_message_first.setText(callMessageFirst);
		et_enable_text_message_second.setText(callMessageSecond);
		et_enable_text_message_third.setText(callMessageThird);
		et_enable_text_message_four.setText(callMessageFour);
		
		et_enable_email_first.setText(emailFirst);
		et_enable_email_second.setText(emailSecond);
		et_enable_email_third.setText(emailThird);
		et_enable_email_four.setText(emailFour);
		
		et_enable_call_first.setText(callFirst);
		et_enable_call_second.setText(callSecond);
		et_enable_call_third.setText(callThird);
		et_enable_call_four.setText(callFour);
		
		
		// getString throws JSONException when a key is missing. Then the remaining keys, markers
		// and country-code prefixes are skipped, and only the local values restored above stay in
		// the fields.
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage
					.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				String params = object.getString(ParserKeys.params.toString());
				JSONObject jsonObj = new JSONObject(params);

				String id = jsonObj.getString("id");
				// Kept in a field for the "this device only" check in onClick. It is overwritten
				// on each successful fetch.
				active_device_token = jsonObj.getString("active_device_token");
				String push_enabled= jsonObj.getString("push_enabled");
				 notify_to= jsonObj.getString("notify_to");
				String email_enabled= jsonObj.getString("email_enabled");
				String email_id_1= jsonObj.getString("email_id_1");
				String email_id_2= jsonObj.getString("email_id_2");
				String email_id_3= jsonObj.getString("email_id_3");
				String email_id_4= jsonObj.getString("email_id_4");
				String phone_call_enabled= jsonObj.getString("phone_call_enabled");
				String phone_call_1= jsonObj.getString("phone_call_1");
				String phone_call_2= jsonObj.getString("phone_call_2");
				String phone_call_3= jsonObj.getString("phone_call_3");
				String phone_call_4= jsonObj.getString("phone_call_4");
				String text_enabled= jsonObj.getString("text_enabled");
				String text_mobile_1= jsonObj.getString("text_mobile_1");
				String text_mobile_2= jsonObj.getString("text_mobile_2");
				String text_mobile_3= jsonObj.getString("text_mobile_3");
				String text_mobile_4= jsonObj.getString("text_mobile_4");
				enableVisual = jsonObj.getString("enable_led");
				enableSound = jsonObj.getString("enable_sound");
				batteryStatusEnable = jsonObj.getString("battery_status_enable");
			
				// Picks the active and deactive colours for the same theme names used in init,
				// with red as the fallback.
				if(theme.equalsIgnoreCase("BLUE")){
					batteryStatusTheme(R.color.blue_first_name_bg,R.color.deactive_blue);
				}
				else if(theme.equalsIgnoreCase("GREEN")){
					batteryStatusTheme(R.color.green_first_name_bg,R.color.deactive_green);
				}
				else if(theme.equalsIgnoreCase("PURPLE")){
					batteryStatusTheme(R.color.purple_first_name_bg,R.color.deactive_purple);
				}
				else if(theme.equalsIgnoreCase("GRAY")){
					batteryStatusTheme(R.color.grey_first_name_bg,R.color.deactive_grey);
				}
				else{
					batteryStatusTheme(R.color.red_first_name_bg,R.color.deactive_red);
				}
				
				// The visual and sound markers are only switched on here. A "No" from the server
				// leaves them in whatever state they already had.
				if(enableVisual.equalsIgnoreCase("Yes")){
					viewEnableVisual.setVisibility(View.VISIBLE);
					viewVisual.setVisibility(View.VISIBLE); 
				}
				if(enableSound.equalsIgnoreCase("Yes")){
					viewEnableSound.setVisibility(View.VISIBLE);
					viewSound.setVisibility(View.VISIBLE); 
				}
				
				if(push_enabled.equalsIgnoreCase("Yes")){
					// "This Only" is shown as selected only on the device whose id matches the
					// server's active token. On any other device, push appears with no marker set
					// even though the server has it enabled. For example, if the server token is
					// "A" and this device is "B", nothing is marked.
					if(notify_to.equalsIgnoreCase("This Only") && deviceToken.equalsIgnoreCase(active_device_token)){
					view_push.setVisibility(View.VISIBLE);
					view_push_hidden_enable_push.setVisibility(View.VISIBLE);
					view_push_hidden_enable_this_device_only.setVisibility(View.VISIBLE); 
					}
					// "All" needs no token match, so every device shows it as selected.
					if(notify_to.equalsIgnoreCase("All")){
						view_push.setVisibility(View.VISIBLE);
						view_push_hidden_enable_push.setVisibility(View.VISIBLE);
						view_push_hidden_enable_all_device.setVisibility(View.VISIBLE); 
						}
				}
				// With the text channel on, a slot is marked only when the server holds a
				// non-empty number for it. A channel that is on with all numbers empty shows the
				// channel marker and no slots.
				if(text_enabled.equalsIgnoreCase("Yes")){
					view_text.setVisibility(View.VISIBLE);
					view_enable_text_message.setVisibility(View.VISIBLE);
					if(!text_mobile_1.equalsIgnoreCase("")){
						view_enable_text_message_first.setVisibility(View.VISIBLE);
						et_enable_text_message_first.setText(text_mobile_1);
					}
					if(!text_mobile_2.equalsIgnoreCase("")){
						view_enable_text_message_second.setVisibility(View.VISIBLE);
						et_enable_text_message_second.setText(text_mobile_2);
					}
					if(!text_mobile_3.equalsIgnoreCase("")){
						view_enable_text_message_third.setVisibility(View.VISIBLE);
						et_enable_text_message_third.setText(text_mobile_3);
					}
					if(!text_mobile_4.equalsIgnoreCase("")){
						view_enable_text_message_four.setVisibility(View.VISIBLE);
						et_enable_text_message_four.setText(text_mobile_4);
					}
				}
				// The numbers are written into the fields even when the channel is off, so they
				// are already filled if the user re-enables the channel. This repeats the
				// assignment made in the block above when the channel is on.
				if(!text_mobile_1.equalsIgnoreCase("")){
					et_enable_text_message_first.setText(text_mobile_1);
				}
				if(!text_mobile_2.equalsIgnoreCase("")){
					et_enable_text_message_second.setText(text_mobile_2);
				}
				if(!text_mobile_3.equalsIgnoreCase("")){
					et_enable_text_message_third.setText(text_mobile_3);
				}
				if(!text_mobile_4.equalsIgnoreCase("")){
					et_enable_text_message_four.setText(text_mobile_4);
				}
				if(email_enabled.equalsIgnoreCase("Yes")){
					view_email.setVisibility(View.VISIBLE);
					view_enable_email.setVisibility(View.VISIBLE);
					if(!email_id_1.equalsIgnoreCase("")){
						view_enable_email_first.setVisibility(View.VISIBLE);
						et_enable_email_first.setText(email_id_1);
					}
					if(!email_id_2.equalsIgnoreCase("")){
						view_enable_email_second.setVisibility(View.VISIBLE);
						et_enable_email_second.setText(email_id_2);
					}
					if(!email_id_3.equalsIgnoreCase("")){
						view_enable_email_third.setVisibility(View.VISIBLE);
						et_enable_email_third.setText(email_id_3);
					}
					if(!email_id_4.equalsIgnoreCase("")){
						view_enable_email_four.setVisibility(View.VISIBLE);
						et_enable_email_four.setText(email_id_4);
					}
				}
				if(!email_id_1.equalsIgnoreCase("")){
					et_enable_email_first.setText(email_id_1);
				}
				if(!email_id_2.equalsIgnoreCase("")){
					et_enable_email_second.setText(email_id_2);
				}
				if(!email_id_3.equalsIgnoreCase("")){
					et_enable_email_third.setText(email_id_3);
				}
				if(!email_id_4.equalsIgnoreCase("")){
					et_enable_email_four.setText(email_id_4);
				}
				
				
				// Calls follow the same rules as text messages: slots are marked only for
				// non-empty numbers while the channel is on.
				if(phone_call_enabled.equalsIgnoreCase("Yes")){
					view_call.setVisibility(View.VISIBLE);
					view_enable_call.setVisibility(View.VISIBLE);
					if(!phone_call_1.equalsIgnoreCase("")){
						view_enable_call_first.setVisibility(View.VISIBLE);
						et_enable_call_first.setText(phone_call_1);
					}
					if(!phone_call_2.equalsIgnoreCase("")){
						view_enable_call_second.setVisibility(View.VISIBLE);
						et_enable_call_second.setText(phone_call_2);
					}
					if(!phone_call_3.equalsIgnoreCase("")){
						view_enable_call_third.setVisibility(View.VISIBLE);
						et_enable_call_third.setText(phone_call_3);
					}
					if(!phone_call_4.equalsIgnoreCase("")){
						view_enable_call_four.setVisibility(View.VISIBLE);
						et_enable_call_four.setText(phone_call_4);
					}
				}
				if(!phone_call_1.equalsIgnoreCase("")){
					et_enable_call_first.setText(phone_call_1);
				}
				if(!phone_call_2.equalsIgnoreCase("")){
					et_enable_call_second.setText(phone_call_2);
				}
				if(!phone_call_3.equalsIgnoreCase("")){
					et_enable_call_third.setText(phone_call_3);
				}
				if(!phone_call_4.equalsIgnoreCase("")){
					et_enable_call_four.setText(phone_call_4);
				}
				
				// Any phone field still empty after the local and server values gets the country
				// code as a starting prefix; email fields are left empty. With countryCode "44",
				// an unused call slot shows "44". If that slot is then selected without typing
				// more, it fails validData's 11-character minimum.
				if(et_enable_call_first.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_call_first.setText(countryCode);
				}
				if(et_enable_call_second.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_call_second.setText(countryCode);
				}
				if(et_enable_call_third.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_call_third.setText(countryCode);
				}
				if(et_enable_call_four.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_call_four.setText(countryCode);
				}
				if(et_enable_text_message_first.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_text_message_first.setText(countryCode);
				}
				if(et_enable_text_message_second.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_text_message_second.setText(countryCode);
				}
				if(et_enable_text_message_third.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_text_message_third.setText(countryCode);
				}
				if(et_enable_text_message_four.getText().toString().trim().equalsIgnoreCase("")){
					et_enable_text_message_four.setText(countryCode);
				}
				
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			
		}
	}
	/**
	 * Handles the save reply. It first restores the Next button whatever the outcome. A success
	 * code closes the screen with the slide transition, an error code shows the server's
	 * authMessage, and any other code or a parse failure leaves the screen open with no message.
	 */
	private void getNotificationResponse(String response) {
		loader_save.setVisibility(View.GONE);
		notification_next.setVisibility(View.VISIBLE);
		
		
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage
					.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				showAlertDialog(authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void hideKeyBoard() {
		// hide keyboard
		try{
		// getCurrentFocus returns null when no view has focus. The resulting NullPointerException
		// is caught and logged, so in that case the soft input mode below is not set.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), 0);
		// Sets the window's soft input mode to always hidden. The mode stays in effect on the
		// window after this call returns.
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Requests the keyboard implicitly for the given field. Only callFirstClick also requests
	 * focus on the field.
	 */
	private void showKeyboard(EditText edit_text) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(edit_text, InputMethodManager.SHOW_IMPLICIT);
	}
	/**
	 * The network-error dialog for a failed fetch. Retry dismisses it and reissues the fetch with
	 * the same user and sensor ids. Cancel just dismisses it, leaving the form hidden.
	 */
	private void showDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		final TextView retry = (TextView) dialog.findViewById(R.id.retry);
		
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
				getNotificationData(user_id,user_sensor_id);
				
			}
		})	;
	
		dialog.show();
	}
	/**
	 * Each alert builds a new dialog. The field holds only the most recent one, and its OK button
	 * dismisses that one.
	 */
	private void showAlertDialog(String message) {
		dialogAlert = new Dialog(mContext);
		dialogAlert.setContentView(R.layout.dialog_alert);
		dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		final TextView ok_text = (TextView) dialogAlert.findViewById(R.id.alert_ok);
		final TextView alert_message = (TextView) dialogAlert.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
			}
		});
		dialogAlert.show();
	}
	/**
	 * The network-error dialog for a failed save. Retry resends the values captured by the last
	 * sendData, not the current form. Cancel leaves the Next button visible for another attempt.
	 */
	private void showSecondDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		final TextView retry = (TextView) dialog.findViewById(R.id.retry);
		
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
				getData(user_sensor_id,user_id,deviceToken,str_enable_push,str_push_send_device,str_enable_text_msg,textMsgMobileFirst,textMsgMobileSecond,textMsgMobileThird,textMsgMobileFour,str_enable_email,emailFirst,emailSecond,emailThird,emailFour,str_enable_call,callMobileFirst,callMobileSecond,callMobileThird,callMobileFour);
				
			}
		})	;
	
		dialog.show();
	}
/**
 * Reuses the network-error layout as a confirmation dialog. It relabels the retry button "Ok" and
 * shows the message in the alert_exit view. Ok selects "this device only", enables push and clears
 * "all devices". Cancel leaves the push markers unchanged.
 */
private void showDialogThisDevice(String message) {
		
		
		
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		final TextView alert_exit=(TextView) dialog.findViewById(R.id.alert_exit);
		final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		final TextView retry = (TextView) dialog.findViewById(R.id.retry);
		retry.setText("Ok");		
		alert_exit.setText(message);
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
				view_push_hidden_enable_this_device_only.setVisibility(View.VISIBLE);
				view_push_hidden_enable_push.setVisibility(View.VISIBLE);
				view_push.setVisibility(View.VISIBLE);
				view_push_hidden_enable_all_device.setVisibility(View.GONE);	
			
			}
		})	;
	
		dialog.show();
	}
	/**
	 * Shows the form and its heading. Called from onResponse for either request type.
	 */
	private void visibleLayout() {
		scrollView.setVisibility(View.VISIBLE);
		how_would_inform.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the form and its heading. Called from init so nothing is shown before the first reply
	 * arrives.
	 */
	private void inVisibleLayout() {
		scrollView.setVisibility(View.GONE);
		how_would_inform.setVisibility(View.GONE);
	}
}

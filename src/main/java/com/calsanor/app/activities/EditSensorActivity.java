/*
 * Shows the settings screen for one sensor and keeps its enabled and battery-saving states in step
 * with the server. Identifiers arrive as intent extras and are read again on every resume, which
 * then posts a fetch of the enabled state and a default-info request and recolors the screen from
 * the stored theme. Every network call goes through RestHttpClient with this activity as the
 * ResponseHandler, and onResponse and onError route each result by its RequestType code. The
 * ON_OFF and batterySavingMode fields hold the current states: row taps read them to choose the
 * next request, and responses or the public setters write them. The status, name/photo, parameter
 * and notification screens open only while ON_OFF is ON.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.Parser;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the settings rows and as the callback target for its own
 * HTTP requests, so each request type used when posting needs a matching branch in onResponse and
 * onError.
 */
public class EditSensorActivity extends Activity implements OnClickListener,ResponseHandler {

	private ImageView arrowDelete,sensorImgOvalEditSensor;
	private ImageView arrow_first,arrow_second,arrow_third,arrow_five;
	private RelativeLayout mainRelLayout,enableSensorLayout,editNamePhotoLayout,editParameterLayout,editNotificationLayout;
	private CircularImageView sensorImgRoundEditSensor;
	private RelativeLayout deleteSensorLayout,loader,batterySavingModeLayout,sensorStatusLayout,loaderDeleteSensor,edit_sensor_layout_SS;
	/**
	 * dialog holds whichever network-error dialog was built last, dialogAlert the battery-mode
	 * chooser and dialogDeleteSensor the delete confirmation; each is replaced whenever its
	 * builder runs again.
	 */
	private Dialog dialog,dialogAlert,dialogDeleteSensor;private TitilliumTextView sensorNameEditSensor,textOnOff,tvBatterySaving,tvBack;
	private View topView;
	/**
	 * ON_OFF starts as OFF, so the gated rows show the enable alert until a response or setter
	 * turns it ON; batterySavingMode starts empty, which matches neither Yes nor No in the
	 * chooser.
	 */
	private String theme="", ON_OFF="OFF", batterySavingMode="",user_id="",user_sensor_id="",sensorName="",sensorThumb="",ovalImg="",sensorMacAddress="";
	/**
	 * batteryStatusOFF is read only by the battery-mode chooser, where a value of Yes stops the
	 * mode from being switched off.
	 */
	private String gateway_mac_address="", gatewaySensorCode="",real_image_name="";private Context mContext;public String batteryStatusOFF="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sensor);
		// init has to run before onResume, because the view fields and the user_id used by the
		// first requests are all set there.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utills.trackScreenView(mContext, "Edit Sensor Screen");
		// Runs before user_id is re-read below, so its requests use the value stored by init or by
		// the previous resume. Because it sits in onResume, returning from a child screen sends
		// both requests again and refreshes the enabled state.
		getPreviousData(); 
		SharedPreferences prefs = getSharedPreferences("Oval",MODE_PRIVATE);
	    user_id = prefs.getString("user_id", "");
	    
	    SharedPreferences prefsTheme = getSharedPreferences("OvalTheme",MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");
		// Any stored value other than the four names checked here, an empty one included, falls
		// back to the red palette.
		if(theme.equalsIgnoreCase("BLUE")){
			setArrowColor(R.drawable.arrow_blue);
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg,R.color.sensor_background_blue,R.color.view_blue);
		}else if(theme.equalsIgnoreCase("GREEN")){
			setArrowColor(R.drawable.arrow_green);
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg,R.color.sensor_background_green,R.color.view_green);
		}else if(theme.equalsIgnoreCase("PURPLE")){
			setArrowColor(R.drawable.arrow_purple);
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg,R.color.sensor_background_purple,R.color.view_purple);
		}else if(theme.equalsIgnoreCase("GRAY")){
			setArrowColor(R.drawable.arrow_gray);
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg,R.color.sensor_background_grey,R.color.view_grey);
		}else{
			setArrowColor(R.drawable.arrow_red);
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg,R.color.sensor_background_red,R.color.view_red);
		}
	    
	}

	/**
	 * Binds the views once and registers this activity as the listener on the back label and on
	 * all seven rows; onClick tells them apart by view id.
	 */
	private void init() {
		
		mContext=this;
		
		loader=(RelativeLayout) findViewById(R.id.loader);
		mainRelLayout=(RelativeLayout) findViewById(R.id.main_rel_layout);
		sensorNameEditSensor=(TitilliumTextView) findViewById(R.id.sensorNameEditSensor);
		textOnOff=(TitilliumTextView) findViewById(R.id.text_on_off);
		tvBatterySaving=(TitilliumTextView) findViewById(R.id.tv_battery_saving);
		sensorImgRoundEditSensor=(CircularImageView) findViewById(R.id.sensorImgRoundEditSensor);
		sensorImgOvalEditSensor=(ImageView) findViewById(R.id.sensorImgOvalEditSensor);
		arrow_first=(ImageView) findViewById(R.id.arrow_first);
		arrow_second=(ImageView) findViewById(R.id.arrow_second);
		arrow_third=(ImageView) findViewById(R.id.arrow_third);
		arrowDelete=(ImageView) findViewById(R.id.arrow_delete);
		arrow_five=(ImageView) findViewById(R.id.arrow_five);
		topView=findViewById(R.id.top_view);
		
		edit_sensor_layout_SS=(RelativeLayout) findViewById(R.id.edit_sensor_layout_SS);
		enableSensorLayout=(RelativeLayout) findViewById(R.id.enable_sensor_layout);
		editNamePhotoLayout=(RelativeLayout) findViewById(R.id.edit_name_photo_layout);
		editParameterLayout=(RelativeLayout) findViewById(R.id.edit_parameter_layout);
		editNotificationLayout=(RelativeLayout) findViewById(R.id.edit_notification_layout);
		
		deleteSensorLayout=(RelativeLayout) findViewById(R.id.delete_sensor_layout);
		sensorStatusLayout=(RelativeLayout) findViewById(R.id.sensor_status_layout);
		batterySavingModeLayout=(RelativeLayout) findViewById(R.id.battery_saving_mode_layout);
		tvBack=(TitilliumTextView) findViewById(R.id.tv_back);
		
		tvBack.setOnClickListener(this);
		enableSensorLayout.setOnClickListener(this);
		editNamePhotoLayout.setOnClickListener(this);
		editParameterLayout.setOnClickListener(this);
		editNotificationLayout.setOnClickListener(this);
		sensorStatusLayout.setOnClickListener(this);
		batterySavingModeLayout.setOnClickListener(this);
		deleteSensorLayout.setOnClickListener(this);
		
		SharedPreferences prefs = getSharedPreferences("Oval",MODE_PRIVATE);
	    user_id = prefs.getString("user_id", "");
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_back:
			goBack();
			break;
		case R.id.enable_sensor_layout:
			// The request asks for the opposite of ON_OFF; ON_OFF itself changes only after a
			// successful response, in setEnableSensorData.
			if(ON_OFF.equalsIgnoreCase("OFF")){
				setEnableSensors(user_id, sensorMacAddress, gateway_mac_address, "Yes");
			}else{
				setEnableSensors(user_id, sensorMacAddress, gateway_mac_address, "No");
			}
			break;
		case R.id.sensor_status_layout:
			// The status, name/photo, parameter and notification rows all require ON_OFF to be ON;
			// otherwise each shows the same alert and opens nothing.
			if(ON_OFF.equalsIgnoreCase("ON")){	
				Intent iStatusSensor=new Intent(mContext,SensorStatusActivity.class);
				iStatusSensor.putExtra("sensorName", sensorName);
				iStatusSensor.putExtra("sensorThumb", sensorThumb);
				iStatusSensor.putExtra("ovalImg", ovalImg);
				iStatusSensor.putExtra("sensorMacAddress", sensorMacAddress);
				iStatusSensor.putExtra("gateway_mac_address", gateway_mac_address);
				iStatusSensor.putExtra("gatewaySensorCode",gatewaySensorCode);
				startActivity(iStatusSensor);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Utills.showAlertDialog(mContext,getResources().getString(R.string.please_enable_a_sensor));
			}	
			break;
		case R.id.edit_name_photo_layout:
			if(ON_OFF.equalsIgnoreCase("ON")){
				// Unlike the status screen, this one also receives user_sensor_id and
				// real_image_name.
				Intent i=new Intent(mContext,SensorNameImgActivity.class);
				i.putExtra("sensorName", sensorName);
				i.putExtra("sensorThumb", sensorThumb);
				i.putExtra("ovalImg", ovalImg);
				i.putExtra("sensorMacAddress", sensorMacAddress);
				i.putExtra("gateway_mac_address", gateway_mac_address);
				i.putExtra("gatewaySensorCode",gatewaySensorCode);
				i.putExtra("user_sensor_id",user_sensor_id);
				i.putExtra("real_image_name",real_image_name);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Utills.showAlertDialog(mContext,getResources().getString(R.string.please_enable_a_sensor));
			}
			break;
		case R.id.edit_parameter_layout:
			if(ON_OFF.equalsIgnoreCase("ON")){	
				Intent iNotification=new Intent(mContext,MonitorActivity.class);
				iNotification.putExtra("sensorName", sensorName);
				iNotification.putExtra("sensorThumb", sensorThumb);
				iNotification.putExtra("ovalImg", ovalImg);
				iNotification.putExtra("sensorMacAddress", sensorMacAddress);
				iNotification.putExtra("gateway_mac_address", gateway_mac_address);
				iNotification.putExtra("gatewaySensorCode",gatewaySensorCode);
				iNotification.putExtra("user_sensor_id", user_sensor_id);
				startActivity(iNotification);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Utills.showAlertDialog(mContext,getResources().getString(R.string.please_enable_a_sensor));
			}	
			break;
		case R.id.edit_notification_layout:
			if(ON_OFF.equalsIgnoreCase("ON")){	
				Intent iNotification=new Intent(mContext,NotificationActivity.class);
				iNotification.putExtra("sensorName", sensorName);
				iNotification.putExtra("sensorThumb", sensorThumb);
				iNotification.putExtra("ovalImg", ovalImg);
				iNotification.putExtra("sensorMacAddress", sensorMacAddress);
				iNotification.putExtra("gateway_mac_address", gateway_mac_address);
				iNotification.putExtra("gatewaySensorCode",gatewaySensorCode);
				iNotification.putExtra("user_sensor_id", user_sensor_id);
				// Only the notification screen gets this marker naming the screen it was opened
				// from.
				iNotification.putExtra("editNameImgComeFrom","editSensor");
				startActivity(iNotification);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Utills.showAlertDialog(mContext,getResources().getString(R.string.please_enable_a_sensor));
			}	
			break;
		case R.id.battery_saving_mode_layout:
			// Opening the chooser sends nothing; a request goes out only when a choice in it
			// differs from the current mode.
			dialogBatterySaveMode();
			break;
		case R.id.delete_sensor_layout:
			// Nothing is deleted here; the request is sent only from the dialog's Yes button.
			deleteSensorDialog();
			
			break;
		default:
			break;
		}
	}
	

	/**
	 * Shows the loader and blocks the rows until the GET_ENABLE_SENSOR branch of onResponse or
	 * onError restores them. The parser receives this activity together with the body.
	 */
	private void getEnableSensor(String user_id,String sensor_mac_address,String gateway_mac_address) {
		loader.setVisibility(View.VISIBLE);
		disableAllClick();
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.sensor_mac_address.toString(), sensor_mac_address);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		RestHttpClient.postParams(mContext,this, RequestType.GET_ENABLE_SENSOR, WebService.GET_ENABLE_SENSOR, param);
	}
	/**
	 * Sent right after the enable fetch but without a loader or click blocking; its reply only
	 * raises an alert on an error code.
	 */
	private void getFirstTimeDefaultData(String user_id,String user_sensor_id,String gateway_mac_address) {
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		RestHttpClient.postParams(mContext,this, RequestType.NOTIFICATION_DEFAULT_INFO, WebService.NOTIFICATION_DEFAULT_INFO, param);
	}
	/**
	 * Unlike the enable requests, this one leaves the rows clickable. Its response and error paths
	 * hide the loader.
	 */
	private void batterySavingModeEnableDisable(String status) {
		// Stored before sending so that onResponse can label the result and onError can flip it
		// back.
		batterySavingMode=status;
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		param.put("is_status", status);
		RestHttpClient.postParams(mContext,this, RequestType.BATTERY_SAVING_MODE, "sensors/save_battery", param);
	}
	
	@Override
	public void onResponse(String response, int requestType) {
		// Each branch handles one RequestType that this activity sends; a type with no branch is
		// ignored.
		if(requestType==RequestType.GET_ENABLE_SENSOR){
			loader.setVisibility(View.GONE);
			// Loader and rows are restored before parsing, so a bad body cannot leave the screen
			// blocked.
			enableAllClick();
			Parser.enableSensor(this,response);
		}else if(requestType==RequestType.DELETE_SENSOR){
			// loaderDeleteSensor is created by deleteSensorDialog, so this branch relies on that
			// dialog having been built before the request.
			loaderDeleteSensor.setVisibility(View.GONE);
			Parser.deleteSensor(this, response);
		}else if(requestType==RequestType.ENABLE_SENSOR){
			setEnableSensorData(response);
		}else if(requestType==RequestType.NOTIFICATION_DEFAULT_INFO){
			try {
				JSONObject object=new JSONObject(response);
				String authCode=object.getString(ParserKeys.authCode.toString());
				String authMessage=object.getString(ParserKeys.authMessage.toString());
				// Only an authCode equal to ERROR_CODE raises the alert; any other code is
				// ignored.
				if(!authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)&&authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
					Utills.showAlertDialog(mContext,authMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestType==RequestType.BATTERY_SAVING_MODE){
			loader.setVisibility(View.GONE);
			// The label follows the mode stored before the request whatever authCode comes back;
			// only the alert waits for success. For Yes the alert joins params and
			// sensor_available with blank lines, for No it shows sensor_available alone, and a
			// missing key skips the alert after the label is already set.
			if(batterySavingMode.equalsIgnoreCase("Yes")){
				tvBatterySaving.setText("ON");
			
					try {
						JSONObject jsonObject=new JSONObject(response);
						String authCode=jsonObject.getString("authCode");
						String params=jsonObject.getString("params");
						String sensor_available=jsonObject.getString("sensor_available");
						if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
							Utills.showAlertDialog(mContext,params+"\n \n "+sensor_available);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
				tvBatterySaving.setText("OFF");
					try {
						JSONObject jsonObject=new JSONObject(response);
						String authCode=jsonObject.getString("authCode");
						
						String sensor_available=jsonObject.getString("sensor_available");
						if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
							Utills.showAlertDialog(mContext,sensor_available);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			
		}
	}

	@Override
	public void onError(String error,int requestType) {
		// Each branch hides what its request showed and makes the rows clickable again where they
		// were blocked, then offers a retry dialog where one exists.
		if(requestType==RequestType.GET_ENABLE_SENSOR){
			loader.setVisibility(View.GONE);
			enableAllClick();
			showDialogNetworkError();
		}else if(requestType==RequestType.DELETE_SENSOR){
			// Both loaders are hidden and the confirmation closes, with no message shown.
			loader.setVisibility(View.GONE);
			loaderDeleteSensor.setVisibility(View.GONE);
			dialogDeleteSensor.dismiss();
		}else if(requestType==RequestType.ENABLE_SENSOR){
			loader.setVisibility(View.GONE);
			enableAllClick();
			showDialogNetwork();
		}else if(requestType==RequestType.NOTIFICATION_DEFAULT_INFO){
			// This reuses the enable-state retry dialog, so Retry repeats the enable fetch rather
			// than this request.
			showDialogNetworkError();
		}else if(requestType==RequestType.BATTERY_SAVING_MODE){
			loader.setVisibility(View.GONE);
			// The request always asks for the opposite of the previous mode, so this restores it.
			batterySavingMode=batterySavingMode.equalsIgnoreCase("Yes")?"No":"Yes";
		}
	}

	/**
	 * Example: with ON_OFF at OFF the tap sent is_enabled Yes, and a success code then sets ON_OFF
	 * and the label to ON. ERROR_CODE keeps the state and shows the server message; any other code
	 * changes nothing.
	 */
	private void setEnableSensorData(String response) {
		loader.setVisibility(View.GONE);
		enableAllClick();
		try {
			JSONObject object=new JSONObject(response);
			String authCode=object.getString(ParserKeys.authCode.toString());
			String authMessage=object.getString(ParserKeys.authMessage.toString());
			
			if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				if(ON_OFF.equalsIgnoreCase("OFF")){
					ON_OFF="ON";
					textOnOff.setText("ON");
				}else{
					ON_OFF="OFF";
					textOnOff.setText("OFF");
				}
				
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				Utills.showAlertDialog(mContext,authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * These public setters keep each state field and its label together, so later taps and the
	 * chooser read the same value the screen shows.
	 */
	public void enableSensor(){
		ON_OFF="ON";
		textOnOff.setText("ON");
	}
	public void disableSensor(){
		ON_OFF="OFF";
		textOnOff.setText("OFF");
	}
	public void batterySavingModeEnable(){
		batterySavingMode="Yes";
		tvBatterySaving.setText("ON");
	}
	public void batterySavingModeDisable(){
		batterySavingMode="No";
		tvBatterySaving.setText("OFF");
	}
	/**
	 * Assumes deleteSensorDialog has already created the dialog.
	 */
	public void deleteSensorDismissDialog(){
		
		dialogDeleteSensor.dismiss();
	}
	
	private void setEnableSensors(String user_id,String sensor_mac_address,String gateway_mac_address,String is_enabled) {
		// The rows stay blocked until the ENABLE_SENSOR response or error arrives; the back label
		// is not in disableAllClick, so it still works meanwhile.
		disableAllClick();
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.sensor_mac_address.toString(), sensor_mac_address);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		param.put(NetworkKeys.is_enabled.toString(), is_enabled);
		RestHttpClient.postParams(mContext,this, RequestType.ENABLE_SENSOR, WebService.ENABLE_SENSOR, param);
	}
	
	@Override
	public void onBackPressed()
	{
		// The system back key also goes through goBack, so it rebuilds the sensor list task
		// instead of simply leaving this screen.
		goBack();
		
	}
	
	private void getPreviousData(){
		// Requests are sent only when the intent carries extras; without them nothing is fetched
		// and the name label keeps its layout text.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A failure while reading is printed, and the requests below still run with whatever
			// fields were read before it.
			try {
			sensorName=extras.getString("sensorName");
			ovalImg=extras.getString("ovalImg");
			sensorMacAddress=extras.getString("sensorMacAddress");
			gateway_mac_address=extras.getString("gateway_mac_address");
			gatewaySensorCode=extras.getString("gatewaySensorCode");
			user_sensor_id=extras.getString("user_sensor_id");
			real_image_name=extras.getString("real_image_name");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			getEnableSensor(user_id, sensorMacAddress, gateway_mac_address);
			getFirstTimeDefaultData(user_id, user_sensor_id, gateway_mac_address);
			// The name label is set only for a non-empty name.
			if(!sensorName.equalsIgnoreCase(""))sensorNameEditSensor.setText(sensorName);
			
		}
		
	}

	/**
	 * background fills the main layout and the status bar, viewColor the top bar and both ON/OFF
	 * value texts, firstNameBG every row.
	 */
	private void setCustomTheme(int background,int viewColor,int firstNameBG,int enableColor,int viewRight) {
			
		mainRelLayout.setBackgroundColor(getResources().getColor(background));
		topView.setBackgroundColor(getResources().getColor(viewColor));
		
		enableSensorLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		editNamePhotoLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		editParameterLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		editNotificationLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		deleteSensorLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		sensorStatusLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		batterySavingModeLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		edit_sensor_layout_SS.setBackgroundColor(getResources().getColor(firstNameBG));
		
		textOnOff.setTextColor(getResources().getColor(viewColor));
		tvBatterySaving.setTextColor(getResources().getColor(viewColor));
		
		// Status-bar coloring needs API 21; older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
	        // let the window draw the status bar background in the theme color
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(getResources().getColor(background));
		}
		
	}

	/**
	 * All five row arrows take the same theme drawable.
	 */
	private void setArrowColor(int arrow) {
		arrow_first.setBackgroundResource(arrow);
		arrow_second.setBackgroundResource(arrow);
		arrow_third.setBackgroundResource(arrow);
		arrowDelete.setBackgroundResource(arrow);
		arrow_five.setBackgroundResource(arrow);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader is hidden when the screen stops or is destroyed, so coming back shows no
		// leftover spinner; a reply arriving later still runs its onResponse branch.
		loader.setVisibility(View.GONE);
	}
	@Override
	protected void onStop() {
		super.onStop();
		loader.setVisibility(View.GONE);
	}
	
	/**
	 * Mirrors disableAllClick over the same seven rows, so a row added to one list has to be added
	 * to the other.
	 */
	private void enableAllClick(){
		enableSensorLayout.setClickable(true);
		editNamePhotoLayout.setClickable(true);
		editParameterLayout.setClickable(true);
		editNotificationLayout.setClickable(true);
		deleteSensorLayout.setClickable(true);
		sensorStatusLayout.setClickable(true);
		batterySavingModeLayout.setClickable(true);
	}
	private void disableAllClick(){
		enableSensorLayout.setClickable(false);
		editNamePhotoLayout.setClickable(false);
		editParameterLayout.setClickable(false);
		editNotificationLayout.setClickable(false);
		deleteSensorLayout.setClickable(false);
		sensorStatusLayout.setClickable(false);
		batterySavingModeLayout.setClickable(false);
	}
	/**
	 * Retry repeats only the enable-state fetch, which shows the loader and blocks the rows again.
	 */
	private void showDialogNetworkError() {
		
		dialog=new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel=(TextView) dialog.findViewById(R.id.cancel);
		TextView retry=(TextView) dialog.findViewById(R.id.retry);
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
				getEnableSensor(user_id, sensorMacAddress, gateway_mac_address);
				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Retry rebuilds the toggle request from ON_OFF, which the failed call left unchanged, so the
	 * same is_enabled value is sent again.
	 */
	private void showDialogNetwork() {
		
		dialog=new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel=(TextView) dialog.findViewById(R.id.cancel);
		TextView retry=(TextView) dialog.findViewById(R.id.retry);
		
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
				
				if(ON_OFF.equalsIgnoreCase("OFF")){
					setEnableSensors(user_id, sensorMacAddress, gateway_mac_address, "Yes");
				}else{
					setEnableSensors(user_id, sensorMacAddress, gateway_mac_address, "No");
				}
				
			}
		});
		
		dialog.show();
	}
	/**
	 * setCancelable(false) keeps back presses and outside taps from closing it; No dismisses it,
	 * and Yes starts the delete while the dialog stays open showing its own loader.
	 */
	private void deleteSensorDialog(){
	
		dialogDeleteSensor=new Dialog(mContext);
		dialogDeleteSensor.setContentView(R.layout.dialog_delete_sensor);
		dialogDeleteSensor.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
		dialogDeleteSensor.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Utills.dialogMakeFullWidth(dialogDeleteSensor);
		dialogDeleteSensor.setCancelable(false);
	
		RelativeLayout dialog_delete_sensor_layout=(RelativeLayout) dialogDeleteSensor.findViewById(R.id.dialog_delete_sensor_layout);
		TitilliumTextView text_message=(TitilliumTextView) dialogDeleteSensor.findViewById(R.id.text_message);
		TitilliumTextView yes=(TitilliumTextView) dialogDeleteSensor.findViewById(R.id.yes);
		TitilliumTextView no=(TitilliumTextView) dialogDeleteSensor.findViewById(R.id.no);
		// The DELETE_SENSOR handlers use this field, so they depend on this dialog having been
		// built.
		loaderDeleteSensor=(RelativeLayout) dialogDeleteSensor.findViewById(R.id.loader_yes);
		
		// Same palette choice as onResume, with red as the fallback for any other theme value.
		if(theme.equalsIgnoreCase("BLUE")){
			dialog_delete_sensor_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			text_message.setTextColor(getResources().getColor(R.color.text_blue));
			yes.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		}else if(theme.equalsIgnoreCase("GREEN")){
			yes.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			text_message.setTextColor(getResources().getColor(R.color.text_green));
			dialog_delete_sensor_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
		}else if(theme.equalsIgnoreCase("PURPLE")){
			yes.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			text_message.setTextColor(getResources().getColor(R.color.text_purple));
			dialog_delete_sensor_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		}else if(theme.equalsIgnoreCase("GRAY")){
			yes.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			text_message.setTextColor(getResources().getColor(R.color.text_grey));
			dialog_delete_sensor_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		}else{
			yes.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			text_message.setTextColor(getResources().getColor(R.color.text_red));
			dialog_delete_sensor_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}
		
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteSensor(user_id, sensorMacAddress, gateway_mac_address, user_sensor_id);
			}
		});
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogDeleteSensor.dismiss();
			}
		});
		dialogDeleteSensor.show();
			
	}
	
	/**
	 * Yes sends a request only while the mode is No, and No only while the mode is Yes and
	 * batteryStatusOFF is not Yes; any other tap leaves the dialog open and sends nothing. While
	 * batterySavingMode is still empty neither button acts and, outside the purple override,
	 * neither box gets a theme drawable.
	 */
	private void dialogBatterySaveMode(){
		try {
			
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View view = layoutInflater.inflate(R.layout.dialog_battery_saving_mode, null, false);
	
			// An open chooser is dismissed before the field is replaced, so only one is on screen
			// at a time.
			if (dialogAlert != null) dialogAlert.dismiss();
			dialogAlert = new Dialog(mContext);
			dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogAlert.setContentView(view);
			dialogAlert.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
			dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Utills.dialogMakeFullWidth(dialogAlert);
			  
			RelativeLayout mainLayout = (RelativeLayout)dialogAlert.findViewById(R.id.main_layout);
			RelativeLayout no = (RelativeLayout)dialogAlert.findViewById(R.id.no_layout);
			RelativeLayout yes = (RelativeLayout)dialogAlert.findViewById(R.id.yes_layout);
			
			TextView textMessage = (TextView) dialogAlert.findViewById(R.id.text_battery_mode);
			TextView noTextView = (TextView) dialogAlert.findViewById(R.id.no);
			TextView yesBox = (TextView) dialogAlert.findViewById(R.id.yes_box);
			TextView noBox = (TextView) dialogAlert.findViewById(R.id.no_box);
			
			yes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(batterySavingMode.equalsIgnoreCase("No")){
						batterySavingModeEnableDisable("Yes");
						dialogAlert.dismiss();
					}
					
				}
			});
			no.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!batteryStatusOFF.equalsIgnoreCase("Yes")&&batterySavingMode.equalsIgnoreCase("Yes")){
						batterySavingModeEnableDisable("No");
						dialogAlert.dismiss();
					}
					
				}
			});
			
			
			if(theme.equalsIgnoreCase("BLUE")){
				if(batterySavingMode.equalsIgnoreCase("Yes")){
					yesBox.setBackgroundResource(R.drawable.square_blue);
					noBox.setBackgroundResource(R.drawable.square_blue_border);
				}
				if(batterySavingMode.equalsIgnoreCase("No")){
					yesBox.setBackgroundResource(R.drawable.square_blue_border);
					noBox.setBackgroundResource(R.drawable.square_blue);
				}
				
				mainLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
				textMessage.setTextColor(getResources().getColor(R.color.text_blue));
			}else if(theme.equalsIgnoreCase("GREEN")){
				
				if(batterySavingMode.equalsIgnoreCase("Yes")){
					yesBox.setBackgroundResource(R.drawable.square_green);
					noBox.setBackgroundResource(R.drawable.square_green_border);
				}
				if(batterySavingMode.equalsIgnoreCase("No")){
					yesBox.setBackgroundResource(R.drawable.square_green_border);
					noBox.setBackgroundResource(R.drawable.square_green);
				}
				
				textMessage.setTextColor(getResources().getColor(R.color.text_green));
				mainLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
			}else if(theme.equalsIgnoreCase("PURPLE")){
				if(batterySavingMode.equalsIgnoreCase("Yes")){
					yesBox.setBackgroundResource(R.drawable.square_purple);
					noBox.setBackgroundResource(R.drawable.square_purple_border);
				}
				if(batterySavingMode.equalsIgnoreCase("No")){
					yesBox.setBackgroundResource(R.drawable.square_purple_border);
					noBox.setBackgroundResource(R.drawable.square_purple);
				}
				// In the purple palette only, batteryStatusOFF Yes overrides the mode and shows
				// Yes as selected.
				if(batteryStatusOFF.equalsIgnoreCase("Yes")){
					yesBox.setBackgroundResource(R.drawable.square_purple);
					noBox.setBackgroundResource(R.drawable.square_purple_border);
				}
				textMessage.setTextColor(getResources().getColor(R.color.text_purple));
				mainLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
			}else if(theme.equalsIgnoreCase("GRAY")){
				if(batterySavingMode.equalsIgnoreCase("Yes")){
					yesBox.setBackgroundResource(R.drawable.square_grey);
					noBox.setBackgroundResource(R.drawable.square_grey_border);
				}
				if(batterySavingMode.equalsIgnoreCase("No")){
					yesBox.setBackgroundResource(R.drawable.square_grey_border);
					noBox.setBackgroundResource(R.drawable.square_grey);
				}
				
				textMessage.setTextColor(getResources().getColor(R.color.text_grey));
				mainLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
			}else{
				if(batterySavingMode.equalsIgnoreCase("Yes")){
					yesBox.setBackgroundResource(R.drawable.square_red);
					noBox.setBackgroundResource(R.drawable.square_red_border);
					// In the red palette the No label is also dimmed to 30% opacity while the mode
					// is Yes.
					noTextView.setAlpha(0.3f);
				}
				if(batterySavingMode.equalsIgnoreCase("No")){
					yesBox.setBackgroundResource(R.drawable.square_red_border);
					noBox.setBackgroundResource(R.drawable.square_red);
				
					}
				
				textMessage.setTextColor(getResources().getColor(R.color.text_red));
				mainLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
			}
			
			
			dialogAlert.show();
			
			
		} catch (Exception e) {
			// A failure while building the chooser is printed, and since show is the last step, no
			// dialog appears.
			e.printStackTrace();
		}
	}
	/**
	 * The third argument goes out under the gateway_mac_address key. Only the dialog's own loader
	 * is shown, and the screen rows stay clickable.
	 */
	private void deleteSensor(String user_id,String sensor_mac_address,String user_gateway_id,String user_sensor_id) {
		loaderDeleteSensor.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.sensor_mac_address.toString(), sensor_mac_address);
		param.put(NetworkKeys.gateway_mac_address.toString(), user_gateway_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		RestHttpClient.postParams(mContext,this, RequestType.DELETE_SENSOR, WebService.DELETE_SENSOR, param);
	}

	private void goBack(){
		// finish runs first, then the sensor list opens with NEW_TASK and CLEAR_TASK, which clears
		// the current task so the list becomes its only screen; the slide-left animation marks the
		// move as going back.
		this.finish();
		Intent intent=new Intent(mContext,MySensorFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Empty input shows the oval placeholder, and a non-empty value containing http is loaded by
	 * Picasso into the circular view. Any other non-empty value updates only ovalImg and leaves
	 * both views as they were. ovalImg is set first, so later taps forward the new value.
	 */
	public void showImage(String sensor_thumb_image) {
		ovalImg=sensor_thumb_image;
		if(sensor_thumb_image.equalsIgnoreCase("")){
			sensorImgRoundEditSensor.setVisibility(View.GONE);
			sensorImgOvalEditSensor.setVisibility(View.VISIBLE);
			sensorImgOvalEditSensor.setBackgroundResource(R.drawable.oval_small);
		}
		if(!sensor_thumb_image.equalsIgnoreCase("")&&ovalImg.contains("http")){
			sensorImgRoundEditSensor.setVisibility(View.VISIBLE);
			sensorImgOvalEditSensor.setVisibility(View.GONE);
			Picasso.with(mContext).load(ovalImg).into(sensorImgRoundEditSensor);
		}
	}
}

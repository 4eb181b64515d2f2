/*
 * Drives a screen that teaches a sensor a motion through a sequence of server requests. Three
 * seconds after start it sends an "On" switch request, and a successful reply starts polling the
 * record status every three seconds. When the server reports "Recorded", polling stops and the
 * progress bar fills in ten steps of two seconds, then a dialog offers save, re-record or cancel.
 * Every reply comes back through onResponse or onError, which route by request type. The running,
 * teachOnOff, loadingStatus and retryTeachStatus fields carry the state these handlers share, and
 * cancelling sends "Off", whose successful reply closes the screen.
 */
package com.calsanor.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.calsanor.app.utilities.Common;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ResponseHandler for every request it sends through RestHttpClient.postParams, so
 * both callbacks must tell requests apart by their request type constant.
 */
public class TeachSensorMotionActivity extends Activity implements
		ResponseHandler{
	private RelativeLayout mainRelativeLayout,
			teach_sensor_motion_VIEW_FF_layout_SS;
	private View view_teach_sensor_motion_VIEW_FF;
	private ImageView teach_sensor_motion_imgView;
	private Context mContext;
	/**
	 * Only the fade-in is started; it is replayed before each change of the status text in
	 * animatedText.
	 */
	private Animation animationFadeIn, animationFadeOut;
	private TitilliumTextView animatedText, back, teachYourSensorText,
	sensorReadyToRecordText, settingUpText, sensorNameTeachMotion; 
	private ProgressBar progressbar;
	/**
	 * The sensor fields come from the launch extras in getPreviousData, userId from preferences
	 * and theme from the theme preferences; user_sensor_id goes into every request,
	 * gatewaySensorCode only into switch requests.
	 */
	private String theme = "", userId = "", sensorName = "",user_sensor_id="",
			sensorThumb = "",ovalImg="",sensorMacAddress="",gateway_mac_address="",gatewaySensorCode="";
	/**
	 * Gates polling, the delayed first "On" and error retries other than a cancel's "Off". It is
	 * cleared on destroy, on cancel and once "Recorded" arrives. A poll that is already posted
	 * still runs once.
	 */
	private boolean running = true;
	/**
	 * Shared by the cancel dialog and the recorded dialog; each show reassigns it, so
	 * saveTeachResponse dismisses whichever dialog was built last.
	 */
	private Dialog dialog;
	private CircularImageView sensorImgRoundTeachMotion;
	private ImageView sensorImgOvalTeachMotion;
	/**
	 * Progress bar value, raised by 10 per tick in progressCount up to 100 and reset to 0 when
	 * re-recording.
	 */
	private int progress = 0;
	/**
	 * teachOnOff stays "On" until cancelMotionTeach sets "Off"; that switch decides whether a
	 * successful switch reply starts polling or closes the screen, and it stops the progress
	 * count.
	 */
	private String teachOnOff = "On", animation = "";
	/**
	 * motionStatus is taken from the "Recorded" poll reply and shown in the recorded dialog.
	 */
	private String motionStatus="", retryStr ="";
	/**
	 * Screen-level loader, shown by getData only while loadingStatus is set and hidden by the
	 * switch and re-record replies.
	 */
	RelativeLayout loader;
	/**
	 * Loader inside the recorded dialog; it is assigned only in showRecordedDialog, so
	 * saveTeachData can run only after that dialog has been built.
	 */
	RelativeLayout loaderTeach;
	/**
	 * Set only by cancelMotionTeach, so the screen loader appears for the "Off" request and its
	 * retries but not for the first "On"; both update and re-record replies reset it.
	 */
	private boolean loadingStatus = false;
	// which update request to retry on error: 1 = "Off", 2 = "On"
	private int retryTeachStatus = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_sensor_motion);
		// init binds views and applies the theme, then reads the extras, which schedules the first
		// request.
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mContext = this;
		
		loader = (RelativeLayout) findViewById(R.id.loader);
		animationFadeIn = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
		animationFadeOut = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out);

		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
		teach_sensor_motion_VIEW_FF_layout_SS = (RelativeLayout) findViewById(R.id.teach_sensor_motion_VIEW_FF_layout_SS);
		view_teach_sensor_motion_VIEW_FF = findViewById(R.id.view_teach_sensor_motion_VIEW_FF);
		teach_sensor_motion_imgView = (ImageView) findViewById(R.id.teach_sensor_motion_imgView);
		teachYourSensorText = (TitilliumTextView) findViewById(R.id.teach_your_sensor_text);
		settingUpText = (TitilliumTextView) findViewById(R.id.setting_up_text);
		sensorReadyToRecordText = (TitilliumTextView) findViewById(R.id.sensor_it_ready_to_record_text);
		back = (TitilliumTextView) findViewById(R.id.back);
		animatedText = (TitilliumTextView) findViewById(R.id.animated_text);
		sensorImgRoundTeachMotion = (CircularImageView) findViewById(R.id.sensorImgRoundTeachMotion);
		sensorImgOvalTeachMotion = (ImageView) findViewById(R.id.sensorImgOvalTeachMotion);
		sensorNameTeachMotion = (TitilliumTextView)findViewById(R.id.sensorNameTeachMotion);

		// user_id from the "Oval" preferences is sent with every request; a missing key yields an
		// empty string.
		SharedPreferences prefs = getSharedPreferences("Oval",
				Context.MODE_PRIVATE);
		userId = prefs.getString("user_id", "");

		// getting theme
		SharedPreferences prefsTheme = getSharedPreferences(
				"OvalTheme", Context.MODE_PRIVATE);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		progressbar.setProgress(progress);

		animatedText.startAnimation(animationFadeIn);
		animatedText.setText("Preparing sensor...");
		// Theme names match case-insensitively; any value other than BLUE, GREEN, PURPLE or GRAY,
		// including a missing one, falls through to the red resources.
		theme = prefsTheme.getString("theme", "");
		if (theme.equalsIgnoreCase("BLUE")) {
			teach_sensor_motion_imgView
					.setBackgroundResource(R.drawable.teach_motion_blue);
			progressbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progress_bar_blue));
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.blue_first_name_bg);

		} else if (theme.equalsIgnoreCase("GREEN")) {
			teach_sensor_motion_imgView
					.setBackgroundResource(R.drawable.teach_motion_green);
			progressbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progress_bar_green));
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.green_first_name_bg);

		} else if (theme.equalsIgnoreCase("PURPLE")) {

			teach_sensor_motion_imgView
					.setBackgroundResource(R.drawable.teach_motion_purple);
			progressbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progress_bar_purple));
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.purple_first_name_bg);

		} else if (theme.equalsIgnoreCase("GRAY")) {
			teach_sensor_motion_imgView
					.setBackgroundResource(R.drawable.teach_motion_grey);
			progressbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progress_bar_gray));
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.grey_first_name_bg);

		} else {
			teach_sensor_motion_imgView
					.setBackgroundResource(R.drawable.teach_motion_red);
			setCustomTheme(R.color.custom_theme_red_color,
					R.color.text_red, R.color.red_first_name_bg);

			progressbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progress_bar_red));
		}
		// Must run after the views are bound, because it writes into the sensor image and name
		// views.
		getPreviousData();
		// onclick events
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCancelAlertDialog();
			}
		});
	}

	/**
	 * Each call posts one tick two seconds later on a new Handler, and each tick posts the next
	 * one until the bar is full.
	 */
	private void progressCount() {
		// advance the progress bar by 10 every 2 seconds until full
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// A cancelled teach stops the count, so no dialog opens on the closing screen.
				if (teachOnOff.equalsIgnoreCase("Off")) {
					return;
				}
				// The bar is set through runOnUiThread, while the counter itself changes inside
				// the posted tick.
				progress = progress + 10;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressbar.setProgress(progress);
					}
				});
				// Starting from 0, the tenth tick reaches 100 and opens the recorded dialog
				// instead of posting again, about twenty seconds after the "Recorded" reply.
				if(progress < 100)
				{
					progressCount();
				}
				else
				{
					showRecordedDialog();
				}
			}
		}, 2000);

	}

	@Override
	public void onBackPressed() {
		// Routes the hardware back key to the cancel confirmation, so leaving mid-teach goes
		// through the "Off" request.
		showCancelAlertDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops poll rescheduling and error retries, other than a cancel's "Off", from sending new
		// requests after the screen is gone.
		running = false;
	}
	
	/**
	 * Reads the launch extras, schedules the first "On" switch and chooses which sensor image view
	 * to show. With no extras nothing is scheduled, so teaching does not start on its own.
	 */
	private void getPreviousData()
	{
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			try{
				
				sensorName = extras.getString("sensorName");
				ovalImg = extras.getString("ovalImg");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address = extras.getString("gateway_mac_address");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				user_sensor_id = extras.getString("user_sensor_id");
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// switch motion teaching on after 3 seconds
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Skipped once cancel has cleared running, so no "On" follows its "Off".
					if (running) {
						retryTeachStatus = 2;
						getData(userId,user_sensor_id,"Motion",gatewaySensorCode,"On");
					}
				}
			}, 3000);
			
			// An empty image value shows the small oval placeholder and hides the round view.
			if(ovalImg.equalsIgnoreCase(""))
			{
				sensorImgRoundTeachMotion.setVisibility(View.GONE);
				sensorImgOvalTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setBackgroundResource(R.drawable.oval_small);
			}
			
			// A value containing "http" is loaded by Picasso into the round view, with the
			// placeholder hidden.
			if(!ovalImg.equalsIgnoreCase("") && ovalImg.contains("http"))
			{				
				sensorImgRoundTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setVisibility(View.GONE);
				Picasso.with(mContext).load(ovalImg).into(sensorImgRoundTeachMotion);
			}
			
			// Any non-empty value also shows the round view; when it names an existing file, that
			// file is decoded and set directly after clearing the previous drawable.
			if(!ovalImg.equalsIgnoreCase(""))
			{
				sensorImgRoundTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setVisibility(View.GONE);
				File imgFile = new  File(ovalImg);
				 if(imgFile.exists()){
					 	sensorImgRoundTeachMotion.setImageDrawable(null);
				        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				        sensorImgRoundTeachMotion.setImageBitmap(myBitmap);
				 }
			}
			
			// An empty name leaves the layout's own text in place.
			if(!sensorName.equalsIgnoreCase(""))
			{
				sensorNameTeachMotion.setText(sensorName);
			}
		}
	}
	
	/**
	 * Sends the switch request, with teach_sensor_type under the teach_status_type key and
	 * teach_status as "On" or "Off". Its reply goes to updateTeachResponse, and a failure goes to
	 * onError, which resends the same switch.
	 */
	private void getData(String user_id,String user_sensor_id,String teach_sensor_type,String gateway_sensor_code,String teach_status)
	{
		// The loader is shown only when cancel has set loadingStatus, so the first "On" runs
		// without it.
		if(loadingStatus)
		{
			loader.setVisibility(View.VISIBLE);
		}		
		RequestParams param = new RequestParams();
		
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		param.put(NetworkKeys.teach_status_type.toString(), teach_sensor_type);
		param.put(NetworkKeys.gateway_sensor_code.toString(), gateway_sensor_code);
		param.put(NetworkKeys.teach_status.toString(), teach_status);
		
		RestHttpClient.postParams(mContext, this,
				RequestType.UPDATE_TEACH, WebService.UPDATE_TEACH, param);
	}
	
	/**
	 * Asks for the current record status. recordedResponse posts the next call three seconds later
	 * while running holds, and onError resends it at once.
	 */
	private void recordMotionData(String user_id,String user_sensor_id)
	{		
		RequestParams param = new RequestParams();
		
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		
		RestHttpClient.postParams(mContext, this,
				RequestType.RECORDED, WebService.RECORDED, param);
	}
	
	
	/**
	 * Confirms the recorded motion; on success saveTeachResponse stores the reply's params and
	 * closes the screen. It depends on loaderTeach, which only showRecordedDialog assigns.
	 */
	private void saveTeachData(String user_id,String user_sensor_id)
	{
		loaderTeach.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		
		RestHttpClient.postParams(mContext, this,
				RequestType.SAVE_TEACH, WebService.SAVE_TEACH, param);
	}
	
	/**
	 * Restarts recording after a finished take. Unlike getData, it sends the type under the
	 * teach_sensor_type key and sends no gateway code; success resumes polling through
	 * reRecordedResponse.
	 */
	private void reRecordTeach(String user_id,String user_sensor_id,String teach_sensor_type,
			String teach_status)
	{
		RequestParams param = new RequestParams();
		try {
			
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
			param.put(NetworkKeys.teach_sensor_type.toString(), teach_sensor_type);
			param.put(NetworkKeys.teach_status.toString(), teach_status);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		RestHttpClient.postParams(mContext, this,
				RequestType.RE_RECORD_TEACH, WebService.RE_RECORD_TEACH, param);
	}
	
	
	@Override
	public void onResponse(String response, int requestType) {
		// Each request type has its own handler; a reply for any other type is ignored.
		if(requestType == RequestType.UPDATE_TEACH)
		{
			updateTeachResponse(response);
		}
		else if(requestType == RequestType.RECORDED)
		{
			recordedResponse(response);
		}
		else if(requestType == RequestType.SAVE_TEACH)
		{
			saveTeachResponse(response);
		}
		else if(requestType == RequestType.RE_RECORD_TEACH)
		{
			reRecordedResponse(response);
		}
	}

	/**
	 * A failed UPDATE_TEACH, RECORDED or RE_RECORD_TEACH request is resent at once, with no delay,
	 * as long as running is true; the "Off" that cancel sends after clearing running is resent
	 * too. A SAVE_TEACH failure only hides the dialog loader.
	 */
	@Override
	public void onError(String error, int requestType) {
		
		if(requestType == RequestType.UPDATE_TEACH)
		{
			if(running || retryTeachStatus == 1)
			{
				// The loader is hidden before the resend, and getData shows it again when
				// loadingStatus is still set, as it is after cancel.
				loader.setVisibility(View.GONE);
				// retryTeachStatus records which switch request was last sent, so the retry repeats the
				// same "Off" or "On".
				if(retryTeachStatus == 1){
					getData(userId,user_sensor_id,"Motion",gatewaySensorCode,"Off");
				}else if(retryTeachStatus == 2){
					getData(userId,user_sensor_id,"Motion",gatewaySensorCode,"On");
				}				
			}
		}
		else if(requestType == RequestType.RECORDED)
		{
			if(running)
			{				
				recordMotionData(userId,user_sensor_id);
			}
		}
		else if(requestType == RequestType.SAVE_TEACH)
		{
			loaderTeach.setVisibility(View.GONE);
		}
		else if(requestType == RequestType.RE_RECORD_TEACH)
		{
			if(running)
			{
				reRecordTeach(userId,user_sensor_id,"Motion","On");
			}
		}
		
	}

	/**
	 * Hides the screen loader, then on success resumes the record-status poll just as the first
	 * "On" reply does.
	 */
	private void reRecordedResponse(String response) {
		loader.setVisibility(View.GONE);
		loadingStatus = false;
		try{
			JSONObject object = new JSONObject(response);
			// Both keys are read before branching, so a reply missing either one ends in the JSON
			// catch with nothing shown and nothing resent.
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				animatedText.startAnimation(animationFadeIn);
				animatedText.setText("Waiting for sensor to get ready...");
				recordMotionData(userId,user_sensor_id);
				
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				// An error code only shows the server message; no request follows, so the user
				// must leave through the back confirmation.
				Utills.showAlertDialog(mContext, authMessage);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * On success, stores the params string and the "teach" marker in Common, then closes the
	 * dialog and the screen.
	 */
	private void saveTeachResponse(String response) {
		try{
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				
				String params = object.getString(ParserKeys.params.toString());
				Common.setTeachBack("teach");
				Common.setTeachParam(params);
				loaderTeach.setVisibility(View.GONE);
				// Dismisses the dialog before finish, with dialog here being the recorded dialog
				// that holds the save button.
				dialog.dismiss();
				finish();
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				// An error code only hides the loader and leaves the dialog open, so save can be
				// tapped again.
				loaderTeach.setVisibility(View.GONE);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Handles each poll reply. A reply that arrives after running was cleared is ignored, so a
	 * poll already sent before cancel or "Recorded" changes nothing.
	 */
	private void recordedResponse(String response) {
		
		try{
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				if(running){					
					
					String params = object.getString(ParserKeys.params.toString());
					// params is read as text and parsed into its own object to reach teach_status
					// and motion_status.
					JSONObject jsonObjParam = new JSONObject(params);
					String teach_status = jsonObjParam.getString("teach_status");					
					// "Ready" only updates the status text, and polling carries on.
					if(teach_status.equalsIgnoreCase("Ready"))
					{
						animatedText.startAnimation(animationFadeIn);
						animatedText.setText("Sensor is ready to teach…");
						if(animation.equalsIgnoreCase(""))
						{
							animation = "No";
						}
					}
					// "Recorded" ends polling: clearing running skips the reschedule below, and
					// the progress count then leads to the recorded dialog.
					if(teach_status.equalsIgnoreCase("Recorded"))
					{
						motionStatus = jsonObjParam.getString("motion_status");
					   running = false;
					   progressCount();
					}
					
					// poll the record status again after 3 seconds
					if(running){
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								recordMotionData(userId,user_sensor_id);
							}
						}, 3000);
					}
					
				}
				
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				// An error code shows the message and schedules no further poll.
				Utills.showAlertDialog(mContext, authMessage);
				
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		
	}

	/**
	 * The loader and loadingStatus are reset whatever the outcome. On success the next step
	 * depends on teachOnOff.
	 */
	private void updateTeachResponse(String response) {
		loader.setVisibility(View.GONE);
		loadingStatus = false;
		try{
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				animatedText.startAnimation(animationFadeIn);
				animatedText.setText("Waiting for sensor to get ready...");
				// After "On", polling begins; after cancel's "Off", running is cleared and the
				// screen closes.
				if(teachOnOff.equalsIgnoreCase("On"))
				{
					recordMotionData(userId,user_sensor_id);
				}
				else
				{
					running = false;
					finish();
				}
				
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				Utills.showAlertDialog(mContext, authMessage);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Colors the screen from three color resources: background for the main layout and status bar,
	 * viewColor for the divider and texts, and firstNameBG for the header layout.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setCustomTheme(int background, int viewColor,
			int firstNameBG) {
		view_teach_sensor_motion_VIEW_FF
				.setBackgroundColor(getResources().getColor(viewColor));
		mainRelativeLayout.setBackgroundColor(getResources().getColor(
				background));

		animatedText.setTextColor(getResources().getColor(
				viewColor));
		teach_sensor_motion_VIEW_FF_layout_SS
				.setBackgroundColor(getResources().getColor(
						firstNameBG));
		teachYourSensorText.setTextColor(getResources().getColor(
				viewColor));
		settingUpText.setTextColor(getResources().getColor(viewColor));
		sensorReadyToRecordText.setTextColor(getResources().getColor(
				viewColor));
		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(background));
		}
		
	}
	
	
	/**
	 * Builds a new confirmation on each call and stores it in dialog. Its cancel button only
	 * dismisses it, while its exit button dismisses it and starts cancelMotionTeach.
	 */
	private void showCancelAlertDialog() {
		
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_cancel_teach_layout);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		// Not cancelable, so only its two buttons close it.
		dialog.setCancelable(false);
		Utills.dialogMakeFullWidth(dialog);
		dialog.show();
		TextView cancel_exit_ok = (TextView) dialog.findViewById(R.id.cancel);
		TextView exit_ok = (TextView) dialog.findViewById(R.id.exit_ok);
		TitilliumTextView areYouSureText = (TitilliumTextView) dialog
				.findViewById(R.id.are_you_sure);
		RelativeLayout dialog_layout = (RelativeLayout) dialog
				.findViewById(R.id.dialog_layout);
		// Dialog colors follow the same theme names as init, with red as the fallback.
		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_blue_color));
			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.blue_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.blue_first_name_bg));
			areYouSureText.setTextColor(getResources().getColor(
					R.color.text_blue));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.green_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.green_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_green_color));
			areYouSureText.setTextColor(getResources().getColor(
					R.color.text_green));

		} else if (theme.equalsIgnoreCase("PURPLE")) {
			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.purple_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.purple_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_purple_color));
			areYouSureText.setTextColor(getResources().getColor(
					R.color.text_purple));

		} else if (theme.equalsIgnoreCase("GRAY")) {
			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.grey_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.grey_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_grey_color));
			areYouSureText.setTextColor(getResources().getColor(
					R.color.text_grey));

		} else {
			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.red_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.red_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_red_color));
			areYouSureText.setTextColor(getResources().getColor(
					R.color.text_red));

		}
		cancel_exit_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		exit_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				cancelMotionTeach();
				
			}
		});
	}
	
	/**
	 * Order matters. "Off" makes a successful response close the screen instead of polling.
	 * Clearing running stops the poll loop. loadingStatus shows the loader, and retryTeachStatus 1 makes
	 * the error path resend "Off".
	 */
	private void cancelMotionTeach()
	{
		teachOnOff = "Off";
		running = false;
		loadingStatus = true;
		retryTeachStatus = 1;
		getData(userId,user_sensor_id,"Motion",gatewaySensorCode,"Off");
	}

	
	/**
	 * Opened by the last progress tick. It shows motionStatus and offers save, re-record and
	 * cancel, and it sets loaderTeach for the save request.
	 */
	@SuppressLint("NewApi")
	private void showRecordedDialog() {
		
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_teach_record);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		dialog.setCancelable(false);
		Utills.dialogMakeFullWidth(dialog);
		dialog.show();
		TitilliumTextView re_record = (TitilliumTextView) dialog
				.findViewById(R.id.tv_re_record);
		TitilliumTextView save = (TitilliumTextView) dialog
				.findViewById(R.id.tv_save);
		TitilliumTextView cancel = (TitilliumTextView) dialog
				.findViewById(R.id.cancel);
		TitilliumTextView view = (TitilliumTextView) dialog
				.findViewById(R.id.recorded_action_text);
		TitilliumTextView tvTeachStatus = (TitilliumTextView)dialog.findViewById(R.id.teach_status);
		tvTeachStatus.setText(motionStatus);
		RelativeLayout dialog_layout = (RelativeLayout) dialog
				.findViewById(R.id.dialog_layout);
		// Reassigned each time this dialog is built, so saveTeachData shows the loader of the
		// current dialog.
		loaderTeach = (RelativeLayout)dialog.findViewById(R.id.loader_teach);
		
		View viewTeach = dialog
				.findViewById(R.id.view_teach);
		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_blue_color));
			re_record.setBackgroundColor(getResources().getColor(
					R.color.blue_first_name_bg));
			save.setBackgroundColor(getResources().getColor(
					R.color.blue_first_name_bg));

			tvTeachStatus.setTextColor(getResources().getColor(
					R.color.text_blue));
			viewTeach.setBackgroundColor(getResources().getColor(
					R.color.text_blue));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			re_record.setBackgroundColor(getResources().getColor(
					R.color.green_first_name_bg));
			save.setBackgroundColor(getResources().getColor(
					R.color.green_first_name_bg));

			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_green_color));
			tvTeachStatus.setTextColor(getResources().getColor(
					R.color.text_green));

			viewTeach.setBackgroundColor(getResources().getColor(
					R.color.text_green));

		} else if (theme.equalsIgnoreCase("PURPLE")) {

			re_record.setBackgroundColor(getResources().getColor(
					R.color.purple_first_name_bg));
			save.setBackgroundColor(getResources().getColor(
					R.color.purple_first_name_bg));

			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_purple_color));
			tvTeachStatus.setTextColor(getResources().getColor(
					R.color.text_purple));

			viewTeach.setBackgroundColor(getResources().getColor(
					R.color.text_purple));

		} else if (theme.equalsIgnoreCase("GRAY")) {

			re_record.setBackgroundColor(getResources().getColor(
					R.color.grey_first_name_bg));
			save.setBackgroundColor(getResources().getColor(
					R.color.grey_first_name_bg));

			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_grey_color));
			tvTeachStatus.setTextColor(getResources().getColor(
					R.color.text_grey));

			viewTeach.setBackgroundColor(getResources().getColor(
					R.color.text_grey));


		} else {

			re_record.setBackgroundColor(getResources().getColor(
					R.color.red_first_name_bg));
			save.setBackgroundColor(getResources().getColor(
					R.color.red_first_name_bg));
			viewTeach.setBackgroundColor(getResources().getColor(
					R.color.text_red));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_red_color));

			tvTeachStatus.setTextColor(getResources().getColor(
					R.color.text_red));

		}
		// Save leaves the dialog open until the reply; saveTeachResponse dismisses it on success,
		// and an error only hides the loader.
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTeachData(userId,user_sensor_id);
			}
		});

		re_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress is zeroed so the next "Recorded" reply again counts ten ticks before
				// the dialog returns.
				dialog.dismiss();
				// Setting running back to true lets reRecordedResponse restart polling.
				progress = 0;
				progressbar.setProgress(0);
				running = true;
				reRecordTeach(userId,user_sensor_id,"Motion","On");
			}
		});

		// Cancel here sends "Off" like the back confirmation; the count has already finished, so
		// no dialog reopens while the reply is awaited.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelMotionTeach();
			}
		});
	}
}

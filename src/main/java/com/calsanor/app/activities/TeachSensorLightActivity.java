/*
 * Runs the light-sensor teach flow for one sensor. It asks the server to start teaching, then
 * polls the sensor's teach status every 3 s until it reports Recorded. After that a timed progress
 * bar runs, and a dialog offers save, re-record or cancel. Every request goes through
 * RestHttpClient with this activity as its ResponseHandler, and onResponse and onError route each
 * reply by RequestType to its handler. The fields running, teachOnOff, retryTeachStatus and
 * loadingStatus are shared by those handlers and decide whether a reply continues polling, whether
 * a failure is resent, whether the loader shows and whether the activity closes. The user id and
 * colour theme come from shared preferences, and the sensor identifiers come from the launching
 * intent.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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
 * The single-argument Resources.getDrawable and getColor calls used for theming are the deprecated
 * calls this covers.
 */
@SuppressWarnings("deprecation")
public class TeachSensorLightActivity extends Activity implements ResponseHandler {
	/**
	 * loader covers the screen during getData only when loadingStatus is set. loaderTeach stays
	 * null until showRecordedDialog takes it from the recorded dialog, so saveTeachData and the
	 * SAVE_TEACH error branch depend on that dialog having been built first.
	 */
	private RelativeLayout teach_sensor_motion_main_layout, teach_sensor_motion_VIEW_FF_layout_SS, loader,loaderTeach;
	private View view_teach_sensor_motion_VIEW_FF;
	private ImageView teach_sensor_motion_imgView,sensorImgOvalTeachMotion;
	private TitilliumTextView  teachYourSensorText,settingUpText,sensorReadyToRecordText,
	back,animatedText,sensorNameTeachMotion;
	private String theme = "";
	private Context mContext;
	private ProgressBar progressbar;
	/**
	 * userId comes from preferences and the rest from intent extras. They are read once in init
	 * and then sent unchanged with every request.
	 */
	private String userId = "",sensorName = "", user_sensor_id = "", sensorThumb = "", ovalImg = "", sensorMacAddress = "",gateway_mac_address = "",gatewaySensorCode = "";
	/**
	 * True while a teach is in progress. It is cleared when the sensor reports Recorded or the
	 * user cancels, and set again by re-record. Polling, most resends and recordedResponse all
	 * check it.
	 */
	private boolean running = true;
	/**
	 * Starts as "On" and only cancelLightTeach changes it, to "Off". Nothing sets it back, so
	 * after a cancel the activity only winds down.
	 */
	private String teachOnOff = "On";
	/**
	 * Runs from 0 to 100 in steps of 10. It is reset to 0 only by re-record.
	 */
	private int progress = 0;
	private Animation animationFadeIn, animationFadeOut;
	/**
	 * Stays empty until the first Ready status, which sets it to "No".
	 */
	private String animation = "";
	/**
	 * Filled from the Recorded poll reply and shown as text in the recorded dialog.
	 */
	private String light_status = "";
	private String retryStr = "";
	/**
	 * Holds whichever dialog was built last, cancel or recorded. saveTeachResponse dismisses it
	 * through this field.
	 */
	private Dialog dialog;
	private CircularImageView sensorImgRoundTeachMotion;
	/**
	 * Decides whether getData shows the loader. It is false for the start request, set true by
	 * cancel, and cleared again by reRecordResponse.
	 */
	private boolean loadingStatus = false;

	// Which teach update to retry on error: 1 = switch off, 2 = switch on
	private int retryTeachStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_sensor_light);
		// init looks up views, so it must follow setContentView.
		init();
	}

	private void init() {
		mContext = this;
		loader = (RelativeLayout) findViewById(R.id.loader);
		animationFadeIn = AnimationUtils.loadAnimation(mContext,R.anim.fade_in);
		animationFadeOut = AnimationUtils.loadAnimation(mContext,R.anim.fade_out);
		animatedText=(TitilliumTextView)findViewById(R.id.animated_text);
		teach_sensor_motion_main_layout = (RelativeLayout) findViewById(R.id.teach_sensor_motion_main_layout);
		teach_sensor_motion_VIEW_FF_layout_SS = (RelativeLayout) findViewById(R.id.teach_sensor_motion_VIEW_FF_layout_SS);

		view_teach_sensor_motion_VIEW_FF = findViewById(R.id.view_teach_sensor_motion_VIEW_FF);
		teach_sensor_motion_imgView = (ImageView) findViewById(R.id.teach_sensor_motion_imgView);
		back = (TitilliumTextView) findViewById(R.id.back);
		teachYourSensorText = (TitilliumTextView) findViewById(R.id.teach_your_sensor_text);
		settingUpText = (TitilliumTextView) findViewById(R.id.setting_up_text);
		sensorReadyToRecordText = (TitilliumTextView) findViewById(R.id.sensor_it_ready_to_record_text);
		sensorImgRoundTeachMotion = (CircularImageView) findViewById(R.id.sensorImgRoundTeachMotion);
		sensorImgOvalTeachMotion = (ImageView) findViewById(R.id.sensorImgOvalTeachMotion);
		sensorNameTeachMotion = (TitilliumTextView)findViewById(R.id.sensor_name);

		// A missing user id reads as an empty string and is still sent as-is.
		SharedPreferences prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		userId = prefs.getString("user_id", "");
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// The bar starts empty, and the fade-in text marks the phase before any reply arrives.
		progressbar.setProgress(progress);
		animatedText.startAnimation(animationFadeIn);
		animatedText.setText("Preparing sensor...");

		theme = prefsTheme.getString("theme", "");

		// Each theme name picks a matching image, progress drawable and colour set. The comparison
		// ignores case.
		if(theme.equalsIgnoreCase("BLUE")){
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_light_blue);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_blue));
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg);
		}
		else if(theme.equalsIgnoreCase("GREEN")){
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_light_green);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_green));
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg);
		}
		else if(theme.equalsIgnoreCase("PURPLE")){
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_light_purpal);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_purple));
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg);
		}
		else if(theme.equalsIgnoreCase("GRAY")){
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_light_gray);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_gray));
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg);
		}
		else {
			// Any other saved value, including the empty default when no theme is saved, gets the
			// red set.
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_light_red);
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_red));
		}
		// Runs after theming because it fills views and sends the start request.
		getPreviousData();


		// The back text opens the cancel confirmation instead of leaving directly.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelAlertDialog();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
	// super is not called, so the hardware back key never closes the screen by itself; leaving
	// goes through the cancel confirmation.
	showCancelAlertDialog();
	}


	private void getPreviousData() {
		// Without extras no request is sent, and the screen stays at "Preparing sensor...".
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {

				sensorName = extras.getString("sensorName");
				// The thumbnail path or URL is read from the "ovalImg" extra, not from a thumbnail
				// key.
				sensorThumb = extras.getString("ovalImg");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address =extras.getString("gateway_mac_address");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				user_sensor_id = extras.getString("user_sensor_id");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// retryTeachStatus 2 makes a failed start request resend "On".
			retryTeachStatus = 2;
			// The request is sent before the thumbnail is drawn; its reply comes back later
			// through onResponse.
			getData(userId, user_sensor_id,"Light", gatewaySensorCode,"On");
			// The three checks are separate ifs. An empty value shows the oval placeholder. A
			// value containing "http" is loaded by Picasso. Any non-empty value is also tried as a
			// local file path, which for a URL does not exist, so only Picasso applies then.
			if (sensorThumb.equalsIgnoreCase("")) {
				sensorImgRoundTeachMotion.setVisibility(View.GONE);
				sensorImgOvalTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setBackgroundResource(R.drawable.oval_small);
			}
			if (!sensorThumb.equalsIgnoreCase("") && sensorThumb.contains("http")) {
				sensorImgRoundTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setVisibility(View.GONE);
				Picasso.with(mContext).load(sensorThumb).into(sensorImgRoundTeachMotion);

			}
			if (!sensorThumb.equalsIgnoreCase("")) {
				sensorImgRoundTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setVisibility(View.GONE);
				File imgFile = new File(sensorThumb);
				if (imgFile.exists()) {

					// The old drawable is cleared before the decoded file bitmap replaces it.
					sensorImgRoundTeachMotion.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					sensorImgRoundTeachMotion.setImageBitmap(myBitmap);

				}
			}

			// An empty name leaves the layout's default text in place.
			if(!sensorName.equalsIgnoreCase("")){
			sensorNameTeachMotion.setText(sensorName);
			
		}
			
		}

	}

	/**
	 * Posts UPDATE_TEACH. teach_status "On" starts teaching and "Off" cancels it. The reply
	 * arrives in updateTeachResponse.
	 */
	private void getData(String user_id, String user_sensor_id,
			String teach_sensor_type, String gateway_sensor_code, String teach_status) {
		// True only after a cancel, so the loader appears for "Off" requests and their resends but
		// not for the start request.
		if(loadingStatus)
			loader.setVisibility(View.VISIBLE);

		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		// This request sends the sensor type under teach_status_type, while reRecordTeach uses
		// teach_sensor_type.
		param.put(NetworkKeys.teach_status_type.toString(), teach_sensor_type);
		param.put(NetworkKeys.gateway_sensor_code.toString(), gateway_sensor_code);
		param.put(NetworkKeys.teach_status.toString(), teach_status);

		RestHttpClient.postParams(mContext, this,
				RequestType.UPDATE_TEACH, WebService.UPDATE_TEACH, param);
	}

	/**
	 * Sends one status poll and shows no loader. The reply goes to recordedResponse, which
	 * schedules the next poll.
	 */
	private void recordLightData(String user_id,
			String user_sensor_id) {

		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		RestHttpClient.postParams(mContext, this,
				RequestType.RECORDED, WebService.RECORDED, param);

	}

	/**
	 * Must be called only after showRecordedDialog has set loaderTeach.
	 */
	private void saveTeachData(String user_id, String user_sensor_id) {
		
		loaderTeach.setVisibility(View.VISIBLE);

		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);

		RestHttpClient.postParams(mContext, this,
				RequestType.SAVE_TEACH, WebService.SAVE_TEACH, param);
		
	}
	
	
	/**
	 * Asks the sensor to record again. A success reply in reRecordResponse restarts polling.
	 */
	private void reRecordTeach(String user_id, String user_sensor_id, String teach_sensor_type, String teach_status) {
		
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
		// Reply types other than these four are ignored.
		if (requestType == RequestType.UPDATE_TEACH) {
			updateTeachResponse(response);

		} else if (requestType == RequestType.RECORDED) {
			recordedResponse(response);
		}else if (requestType == RequestType.SAVE_TEACH) {
			saveTeachResponse(response);
		}
		
		else if (requestType == RequestType.RE_RECORD_TEACH) {
			reRecordResponse(response);
		}
	}

	@Override
	public void onError(String error, int requestType) {
		if (requestType == RequestType.UPDATE_TEACH) {
			// Resends happen while running is true, and for the "Off" that cancel sends after
			// clearing running. A failure after "Recorded" is not resent.
			if (running || retryTeachStatus == 1) {
				// The loader is hidden first, then getData shows it again if loadingStatus is set,
				// which is the case for an "Off" resend.
				loader.setVisibility(View.GONE);
				// For example, after a cancel retryTeachStatus is 1 and running is false, so "Off"
				// is resent on each failure. During the start, retryTeachStatus is 2 and running
				// is true, so "On" is resent.
				if(retryTeachStatus == 1){
					getData(userId, user_sensor_id,"Light",gatewaySensorCode, "Off");
				}
				else if(retryTeachStatus == 2){
					
					getData(userId, user_sensor_id,"Light", gatewaySensorCode, "On");
					
				}
			}
		}
		else if (requestType == RequestType.RECORDED) {
			// A failed poll is resent at once, without the 3 s gap used after a successful poll.
			// After recording or cancelling it is dropped.
			if (running) {
				recordLightData(userId,	user_sensor_id );
			}
		}
		else if (requestType == RequestType.SAVE_TEACH) {
			// Hides the dialog's spinner so save can be tapped again. running is false once
			// recorded, so no resend follows.
			loaderTeach.setVisibility(View.GONE);
			if (running) {
				saveTeachData(userId,	user_sensor_id );
			}
		}
		else if (requestType == RequestType.RE_RECORD_TEACH) {
			// re-record sets running to true before sending, so a failed re-record request is
			// resent with "On".
			if (running) {
				reRecordTeach(userId, user_sensor_id, "Light", "On");
			}
		}
		
	}


	private void reRecordResponse(String response) {
		
		// Clearing loadingStatus keeps later getData calls from showing the loader.
		loader.setVisibility(View.GONE);
		loadingStatus = false;
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());

			// On success, polling resumes the same way as after the start request.
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				animatedText.startAnimation(animationFadeIn);
				animatedText.setText("Waiting for sensor to get ready...");
				recordLightData(userId,	user_sensor_id); 
	
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
		
				// On the error code the server message is shown and no poll starts. An authCode
				// matching neither constant does nothing.
				Utills.showAlertDialog(mContext, authMessage);
		} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
	}


	private void saveTeachResponse(String response) {
		
		// Only the main loader is hidden here; the dialog's loaderTeach is hidden in the branches
		// below.
		loader.setVisibility(View.GONE);
		
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				// params is stored as a string in Common together with the "teach" marker before
				// finish(), so it is available after this activity closes.
				String params = object.getString(ParserKeys.params
						.toString());
				Common.setTeachBack("teach");
				Common.setTeachParam(params);
				loaderTeach.setVisibility(View.GONE);
				// The dialog is dismissed before finish so it does not outlive the activity.
				dialog.dismiss();
				finish();
				
			}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				
				loaderTeach.setVisibility(View.GONE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void recordedResponse(String response) {

		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());

			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

				// A success reply that arrives after cancel or after recording is dropped here.
				if(running){
					
					// params holds JSON as a string, so it is parsed a second time to read
					// teach_status.
					String params = object.getString(ParserKeys.params.toString());
					JSONObject jsonObjParam = new JSONObject(params);
					String teach_status =  jsonObjParam.getString("teach_status");


					// Ready only changes the text; polling continues.
					if(teach_status.equalsIgnoreCase("Ready")){
						animatedText.startAnimation(animationFadeIn);
						animatedText.setText("Sensor is ready to teach…");

						if(animation.equalsIgnoreCase("")){
							animation = "No";
						}
					}

					// Recorded stores light_status, stops polling and starts the progress run.
					// From 0 that run takes 10 ticks of 2 s, so about 20 s, before the dialog
					// opens.
					if(teach_status.equalsIgnoreCase("Recorded")){
						light_status = jsonObjParam.getString("light_status");
						running = false;
						progressCount();
					}

					// Keep polling the sensor status until it has recorded
					if(running){
					// Each successful poll posts the next one 3000 ms later, so polls never
					// overlap while each reply comes back.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							recordLightData(userId,
									user_sensor_id);
						}
					}, 3000);
					
					}
				}


			} else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){

				// On the error code no next poll is posted, so polling stops after the alert.
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	private void updateTeachResponse(String response) {

		// The loader is hidden for every reply, including one that fails to parse.
		loader.setVisibility(View.GONE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());

			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				animatedText.startAnimation(animationFadeIn);
				animatedText.setText("Waiting for sensor to get ready...");
				// The same UPDATE_TEACH reply serves both the start request ("On") and the cancel
				// request ("Off"). teachOnOff tells them apart.
				if(teachOnOff.equalsIgnoreCase("On")){
					recordLightData(userId, user_sensor_id);
				}else{
					running = false;
					// This is how a confirmed cancel closes the screen. The running flag is
					// cleared again in case a poll reply arrives before finish takes effect.
					finish();
				}
			
			}
			else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){

				// On the error code no polling starts after a start request, and after a cancel
				// the activity stays open.
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	// Advances the progress bar by 10 every 2 seconds, then shows the recorded dialog
	private void progressCount() {
		// Each tick posts the next one only after it runs, so ticks are sequential. Traced from 0:
		// 10, 20, … 100 after 10 ticks, then the dialog opens. The progress < 100 test relies on
		// steps of 10 starting at 0.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				// A cancelled teach stops the count, so no dialog opens on the closing screen.
				if (teachOnOff.equalsIgnoreCase("Off")) {
					return;
				}
				progress = progress + 10;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The bar is updated through runOnUiThread, while the counter itself
						// changes in the posted runnable.
						progressbar.setProgress(progress);
					}
				});

				if (progress < 100){ 
					progressCount(); 
				}
				
				else 
				{ 
					// Reached once progress hits 100, and the run does not reschedule itself after
					// this.
					showRecordedDialog();
				} 

			}

		}, 2000);

	}

	/**
	 * viewColor sets the text colours and the divider view, background sets the main layout and
	 * the status bar, and firstNameBG sets the inner layout.
	 */
	private void setCustomTheme(int background,int viewColor,int firstNameBG) {
		
		view_teach_sensor_motion_VIEW_FF.setBackgroundColor(getResources().getColor(viewColor));
		teach_sensor_motion_main_layout.setBackgroundColor(getResources().getColor(background));
		animatedText.setTextColor(getResources().getColor(viewColor));
		teach_sensor_motion_VIEW_FF_layout_SS.setBackgroundColor(getResources().getColor(firstNameBG));
		teachYourSensorText.setTextColor(getResources().getColor(viewColor));
		settingUpText.setTextColor(getResources().getColor(viewColor));
		sensorReadyToRecordText.setTextColor(getResources().getColor(viewColor));
		// setStatusBarColor exists from Lollipop on, and the draw-system-bar-backgrounds flag is
		// needed for the colour to show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
             Window window = this.getWindow();
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
             window.setStatusBarColor(this.getResources().getColor(background));
        }
	}
	
	private void showCancelAlertDialog() {

		// This replaces the shared dialog field, so it now points at the cancel confirmation.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_cancel_teach_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		// The dialog is not cancelable, so the user must press one of its two buttons.
		dialog.setCancelable(false);
		Utills.dialogMakeFullWidth(dialog);
		dialog.show();

		TextView cancel_exit_ok = (TextView) dialog.findViewById(R.id.cancel);
		TextView exit_ok = (TextView) dialog.findViewById(R.id.exit_ok);
		RelativeLayout dialog_layout = (RelativeLayout) dialog
				.findViewById(R.id.dialog_layout);

		// The same theme rules as init apply; any unmatched value gets red.
		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_blue_color));
			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.blue_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.blue_first_name_bg));

		} else if (theme.equalsIgnoreCase("GREEN")) {

			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.green_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.green_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_green_color));

		} else if (theme.equalsIgnoreCase("PURPLE")) {

			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.purple_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.purple_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_purple_color));

		} else if (theme.equalsIgnoreCase("GRAY")) {

			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.grey_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.grey_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_grey_color));

		} else {

			exit_ok.setBackgroundColor(getResources().getColor(
					R.color.red_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(
					R.color.red_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_red_color));

		}

		cancel_exit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismissing only closes the confirmation; teaching and polling go on.
				dialog.dismiss();

			}
		});

		exit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// Confirming starts the "Off" request; the screen closes when its success reply
				// arrives.
				cancelLightTeach();
						
							
				}

		

		});

	}

	private void cancelLightTeach(){
		
		// With teachOnOff at "Off", a successful UPDATE_TEACH reply finishes the activity instead
		// of starting to poll.
		teachOnOff = "Off";
		// Setting running to false ends the polling loop and the resends in onError other than
		// this "Off". A poll already posted still fires once, but recordedResponse ignores its reply.
		running = false;
		// The "Off" request and its resends show the loader.
		loadingStatus = true;
		retryTeachStatus = 1;
		getData(userId, user_sensor_id,"Light", gatewaySensorCode, "Off");
	
	}


	/**
	 * Opened by progressCount when the bar reaches 100. Its buttons save, restart or cancel the
	 * recording.
	 */
	private void showRecordedDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_teach_record);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setCancelable(false);
		Utills.dialogMakeFullWidth(dialog);
		dialog.show();

		TitilliumTextView re_record = (TitilliumTextView) dialog.findViewById(R.id.tv_re_record);
		TitilliumTextView save = (TitilliumTextView) dialog.findViewById(R.id.tv_save);
		TitilliumTextView cancel = (TitilliumTextView) dialog.findViewById(R.id.cancel);
		TitilliumTextView view = (TitilliumTextView) dialog.findViewById(R.id.recorded_action_text);
		TitilliumTextView tvTeachStatus = (TitilliumTextView) dialog.findViewById(R.id.teach_status);
		RelativeLayout dialog_layout = (RelativeLayout) dialog.findViewById(R.id.dialog_layout);
		// loaderTeach is assigned only here, which saveTeachData relies on.
		loaderTeach = (RelativeLayout) dialog.findViewById(R.id.loader_teach);

		// Shows the light status taken from the Recorded reply.
		tvTeachStatus.setText(light_status);
		
		View viewTeach = dialog.findViewById(R.id.view_teach);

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
			dialog_layout.setBackgroundColor(getResources().getColor(
					R.color.custom_theme_red_color));
			tvTeachStatus.setTextColor(getResources().getColor(
					R.color.text_red));
			viewTeach.setBackgroundColor(getResources().getColor(
					R.color.text_red));

		}

		// Each tap shows the dialog's loader and posts SAVE_TEACH. The dialog stays open until
		// saveTeachResponse gets the success code.
		save.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				
				saveTeachData(userId,user_sensor_id);
				

			}
		});

		re_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// Resetting progress to 0 makes the next progress run again take 10 ticks. Setting
				// running to true lets polling and the running-gated resends work again.
				progress = 0;
				progressbar.setProgress(0);
				running = true;
				reRecordTeach(userId, user_sensor_id,
						"Light", "On");
			}
		});


		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// This follows the same cancel path as the confirmation dialog. Because polling
				// already stopped at Recorded, only the "Off" request follows.
				cancelLightTeach();
			}
		});
	}

	

}

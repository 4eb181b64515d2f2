/*
 * Runs the proximity teach flow for one sensor. About 3000 ms after the screen opens it sends an
 * "On" update-teach request, then polls the recorded endpoint until the sensor reports "Recorded".
 * It then fills a progress bar over about 20 s and opens a dialog offering save, re-record or
 * cancel. Every request goes through RestHttpClient with this activity as the ResponseHandler, and
 * onResponse and onError route each reply by request type. The fields running, teachOnOff and
 * retryTeachStatus are shared by the delayed runnables, the reply handlers and the dialog buttons;
 * they decide whether a reply continues polling, finishes the screen or is dropped.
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

public class TeachSensorProximityActivity extends Activity implements ResponseHandler {


	private Context mContext;
	private TitilliumTextView teachYourSensorText, settingUpText,
			sensorReadyToRecordText, animatedText, sensorNameTeachMotion;
	private RelativeLayout mainRelativeLayout, teach_sensor_motion_VIEW_FF_layout_SS;
	private ImageView sensorImgOvalTeachMotion, teach_sensor_motion_imgView;
	private ProgressBar progressbar;
	/**
	 * loader covers the screen for the cancel "Off" request. loaderTeach belongs to the recorded
	 * dialog and stays null until showRecordedDialog assigns it, so saveTeachData can only run
	 * from that dialog.
	 */
	RelativeLayout loader, loaderTeach;
	private TitilliumTextView back;
	/**
	 * userId is read from the "Oval" preferences and theme from "OvalTheme"; the other values come
	 * from intent extras in getPreviousData.
	 */
	private String theme = "", userId = "", sensorName = "",
			user_sensor_id = "", sensorThumb = "", ovalImg = "";
	private String sensorMacAddress = "", gateway_mac_address = "", gatewaySensorCode = "";
	private CircularImageView sensorImgRoundTeachMotion;
	private View view_teach_sensor_motion_VIEW_FF;
	/**
	 * One field is shared by every show method, so it always holds the dialog created most
	 * recently; the dismiss calls in the button handlers and in saveTeachResponse act on that one.
	 */
	private Dialog dialog;

	private Animation animationFadeIn;
	private Animation animationFadeOut;
	/**
	 * Stays "On" until cancelProximityTeach sets "Off". updateTeachResponse reads it to choose
	 * between starting to poll and finishing, and progressCount reads it to stop counting.
	 */
	private String teachOnOff = "On";
	/**
	 * Percent shown on the bar, from 0 to 100 in steps of 10; the re-record button resets it to 0.
	 */
	private int progress = 0;
	/**
	 * Gates polling, the delayed first "On", the retries in onError (except the "Off" that cancel
	 * sends), and the handling of RECORDED replies. Cleared on "Recorded" and on cancel; set again
	 * by re-record.
	 */
	private boolean running = true;
	private String animation = "";
	private String retryStr = "";
	/**
	 * Holds the proximity_teach_status value from the reply that reported "Recorded"; the recorded
	 * dialog shows it.
	 */
	private String teachStatus ="";
	/**
	 * True only from cancelProximityTeach until the next update or re-record reply, so only the
	 * cancel "Off" request shows the loader.
	 */
	private boolean loadingStatus = false;
	// Which update request to retry on error: 1 = teach off, 2 = teach on
	private int retryTeachStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_sensor_proximity_layout);
		init();
	}

	/**
	 * All findViewById calls here and in setCustomTheme need the layout that onCreate has already
	 * set. Views and theme are prepared before getPreviousData, so the image setup and the delayed
	 * request find the views ready.
	 */
	private void init() {
		mContext = this;


		loader = (RelativeLayout) findViewById(R.id.loader);

		animationFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		animationFadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);


		teachYourSensorText = (TitilliumTextView) findViewById(R.id.teach_your_sensor_text);
		settingUpText = (TitilliumTextView) findViewById(R.id.setting_up_text);
		sensorReadyToRecordText = (TitilliumTextView) findViewById(R.id.sensor_it_ready_to_record_text);
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
		teach_sensor_motion_VIEW_FF_layout_SS = (RelativeLayout) findViewById(R.id.teach_sensor_motion_VIEW_FF_layout_SS);
		animatedText = (TitilliumTextView) findViewById(R.id.animated_text);
		view_teach_sensor_motion_VIEW_FF = findViewById(R.id.view_teach_sensor_motion_VIEW_FF);
		teach_sensor_motion_imgView = (ImageView) findViewById(R.id.teach_sensor_motion_imgView);
		back = (TitilliumTextView) findViewById(R.id.back);

		sensorImgRoundTeachMotion = (CircularImageView) findViewById(R.id.sensorImgRoundTeachMotion);
		sensorImgOvalTeachMotion = (ImageView) findViewById(R.id.sensorImgOvalTeachMotion);
		sensorNameTeachMotion = (TitilliumTextView) findViewById(R.id.sensorNameTeachMotion);

		SharedPreferences prefs = getSharedPreferences("Oval",
				Activity.MODE_PRIVATE);
		userId = prefs.getString("user_id", "");

		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme",
				Activity.MODE_PRIVATE);

		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		 // progress is 0 here, so the bar starts empty.
		 progressbar.setProgress(progress);

		animatedText.startAnimation(animationFadeIn);
		animatedText.setText("Preparing sensor...");

		theme = prefsTheme.getString("theme", "");

		// An empty or unknown theme falls back to red. The same five-way choice is repeated in
		// both dialogs, so a new theme has to be added in all three places.
		if (theme.equalsIgnoreCase("BLUE")) {
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_proximity_blue);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_blue));
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_proximity_green);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_green));
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_proximity_purple);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_purple));
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_proximity_grey);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_gray));
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.grey_first_name_bg);
		} else {
			teach_sensor_motion_imgView.setBackgroundResource(R.drawable.teach_proximity_red);
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,
					R.color.red_first_name_bg);
			progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_red));
		}

		// Runs last because it fills views that are looked up above.
		getPreviousData();

		// The back button and onBackPressed only open the cancel dialog; neither closes the screen
		// directly.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCancelAlertDialog();

			}
		});

	}

	@Override
	public void onBackPressed() {
		showCancelAlertDialog();
	}

	/**
	 * With no extras nothing is read and no request is ever sent, so the screen stays on
	 * "Preparing sensor...".
	 */
	private void getPreviousData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				sensorName = extras.getString("sensorName");
				sensorThumb = extras.getString("ovalImg");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address = extras.getString("userGateWayId");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				user_sensor_id = extras.getString("user_sensor_id");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first "On" request is sent 3000 ms after the screen opens, unless cancel has
			// cleared running by then. It only happens when the intent has extras.
			// retryTeachStatus=2 makes onError resend "On".
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (running) {
						retryTeachStatus = 2;
						getData(userId, user_sensor_id, "Proximity", gatewaySensorCode, "On");
					}
				}
			}, 3000);


			// The three thumbnail checks are not exclusive. An empty value shows the oval
			// placeholder, and a value containing "http" is loaded by Picasso into the round view.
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

			// Any non-empty value, URLs included, is also tried as a local file path. The decoded
			// bitmap replaces the image only when a file exists at that path.
			if (!sensorThumb.equalsIgnoreCase("")) {

				sensorImgRoundTeachMotion.setVisibility(View.VISIBLE);
				sensorImgOvalTeachMotion.setVisibility(View.GONE);
				File imgFile = new File(sensorThumb);
				if (imgFile.exists()) {
					sensorImgRoundTeachMotion.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					sensorImgRoundTeachMotion.setImageBitmap(myBitmap);
				}
			}

			// When the name is empty the label keeps the text set in the layout.
			if (!sensorName.equalsIgnoreCase("")) {
				sensorNameTeachMotion.setText(sensorName);
			}

		}
	}


	/**
	 * The type is sent under teach_status_type here, but under teach_sensor_type in
	 * reRecordTeach.
	 */
	private void getData(String user_id, String user_sensor_id, String teach_sensor_type, String gateway_sensor_code, String teach_status) {
		// Only cancelProximityTeach sets loadingStatus, so the initial "On" request and its
		// retries run without the loader.
		if (loadingStatus) {
			loader.setVisibility(View.VISIBLE);
		}

		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		param.put(NetworkKeys.teach_status_type.toString(), teach_sensor_type);
		param.put(NetworkKeys.gateway_sensor_code.toString(), gateway_sensor_code);
		param.put(NetworkKeys.teach_status.toString(), teach_status);

		// The reply comes back to onResponse or onError tagged UPDATE_TEACH.
		RestHttpClient.postParams(mContext, this,
				RequestType.UPDATE_TEACH, WebService.UPDATE_TEACH, param);

	}

	/**
	 * Sends one poll. recordedResponse schedules the next poll, and onError resends this one at
	 * once if it fails.
	 */
	private void recordProximityData(String user_id, String user_sensor_id) {
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);

		RestHttpClient.postParams(mContext, this,
				RequestType.RECORDED, WebService.RECORDED, param);

	}

	/**
	 * loaderTeach is set only inside showRecordedDialog; the save button there is the only caller.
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
	 * Unlike getData, this request sends no gateway sensor code and puts the type under
	 * teach_sensor_type.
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
		// Each reply is routed by the type given when its request was posted; any other type is
		// ignored.
		if (requestType == RequestType.UPDATE_TEACH) {
			updateTeachResponse(response);
		} else if (requestType == RequestType.RECORDED) {
			recordedResponse(response);
		} else if (requestType == RequestType.SAVE_TEACH) {
			saveTeachResponse(response);
		} else if (requestType == RequestType.RE_RECORD_TEACH) {
			reRecordTeachResponse(response);
		}

	}

	/**
	 * Failed UPDATE_TEACH, RECORDED and RE_RECORD_TEACH requests are resent at once with no delay
	 * while running is true, and the "Off" that cancel sends after clearing running is resent too.
	 * retryTeachStatus picks which update status is resent.
	 */
	@Override
	public void onError(String error, int requestType) {
		if (requestType == RequestType.UPDATE_TEACH) {
			// retryTeachStatus 1 lets the cancel "Off" through even though running is already
			// false. Example: cancel sets running=false and retryTeachStatus=1, the "Off" fails,
			// this branch runs and getData sends "Off" again until one succeeds.
			if (running || retryTeachStatus == 1) {
				loader.setVisibility(View.GONE);
				if (retryTeachStatus == 1) {
					getData(userId, user_sensor_id, "Proximity", gatewaySensorCode, "Off");
				} else if (retryTeachStatus == 2) {
					getData(userId, user_sensor_id, "Proximity", gatewaySensorCode, "On");
				}
			}
		} else if (requestType == RequestType.RECORDED) {
			if (running) {
				recordProximityData(userId, user_sensor_id);
			}
		} else if (requestType == RequestType.SAVE_TEACH) {
			// A failed save only hides the dialog loader; the recorded dialog stays open so save
			// can be pressed again.
			loaderTeach.setVisibility(View.GONE);
		} else if (requestType == RequestType.RE_RECORD_TEACH) {
			if (running) {
				reRecordTeach(userId, user_sensor_id, "Proximity", "On");
			}
		}

	}

	/**
	 * Answers the re-record button. The button has already set running back to true, so a success
	 * restarts polling through recordProximityData.
	 */
	private void reRecordTeachResponse(String response) {
		loader.setVisibility(View.GONE);
		loadingStatus = false;
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				animatedText.startAnimation(animationFadeIn);
				animatedText.setText("Waiting for sensor to get ready...");
				recordProximityData(userId, user_sensor_id);
			} else if (authCode
					.equalsIgnoreCase(AppConstants.ERROR_CODE)) {

				// On the error code polling does not restart, and the bar stays at 0 with the
				// dialog already dismissed.
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveTeachResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				String params = object.getString(ParserKeys.params.toString());
				// The "teach" marker and the returned params are left in Common for whatever
				// screen reads them after this one finishes.
				Common.setTeachBack("teach");
				Common.setTeachParam(params);
				loaderTeach.setVisibility(View.GONE);
				// This closes the dialog held in the shared field, which on this path is the
				// recorded dialog holding the save button.
				dialog.dismiss();
				finish();

			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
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
				// Replies that arrive after cancel or after "Recorded" are dropped here. This
				// includes the reply to a poll scheduled before running was cleared, since the
				// delayed poll does not check running itself.
				if (running) {
					String params = object.getString(ParserKeys.params.toString());
					JSONObject jsonObjParam = new JSONObject(params);
					String teach_status = jsonObjParam.getString("teach_status");
					// "Ready" only changes the status text; polling carries on.
					if (teach_status.equalsIgnoreCase("Ready")) {
						animatedText.startAnimation(animationFadeIn);
						animatedText.setText("Sensor is ready to teach…");
						if (animation.equalsIgnoreCase("")) {

							animation = "No";
						}

					}

					// Clearing running stops both polling and the RECORDED retries in onError;
					// progressCount then runs the bar up to the recorded dialog.
					if (teach_status.equalsIgnoreCase("Recorded")) {
						teachStatus = jsonObjParam.getString("proximity_teach_status");
						running = false;
						progressCount();
					}

					// Keep polling until the sensor reports it has recorded
					if (running) {
						// The next poll goes out 3000 ms after this reply. A failed poll is
						// instead resent at once by onError.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								recordProximityData(userId, user_sensor_id);
							}
						}, 3000);
					}
				}
			} else if (authCode
					.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				// The error branch schedules no further poll, so polling ends after the alert.
				showAlertDialog(authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles replies to both the initial "On" and the cancel "Off"; teachOnOff tells them apart.
	 */
	private void updateTeachResponse(String response) {
		loader.setVisibility(View.GONE);
		loadingStatus = false;
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

				animatedText.startAnimation(animationFadeIn);
				animatedText.setText("Waiting for sensor to get ready...");
				// After "On" succeeds the first poll goes out at once; each later poll is spaced
				// by recordedResponse.
				if (teachOnOff.equalsIgnoreCase("On")) {
					recordProximityData(userId, user_sensor_id);
				} else {
					// running is already false after cancel; the screen closes only once the
					// server has accepted "Off".
					running = false;
					finish();
				}

			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				// On the error code after "On" no poll is started, so the screen waits on the
				// alert.
				showAlertDialog(authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Each tick adds 10 after 2000 ms and schedules the next tick. Starting from 0 it takes 10
	 * ticks, about 20 s, to reach 100: after tick 9 progress is 90, tick 10 makes it 100, the
	 * progress < 100 check fails and the recorded dialog opens instead of another tick.
	 */
	private void progressCount() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// A cancelled teach stops the count, so no dialog opens on the closing screen.
				if (teachOnOff.equalsIgnoreCase("Off")) {
					return;
				}
				progress = progress + 10;
				// The bar is updated through runOnUiThread, so the view change runs on the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressbar.setProgress(progress);
					}
				});
				// Exactly one of the two branches runs per tick, so the dialog opens once per
				// count.
				if (progress < 100) {
					progressCount();
				} else {
					showRecordedDialog();
				}
			}
		}, 2000);
	}

	/**
	 * background colours the main layout and the status bar, viewColor the texts and divider view,
	 * firstNameBG the inner strip layout.
	 */
	private void setCustomTheme(int background, int viewColor,
			int firstNameBG) {
		view_teach_sensor_motion_VIEW_FF.setBackgroundColor(getResources()
				.getColor(viewColor));
		mainRelativeLayout.setBackgroundColor(getResources().getColor(
				background));
		animatedText.setTextColor(getResources().getColor(viewColor));
		teach_sensor_motion_VIEW_FF_layout_SS
				.setBackgroundColor(getResources().getColor(firstNameBG));
		teachYourSensorText.setTextColor(getResources().getColor(viewColor));
		settingUpText.setTextColor(getResources().getColor(viewColor));
		sensorReadyToRecordText.setTextColor(getResources().getColor(
				viewColor));
		// setStatusBarColor exists only from Lollipop, so older devices keep their default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}

	}


	/**
	 * Replaces the shared dialog field, so a later dismiss through that field closes this alert.
	 */
	private void showAlertDialog(String message) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * The dialog cannot be cancelled by back or an outside tap, so only its two buttons close it.
	 * The cancel button only dismisses it, and polling carries on.
	 */
	private void showCancelAlertDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_cancel_teach_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setCancelable(false);
		Utills.dialogMakeFullWidth(dialog);
		dialog.show();

		TextView cancel_exit_ok = (TextView) dialog.findViewById(R.id.cancel);
		TextView exit_ok = (TextView) dialog.findViewById(R.id.exit_ok);
		RelativeLayout dialog_layout = (RelativeLayout) dialog.findViewById(R.id.dialog_layout);

		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			exit_ok.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			exit_ok.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			exit_ok.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		} else if (theme.equalsIgnoreCase("GRAY")) {
			exit_ok.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		} else {
			exit_ok.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			cancel_exit_ok.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}

		cancel_exit_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		exit_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismissal comes first, so the shared dialog field is free before the "Off"
				// request goes out.
				cancelProximityTeach();
			}
		});

	}

	/**
	 * Order matters: teachOnOff must be "Off" before the request so updateTeachResponse finishes
	 * the activity instead of starting to poll again. running=false stops further polls and the
	 * retries other than this "Off". loadingStatus=true makes getData show the loader for this
	 * request only.
	 */
	private void cancelProximityTeach() {
		teachOnOff = "Off";
		running = false;
		loadingStatus = true;
		// Value 1 makes onError resend "Off" rather than "On", and it is the only value that lets
		// a retry through once running is false.
		retryTeachStatus = 1;
		getData(userId, user_sensor_id, "Proximity", gatewaySensorCode, "Off");
	}


	/**
	 * Opened only by progressCount when the bar reaches 100, after a "Recorded" reply.
	 */
	private void showRecordedDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_teach_record);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
		// Assigned here, so saveTeachData can show and hide this loader inside the dialog.
		loaderTeach = (RelativeLayout) dialog.findViewById(R.id.loader_teach);

		// Shows the proximity_teach_status text kept from the "Recorded" reply.
		tvTeachStatus.setText(teachStatus);
		View viewTeach = dialog.findViewById(R.id.view_teach);


		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			re_record.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			save.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			tvTeachStatus.setTextColor(getResources().getColor(R.color.text_blue));
			viewTeach.setBackgroundColor(getResources().getColor(R.color.text_blue));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			re_record.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			save.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
			tvTeachStatus.setTextColor(getResources().getColor(R.color.text_green));
			viewTeach.setBackgroundColor(getResources().getColor(R.color.text_green));
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			re_record.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			save.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
			tvTeachStatus.setTextColor(getResources().getColor(R.color.text_purple));
			viewTeach.setBackgroundColor(getResources().getColor(R.color.text_purple));
		} else if (theme.equalsIgnoreCase("GRAY")) {
			re_record.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			save.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
			tvTeachStatus.setTextColor(getResources().getColor(R.color.text_grey));
			viewTeach.setBackgroundColor(getResources().getColor(R.color.text_grey));
		} else {
			re_record.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			save.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
			tvTeachStatus.setTextColor(getResources().getColor(R.color.text_red));
			viewTeach.setBackgroundColor(getResources().getColor(R.color.text_red));
		}


		// The dialog stays open during the save; saveTeachResponse dismisses it and finishes only
		// on success.
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTeachData(userId, user_sensor_id);
			}
		});


		// progress is reset so the next count starts from an empty bar. running is set true before
		// the request, so onError retries it and recordedResponse accepts the new polls.
		// teachOnOff stays "On".
		re_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				progress = 0;
				progressbar.setProgress(0);
				running = true;
				reRecordTeach(userId, user_sensor_id, "Proximity", "On");


			}
		});

		// Dismisses the recorded dialog first, then runs the same cancel path as the back button.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelProximityTeach();
			}
		});
	}

}

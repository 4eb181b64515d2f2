/*
 * Shows a gateway's current and available software versions and lets the user start an update,
 * then watches it until it ends. init reads the user id and gateway MAC address from preferences,
 * applies the colour theme and sends the first version request. The activity is passed as the
 * response handler for every request, and onResponse routes each reply by its request type.
 * Confirming the update dialog sends the update request. A success reply starts a three-minute
 * timeout, locks the screen and begins polling the version request every three seconds. Polling
 * stops on a "Failure" or "Updated" status, on the timeout, or when the screen is left.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the ResponseHandler to each RestHttpClient call, so replies and errors for all three
 * request types arrive in onResponse and onError.
 */
public class UpdateGatewayActivity extends Activity implements ResponseHandler {
	private Context mContext;
	private TitilliumTextView back, gateway_id, current_version, new_version, downloadText,update_gateway_now,textTitle;
	private ImageView imgGatewayUpdate;
	/**
	 * gateway_mac_address starts from preferences but is replaced by the value in each parsed
	 * version reply, and later requests send that value.
	 */
	private String theme = "", userId = "", gateway_mac_address = "",getUpdateVersionStatus = "";
	/**
	 * One field is shared by all dialogs. Each show method overwrites it, and every click handler
	 * dismisses whatever dialog the field holds at that moment.
	 */
	private Dialog dialog;
	private RelativeLayout loader,main_layout_update_gateway,layout_gateway_id,layout_current_version,layout_new_version;
	/**
	 * running is cleared when leaving the screen, on a final update status, or on the three-minute
	 * timeout. Once cleared, pending polls and the timeout do nothing, later version replies
	 * are ignored and failed requests offer no retry. firstTimeCallAPI is true only until the
	 * first version reply has been parsed.
	 */
	private boolean running = true, firstTimeCallAPI = true;
	private ScrollView scrollView;
	private View top_view;
	
	/**
	 * Set to 1 by the version request and 2 by the update request, so the retry dialog repeats the
	 * request that was sent last. It stays 0 before any request, and the fail report never changes
	 * it.
	 */
	private int retryAPINumber = 0;
	@Override

	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_gateway_layout);
		init();
	}

	/**
	 * Binds the views and wires both click handlers. It then reads saved values and themes the
	 * screen before the first request is sent.
	 */
	private void init () {
		mContext = this;
		back = (TitilliumTextView) findViewById(R.id.back);
		loader = (RelativeLayout)findViewById(R.id.loader);
		imgGatewayUpdate = (ImageView) findViewById(R.id.img_gateway_update);
		gateway_id = (TitilliumTextView) findViewById(R.id.gateway_id);
		current_version = (TitilliumTextView) findViewById(R.id.current_version);
		new_version = (TitilliumTextView) findViewById(R.id.new_version);
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		main_layout_update_gateway = (RelativeLayout) findViewById(R.id.main_layout_update_gateway);
		top_view = findViewById(R.id.top_view);
		textTitle = (TitilliumTextView) findViewById(R.id.text_title);
		downloadText = (TitilliumTextView) findViewById(R.id.download_text);
		update_gateway_now = (TitilliumTextView)findViewById(R.id.update_gateway_now);
		
		layout_gateway_id = (RelativeLayout)findViewById(R.id.layout_gateway_id);
		layout_current_version = (RelativeLayout)findViewById(R.id.layout_current_version);
		layout_new_version = (RelativeLayout)findViewById(R.id.layout_new_version);
		
		
		update_gateway_now.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGatewayAlertDialog();
				
			}
		});
		// Missing preferences give empty strings, and the request is still sent with them.
		SharedPreferences prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		userId = prefs.getString("user_id", "");
		gateway_mac_address = prefs.getString("gateway_mac_address", "");

		theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme", "");
		// Theme names are compared ignoring case. Any other value, including an empty one, falls
		// through to the red theme.
		if (theme.equalsIgnoreCase("BLUE")) {
			imgGatewayUpdate.setBackgroundResource(R.drawable.blue_gateway);
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue,R.color.blue_first_name_bg,R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			imgGatewayUpdate.setBackgroundResource(R.drawable.green_gateway);
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green,R.color.green_first_name_bg,R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			imgGatewayUpdate.setBackgroundResource(R.drawable.perple_gateway);
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple,R.color.purple_first_name_bg,R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			imgGatewayUpdate.setBackgroundResource(R.drawable.grey_gateway);
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey,R.color.grey_first_name_bg,R.color.grey_first_name_bg);
		} else {
			imgGatewayUpdate.setBackgroundResource(R.drawable.red_gateway);
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,R.color.red_first_name_bg,R.color.red_first_name_bg);
		}
		// Runs while firstTimeCallAPI is still true, so this first request shows the full-screen
		// loader.
		getGatewayData(userId, gateway_mac_address);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				goBack();
			}
		});
	}

	@Override
	protected void onResume () {
		super.onResume();
		Utills.trackScreenView(mContext, "Update Gateway Screen");

	}

	@Override
	public void onBackPressed () {
		// Once an update has started, the back view is hidden and the back key does nothing. The
		// screen can then be left only through the final dialog.
		if (back.getVisibility() == View.VISIBLE)
			goBack();
	}

	private void goBack () {
		// running is cleared before finishing so that queued polls and the timeout become no-ops.
		running = false;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Serves both the initial load and each status poll. Only the first call shows the loader, so
	 * polls don't cover the screen.
	 */
	private void getGatewayData (String user_id, String gateway_mac_address) {
		if(firstTimeCallAPI)
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		retryAPINumber = 1;
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		RestHttpClient.postParams(mContext, this, RequestType.UPDATE_GATEWAY_GET_VERSION, WebService.UPDATE_GATEWAY_GET_VERSION, param);

	}

	/**
	 * Called from the confirmation dialog's OK and from the retry dialog.
	 */
	private void gatewayUpdate (String gateway_mac_address) {
		retryAPINumber = 2;
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		RestHttpClient.postParams(mContext, this, RequestType.UPDATE_GATEWAY_VERSION, WebService.UPDATE_GATEWAY_VERSION, param);
	}
	/**
	 * Called only by the timeout, after running is cleared. Because of that, onError drops any
	 * failure of this request, and it has no branch for it either.
	 */
	private void getGateWayFailUpdate(String gateway_mac_address) {

		RequestParams param = new RequestParams();
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
		RestHttpClient.postParams(mContext, this, RequestType.GATEWAY_UPDATE_FAIL, WebService.GATEWAY_UPDATE_FAIL, param);
	}
	@Override
	public void onResponse (String response, int requestType) {
		if (requestType == RequestType.UPDATE_GATEWAY_GET_VERSION) {
			updateGateWayVersion(response);
		} else if (requestType == RequestType.UPDATE_GATEWAY_VERSION) {
			gatewayUpdateResponse(response);
		} else if (requestType == RequestType.GATEWAY_UPDATE_FAIL) {
			try {
				// The reply is only parsed; nothing is done with its result
				JSONObject object = new JSONObject(response);
				object.getString(ParserKeys.authCode.toString());
				object.getString(ParserKeys.authMessage.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError (String error, int requestType) {
		// After the screen is left or the update has ended, errors are dropped without a dialog.
		if (!running) {
			return;
		}
		if (requestType == RequestType.UPDATE_GATEWAY_GET_VERSION) {
			retryDialogShow();
				loader.setVisibility(View.GONE);
		} else if (requestType == RequestType.UPDATE_GATEWAY_VERSION) {
			retryDialogShow();
			loader.setVisibility(View.GONE);
		}
	}

	/**
	 * A success code starts the timeout, greys out the update button and makes it unclickable,
	 * shows the download text, and hides back. It then starts the polling loop with a version
	 * request.
	 */
	private void gatewayUpdateResponse (String response) {
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				// Only checks that params exists. If it is missing, getString throws a
				// JSONException, which skips the timeout, the UI lock and polling.
				object.getString(ParserKeys.params.toString());
				startUpdateTimeout();
				back.setVisibility(View.GONE);
				update_gateway_now.setTextColor(getResources().getColor(R.color.grey));
				downloadText.setVisibility(View.VISIBLE);
				update_gateway_now.setClickable(false);
				getGatewayData(userId, gateway_mac_address);

			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loader is hidden and the content shown before parsing, so this happens even for error
	 * codes or unparsable replies.
	 */
	private void updateGateWayVersion (String response) {
		loader.setVisibility(View.GONE);
		update_gateway_now.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			// When running is false, a late reply neither updates the fields nor schedules another
			// poll. It still clears firstTimeCallAPI.
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE) && running) {
				String params = object.getString(ParserKeys.params.toString());
				JSONObject jObj = new JSONObject(params);
				String getGatewayCurrentVersion = jObj.getString("current_gateway_version");
				gateway_mac_address = jObj.getString("gateway_mac_address");
				String getGatewayNewVersion = jObj.getString("new_gateway_version");
				getUpdateVersionStatus = jObj.getString("update_version_status");

				current_version.setText(getGatewayCurrentVersion);
				new_version.setText(getGatewayNewVersion);
				gateway_id.setText(gateway_mac_address);

				// The status is acted on only after the first reply, so a "Failure" or "Updated"
				// left over from an earlier update doesn't open a dialog on load. For example, the
				// first reply sets firstTimeCallAPI false. After the update request succeeds, a
				// reply with any other status schedules another poll 3000 ms later, and an
				// "Updated" reply ends the loop.
				if (!firstTimeCallAPI && getUpdateVersionStatus.equalsIgnoreCase("Failure")) {
					running = false;
					showAlertFailureUpdate(mContext, "Software update fail. Please ensure that gateway is powered on and connected to internet");
				} else if (!firstTimeCallAPI && getUpdateVersionStatus.equalsIgnoreCase("Updated")) {
					running = false;
					showAlertFailureUpdate(mContext, "Your gateway updated successfully. Please restart your gateway.");
				} else if (!firstTimeCallAPI) {
					// Poll the update status again while the update is in progress
					new Handler().postDelayed(new Runnable() {
						public void run () {
							if (running) {
								getGatewayData(userId, gateway_mac_address);
							}
						}
					}, 3000);
				}
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				Utills.showAlertDialog(mContext, authMessage);
			}
			// Not reached on a JSONException, so a bad first reply leaves the screen in first-load
			// mode.
			firstTimeCallAPI = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		// Stops any delayed poll or timeout that is still queued from sending requests after the
		// activity is gone.
		running = false;
	}

	private void startUpdateTimeout () {
		// Report the update as failed if it has not finished after three minutes
		new Handler().postDelayed(new Runnable() {
			public void run () {
				if (running) {
					running = false;
					getGateWayFailUpdate(gateway_mac_address);
					showAlertFailureUpdate(mContext, "Software update fail. Please ensure that gateway is powered on and connected to internet");
				}
			}
		}, 180000);
		
	}
	

	/**
	 * The dialog can't be cancelled, so only OK closes it, and OK also leaves the screen through
	 * goBack. The parameter hides the field of the same name.
	 */
	private void showAlertFailureUpdate (Context mContext, String message) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				dialog.dismiss();
				goBack();
			}
		});
		dialog.show();
	}

	/**
	 * The background colour goes to the root layout and, on Lollipop and later, to the status bar.
	 * viewColor goes to the top strip, and firstNameBG goes to the rows, the button and the title.
	 */
	private void setCustomTheme (int background, int viewColor,int logOutBGColor,int firstNameBG) {
		main_layout_update_gateway.setBackgroundColor(getResources().getColor(background));
		top_view.setBackgroundColor(getResources().getColor(viewColor));
		layout_gateway_id.setBackgroundColor(getResources().getColor(firstNameBG));
		layout_current_version.setBackgroundColor(getResources().getColor(firstNameBG));
		layout_new_version.setBackgroundColor(getResources().getColor(firstNameBG));
		update_gateway_now.setBackgroundColor(getResources().getColor(firstNameBG));
		textTitle.setBackgroundColor(getResources().getColor(firstNameBG));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}
	}

	/**
	 * Confirms before the update request is sent. Cancel only closes the dialog and sends nothing.
	 */
	private void showGatewayAlertDialog () {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_restart_gateway);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView alert_ok = (TextView) dialog.findViewById(R.id.retry);
		TextView alert_cancel = (TextView) dialog.findViewById(R.id.cancel);
		// The layout's button has the id retry, so its label is set to OK here.
		alert_ok.setText("OK");
		alert_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				gatewayUpdate(gateway_mac_address);
				dialog.dismiss();

			}
		});
		alert_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Retry repeats the request chosen by retryAPINumber. Cancel only closes the dialog, leaving
	 * the loader hidden and no request pending.
	 */
	private void retryDialogShow() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				dialog.dismiss();
			}
		});
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				dialog.dismiss();
				if(retryAPINumber == 1) {
					getGatewayData(userId, gateway_mac_address);
				} else if(retryAPINumber == 2) {
					gatewayUpdate(gateway_mac_address);
				}
			}
		});

		dialog.show();
	}
}

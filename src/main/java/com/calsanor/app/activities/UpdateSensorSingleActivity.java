/*
 * Shows one sensor's ID and its current and new firmware versions, taken from the launching
 * intent, and runs an over-the-air update through three server requests. Confirming the warning
 * dialog posts the start request. On a success code the screen locks navigation, polls the status
 * endpoint every three seconds, and arms a ten-minute timeout that reports failure to the server.
 * The shared running flag ties the poll, the timeout and the result dialogs together: whichever
 * first sees a final status or the deadline clears it, so pending handler callbacks stop. Network
 * errors on the start or status request open a retry dialog that repeats the request recorded in
 * retryAPINumber.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UpdateSensorSingleActivity activity class for prsenting update Sensor screen
 * or UI
 */
public class UpdateSensorSingleActivity extends Activity implements ResponseHandler {
    private Context mContext;
    /**
     * user_sensor_id and the two version strings come from the intent extras in getPreviousData.
     * userId comes from the "Oval" preferences and theme from "OvalTheme". userId and
     * user_sensor_id are posted with every request this screen makes.
     */
    private String theme = "", userId = "", sensorName = "", user_sensor_id = "", sensor_mac_address = "", gateway_mac_address = "";
    private TitilliumTextView update_sensor_now, textTitle, sensor_id, current_version, new_version,downloadText;
    private RelativeLayout loader,layout_sensor_id,layout_current_version,layout_new_version,main_layout_update_gateway;
    private ImageView imgSensorUpdate;
	private TitilliumTextView back;
    private String getSensorCurrentVersion = "", getSensorNewVersion = "";
    /**
     * Records which request a retry repeats: getData sets 1 and getSensorUpdateInfo sets 2. The
     * failure report leaves it unchanged, and any other value makes the retry button only close
     * its dialog.
     */
    private int retryAPINumber = 0;
    private View top_view;
    private Dialog dialog;
    /**
     * Cleared by goBack, onDestroy, a final status or the timeout. The delayed poll and timeout
     * runnables check it, so once it is false no further status request or failure report is sent
     * and no second result dialog appears.
     */
    boolean running = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sensor_single_layout);
        init();
    }

    /**
     * initialization of variable & get the user selected theme & Set Theme as a
     * per user selection
     */
    private void init() {
        mContext = this;
        loader = (RelativeLayout) findViewById(R.id.loader);
        back = (TitilliumTextView) findViewById(R.id.back);
        imgSensorUpdate = (ImageView) findViewById(R.id.img_sensor_update);
        sensor_id = (TitilliumTextView) findViewById(R.id.sensor_id);
        current_version = (TitilliumTextView) findViewById(R.id.current_version);
        new_version = (TitilliumTextView) findViewById(R.id.new_version);

        downloadText =  (TitilliumTextView) findViewById(R.id.download_text);
        main_layout_update_gateway = (RelativeLayout) findViewById(R.id.main_layout_update_gateway);
        top_view = findViewById(R.id.top_view);
        textTitle = (TitilliumTextView) findViewById(R.id.text_title);
        update_sensor_now = (TitilliumTextView) findViewById(R.id.update_sensor_now);
        layout_sensor_id = (RelativeLayout) findViewById(R.id.layout_sensor_id);
        layout_current_version = (RelativeLayout) findViewById(R.id.layout_current_version);
        layout_new_version = (RelativeLayout) findViewById(R.id.layout_new_version);

        // Any saved theme other than the four names below, including the empty default, falls to
        // the red styling; matching ignores case, so "blue" counts as BLUE.
        SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", MODE_PRIVATE);
        SharedPreferences prefs = getSharedPreferences("Oval", MODE_PRIVATE);
        theme = prefsTheme.getString("theme", "");
        userId = prefs.getString("user_id", "");

        if (theme.equalsIgnoreCase("BLUE")){
			imgSensorUpdate.setBackgroundResource(R.drawable.blue_sensor_update);
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue,R.color.blue_first_name_bg,R.color.blue_first_name_bg);
		}
		else if (theme.equalsIgnoreCase("GREEN")) {
			imgSensorUpdate.setBackgroundResource(R.drawable.green_sensor_update);
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg,R.color.green_first_name_bg);
		}
		else if (theme.equalsIgnoreCase("PURPLE")) {
			imgSensorUpdate.setBackgroundResource(R.drawable.purple_sensor_update);
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple,R.color.purple_first_name_bg,R.color.purple_first_name_bg);
		}
		else if (theme.equalsIgnoreCase("GRAY")) {
			imgSensorUpdate.setBackgroundResource(R.drawable.grey_sensor_update);
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey,R.color.grey_first_name_bg,R.color.grey_first_name_bg);
		}
		else {
			imgSensorUpdate.setBackgroundResource(R.drawable.red_sensor_update);
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,R.color.red_first_name_bg,R.color.red_first_name_bg);
		}

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The update does not start here: the warning dialog's OK button calls getData, and its
        // cancel closes the screen.
        update_sensor_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	 showAlertDialog("Please make sure that the gateway remains powered on until the update is complete. Remove the batteries from any other sensors that are not being updated. Bring the sensor that you are updating into close range of the gateway.");
            }
        });
        // Must run after the views above are found, since it writes the sensor ID and versions
        // into them.
        getPreviousData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utills.trackScreenView(mContext, "Update Sensor Screen");}

    /**
     * retrieve data from previous activity and set as per its position
     */
    private void getPreviousData() {
        // With no extras at all, the fields keep their empty defaults and the title is not set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                sensorName = extras.getString("sensorName");
                user_sensor_id = extras.getString("user_sensor_id");
                sensor_mac_address = extras.getString("sensor_mac_address");
                getSensorCurrentVersion = extras.getString("getSensorCurrentVersion");
                getSensorNewVersion = extras.getString("getSensorNewVersion");
            } catch (Exception e) {
                e.printStackTrace();
            }
            textTitle.setText("Sensor update");
            sensor_id.setText(user_sensor_id);
            current_version.setText(getSensorCurrentVersion);
            new_version.setText(getSensorNewVersion);
        }
    }

	/**
	 * Clearing running before finishing stops any queued poll or timeout from acting after the
	 * screen closes.
	 */
	private void goBack() {
		running=false;
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    /**
     * onBackPressed method for android back button press action
     */
    @Override
    public void onBackPressed() {
        // The back label is hidden once the update has started, so the system back key is ignored
        // until a result dialog's OK closes the screen.
        if(back.getVisibility() == View.VISIBLE){
            goBack();
        }
    }

    /**
     * Method for calling web service to send required parameter & getting
     * response
     */
    private void getData(String userId, String user_sensor_id) {
        // Sets the retry target and shows the loader, which updateSensorResponse or onError hides
        // again.
        retryAPINumber = 1;
        loader.setVisibility(View.VISIBLE);
        RequestParams param = new RequestParams();
        param.put(NetworkKeys.user_id.toString(), userId);
        param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
        RestHttpClient.postParams(mContext, this, RequestType.UPDATE_SENSOR,
                WebService.UPDATE_SENSOR, param);
    }

    /**
     * Method for calling web service to send required parameter & getting
     * response
     */
    private void getSensorUpdateInfo(String userId, String user_sensor_id) {
        RequestParams param = new RequestParams();
        // Unlike getData it leaves the loader alone, so the repeated three-second polls do not
        // block the screen.
        retryAPINumber = 2;
        param.put(NetworkKeys.user_id.toString(), userId);
        param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
        RestHttpClient.postParams(mContext, this, RequestType.UPDATE_SENSOR_GET,
                WebService.UPDATE_SENSOR_GET, param);
    }

    /**
     * Method to report a failed sensor update to the server
     */
    private void getSensorFailUpdate(String userId, String user_sensor_id) {
        // Sent only by the timeout. Its replies are parsed in onResponse but change nothing on
        // screen, and a network error for it is ignored in onError.
        RequestParams param = new RequestParams();
        param.put(NetworkKeys.user_id.toString(), userId);
        param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
        RestHttpClient.postParams(mContext, this, RequestType.SENSOR_UPDATE_FAIL,
                WebService.SENSOR_UPDATE_FAIL, param);
    }

    /**
     * Dispatches on the request type passed back by RestHttpClient, so each request must be posted
     * with its matching RequestType for the reply to reach the right parser.
     */
    @Override
	public void onResponse(String response, int requestType) {
        if (requestType == RequestType.UPDATE_SENSOR) {
            updateSensorResponse(response);
        }else if(requestType ==  RequestType.UPDATE_SENSOR_GET) {
            updateSensorGetResponse(response);
        }else if(requestType == RequestType.SENSOR_UPDATE_FAIL){
            try {
                JSONObject object = new JSONObject(response);
                String authCode = object.getString(ParserKeys.authCode.toString());
                String authMessage = object.getString(ParserKeys.authMessage.toString());
                if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
                }else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
	
	@Override
	public void onError(final String error,int requestType ) {
        // The start and status requests share this handling: the retry dialog opens and the loader
        // hides. A failed status poll therefore stops polling until the user taps retry, while the
        // ten-minute timeout keeps counting.
        if (requestType == RequestType.UPDATE_SENSOR) {
            retryDialogShow();
            loader.setVisibility(View.GONE);
        }else if(requestType ==  RequestType.UPDATE_SENSOR_GET) {
            retryDialogShow();
            loader.setVisibility(View.GONE);
        }else if(requestType == RequestType.SENSOR_UPDATE_FAIL){
        }
	}
    /**
     * Method for parsing the update status response of the sensor and polling
     * again while the update is running.
     *
     * @param response
     */
    private void updateSensorGetResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // The params field holds a JSON array as a string, so it is parsed again and only
                // its first element is read. An empty array throws JSONException, which is caught
                // below and also ends polling.
                String params = object.getString(ParserKeys.params.toString());
                JSONArray paramObj = new JSONArray(params);
                JSONObject updateobj = paramObj.getJSONObject(0);
                String updateVersionStatus = updateobj.getString("update_version_status");
                System.out.print("updateVersionStatus>>>>> "+updateVersionStatus);
                // Requiring running means a status that arrives after the timeout or after leaving
                // the screen shows no dialog. For example, a "Failure" reply clears running and
                // shows the message, and the poll scheduled just below then does nothing.
                if (running && updateVersionStatus.equalsIgnoreCase("Failure")) {
                	running=false;
                    showAlertFailureUpdate(mContext,"Software update fail. Please ensure that sensor is powered on and the gateway is connected to internet");
                } else if (running && updateVersionStatus.equalsIgnoreCase("Updated")) {
                	running=false;
                    showAlertFailureUpdate(mContext,"Your sensor updated successfully. Please restart your sensor");
                }
                // A poll is scheduled after every successful status reply, whatever the status. An
                // in-progress status keeps running true, so the chain repeats every 3000 ms until
                // a final status, the timeout or leaving the screen; an error code or parse
                // failure schedules nothing.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Poll the update status again after 3 seconds
                    	if (running) {
                    		getSensorUpdateInfo(userId, user_sensor_id);
						}
                    }
                }, 3000);
                
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(mContext, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the start reply. The loader is hidden first, so it also goes away on an error code
     * or a malformed reply.
     */
    private void updateSensorResponse(String response) {
        loader.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
            	
                getSensorUpdateInfo(userId, user_sensor_id);
                // Armed only here, once per accepted start. The status chain and this deadline run
                // in parallel, and whichever clears running first decides the result shown.
                startUpdateTimeout();
                // Hiding back also disables the system back key through onBackPressed, and the
                // start button is greyed and made unclickable so the update cannot be requested
                // twice.
                back.setVisibility(View.GONE);
                update_sensor_now.setTextColor(getResources().getColor(R.color.grey));
                downloadText.setVisibility(View.VISIBLE);
                update_sensor_now.setClickable(false);

            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(mContext, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Without this, handler callbacks still queued after the activity is destroyed would keep
    	// sending status requests.
    	running=false;
    }
    
    /**
     * The delay is 60 * 1000 * 10 = 600,000 ms, which allows about 200 status polls at one every
     * 3,000 ms. On expiry it reports the failure to the server and shows a dialog whose OK closes
     * the screen.
     */
    private void startUpdateTimeout(){
    	final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Treat the update as failed if still running after 10 minutes
            	if (running) {
            		running=false;
            		getSensorFailUpdate(userId, user_sensor_id);
            		showAlertFailureUpdate(mContext,"Software update fail. Please ensure that gateway is powered on and connected to internet");
				}
            }
        }, (60 * 1000) * 10);
    }

    /**
     * Colours the layouts, start button and title. From API 21 (Lollipop), where
     * Window.setStatusBarColor exists, it also paints the status bar with the background colour;
     * older devices keep their default status bar.
     */
    private void setCustomTheme(int background, int viewColor,int logOutBGColor,int firstNameBG){
    	main_layout_update_gateway.setBackgroundColor(getResources().getColor(background));
        top_view.setBackgroundColor(getResources().getColor(viewColor));
        layout_sensor_id.setBackgroundColor(getResources().getColor(firstNameBG));
        layout_current_version.setBackgroundColor(getResources().getColor(firstNameBG));
        layout_new_version.setBackgroundColor(getResources().getColor(firstNameBG));
        //button
        update_sensor_now.setBackgroundColor(getResources().getColor(firstNameBG));
        textTitle.setBackgroundColor(getResources().getColor(firstNameBG));
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
    	}
    }
    
    /**
     * Alert Dialog showing the update result; closes the screen on OK.
     */
    private void showAlertFailureUpdate(Context mContext, String message) {
        // Kept in a local, so the shared dialog field still refers to any earlier dialog.
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_alert);
        // Not cancelable, so the user can only leave through OK, which dismisses the dialog and
        // calls goBack.
        dialog.setCancelable(false);
        // A transparent background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
        TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
        alert_message.setText(message);
        ok_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goBack();
            }
        });

        dialog.show();
    }
    
    /**
     * Alert Dialog asking the user to confirm starting the sensor update.
     */
    private void showAlertDialog(String message) {
        // Reuses the network-error layout as a confirmation: its retry button is relabelled OK and
        // starts the update, while its cancel leaves the screen.
        dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_network_error);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView alert_exit = (TextView) dialog.findViewById(R.id.alert_exit);
        TextView alert_ok = (TextView) dialog.findViewById(R.id.retry);
        TextView alert_cancel = (TextView) dialog.findViewById(R.id.cancel);

        alert_exit.setText(message);
        alert_ok.setText("OK");

        alert_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getData(userId, user_sensor_id);
                dialog.dismiss();

            }
        });
        alert_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            	goBack();
            }
        });

        dialog.show();
    }
    
    /**
     * Alert Dialog offering to retry the last failed request
     */
    private void retryDialogShow() {
        // Unlike the confirmation dialog, its cancel only dismisses and leaves the screen open.
        // After a failed start request the start button is still enabled, so the user can try
        // again.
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
                // Repeats whichever request last set retryAPINumber. A retried start shows the
                // loader again, and a retried poll restarts the three-second chain if its reply
                // succeeds.
                if(retryAPINumber==1){
                    getData(userId, user_sensor_id);
                }else if(retryAPINumber==2) {
                    getSensorUpdateInfo(userId, user_sensor_id);
                }
            }
        });

        dialog.show();
    }
}

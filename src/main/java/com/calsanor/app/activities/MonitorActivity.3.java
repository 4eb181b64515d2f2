package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.ParserKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and edits a sensor's monitoring settings and refreshes live sensor readings every five
 * seconds while running.
 */
public class MonitorActivity extends Activity implements View.OnClickListener,
		RangeSeekBarTouchListener, ResponseHandler {

	/**
	 * Settings are kept as the strings the server sends. The defaults below apply until a
	 * GET_SENSOR_OPTION response replaces them.
	 */
	private String master_preset_id = "";
	private String user_sensor_preset_id = "";
	private String user_sensor_id = "";
	private String preset_name = "";
	private String preset_flag = "";
	private String is_light_enabled = "";
	private String is_moisture_enabled = "";
	private String is_motion_enabled = "";
	private String is_proximity_enabled = "";
	private String is_temperature_enabled = "";
	private String flood_enabled = "No";
	private String temperature_detect_if = "In Range";
	private TitilliumTextView submit;
	private String temperature_min = "0";
	private String temperature_max = "15";
	private String temperature_unit = "C";
	private String moisture_min = "1";
	private String moisture_max = "2";
	private String moistureNotifyCurrent = "In Range";
	private String proximity_alert_if = "In Range";
	private String proximity_start = "1";
	private String proximity_end = "5";
	private String proximity_unit = "Meters";
	private String motion_detect_if = "Start";
	private String motion_min = "1";
	private String motion_max = "1";
	private String light_min = "0";
	private String light_max = "2";
	private String user_id = "";
	private String theme = "";
	private TextView tvLightStatus;
	private TextView etCurrentRH;
	private TextView etCurrentTemp;
	private TextView etCurrentCurrentProx;
	/**
	 * This gates every response handler and the poll. In this class it is cleared only when the
	 * sensor is reported offline.
	 */
	private boolean running = true;
	private View mViewLight;
	private View mViewMoisture;
	private View mViewProximity;
	private View mViewTemperature;
	private View mViewMotion;
	private View view_flood;
	private TitilliumTextView lightOnOffText;
	private TitilliumTextView moistureOnOffText;
	private TitilliumTextView proximityOnOffText;
	private TitilliumTextView temperatureOnOffText;
	private TitilliumTextView motionOnOffText;
	private TitilliumTextView floodOnOffText;
	private TitilliumTextView monitor_next;
	private RelativeLayout loader;
	private RelativeLayout loader_save;
	private RelativeLayout loader_preset_save;
	private RelativeLayout loader_preset_exists_save;
	private String lightStatusCurrent = "";
	private String humidityStatusCurrent;
	private String proximityStatusCurrent;
	private String temperatureStatusCurrent;
	private Dialog dialogSavePreset;
	private Dialog dialogSavePresetEditExists;
	private Dialog dialog;
	ScrollView scrollView;
	private String batteryStatusEnable;
	/**
	 * This only ever holds whole numbers, since it is read with getInt.
	 */
	double currentTemp = 0;
	private String changes="";
	private TitilliumTextView how_would_inform_monitor, preset_nameTV;
	private MonitorActivity mContext;
	private String retryStr="";


	/**
	 * Routes each completed request to its handler by request type. Every handler ignores the
	 * result once running is false.
	 */
	@Override
	public void onResponse(String response, int requestType) {

		if (requestType == RequestType.GET_SENSOR_OPTION) {
			getSensorData(response);
		} else if (requestType == RequestType.ADD_PRESETS) {
			addPresetResponse(response);
		} else if (requestType == RequestType.UPDATE_PRESET) {
			updatePresetResponse(response);
		} else if (requestType == RequestType.ADD_SENSOR_OPTION) {
			updatePresetResponse(response);
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			editSensorResponse(response);
		} else if (requestType == RequestType.REFRESS_DATA) {
			// The next poll is scheduled only after a parsed success response, so an error code or
			// a JSON failure stops polling. onError has no branch for this type, so a network
			// failure also ends it without a dialog.
			try {
				JSONObject object = new JSONObject(response);
				if (running) {
					String authCode = object.getString(ParserKeys.authCode
							.toString());
					if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
						String sensorStatus = object
								.getString("sensor_status");
						JSONObject jsonObjSensorStatus = new JSONObject(
								sensorStatus);
						lightStatusCurrent = jsonObjSensorStatus
								.getString("light_status");
						humidityStatusCurrent = jsonObjSensorStatus
								.getString("humidity_status");
						temperatureStatusCurrent = jsonObjSensorStatus
								.getString("temperature_status");
						proximityStatusCurrent = jsonObjSensorStatus
								.getString("proximity_status");

						if (tvLightStatus != null) {
							tvLightStatus.setText(lightStatusCurrent);
						}
						if (etCurrentRH != null) {
							etCurrentRH.setText(humidityStatusCurrent);
						}
						if (etCurrentTemp != null) {
							etCurrentTemp.setText(temperatureStatusCurrent);
						}
						if (etCurrentCurrentProx != null) {
							etCurrentCurrentProx
									.setText(proximityStatusCurrent);
						}

						// poll the sensor status again after five seconds
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// Running is checked again when the delayed callback fires,
								// because it may have been cleared during the five-second wait;
								// once it is false the poll chain ends.
								if (running) {
									getRefreshData(user_id, user_sensor_id);
								}
							}
						}, 5000);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each branch hides the loader for its request and records which request failed before showing
	 * the network error dialog.
	 */
	@Override
	public void onError(String error, int requestType) {
		if (requestType == RequestType.GET_SENSOR_OPTION) {
			loader.setVisibility(View.GONE);
			enableAllClick();
			retryStr="GetSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.ADD_PRESETS) {
			loader_preset_save.setVisibility(View.INVISIBLE);
			retryStr="AddNewPresetSync";
			showDialogNetworkError();
		} else if (requestType == RequestType.UPDATE_PRESET) {
			loader_save.setVisibility(View.GONE);
			enableAllClick();
			monitor_next.setVisibility(View.VISIBLE);
			// UPDATE_PRESET and ADD_SENSOR_OPTION failures record the same retry key.
			retryStr="AddSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.ADD_SENSOR_OPTION) {
			loader_save.setVisibility(View.GONE);
			enableAllClick();
			monitor_next.setVisibility(View.VISIBLE);
			retryStr="AddSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			loader.setVisibility(View.GONE);
			retryStr="EditPresetSync";
			showDialogNetworkError();
		}
	}

	private void getSensorData(String response) {
		// The loader is hidden and clicks are re-enabled before parsing, so the screen is usable
		// even when the response is malformed or is not a success.
		loader.setVisibility(View.GONE);
		enableAllClick();
		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				// The value is unused, but a missing authMessage key still throws and skips the
				// whole update.
				object.getString(ParserKeys.authMessage.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					String params = object.getString(ParserKeys.params
							.toString());

					String sensorStatus = object
							.getString("sensor_status");
					JSONObject jsonObjSensorStatus = new JSONObject(
							sensorStatus);
					lightStatusCurrent = jsonObjSensorStatus
							.getString("light_status");
					humidityStatusCurrent = jsonObjSensorStatus
							.getString("humidity_status");
					temperatureStatusCurrent = jsonObjSensorStatus
							.getString("temperature_status");
					proximityStatusCurrent = jsonObjSensorStatus
							.getString("proximity_status");
					batteryStatusEnable = jsonObjSensorStatus
							.getString("battery_status_enable");
					// getInt truncates toward zero, so a value of 21.7 is stored as 21.0.
					currentTemp = jsonObjSensorStatus.getInt("temperature_status_value");

					// The theme is compared case-insensitively. Any unmatched value, including the
					// empty default, uses the red colours.
					if (theme.equalsIgnoreCase("BLUE")) {
						batteryStatusTheme(R.color.blue_first_name_bg,
								R.color.deactive_blue);
					} else if (theme.equalsIgnoreCase("GREEN")) {
						batteryStatusTheme(R.color.green_first_name_bg,
								R.color.deactive_green);
					} else if (theme.equalsIgnoreCase("PURPLE")) {
						batteryStatusTheme(R.color.purple_first_name_bg,
								R.color.deactive_purple);
					} else if (theme.equalsIgnoreCase("GRAY")) {
						batteryStatusTheme(R.color.grey_first_name_bg,
								R.color.deactive_grey);
					} else {
						batteryStatusTheme(R.color.red_first_name_bg,
								R.color.deactive_red);
					}

					scrollView.setVisibility(View.VISIBLE);

					how_would_inform_monitor.setVisibility(View.VISIBLE);
					preset_nameTV.setVisibility(View.VISIBLE);

					// Params are parsed after the views are made visible. A missing key throws
					// partway through, keeping the fields assigned so far, and skips both polling
					// and setAllValueLocal.
					JSONObject jsonObj = new JSONObject(params);
					preset_name = jsonObj.getString("preset_name");
					user_sensor_preset_id = jsonObj
							.getString("user_sensor_preset_id");
					is_light_enabled = jsonObj
							.getString("is_light_enabled");
					is_moisture_enabled = jsonObj
							.getString("is_moisture_enabled");
					is_motion_enabled = jsonObj
							.getString("is_motion_enabled");
					is_proximity_enabled = jsonObj
							.getString("is_proximity_enabled");
					is_temperature_enabled = jsonObj
							.getString("is_temperature_enabled");
					light_max = jsonObj.getString("light_max");
					light_min = jsonObj.getString("light_min");
					master_preset_id = jsonObj
							.getString("master_preset_id");
					moisture_max = jsonObj.getString("moisture_max");
					moisture_min = jsonObj.getString("moisture_min");
					moistureNotifyCurrent = jsonObj
							.getString("moisture_detect_if");
					motion_detect_if = jsonObj
							.getString("motion_detect_if");
					motion_max = jsonObj.getString("motion_max");
					motion_min = jsonObj.getString("motion_min");
					preset_flag = jsonObj.getString("preset_flag");
					proximity_alert_if = jsonObj
							.getString("proximity_alert_if");
					proximity_end = jsonObj
							.getString("proximity_end");
					proximity_start = jsonObj
							.getString("proximity_start");
					proximity_unit = jsonObj
							.getString("proximity_unit");
					temperature_detect_if = jsonObj
							.getString("temperature_detect_if");
					temperature_max = jsonObj
							.getString("temperature_max");
					temperature_min = jsonObj
							.getString("temperature_min");
					temperature_unit = jsonObj
							.getString("temperature_unit");
					flood_enabled = jsonObj
							.getString("flood_enabled");

					// An empty preset name is shown as "Custom".
					if (preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Custom");

					}
					if (!preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Preset: " + preset_name);
					}

					// This starts the five-second status poll that onResponse keeps rescheduling.
					getRefreshData(user_id, user_sensor_id);
					setAllValueLocal();

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The submit button is restored before parsing. The save dialog stays open on an error code so
	 * the user can try again.
	 */
	private void addPresetResponse(String response) {
		loader_preset_save.setVisibility(View.INVISIBLE);
		submit.setText(getResources().getString(R.string.submit));
		submit.setClickable(true);
		hideKeyBoard();
		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				String authMessage = object.getString(ParserKeys.authMessage
						.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					dialogSavePreset.dismiss();
					String params = object.getString(ParserKeys.params
							.toString());

					JSONObject jsonNewPresetObj = new JSONObject(params);
					// The server returns the new id as "preset_id". It is stored as the sensor's
					// preset id.
					user_sensor_preset_id = jsonNewPresetObj
							.getString("preset_id");
					preset_name = jsonNewPresetObj
							.getString("preset_name");
					preset_nameTV.setText("Preset: " + preset_name);
					String new_preset_flag = jsonNewPresetObj
							.getString("preset_flag");
					preset_flag = new_preset_flag;

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					showAlertDialog(authMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This handles both UPDATE_PRESET and ADD_SENSOR_OPTION responses.
	 */
	private void updatePresetResponse(String response) {
		enableAllClick();
		loader_save.setVisibility(View.GONE);
		monitor_next.setVisibility(View.VISIBLE);

		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				String authMessage = object.getString(ParserKeys.authMessage
						.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

					String params = object.getString(ParserKeys.params
							.toString());
					String sensor_available = "";
					JSONObject jsonObj = new JSONObject(params);
					sensor_available = jsonObj
							.getString("sensor_available");

					// An offline sensor closes the screen at once. Any other availability text is
					// shown in a popup whose OK button also closes it.
					if (sensor_available
							.equalsIgnoreCase(AppConstants.YOUR_SENSOR_IS_OFFLINE)) {
						// Cleared before finishing so that the pending refresh callback and any
						// response still in flight are ignored.
						running = false;
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					} else {
						showHeartBeatPopUp(sensor_available);
					}

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					showAlertDialog(authMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The edit dialog is dismissed even on failure. The save dialog is dismissed only on success.
	 */
	private void editSensorResponse(String response) {
		loader_preset_exists_save.setVisibility(View.INVISIBLE);
		dialogSavePresetEditExists.dismiss();
		submit.setText("Submit");
		submit.setClickable(true);
		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				object.getString(ParserKeys.authMessage.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					if (preset_name.equalsIgnoreCase("")) {
						preset_name = "";
						preset_nameTV.setText("Custom");
					}
					if (!preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Preset: " + preset_name);
					}
					dialogSavePreset.dismiss();

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showHeartBeatPopUp(String message) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		// A fully transparent colour lets the layout's own background show instead of the default
		// window frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog
				.findViewById(R.id.alert_message);
		alert_message.setText(message);

		ok_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});
		dialog.show();
	}

	/**
	 * Flags are matched case-insensitively and rewritten as exactly "Yes" or "No". Any other
	 * value, such as the empty default, leaves that row's view and label as they were.
	 */
	private void setAllValueLocal() {

		if (flood_enabled.equalsIgnoreCase("Yes")) {
			flood_enabled = "Yes";
			floodOnOffText.setText("ON");
			view_flood.setVisibility(View.VISIBLE);
		}
		if (flood_enabled.equalsIgnoreCase("No")) {
			flood_enabled = "No";
			floodOnOffText.setText("OFF");
			view_flood.setVisibility(View.GONE);
		}

		if (is_light_enabled.equalsIgnoreCase("Yes")) {
			is_light_enabled = "Yes";
			mViewLight.setVisibility(View.VISIBLE);
			lightOnOffText.setText("ON");
		}
		if (is_light_enabled.equalsIgnoreCase("No")) {
			is_light_enabled = "No";
			mViewLight.setVisibility(View.GONE);
			lightOnOffText.setText("OFF");
		}

		if (is_moisture_enabled.equalsIgnoreCase("Yes")) {
			is_moisture_enabled = "Yes";
			mViewMoisture.setVisibility(View.VISIBLE);
			moistureOnOffText.setText("ON");
		}
		if (is_moisture_enabled.equalsIgnoreCase("No")) {
			is_moisture_enabled = "No";
			mViewMoisture.setVisibility(View.GONE);
			moistureOnOffText.setText("OFF");
		}

		if (is_motion_enabled.equalsIgnoreCase("Yes")) {
			is_motion_enabled = "Yes";
			mViewMotion.setVisibility(View.VISIBLE);
			motionOnOffText.setText("ON");
		}
		if (is_motion_enabled.equalsIgnoreCase("No")) {
			is_motion_enabled = "No";
			mViewMotion.setVisibility(View.GONE);
			motionOnOffText.setText("OFF");
		}

		if (is_proximity_enabled.equalsIgnoreCase("Yes")) {
			is_proximity_enabled = "Yes";
			mViewProximity.setVisibility(View.VISIBLE);
			proximityOnOffText.setText("ON");
		}
		if (is_proximity_enabled.equalsIgnoreCase("No")) {
			is_proximity_enabled = "No";
			mViewProximity.setVisibility(View.GONE);
			proximityOnOffText.setText("OFF");
		}

		if (is_temperature_enabled.equalsIgnoreCase("Yes")) {
			is_temperature_enabled = "Yes";
			mViewTemperature.setVisibility(View.VISIBLE);
			temperatureOnOffText.setText("ON");
		}
		if (is_temperature_enabled.equalsIgnoreCase("No")) {
			is_temperature_enabled = "No";
			mViewTemperature.setVisibility(View.GONE);
			temperatureOnOffText.setText("OFF");
		}

	}
	
	@Override
	public void onBackPressed() {
		// Only a value of "Yes" asks to save. The empty default leaves directly.
		if(changes.equalsIgnoreCase("Yes")){
			showSaveChangeDialog();
		}else{
			goBack();
		}
	
	}

}

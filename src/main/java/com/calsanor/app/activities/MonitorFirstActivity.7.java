package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for configuring a sensor's monitoring options (motion, light, moisture, temperature,
 * proximity, flood) and its presets. Server responses arrive through ResponseHandler.
 */
public class MonitorFirstActivity extends Activity implements View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler{

	private MonitorFirstActivity mContext;

	private TextView editPresetName, addNewPresetName;
	private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;
	TextView tvSensorStatus;

	/**
	 * These defaults are what the retry paths send if no sensor data has been parsed yet. Flags
	 * use "No" and numbers are kept as strings exactly as the server returns them.
	 */
	private String user_id = "", user_sensor_id = "", is_light_enabled = "No", is_moisture_enabled = "No",
			is_motion_enabled = "No", is_proximity_enabled = "No", is_temperature_enabled = "No",
			motion_detect_if = "Start", motion_max = "1", motion_min = "1", light_max = "2", light_min = "0",
			master_preset_id = "", moisture_max = "2", moisture_min = "1", flood_enabled = "No",
			preset_flag = "", preset_name = "", 
			proximity_alert_if = "In Range", proximity_end = "5", proximity_start = "1", proximity_unit = "Meters",
			temperature_detect_if = "In Range", temperature_max = "15", temperature_min = "0",
			temperature_unit = "C", user_sensor_preset_id = "", retryStr = "";
	String editPresetNameStr = "";
	
	ScrollView scrollView;
	private TitilliumTextView preset_nameTV;
	private TitilliumTextView how_would_inform_monitor;

	private Dialog dialog;

	private View mViewMotion, mViewMotionSimpleMenu, mViewMotionTeachSensor, mViewLight, mViewLightSimpleMenu,
			mViewLightTeachSensor,view_flood, mViewMoisture, mViewMoistureSimpleMenu, mViewTemperature,
			mViewTemperatureSimpleMenu, mViewProximity, mViewProximitySimpleMenu, mViewProximityTeachSensor,monitor_VIEW_FF;
	private RelativeLayout monitor_first_Layout, mMotionLayout, mLightLayout, mMoistureLayout, mTemperatureLayout,
			mProximityLayout,enable_flood,monitor_flood_Layout,rl_presets,rl_save_to_presets;
	
	
	private RelativeLayout monitor_main_layout;

   RelativeLayout rl_proximity_simple_menu_two;
	private RelativeLayout mMotionEnable, mMotionSimpleMenu, mMotionTeachSensor, mLightEnable, mLightSimpleMenu,
			mLightTeachSensor, mMoistureEnable, mMoistureSimpleMenu, mTemperatureEnable, mTemperatureSimpleMenu,
			mProximityEnable, mProximitySimpleMenu, mProximityTeachSensor;
	private TitilliumTextView motionOnOffText, lightOnOffText, moistureOnOffText,floodOnOffText,
			temperatureOnOffText, proximityOnOffText;
	private RelativeLayout hidden_motion_simple_menu, rl_simple_motion_zero, rl_simple_motion_two,
			hidden_light_simple_menu, rl_simple_light_zero, viewBottomLightSimpleMenu, hidden_moisture_simple_menu,
			rl_simple_moisture_zero, bottom_view_simple_moisture, hidden_temperature_simple_menu,
			rl_simple_temperature_zero, hidden_proximity_simple_menu, rl_simple_proximity_zero,
			dialog_edit_preset_layout;
	RelativeLayout rl_temperature_simple_menu_two;

	private RelativeLayout loader;

	private String newPresetName = "";
	private String moistureNotifyCurrent = "In Range";

	private String gatewaySensorCode = "";
	double currentTemp = 0.0;
	String temperatureStatusCurrent;
	String proximityStatusCurrent;
	String humidityStatusCurrent;
	String lightStatusCurrent;
	String batteryStatusEnable;

	/**
	 * Every argument is a color resource id, not a color value. monitorVIEWFF colors both the top
	 * view and all text, so text and that view always share one color.
	 */
	private void setCustomTheme(int monitorVIEWFF, int monitorMainLayout, int monitorFirstLayout, int viewMotion,
			int enableMotion) {

		monitor_VIEW_FF.setBackgroundColor(getResources().getColor(monitorVIEWFF));
		monitor_main_layout.setBackgroundColor(getResources().getColor(monitorMainLayout));
		monitor_first_Layout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		how_would_inform_monitor.setTextColor(getResources().getColor(monitorVIEWFF));
		
		preset_nameTV.setTextColor(getResources().getColor(monitorVIEWFF));
		
		
		mMotionLayout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		
		mLightLayout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		mMoistureLayout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		mTemperatureLayout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		mProximityLayout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		monitor_flood_Layout.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		
		enable_flood.setBackgroundColor(getResources().getColor(enableMotion));
		view_flood.setBackgroundColor(getResources().getColor(viewMotion));
		
		rl_presets.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		rl_save_to_presets.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		

		mViewMotion.setBackgroundColor(getResources().getColor(viewMotion));
		mViewLight.setBackgroundColor(getResources().getColor(viewMotion));
		mViewMoisture.setBackgroundColor(getResources().getColor(viewMotion));
		mViewTemperature.setBackgroundColor(getResources().getColor(viewMotion));
		mViewProximity.setBackgroundColor(getResources().getColor(viewMotion));
		mMotionEnable.setBackgroundColor(getResources().getColor(enableMotion));
		mMotionSimpleMenu.setBackgroundColor(getResources().getColor(enableMotion));
		mMotionTeachSensor.setBackgroundColor(getResources().getColor(enableMotion));

		mViewMotionSimpleMenu.setBackgroundColor(getResources().getColor(viewMotion));
		mViewMotionTeachSensor.setBackgroundColor(getResources().getColor(viewMotion));

		mLightEnable.setBackgroundColor(getResources().getColor(enableMotion));
		mLightSimpleMenu.setBackgroundColor(getResources().getColor(enableMotion));
		mLightTeachSensor.setBackgroundColor(getResources().getColor(enableMotion));

		mViewLightSimpleMenu.setBackgroundColor(getResources().getColor(viewMotion));
		mViewLightTeachSensor.setBackgroundColor(getResources().getColor(viewMotion));

		mMoistureEnable.setBackgroundColor(getResources().getColor(enableMotion));
		mMoistureSimpleMenu.setBackgroundColor(getResources().getColor(enableMotion));

		mViewMoistureSimpleMenu.setBackgroundColor(getResources().getColor(viewMotion));

		mTemperatureEnable.setBackgroundColor(getResources().getColor(enableMotion));
		mTemperatureSimpleMenu.setBackgroundColor(getResources().getColor(enableMotion));

		mViewTemperatureSimpleMenu.setBackgroundColor(getResources().getColor(viewMotion));

		mProximityEnable.setBackgroundColor(getResources().getColor(enableMotion));
		mProximitySimpleMenu.setBackgroundColor(getResources().getColor(enableMotion));
		mProximityTeachSensor.setBackgroundColor(getResources().getColor(enableMotion));

		motionOnOffText.setTextColor(getResources().getColor(monitorVIEWFF));
		lightOnOffText.setTextColor(getResources().getColor(monitorVIEWFF));
		moistureOnOffText.setTextColor(getResources().getColor(monitorVIEWFF));
		temperatureOnOffText.setTextColor(getResources().getColor(monitorVIEWFF));
		proximityOnOffText.setTextColor(getResources().getColor(monitorVIEWFF));
floodOnOffText.setTextColor(getResources().getColor(monitorVIEWFF));
		mViewProximitySimpleMenu.setBackgroundColor(getResources().getColor(viewMotion));
		mViewProximityTeachSensor.setBackgroundColor(getResources().getColor(viewMotion));

		// On API 21 and above, the window must draw system bar backgrounds for setStatusBarColor
		// to take effect. Older versions keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(monitorMainLayout));
		}

	}

	/**
	 * Reuses the shared dialog field, so any dialog still referenced there is replaced.
	 */
	private void showAlertDialog(String msg) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);

		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(msg);
		ok_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * The first id colors the panel and the second colors its divider rows, as in the other
	 * setTheme*Dialog methods.
	 */
	private void setThemeLightDialog(int monitorMainLayout, int viewmotion) {
		hidden_light_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_light_zero.setBackgroundColor(getResources().getColor(viewmotion));
		viewBottomLightSimpleMenu.setBackgroundColor(getResources().getColor(viewmotion));
	}

	private void setThemeMotionDialog(int monitorMainLayout, int viewmotion) {
		hidden_motion_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_motion_zero.setBackgroundColor(getResources().getColor(viewmotion));
		rl_simple_motion_two.setBackgroundColor(getResources().getColor(viewmotion));
		tvSensorStatus.setTextColor(getResources().getColor(viewmotion));

	}

	private void setThemeMoistureDialog(int monitorMainLayout, int viewmotion) {
		hidden_moisture_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_moisture_zero.setBackgroundColor(getResources().getColor(viewmotion));
		bottom_view_simple_moisture.setBackgroundColor(getResources().getColor(viewmotion));
	}

	private void setThemeTempDialog(int monitorMainLayout, int viewmotion) {
		hidden_temperature_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_temperature_zero.setBackgroundColor(getResources().getColor(viewmotion));
		// The min and max inputs take the panel color so they blend into the temperature menu.
		mTemperatureRangeMinValue.setBackgroundColor(getResources().getColor(monitorMainLayout));
		mTemperatureRangeMaxValue.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_temperature_simple_menu_two.setBackgroundColor(getResources().getColor(viewmotion));
	}

	private void setThemeProxyDialog(int monitorMainLayout, int viewmotion) {
		hidden_proximity_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_proximity_zero.setBackgroundColor(getResources().getColor(viewmotion));
		rl_proximity_simple_menu_two.setBackgroundColor(getResources().getColor(viewmotion));
	}

	/**
	 * The first id colors the dialog panel; the second colors both name fields.
	 */
	private void setThemeEditPreset(int monitorMainLayout, int monitorFirstLayout) {
		dialog_edit_preset_layout.setBackgroundColor(getResources().getColor(monitorMainLayout));
		addNewPresetName.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		editPresetName.setBackgroundColor(getResources().getColor(monitorFirstLayout));
	}

	/** hide soft keyboard **/

	private void hideKeyBoard() {

		try {
			// Uses the decor view's token, so whichever field holds focus loses the keyboard.
			// Failures are only logged.
			InputMethodManager im = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialogNetworkError() {

		// Both buttons dismiss the dialog through this field, so it must still reference this
		// dialog when they are clicked.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry replays whichever call retryStr names, using the field values as they are
				// now, not as they were when the call failed. Matching ignores case. An empty or
				// unknown retryStr only dismisses the dialog.
				if (retryStr.equalsIgnoreCase("AddSensorOptionAsync")) {
					addSensorOption(user_id, user_sensor_id, gatewaySensorCode, is_motion_enabled, motion_min,
							motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled,
							moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max,
							temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start,
							proximity_end, proximity_unit, proximity_alert_if, preset_flag);

				} else if (retryStr.equalsIgnoreCase("AddNewPresetSync")) {
					// The new name comes from newPresetName, so it must still hold the name
					// entered before the failed call.
					adddPresetNew(newPresetName, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max,
							motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min,
							moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit,
							temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit,
							proximity_alert_if);

				} else if (retryStr.equalsIgnoreCase("EditPresetSync")) {

					// Needs user_sensor_preset_id from a completed getSensorData; before that the
					// field is still empty.
					editPresetNameMethod(editPresetNameStr, user_sensor_preset_id, user_id, user_sensor_id,
							is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min,
							light_max, is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled,
							temperature_min, temperature_max, temperature_unit, temperature_detect_if,
							is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if);
				} else if (retryStr.equalsIgnoreCase("GetSensorOptionAsync")) {

					getSensorOption(user_id, user_sensor_id);
				}
			}
		});

		dialog.show();

	}

	private void getSensorData(String result) {

		// The loader is hidden and clicks restored before parsing, so a parse failure still leaves
		// the screen usable.
		loader.setVisibility(View.GONE);
		enableAllClick();
		try {

			JSONObject object = new JSONObject(result);
			// Only the parsing and field updates are skipped once onDestroy has cleared this flag.
			// The loader is still hidden and clicks are still re-enabled above for a late
			// response.
			if (running) {
				String authCode = object.getString(ParserKeys.authCode.toString());
				// The message is discarded, but the read still requires the key; a response
				// without it aborts the whole parse.
				object.getString(ParserKeys.authMessage.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

					String params = object.getString(ParserKeys.params.toString());
					String sensorStatus = object.getString("sensor_status");

					// sensor_status and params are both read as strings and parsed again as nested
					// objects, so each must be a JSON object or its string form.
					JSONObject jsonObjSensorStatus = new JSONObject(sensorStatus);
					this.lightStatusCurrent = jsonObjSensorStatus.getString("light_status");
					this.humidityStatusCurrent = jsonObjSensorStatus.getString("humidity_status");
					this.temperatureStatusCurrent = jsonObjSensorStatus
							.getString("temperature_status");
					this.proximityStatusCurrent = jsonObjSensorStatus.getString("proximity_status");
					this.batteryStatusEnable = jsonObjSensorStatus
							.getString("battery_status_enable");
					// getInt truncates a fractional value, so a reading of 21.7 is stored as 21.0
					// in this double.
					currentTemp = jsonObjSensorStatus.getInt("temperature_status_value");

					scrollView.setVisibility(View.VISIBLE);
					how_would_inform_monitor.setVisibility(View.VISIBLE);
					preset_nameTV.setVisibility(View.VISIBLE);
					JSONObject jsonObj = new JSONObject(params);

					preset_name = jsonObj.getString("preset_name");
					user_sensor_preset_id = jsonObj.getString("user_sensor_preset_id");

					is_light_enabled = jsonObj.getString("is_light_enabled");
					is_moisture_enabled = jsonObj.getString("is_moisture_enabled");

					is_motion_enabled = jsonObj.getString("is_motion_enabled");
					is_proximity_enabled = jsonObj.getString("is_proximity_enabled");
					is_temperature_enabled = jsonObj.getString("is_temperature_enabled");

					light_max = jsonObj.getString("light_max");
					light_min = jsonObj.getString("light_min");
					master_preset_id = jsonObj.getString("master_preset_id");

					moisture_max = jsonObj.getString("moisture_max");
					moisture_min = jsonObj.getString("moisture_min");
					moistureNotifyCurrent = jsonObj.getString("moisture_detect_if");
					motion_detect_if = jsonObj.getString("motion_detect_if");
					motion_max = jsonObj.getString("motion_max");
					motion_min = jsonObj.getString("motion_min");
					preset_flag = jsonObj.getString("preset_flag");

					proximity_alert_if = jsonObj.getString("proximity_alert_if");
					proximity_end = jsonObj.getString("proximity_end");
					proximity_start = jsonObj.getString("proximity_start");
					proximity_unit = jsonObj.getString("proximity_unit");

					temperature_detect_if = jsonObj.getString("temperature_detect_if");
					temperature_max = jsonObj.getString("temperature_max");
					temperature_min = jsonObj.getString("temperature_min");
					temperature_unit = jsonObj.getString("temperature_unit");
					flood_enabled = jsonObj.getString("flood_enabled");
					
					

					// The two checks are mutually exclusive. An empty name shows "Custom";
					// anything else shows "Preset: " plus the name.
					if (preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Custom");
					}
					if (!preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Preset: " + preset_name);
					}

					// The local views are filled from the fields above before the follow-up
					// request is sent.
					setAllValueLocal();
					getRefreshData(user_id, user_sensor_id);

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {

				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Posts to the same endpoint as the sensor-option fetch but tags it REFRESS_DATA, so the
	 * response handler can tell the refresh apart from the first load.
	 */
	private void getRefreshData(String user_id, String user_sensor_id) {
		RequestParams param = new RequestParams();

		param.put(NetworkKeys.user_id.toString(), user_id);

		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);

		RestHttpClient.postParams(mContext, this, RequestType.REFRESS_DATA,
				WebService.GET_SENSOR_OPTION, param);

	}

	/**
	 * Cleared in onDestroy so that network callbacks arriving after the activity is gone skip UI
	 * work.
	 */
	private boolean running = true;

	@Override
	protected void onDestroy() {

		// Cleared before super.onDestroy so no callback can see a destroyed activity still marked
		// as running.
		running = false;
		super.onDestroy();
	}
}

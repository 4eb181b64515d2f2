package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.Common;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a sensor's monitoring options. It loads the saved options, lets the user save them as
 * a new or existing preset, and keeps polling live readings while the running flag is true.
 */
public class MonitorFirstActivity extends Activity implements View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

	private MonitorFirstActivity mContext;
	
	/**
	 * Dialog for saving the current options as a new preset. It is dismissed on a successful add
	 * or edit.
	 */
	private Dialog dialogSavePreset;
	/**
	 * Dialog for overwriting an existing preset. It is dismissed whenever an edit response
	 * arrives.
	 */
	private Dialog dialogSavePresetEditExists;
	

	private RelativeLayout loader;
	private RelativeLayout loader_save;

	private RelativeLayout loader_preset_save;
	private RelativeLayout loader_preset_exists_save;
	

	private String user_id="";
	 private String sensorImagePath="";
	private TextView etCurrentRH;
	private TextView tvLightStatus;
	private TextView etCurrentTemp;
	TextView etCurrentCurrentProx;

	/**
	 * Sent as moisture_detect_if with the sensor options. It is not part of any preset request.
	 */
	private String moistureNotifyCurrent="In Range";
	 private String user_sensor_id="";
	 private String sensorName="";
	 private String is_light_enabled = "No";
	 private String is_moisture_enabled = "No";
	 private String is_motion_enabled ="No";
	 private String is_proximity_enabled = "No";
	 private String is_temperature_enabled = "No";
	 private String flood_enabled="No";
	 private String motion_detect_if = "Start";
	 private String motion_max = "1";
	 private String motion_min = "1";
	 private String light_max = "2";
	 private String light_min = "0";
	 private String master_preset_id = "";
	 private String moisture_max = "2";
	 private String moisture_min = "1";
	 private String preset_flag = "";
	 private String preset_name = "";
	 private String proximity_alert_if = "In Range";
	 private String proximity_end = "5";
	 private String proximity_start = "1";
	 private String proximity_unit = "Meters";
	 private String temperature_detect_if = "In Range";
	 private String temperature_max = "15";
	 private String temperature_min = "0";
	 private String temperature_unit = "C";
	 
	 
	 private TitilliumTextView submit;
	 private TitilliumTextView preset_nameTV;
	 private TitilliumTextView monitor_next;
	 /**
	  * Id of the preset currently applied. It is set from get-option, teach or add-preset results.
	  */
	 private String user_sensor_preset_id = "";
	 
		/**
		 * Set to false when the user backs out. A pending poll then stops rescheduling itself, and
		 * the preset, option and refresh responses are dropped. onResume sets it back to true
		 * before fetching again.
		 */
		private boolean running=true;
	 /**
	  * Names the request that failed last. It is set before the add-option post and again in every
	  * onError branch, so it always matches the request type reported there.
	  */
	 private String retryStr ="";
	 String proximityStatusCurrent;
	 String lightStatusCurrent;
	 String humidityStatusCurrent;
	String temperatureStatusCurrent;
		 
	/*************************ADD SENSOR OPTION***************************/
	private void addSensorOption(String user_id, String user_sensor_id, String gateway_sensor_code, String is_motion_enabled, String motion_min,
			String motion_max, String motion_detect_if, String is_light_enabled, String light_min, String light_max, String is_moisture_enabled, String moisture_min,
			String moisture_max, String is_temperature_enabled, String temperature_min,String temperature_max, String temperature_unit, String temperature_detect_if, String is_proximity_enabled,
			String proximity_start, String proximity_end, String proximity_unit, String proximity_alert_if, String preset_flag){

		RequestParams param = new RequestParams();
		try{
			// The request below is built from the method's parameters, which shadow the fields of
			// the same names. Only flood_enabled and moistureNotifyCurrent are read from fields.
			setAllValueLocal();
			// The loader replaces the next button until addSensorOptionResponse or onError swaps
			// them back.
			loader_save.setVisibility(View.VISIBLE);
			monitor_next.setVisibility(View.GONE);
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
			param.put(NetworkKeys.gateway_sensor_code.toString(), gateway_sensor_code);
			param.put("is_motion_enabled", is_motion_enabled);
			param.put("motion_min", motion_min);
			param.put("motion_max", motion_max);
			param.put("motion_detect_if", motion_detect_if);
			param.put("is_light_enabled", is_light_enabled);
			param.put("light_min", light_min);
			param.put("light_max", light_max);
			param.put("is_moisture_enabled", is_moisture_enabled);
			param.put("moisture_min", moisture_min);
			param.put("moisture_max", moisture_max);
			param.put("is_temperature_enabled", is_temperature_enabled);
			param.put("temperature_min", temperature_min);
			param.put("temperature_max", temperature_max);
			param.put("temperature_unit", temperature_unit);
			param.put("temperature_detect_if", temperature_detect_if);
			param.put("is_proximity_enabled", is_proximity_enabled);
			param.put("proximity_start", proximity_start);
			param.put("proximity_end", proximity_end);
			param.put("proximity_unit", proximity_unit);
			param.put("proximity_alert_if", proximity_alert_if);
			// preset_flag travels with the options, but preset_name is not sent by this request.
			param.put("preset_flag", preset_flag);
			param.put("flood_sensor_enabled", flood_enabled);
			param.put("moisture_detect_if", moistureNotifyCurrent);
			
			retryStr= "AddSensorOptionAsync";
			RestHttpClient.postParams(mContext, this, RequestType.ADD_SENSOR_OPTION,  WebService.ADD_SENSOR_OPTION, param);

		}catch(Exception e){
			e.printStackTrace();
		}    	
	}
	
	/*************************GET SENSOR OPTION***************************/
	private void getSensorOption(String user_id, String user_sensor_id){

		// Clicks stay disabled until getSensorOptionResponse or the GET_SENSOR_OPTION error branch
		// re-enables them.
		loader.setVisibility(View.VISIBLE);
		disableAllClick();
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		RestHttpClient.postParams(mContext, this, RequestType.GET_SENSOR_OPTION, WebService.GET_SENSOR_OPTION, param);
		
	}
	
	
	
	/**************************EDIT PRESET NAME********************************/
	private void editPresetNameMethod(String presetName,String presetID,String user_id,String user_sensor_id,String is_motion_enabled,String motion_min,
			String motion_max,String motion_detect_if,String is_light_enabled,String light_min,String light_max,String is_moisture_enabled,String moisture_min
			,String moisture_max,String is_temperature_enabled,String temperature_min,String temperature_max,String temperature_unit,String temperature_detect_if,
			String is_proximity_enabled,String proximity_start,String proximity_end,String proximity_unit,String proximity_alert_if){
		
		loader_preset_exists_save.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		try{
			
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
			param.put("preset_name", presetName);
			param.put("preset_id", presetID);
			param.put("is_motion_enabled", is_motion_enabled);
			param.put("motion_min", motion_min);
			param.put("motion_max", motion_max);
			param.put("motion_detect_if", motion_detect_if);
			param.put("is_light_enabled", is_light_enabled);
			param.put("light_min", light_min);
			param.put("light_max", light_max);
			param.put("is_moisture_enabled", is_moisture_enabled);
			param.put("moisture_min", moisture_min);
			param.put("moisture_max", moisture_max);
			param.put("is_temperature_enabled", is_temperature_enabled);
			param.put("temperature_min", temperature_min);
			param.put("temperature_max", temperature_max);
			param.put("temperature_unit", temperature_unit);
			param.put("temperature_detect_if", temperature_detect_if);
			param.put("is_proximity_enabled", is_proximity_enabled);
			param.put("proximity_start", proximity_start);
			param.put("proximity_end", proximity_end);
			param.put("proximity_unit", proximity_unit);
			param.put("proximity_alert_if", proximity_alert_if);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		// Posted outside the try, so the request goes out even if a put above throws. Any params
		// already added are kept.
		RestHttpClient.postParams(mContext, this, RequestType.EDIT_PRESET_NAME, WebService.EDIT_PRESET_NAME, param);
		
	}
	
	
	/**************************ADD NEW PRESET********************************/
	private void adddPresetNew(String presetName,String user_id,String user_sensor_id,String is_motion_enabled,String motion_min,
			String motion_max,String motion_detect_if,String is_light_enabled,String light_min,String light_max,String is_moisture_enabled,String moisture_min
			,String moisture_max,String is_temperature_enabled,String temperature_min,String temperature_max,String temperature_unit,String temperature_detect_if,
			String is_proximity_enabled,String proximity_start,String proximity_end,String proximity_unit,String proximity_alert_if){
		
		loader_preset_save.setVisibility(View.VISIBLE);
		// Submit is blanked and disabled to block a second add while one is in flight.
		// addPresetResponse restores its text and clickability.
		submit.setClickable(false);
		submit.setText("");
		
		RequestParams param = new RequestParams();
		try{
			
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
			param.put("is_motion_enabled", is_motion_enabled);
			param.put("motion_min", motion_min);
			param.put("motion_max", motion_max);
			param.put("motion_detect_if", motion_detect_if);
			param.put("is_light_enabled", is_light_enabled);
			param.put("light_min", light_min);
			param.put("light_max", light_max);
			param.put("is_moisture_enabled", is_moisture_enabled);
			param.put("moisture_min", moisture_min);
			param.put("moisture_max", moisture_max);
			param.put("is_temperature_enabled", is_temperature_enabled);
			param.put("temperature_min", temperature_min);
			param.put("temperature_max", temperature_max);
			param.put("temperature_unit", temperature_unit);
			param.put("temperature_detect_if", temperature_detect_if);
			param.put("is_proximity_enabled", is_proximity_enabled);
			param.put("proximity_start", proximity_start);
			param.put("proximity_end", proximity_end);
			param.put("proximity_unit", proximity_unit);
			param.put("proximity_alert_if", proximity_alert_if);
			param.put("preset_name", presetName);
			param.put("flood_sensor_enabled", flood_enabled);
			
			// Unlike the edit request, this post sits inside the try, so an exception while
			// building params means nothing is sent.
			RestHttpClient.postParams(mContext, this, RequestType.ADD_PRESETS, WebService.ADD_PRESETS, param);	
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	
	
	@Override
	public void onResponse(String response, int requestType) {
		// Dispatches on the request type passed to postParams. A type with no branch here is
		// ignored.
		if (requestType == RequestType.ADD_SENSOR_OPTION) {
			addSensorOptionResponse(response);
		} else if (requestType == RequestType.GET_SENSOR_OPTION) {
			getSensorData(response);
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			editPresetNameResponse(response);
		} else if (requestType == RequestType.ADD_PRESETS) {
			addPresetResponse(response);
		}
		else if (requestType == RequestType.REFRESS_DATA) {
			try {
				JSONObject object = new JSONObject(response);
				if (running) {
					String authCode = object.getString(ParserKeys.authCode
							.toString());
					if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
						// sensor_status is read as a string and parsed a second time into its own
						// object before the four status fields are taken from it.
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
						// Each status view is written only when it is non-null, so a refresh can
						// arrive whether or not that view is set.
						if(tvLightStatus!=null)
						tvLightStatus.setText(lightStatusCurrent);
						if(etCurrentRH!=null)
						etCurrentRH.setText(humidityStatusCurrent);
						if(etCurrentTemp!=null)
						etCurrentTemp.setText(temperatureStatusCurrent);
						if(etCurrentCurrentProx!=null)
						etCurrentCurrentProx.setText(proximityStatusCurrent);
						// poll the live readings again after five seconds
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// Checked again when the delay fires, so a back press during the
								// five-second wait cancels the next request.
								if(running)
								getRefreshData(user_id, user_sensor_id);
							}
						}, 5000);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(String error, int requestType) {

		if (requestType == RequestType.ADD_SENSOR_OPTION) {
			loader_save.setVisibility(View.GONE);
			monitor_next.setVisibility(View.VISIBLE);
			retryStr= "AddSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.GET_SENSOR_OPTION) {
			loader.setVisibility(View.GONE);
			enableAllClick();
			retryStr="GetSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			loader.setVisibility(View.GONE);
			retryStr= "EditPresetSync";
			showDialogNetworkError();
		} else if (requestType == RequestType.ADD_PRESETS) {
			loader_preset_save.setVisibility(View.INVISIBLE);
			retryStr= "AddNewPresetSync";
			showDialogNetworkError();
		}
		
	}
	
	
	private void addPresetResponse(String response) {
		
		// Submit is restored before parsing, so a malformed response still leaves the form usable.
		loader_preset_save.setVisibility(View.INVISIBLE);
		submit.setText(getResources().getString(R.string.submit));
		submit.setClickable(true);
		
		hideKeyBoard();
		try {
			JSONObject object = new JSONObject(response);
			if(running){
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			
			 // On success the returned preset becomes the current one: its id, name and flag
			 // replace the local values and the label shows "Preset: " plus the name.
			 if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				 dialogSavePreset.dismiss();
				 String params = object.getString(ParserKeys.params.toString());
				 JSONObject jsonNewPresetObj = new JSONObject(params);
				 user_sensor_preset_id = jsonNewPresetObj.getString("preset_id");	
				 preset_name  = jsonNewPresetObj.getString("preset_name");
				 String new_preset_flag = jsonNewPresetObj.getString("preset_flag");
				 preset_flag = new_preset_flag;
				 preset_nameTV.setText("Preset: "+preset_name);	
			
			 }else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				 showAlertDialog(authMessage);
			 }
		} 
	}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void editPresetNameResponse(String response) {
		loader_preset_exists_save.setVisibility(View.INVISIBLE);
		// The edit dialog closes whatever the outcome. The main preset dialog closes only on
		// success.
		dialogSavePresetEditExists.dismiss();
		try {
			JSONObject object = new JSONObject(response);
			if(running){
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			
			 if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				 dialogSavePreset.dismiss();
			 }else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				
			 }
		} 
	}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void addSensorOptionResponse(String response) {
		loader_save.setVisibility(View.GONE);
		monitor_next.setVisibility(View.VISIBLE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());

			 // Success opens CongratulationScreen with the sensor's image path and name. This
			 // activity is not finished.
			 if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				 Utills.hideSOftKeyboard(MonitorFirstActivity.this);
				 Intent intent = new Intent(mContext, CongratulationScreen.class);
					intent.putExtra("sensorImagePath", sensorImagePath);
					intent.putExtra("sensorName", sensorName);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				
			 }else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				 showAlertDialog(authMessage);
			 }
		} 
	catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void getSensorOptionResponse(String response) {
		// The loader is hidden and clicks are re-enabled before parsing, so a bad response cannot
		// leave the screen locked.
		loader.setVisibility(View.GONE);
		enableAllClick();
		try	{
			
			JSONObject object = new JSONObject(response);
			if(running){
				String authCode = object.getString(ParserKeys.authCode.toString());
				String authMessage = object.getString(ParserKeys.authMessage.toString());
  
				if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
					String params = object.getString(ParserKeys.params.toString());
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
						// The key here is flood_enabled. The teach payload read in onResume uses
						// is_flood_enabled for the same field.
						this.flood_enabled = jsonObj.getString("flood_enabled");
					
					// An empty preset name means custom settings. Any other name is shown with a
					// "Preset: " prefix.
					if(preset_name.equalsIgnoreCase("")){
						preset_nameTV.setText("Custom");
					}
					if(!preset_name.equalsIgnoreCase("")){
						preset_nameTV.setText("Preset: "+preset_name);
					}
					setAllValueLocal();
		
				}else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				}
		}
		} 
		catch (JSONException e) {
					
			e.printStackTrace();
			
		}
	}
	
	@Override
	public void onBackPressed() {
		// Cleared before finish so that responses and delayed polls arriving after the screen
		// closes do nothing.
		running=false;
		hideKeyBoard();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		String presetBack = Common.getPresetBack();
		String teachBack = Common.getTeachBack();
		String backFrom = Common.getBackFrom();
		
		if((presetBack.equalsIgnoreCase("preset"))|| (backFrom.equalsIgnoreCase("presetDelete"))){
		
			// The return flags are cleared before the refetch so that a later resume does not
			// repeat it. The else-if order means a preset return wins over a teach return.
			Common.setPresetBack("");
			Common.setPresetParams("");
			Common.setPresetId("");
			Common.setDeletePresetID("");
			Common.setBackFrom("");
			if(!running){
			running=true;
			}
			getSensorOption(user_id, user_sensor_id);

		}else if(teachBack.equalsIgnoreCase("teach")){
			// Teach results are applied locally without a server fetch. This payload uses
			// is_flood_enabled, not flood_enabled, and carries no master_preset_id, so that field
			// keeps its earlier value.
			String params = Common.getTeachParam();
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(params);
				preset_name = jsonObj.getString("preset_name");	
				user_sensor_preset_id = jsonObj.getString("user_sensor_preset_id");
				// An empty name is kept as empty and labelled "Custom". Any other name gets the
				// "Preset: " prefix below.
				if(preset_name.equalsIgnoreCase("")){
					preset_name = "";
					preset_nameTV.setText("Custom");
				}
				if(!preset_name.equalsIgnoreCase("")){
					preset_nameTV.setText("Preset: "+preset_name);
				}
				is_motion_enabled = jsonObj.getString("is_motion_enabled");
				is_light_enabled = jsonObj.getString("is_light_enabled");
				is_moisture_enabled = jsonObj.getString("is_moisture_enabled");
				is_proximity_enabled = jsonObj.getString("is_proximity_enabled");
				is_temperature_enabled = jsonObj.getString("is_temperature_enabled");
				this.flood_enabled = jsonObj.getString("is_flood_enabled");
				
				
				
				light_max = jsonObj.getString("light_max");
				light_min = jsonObj.getString("light_min");
				moisture_max = jsonObj.getString("moisture_max");
				moisture_min = jsonObj.getString("moisture_min");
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
				setAllValueLocal();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Cleared even when parsing failed, so a bad teach payload is not re-applied on every
			// resume.
			Common.setTeachBack("");
			Common.setTeachParam("");
		
		}else if(!running){
			// reload the options only when coming back after the screen was left
			running=true;
			getSensorOption(user_id, user_sensor_id);
		}
	}

}

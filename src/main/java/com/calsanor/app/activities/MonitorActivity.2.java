package com.calsanor.app.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.Common;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing which sensor readings to watch and their ranges. Every option is held as a
 * String and sent as-is in the request params, so the field values must already be in the form the
 * server expects.
 */
public class MonitorActivity extends Activity implements View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {
    private MonitorActivity mContext;
    private String user_id = "";
    private String user_sensor_id = "";
    private String sensorName = "";
    private String sensorThumb = "";
    private String sensorMacAddress = "";
    private String gateway_mac_address = "";
    private String gatewaySensorCode = "";
    private String is_light_enabled = "";
    private String is_moisture_enabled = "";
    private String is_motion_enabled = "";
    private String is_proximity_enabled = "";
    private String is_temperature_enabled = "";
    /**
     * Defaults that stand until a server reply or a teach result overwrites them. They are sent
     * unchanged if nothing overwrites them.
     */
    private String flood_enabled = "No";
    private String moistureNotifyCurrent = "In Range";
    private String motion_detect_if = "Start";
    private String motion_max = "1";
    private String motion_min = "1";
    private String light_max = "2";
    private String light_min = "0";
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
    private TitilliumTextView monitor_next;
    private RelativeLayout mMotionLayout;
    private RelativeLayout mLightLayout;
    private RelativeLayout mMoistureLayout;
    private RelativeLayout mTemperatureLayout;
    private RelativeLayout mProximityLayout;
    private boolean running = true;
    private String user_sensor_preset_id = "";
    private String changes = "";
    private RelativeLayout monitor_flood_Layout;
    private RelativeLayout rl_presets;
    private RelativeLayout rl_save_to_presets;
    private TitilliumTextView preset_nameTV;
    private ImageView sensorImgOvalMonitorAct;
    private CircularImageView sensorImgRoundMonitorAct;
    private TitilliumTextView sensorNameMonitorAct;
    private String retryStr = "";
    private RelativeLayout loader;
    private RelativeLayout loader_save;
    private RelativeLayout loader_preset_save;
    private RelativeLayout loader_preset_exists_save;
    private TitilliumTextView submit;

    /**
     * Pairs with enableAllClick. Each layout stays unclickable until enableAllClick runs.
     */
    private void disableAllClick() {
        monitor_next.setClickable(false);
        mMotionLayout.setClickable(false);
        mLightLayout.setClickable(false);
        mMoistureLayout.setClickable(false);
        mTemperatureLayout.setClickable(false);
        mProximityLayout.setClickable(false);
        monitor_flood_Layout.setClickable(false);
        rl_presets.setClickable(false);
        rl_save_to_presets.setClickable(false);
    }

    private void enableAllClick() {
        monitor_next.setClickable(true);
        mMotionLayout.setClickable(true);
        mLightLayout.setClickable(true);
        mMoistureLayout.setClickable(true);
        mTemperatureLayout.setClickable(true);
        mProximityLayout.setClickable(true);
        monitor_flood_Layout.setClickable(true);
        rl_presets.setClickable(true);
        rl_save_to_presets.setClickable(true);
    }

    /**
     * Reads the sensor details passed in the Intent, shows the sensor image and name, then asks
     * the server for its options. With no extras, none of this runs and no options are fetched.
     */
    private void getPreviousData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                sensorName = extras.getString("sensorName");
                sensorThumb = extras.getString("ovalImg");
                sensorMacAddress = extras.getString("sensorMacAddress");
                gateway_mac_address = extras.getString("gateway_mac_address");
                gatewaySensorCode = extras.getString("gatewaySensorCode");
                user_sensor_id = extras.getString("user_sensor_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The three checks below are not exclusive. An empty thumb shows the bundled oval
            // drawable, and any non-empty thumb switches to the round view.
            if (sensorThumb.equalsIgnoreCase("")) {
                sensorImgRoundMonitorAct.setVisibility(View.GONE);
                sensorImgOvalMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setBackgroundResource(R.drawable.oval_small);
            }
            // An http thumb is loaded by Picasso into the round view, and it also passes the next
            // check.
            if (!sensorThumb.equalsIgnoreCase("") && sensorThumb.contains("http")) {
                sensorImgRoundMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setVisibility(View.GONE);
                Picasso.with(mContext).load(sensorThumb).into(sensorImgRoundMonitorAct);
            }
            // Any non-empty thumb is also treated as a local file path. The image is replaced only
            // when a file exists at that path.
            if (!sensorThumb.equalsIgnoreCase("")) {
                sensorImgRoundMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setVisibility(View.GONE);
                File imgFile = new File(sensorThumb);
                if (imgFile.exists()) {
                    sensorImgRoundMonitorAct.setImageDrawable(null);
                    // BitmapFactory.decodeFile returns null when the file can't be decoded, which
                    // leaves the round view empty.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    sensorImgRoundMonitorAct.setImageBitmap(myBitmap);
                }
            }
            if (!sensorName.equalsIgnoreCase("")) {
                sensorNameMonitorAct.setText(sensorName);
            }
            // The option fetch is reached only when extras are present.
            getSensorOption(user_id, user_sensor_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utills.trackScreenView(mContext, "Monitor Screen");
        String presetBack = Common.getPresetBack(), teachBack = Common.getTeachBack(), backFrom = Common
                .getBackFrom();
        // Either a return from the preset screen or a preset deletion triggers one refetch. The
        // shared Common state is cleared first, so a later resume does not fetch again.
        if (presetBack.equalsIgnoreCase("preset") || backFrom.equalsIgnoreCase("presetDelete")) {
            Common.setPresetBack("");
            Common.setPresetParams("");
            Common.setPresetId("");
            Common.setDeletePresetID("");
            Common.setBackFrom("");
            if (!running) {
                running = true;
            }
            getSensorOption(user_id, user_sensor_id);
        }
        // A return from the teach screen carries the chosen options as JSON in Common.
        if (teachBack.equalsIgnoreCase("teach")) {
            String params = Common.getTeachParam();
            // The options are marked as changed even if the JSON fails to parse below.
            changes = "Yes";
            try {
                // JSONObject throws on text that isn't JSON, and getString throws on any missing
                // key. Fields read before the failing key keep their new values, fields after it
                // keep their old ones, and setAllValueLocal is skipped.
                JSONObject jsonObj = new JSONObject(params);
                preset_name = jsonObj.getString("preset_name");
                user_sensor_preset_id = jsonObj.getString("user_sensor_preset_id");
                // An empty preset name is shown as "Custom". Any other name is shown as "Preset:
                // <name>".
                if (preset_name.equalsIgnoreCase("")) {
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }
                if (!preset_name.equalsIgnoreCase("")) {
                    preset_nameTV.setText("Preset: " + preset_name);
                }
                is_motion_enabled = jsonObj.getString("is_motion_enabled");
                is_light_enabled = jsonObj.getString("is_light_enabled");
                is_moisture_enabled = jsonObj.getString("is_moisture_enabled");
                is_proximity_enabled = jsonObj.getString("is_proximity_enabled");
                is_temperature_enabled = jsonObj.getString("is_temperature_enabled");
                // The teach JSON key is is_flood_enabled, but the requests send this value as
                // flood_sensor_enabled.
                flood_enabled = jsonObj.getString("is_flood_enabled");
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
                // The screen is refreshed only after every key has been read.
                setAllValueLocal();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The teach state is cleared whether or not parsing succeeded, so a bad payload is not
            // parsed again on the next resume.
            Common.setTeachBack("");
            Common.setTeachParam("");
        }
    }

    /**
     * Shows the loader and blocks all option taps while the fetch is in flight. The clicks stay
     * disabled until enableAllClick is called.
     */
    private void getSensorOption(String user_id, String user_sensor_id) {
        loader.setVisibility(View.VISIBLE);
        disableAllClick();
        RequestParams param = new RequestParams();
        param.put(NetworkKeys.user_id.toString(), user_id);
        param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
        RestHttpClient.postParams(mContext, this, RequestType.GET_SENSOR_OPTION, WebService.GET_SENSOR_OPTION, param);
    }

    /**
     * Saves the current options as a new preset named presetName. Unlike the update calls, it
     * sends no gateway code, preset_flag or moisture_detect_if, and it does not set retryStr.
     */
    private void adddPresetNew(String presetName, String user_id, String user_sensor_id, String is_motion_enabled,
                               String motion_min, String motion_max, String motion_detect_if, String is_light_enabled, String light_min,
                               String light_max, String is_moisture_enabled, String moisture_min, String moisture_max,
                               String is_temperature_enabled, String temperature_min, String temperature_max, String temperature_unit,
                               String temperature_detect_if, String is_proximity_enabled, String proximity_start,
                               String proximity_end, String proximity_unit, String proximity_alert_if) {
        // The submit button's text is cleared and its taps are blocked while loader_preset_save is
        // shown, so the save can't be sent twice.
        submit.setClickable(false);
        submit.setText("");
        loader_preset_save.setVisibility(View.VISIBLE);
        RequestParams param = new RequestParams();
        try {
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
            // flood_enabled comes from the field, not a parameter. It is whatever was last loaded
            // or taught.
            param.put("flood_sensor_enabled", flood_enabled);
            RestHttpClient.postParams(mContext, this, RequestType.ADD_PRESETS, WebService.ADD_PRESETS, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the full option set together with the preset reference to UPDATE_PRESET.
     */
    private void updateAddSensor(String presetName, String user_sensor_preset_id, String user_id, String user_sensor_id,
                                 String gateway_sensor_code, String is_motion_enabled, String motion_min, String motion_max,
                                 String motion_detect_if, String is_light_enabled, String light_min, String light_max,
                                 String is_moisture_enabled, String moisture_min, String moisture_max,
                                 String is_temperature_enabled, String temperature_min, String temperature_max, String temperature_unit,
                                 String temperature_detect_if, String is_proximity_enabled, String proximity_start,
                                 String proximity_end, String proximity_unit, String proximity_alert_if, String preset_flag) {
        // Unlike addSensorOption, this also disables every option tap while the request runs.
        disableAllClick();
        loader_save.setVisibility(View.VISIBLE);
        monitor_next.setVisibility(View.GONE);
        RequestParams param = new RequestParams();
        try {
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
            param.put("preset_flag", preset_flag);
            param.put("flood_sensor_enabled", flood_enabled);
            // preset_name is the field value; the presetName argument is not sent. The preset_id
            // and moisture_detect_if values below likewise come from the argument and field shown.
            param.put("preset_name", preset_name);
            param.put("preset_id", user_sensor_preset_id);
            param.put("moisture_detect_if", moistureNotifyCurrent);
            // Records which request was sent last, set just before posting.
            retryStr = "updateAddSensor";
            RestHttpClient.postParams(mContext, this, RequestType.UPDATE_PRESET, WebService.UPDATE_PRESET, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the preset presetID and resends its options. flood_sensor_enabled and
     * moisture_detect_if are not included.
     */
    private void editPresetNameMethod(String presetName, String presetID, String user_id, String user_sensor_id,
                                      String is_motion_enabled, String motion_min, String motion_max, String motion_detect_if,
                                      String is_light_enabled, String light_min, String light_max, String is_moisture_enabled,
                                      String moisture_min, String moisture_max, String is_temperature_enabled, String temperature_min,
                                      String temperature_max, String temperature_unit, String temperature_detect_if,
                                      String is_proximity_enabled, String proximity_start, String proximity_end, String proximity_unit,
                                      String proximity_alert_if) {
        loader_preset_exists_save.setVisibility(View.VISIBLE);
        submit.setText("");
        submit.setClickable(false);
        RequestParams param = new RequestParams();
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the request is still posted with whatever params were added if a put
        // throws.
        RestHttpClient.postParams(mContext, this, RequestType.EDIT_PRESET_NAME, WebService.EDIT_PRESET_NAME, param);
    }

    /**
     * Saves the options directly for the sensor, without a preset name or id.
     */
    private void addSensorOption(String user_id, String user_sensor_id, String gateway_sensor_code,
                                 String is_motion_enabled, String motion_min, String motion_max, String motion_detect_if,
                                 String is_light_enabled, String light_min, String light_max, String is_moisture_enabled,
                                 String moisture_min, String moisture_max, String is_temperature_enabled, String temperature_min,
                                 String temperature_max, String temperature_unit, String temperature_detect_if,
                                 String is_proximity_enabled, String proximity_start, String proximity_end, String proximity_unit,
                                 String proximity_alert_if, String preset_flag) {
        RequestParams param = new RequestParams();
        // Only the save loader is shown and the next button hidden. The option layouts stay
        // clickable during this request.
        loader_save.setVisibility(View.VISIBLE);
        monitor_next.setVisibility(View.GONE);
        try {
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
            param.put("preset_flag", preset_flag);
            param.put("flood_sensor_enabled", flood_enabled);
            param.put("moisture_detect_if", moistureNotifyCurrent);
            // Marks this request as the one last sent, set before the post.
            retryStr = "AddSensorOptionAsync";
            RestHttpClient.postParams(mContext, this, RequestType.ADD_SENSOR_OPTION, WebService.ADD_SENSOR_OPTION,
                    param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

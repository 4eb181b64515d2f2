/*
 * Each public method reads a raw reply in the same order: authCode and authMessage from the
 * envelope, then params only on success. Methods that drive a screen call its methods, or finish
 * it and start the next activity. The list methods return an ArrayList and leave showing it to the
 * caller. Any JSONException is printed and swallowed, so a malformed reply only has the effects
 * that ran before the failing key. Preference writes go to the "Oval" file, either through
 * saveTimeZone or through Utills.saveLoginDetails.
 */
package com.calsanor.app.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calsanor.app.R;
import com.calsanor.app.activities.ChangePasswordActivity;
import com.calsanor.app.activities.EditSensorActivity;
import com.calsanor.app.activities.LoginActivity;
import com.calsanor.app.activities.MySensorFragmentActivity;
import com.calsanor.app.activities.TimeZoneActivity;
import com.calsanor.app.activities.WelcomeNewOvalActivity;
import com.calsanor.app.model.MySensorModel;
import com.calsanor.app.model.TimeZoneModel;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses server replies for the screens and drives them through their public methods.
 *
 * Every reply is {"authCode":"2000"|"1000","authMessage":"...","params":...}; 2000 is success,
 * 1000 shows authMessage in an alert. params is read with getString and parsed again, so it may
 * be a nested object/array or the same as JSON text. Values are strings. Shapes read here:
 * <pre>
 * users/android_timezone  params{timezone_url}
 * users/login             params{user_id, username, email, sensorCount,
 *                                gateways_info:[{master_gateway_id, gateway_mac_address}],
 *                                time_zone, timezone_name (both optional)}
 * users/forgot-username, users/forgot-password, users/change-password, users/set-time-zone,
 * sensors/delete          envelope only
 * users/time-zone         params:[{timezone_location, gmt}]
 * sensors/getenable       params{is_enabled "Yes"|"No", battery_status_enable "Yes"|"No",
 *                                battery_status_off "Yes"|"No", sensor_thumb_image ("" or http URL)}
 * sensors/getall          params:[{sensor_name, sensor_mac_address, sensor_image, sensor_thumb_image,
 *                                 sensor_active, real_image_name, gateway_mac_address,
 *                                 gateway_sensor_code, user_sensor_id}]
 * </pre>
 */
public class Parser {

    /**
     * URL the TIMEZONE_GET request posts to, or "" if the reply cannot be read.
     */
    public static String getTimeZoneUrl(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // authCode is never checked; any reply whose params holds timezone_url yields it, and
            // a missing params or key returns "".
            JSONObject params = new JSONObject(object.getString(ParserKeys.params.toString()));
            return params.getString(AppConstants.TIMEZONE_URL);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the session the same way registration does after the code check, then opens the
     * welcome screen (no sensors yet) or the sensor list.
     */
    public static void login(LoginActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                JSONObject paramsObject = new JSONObject(object.getString(ParserKeys.params.toString()));
                // getString makes these keys required; a success reply missing any of them saves
                // nothing and navigates nowhere.
                String user_id = paramsObject.getString(ParserKeys.user_id.toString());
                String username = paramsObject.getString(ParserKeys.username.toString());
                String email = paramsObject.getString(ParserKeys.email.toString());
                String sensorCount = paramsObject.getString(ParserKeys.sensorCount.toString());
                String gateways_info = paramsObject.getString(ParserKeys.gateways_info.toString());
                String master_gateway_id = "";
                String gateway_mac_address = "";
                // An empty gateways_info skips the array and leaves both gateway values "". Only
                // the first entry is used:
                // [{"master_gateway_id":"7","gateway_mac_address":"m1"},{...}] saves 7 and m1.
                if (!TextUtils.isEmpty(gateways_info)) {
                    JSONArray jsonGateWayArray = new JSONArray(gateways_info);
                    if (jsonGateWayArray.length() > 0) {
                        JSONObject jsonGateWayObj = jsonGateWayArray.getJSONObject(0);
                        master_gateway_id = jsonGateWayObj.getString(ParserKeys.master_gateway_id.toString());
                        gateway_mac_address = jsonGateWayObj.getString(ParserKeys.gateway_mac_address.toString());
                    }
                }
                // The session is stored before this activity finishes and the next screen starts.
                Utills.saveLoginDetails(activity, user_id, username, "", "", gateway_mac_address, master_gateway_id, email);
                Utills.logUserInformations(username, email, user_id);
                // The zone is saved only when timezone_name is present; time_zone is read with
                // optString, so it becomes "" if absent.
                if (paramsObject.has(AppConstants.TIMEZONE_NAME)) {
                    saveTimeZone(activity, paramsObject.optString(AppConstants.TIME_ZONE),
                            paramsObject.optString(AppConstants.TIMEZONE_NAME));
                }
                activity.finish();
                Intent intent;
                // Only "0" means no sensors; any other value, including "00" or "", opens the
                // sensor list.
                if (sensorCount.equalsIgnoreCase("0")) {
                    intent = new Intent(activity, WelcomeNewOvalActivity.class);
                } else {
                    intent = new Intent(activity, MySensorFragmentActivity.class);
                }
                // CLEAR_TASK removes the login screen and anything under it from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void forgetUserName(LoginActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // On success the dialog is closed before the alert opens, so the alert is left
                // over the login screen.
                activity.forgotUsernameDialogDismiss();
                Utills.showAlertDialog(activity, authMessage);
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as forgetUserName, except that it closes the password dialog.
     */
    public static void forgetPassword(LoginActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                activity.forgotPasswordDialogDismiss();
                Utills.showAlertDialog(activity, authMessage);
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's message reports both success and failure.
     */
    public static void changePassword(ChangePasswordActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)
                    || authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a list; it is empty on an error reply, and holds the rows read so far if
     * parsing stops part way.
     */
    public static ArrayList<TimeZoneModel> getTimeZone(Context context, String response) {
        ArrayList<TimeZoneModel> arrayOfTimeZone = new ArrayList<TimeZoneModel>();
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // params must be a JSON array here; if it is an object, this line throws and the
                // list stays empty.
                JSONArray jsonArray = new JSONArray(object.getString(ParserKeys.params.toString()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TimeZoneModel model = new TimeZoneModel();
                    model.setTimeZoneLocation(jsonObject.getString(AppConstants.TIMEZONE_LOCATION));
                    model.setTimeZone(jsonObject.getString(AppConstants.GMT));
                    // Rows keep the order of the reply.
                    arrayOfTimeZone.add(model);
                }
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(context, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayOfTimeZone;
    }

    /**
     * On success keeps the chosen zone for the settings screen and closes the list.
     */
    public static void setTimeZone(TimeZoneActivity activity, String response, String timeZone, String timeZoneLoc) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // Saved only after the server accepts the change, so a failed request leaves the
                // previous zone in preferences.
                saveTimeZone(activity, timeZone, timeZoneLoc);
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the ON/OFF and battery-saving state, batteryStatusOFF and the sensor picture.
     */
    public static void enableSensor(EditSensorActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                JSONObject paramsObject = new JSONObject(object.getString(ParserKeys.params.toString()));
                // Any is_enabled other than "Yes" (case ignored), "" included, counts as off;
                // battery_status_enable below is read the same way.
                if (paramsObject.getString("is_enabled").equalsIgnoreCase(AppConstants.YES)) {
                    activity.enableSensor();
                } else {
                    activity.disableSensor();
                }
                if (paramsObject.getString("battery_status_enable").equalsIgnoreCase(AppConstants.YES)) {
                    activity.batterySavingModeEnable();
                } else {
                    activity.batterySavingModeDisable();
                }
                // Stored as received in the activity's public field, with no comparison here.
                activity.batteryStatusOFF = paramsObject.getString("battery_status_off");
                // Passed on unchanged, even when it is "".
                activity.showImage(paramsObject.getString(ParserKeys.sensor_thumb_image.toString()));
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success closes the confirmation and rebuilds the sensor list as the only screen.
     */
    public static void deleteSensor(EditSensorActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // The confirmation is dismissed before finish, so its window is not left open on a
                // finishing activity.
                activity.deleteSensorDismissDialog();
                activity.finish();
                Intent intent = new Intent(activity, MySensorFragmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(activity, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a list. An error reply gives an empty list; the fragment then shows
     * authMessage in its empty view itself.
     */
    public static ArrayList<MySensorModel> getAllSensorData(Context context, String response,
                                                            ResponseHandler handler, int requestType) {
        ArrayList<MySensorModel> arrayOfMySensor = new ArrayList<MySensorModel>();
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            // Unlike getTimeZone, no alert is raised here for code 1000, and authMessage is never
            // read.
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                JSONArray jsonArray = new JSONArray(object.getString(ParserKeys.params.toString()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MySensorModel model = new MySensorModel();
                    // getString makes every key required; a row missing one stops the loop, and
                    // the rows already added are returned.
                    model.setSensor_name(jsonObject.getString(ParserKeys.sensor_name.toString()));
                    model.setSensor_mac_address(jsonObject.getString(ParserKeys.sensor_mac_address.toString()));
                    model.setSensor_image(jsonObject.getString(ParserKeys.sensor_image.toString()));
                    model.setSensor_thumb_image(jsonObject.getString(ParserKeys.sensor_thumb_image.toString()));
                    // The reply key sensor_active is stored in the sensorActive field.
                    model.setSensorActive(jsonObject.getString(ParserKeys.sensor_active.toString()));
                    model.setReal_image_name(jsonObject.getString(ParserKeys.real_image_name.toString()));
                    model.setGateway_mac_address(jsonObject.getString(ParserKeys.gateway_mac_address.toString()));
                    model.setGateway_sensor_code(jsonObject.getString(ParserKeys.gateway_sensor_code.toString()));
                    model.setUser_sensor_id(jsonObject.getString(ParserKeys.user_sensor_id.toString()));
                    arrayOfMySensor.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayOfMySensor;
    }

    /**
     * "timezone" holds the GMT offset and "timezone_name" the location shown in settings.
     */
    private static void saveTimeZone(Context context, String timezone, String timezone_name) {
        // Written to "Oval", the file that log-out in AccountInfoActivity clears, so the saved
        // zone is dropped at sign-out.
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        editor.putString("timezone", timezone);
        editor.putString("timezone_name", timezone_name);
        // commit writes synchronously and returns only after the values are stored.
        editor.commit();
    }
}

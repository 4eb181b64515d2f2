/*
 * Defines the integer ids that tag each REST request, so that one pair of ResponseHandler
 * callbacks can route a response or an error back to the code path that sent it. A sender passes
 * one of these values with its request, and a handler's switch on requestType picks the matching
 * branch.
 */
package com.calsanor.app.network;

/**
 * Request ids passed to RestHttpClient and handed back to ResponseHandler. They are distinct
 * compile-time constants because handlers switch on them.
 */
public class RequestType {

    /**
     * Values run from 1 without gaps up to 54, and no constant uses 0. A new id must take a number
     * no other constant holds, such as 55, because two constants with one value would be a
     * duplicate case label in any switch that lists both.
     */
    public static final int ADD_PRESETS = 1;
    public static final int ADD_SENSOR_OPTION = 2;
    public static final int BATTERY_SAVING_MODE = 3;
    public static final int CHANGE_PASSWORD = 4;
    public static final int DELETE_ALL_NOTIFICATION = 5;
    public static final int DELETE_NOTIFICATION = 6;
    public static final int DELETE_PRESET = 7;
    public static final int DELETE_SENSOR = 8;
    public static final int EDIT_PRESET_NAME = 9;
    public static final int ENABLE_SENSOR = 10;
    public static final int FORGOT_PASSWORD = 11;
    public static final int FORGOT_USERNAME = 12;
    public static final int FORWARD_NOTIFICATION = 13;
    public static final int GATEWAY_UPDATE_FAIL = 14;
    public static final int GET_ALL_SENSOR_LIST = 15;
    public static final int GET_CALENDER = 16;
    public static final int GET_ENABLE_SENSOR = 17;
    public static final int GET_HEART_BEAT = 18;
    public static final int GET_NOTIFICATION = 19;
    public static final int GET_SENSOR_OPTION = 20;
    public static final int GET_SENSOR_PRESETS = 21;
    public static final int GET_SENSOR_STATUS = 22;
    public static final int LOGIN = 23;
    public static final int NOTIFICATION_DEFAULT_INFO = 24;
    public static final int RECORDED = 25;
    public static final int REFRESS_DATA = 26;
    public static final int REGISTRATION = 27;
    public static final int RE_RECORD_TEACH = 28;
    public static final int SAVE_PRESET = 29;
    public static final int SAVE_TEACH = 30;
    public static final int SENSORS_FOUND = 31;
    public static final int SENSOR_GET_ALL = 32;
    public static final int SENSOR_NOTIFICATION_ADD = 33;
    public static final int SENSOR_NOTIFICATION_GET = 34;
    public static final int SENSOR_UPDATE_FAIL = 35;
    public static final int SET_CALENDER = 36;
    public static final int SET_HEARTBEAT = 37;
    public static final int SET_TIME_ZONE = 38;
    public static final int TIMEZONE = 39;
    public static final int TIMEZONE_GET = 40;
    public static final int TIMEZONE_URL = 41;
    public static final int UPDATE_AVAILABLE = 42;
    public static final int UPDATE_GATEWAY_GET_VERSION = 43;
    public static final int UPDATE_GATEWAY_VERSION = 44;
    public static final int UPDATE_PRESET = 45;
    public static final int UPDATE_SENSOR = 46;
    public static final int UPDATE_SENSOR_GET = 47;
    public static final int UPDATE_TEACH = 48;
    public static final int UPDATE_TOKEN = 49;
    public static final int VERIFICATION_OTP = 50;

    // Account screen
    public static final int USERS_GETS = 51;
    /**
     * The account ids continue the same sequence rather than starting a new range, so a handler's
     * switch can mix them freely with the ids above.
     */
    public static final int USER_EDIT_PROFILE = 52;
    public static final int LOGOUT = 53;
    public static final int DELETE_ACCOUNT = 54;
}

/*
 * Shows live readings for one sensor by polling a status API. init looks up the views, reads the
 * user id and theme from shared preferences and applies the theme colours. It then calls
 * getPreviousData, which takes the sensor and gateway identifiers from the intent extras, shows
 * the thumbnail and name, and sends the first request. Each reply comes back through onResponse or
 * onError and leads to at most one follow-up request 3 s later via pollStatusLater. The running
 * flag is cleared by the back text, the back button and onDestroy, and once cleared it stops
 * further requests and keeps late replies from changing the screen.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Sensors status of the sensor is shown on this screen by
 * calling api every 3 seconds
 */
public class SensorStatusActivity extends Activity implements View.OnClickListener, ResponseHandler {

    /**
     * The Context passed to the HTTP client, Picasso, the screen-view tracking and the alert
     * dialog; it is set to this instance when the object is built.
     */
    private Activity mActivity = SensorStatusActivity.this;

    private Dialog dialog;

    private String sensorName = "";
    private String sensorThumb = "";
    private String ovalImg = "";
    private String sensorMacAddress = "";
    private String gateway_mac_address = "";
    private String gatewaySensorCode = "";
    private String theme = "";
    private String userId = "";

    private ScrollView scrollView;
    private CircularImageView sensorImgRoundSensorStatus;
    private ImageView sensorImgOvalSensorStatus;
    private TitilliumTextView sensorNameSensorStatus;
    private TitilliumTextView lastUpdateOnSensorStatus;
    private TitilliumTextView lastUpdateOnSensorStatusET;
    private TitilliumTextView nestUpdateOnSensorStatus;
    private TitilliumTextView nestUpdateOnSensorStatusET;
    private TitilliumTextView statusSensorStatus;
    private TitilliumTextView statusSensorStatusET;
    private TitilliumTextView motionSensorStatus;
    private TitilliumTextView motionSensorStatusET;
    private TitilliumTextView temperatureSensorStatus;
    private TitilliumTextView temperatureSensorStatusET;
    private TitilliumTextView luminositySensorStatus;
    private TitilliumTextView luminositySensorStatusET;
    private TitilliumTextView proximitySensorStatus;
    private TitilliumTextView proximitySensorStatusET;
    private TitilliumTextView humiditySensorStatus;
    private TitilliumTextView humiditySensorStatusET;
    private TitilliumTextView batterySensorStatus;
    private TitilliumTextView batterySensorStatusET;
    private TitilliumTextView sensorStatusBackTV;

    /**
     * Stays true from creation until the user leaves; it is checked before each request and before
     * a reply is applied to the views.
     */
    private boolean running = true;

    private View sensor_status_VIEW_FF;
    private RelativeLayout sensor_status_main_layout;
    private RelativeLayout sensor_status_layout_SS;

    /**
     * Empty only until the first request is sent; it is then set to "loading" so the full-screen
     * loader appears for the first request only, and later polls refresh the values without hiding
     * the content.
     */
    String loaderStr = "";
    private RelativeLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sensor_status);

        init();

    }

    /***
     * Init method to declare variables
     */
    private void init() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loader = (RelativeLayout) findViewById(R.id.loader);

        sensor_status_VIEW_FF = findViewById(R.id.sensor_status_VIEW_FF);
        sensor_status_main_layout = (RelativeLayout) findViewById(R.id.sensor_status_main_layout);
        sensor_status_layout_SS = (RelativeLayout) findViewById(R.id.sensor_status_layout_SS);

        sensorImgRoundSensorStatus = (CircularImageView) findViewById(R.id.sensorImgRoundSensorStatus);
        sensorImgOvalSensorStatus = (ImageView) findViewById(R.id.sensorImgOvalSensorStatus);

        sensorNameSensorStatus = (TitilliumTextView) findViewById(R.id.sensorNameSensorStatus);

        lastUpdateOnSensorStatus = (TitilliumTextView) findViewById(R.id.lastUpdateOnSensorStatus);
        lastUpdateOnSensorStatusET = (TitilliumTextView) findViewById(R.id.lastUpdateOnSensorStatusET);

        nestUpdateOnSensorStatus = (TitilliumTextView) findViewById(R.id.nestUpdateOnSensorStatus);
        nestUpdateOnSensorStatusET = (TitilliumTextView) findViewById(R.id.nestUpdateOnSensorStatusET);

        statusSensorStatus = (TitilliumTextView) findViewById(R.id.statusSensorStatus);
        statusSensorStatusET = (TitilliumTextView) findViewById(R.id.statusSensorStatusET);

        motionSensorStatus = (TitilliumTextView) findViewById(R.id.motionSensorStatus);
        motionSensorStatusET = (TitilliumTextView) findViewById(R.id.motionSensorStatusET);

        temperatureSensorStatus = (TitilliumTextView) findViewById(R.id.temperatureSensorStatus);
        temperatureSensorStatusET = (TitilliumTextView) findViewById(R.id.temperatureSensorStatusET);

        luminositySensorStatus = (TitilliumTextView) findViewById(R.id.luminositySensorStatus);
        luminositySensorStatusET = (TitilliumTextView) findViewById(R.id.luminositySensorStatusET);

        proximitySensorStatus = (TitilliumTextView) findViewById(R.id.proximitySensorStatus);
        proximitySensorStatusET = (TitilliumTextView) findViewById(R.id.proximitySensorStatusET);

        humiditySensorStatus = (TitilliumTextView) findViewById(R.id.humiditySensorStatus);
        humiditySensorStatusET = (TitilliumTextView) findViewById(R.id.humiditySensorStatusET);

        batterySensorStatus = (TitilliumTextView) findViewById(R.id.batterySensorStatus);
        batterySensorStatusET = (TitilliumTextView) findViewById(R.id.batterySensorStatusET);

        sensorStatusBackTV = (TitilliumTextView) findViewById(R.id.sensorStatusBackTV);
        sensorStatusBackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                running = false;
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // An unsaved user id reads as the empty default and is still sent in every request.
        userId =this.getSharedPreferences("Oval", Context.MODE_PRIVATE).getString("user_id", "");

        theme = this.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).getString("theme", "");

        // The theme is read once at creation, so a change made while this screen is open shows
        // only when the screen is created again.
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg);
        } else {
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg);
        }

        // Called last because it fills views and uses userId, both set up above, and because it
        // sends the first status request.
        getPreviousData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Utills.trackScreenView(mActivity,"Sensor Status Screen");

    }

    /***
     * Get previous data from the intent extras
     */
    private void getPreviousData() {

        Bundle extras = getIntent().getExtras();
        // With no extras at all, no request is sent and nothing is shown, so polling never starts.
        if (extras != null) {
            try {
                sensorName = extras.getString("sensorName");
                // The thumbnail comes from the "ovalImg" extra and is stored in sensorThumb.
                sensorThumb = extras.getString("ovalImg");
                sensorMacAddress = extras.getString("sensorMacAddress");
                gateway_mac_address = extras.getString("gateway_mac_address");
                gatewaySensorCode = extras.getString("gatewaySensorCode");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // running is still true during creation, so the first request goes out at once.
            if (running) {
                getSensorStatus(userId, sensorMacAddress, gateway_mac_address);
            }

            // These three checks are separate ifs, not a chain. Empty shows the default oval
            // drawable. A value containing "http" is loaded by Picasso into the round view. Any
            // non-empty value is also tried as a local file path and decoded only when a file
            // exists there. For example, "/sdcard/s.jpg" skips the Picasso branch and is decoded,
            // while an http address is loaded by Picasso and decoded in the third block only if a
            // file exists at that exact path.
            if (sensorThumb.equalsIgnoreCase("")) {
                sensorImgRoundSensorStatus.setVisibility(View.GONE);
                sensorImgOvalSensorStatus.setVisibility(View.VISIBLE);
                sensorImgOvalSensorStatus.setBackgroundResource(R.drawable.oval_small);
            }

            if (!sensorThumb.equalsIgnoreCase("") && sensorThumb.contains("http")) {
                sensorImgRoundSensorStatus.setVisibility(View.VISIBLE);
                sensorImgOvalSensorStatus.setVisibility(View.GONE);
                Picasso.with(mActivity).load(sensorThumb).into(sensorImgRoundSensorStatus);
            }

            if (!sensorThumb.equalsIgnoreCase("")) {
                sensorImgRoundSensorStatus.setVisibility(View.VISIBLE);
                sensorImgOvalSensorStatus.setVisibility(View.GONE);
                File imgFile = new File(sensorThumb);
                if (imgFile.exists()) {
                    sensorImgRoundSensorStatus.setImageDrawable(null);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    sensorImgRoundSensorStatus.setImageBitmap(myBitmap);
                }
            }

            // An empty name leaves the text that the layout supplies.
            if (!sensorName.equalsIgnoreCase("")) {
                sensorNameSensorStatus.setText(sensorName);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Get Sensor status by calling api
     */
    private void getSensorStatus(String user_id, String sensor_mac_address, String user_gateway_id) {

        // The keys are the NetworkKeys names; the user_gateway_id argument is sent under the
        // gateway_mac_address key.
        RequestParams param = new RequestParams();
        param.put(NetworkKeys.user_id.toString(), user_id);
        param.put(NetworkKeys.sensor_mac_address.toString(), sensor_mac_address);
        param.put(NetworkKeys.gateway_mac_address.toString(), user_gateway_id);
        // The loader is shown only on the first call; see loaderStr.
        if (loaderStr.equalsIgnoreCase("")) {
            loaderStr = "loading";
            scrollView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
        }

        // The request runs asynchronously, and the reply comes back to this activity's onResponse
        // or onError tagged with GET_SENSOR_STATUS.
        RestHttpClient.postParams(mActivity, this, RequestType.GET_SENSOR_STATUS,
                WebService.GET_SENSOR_STATUS, param);
    }

    @Override
    public void onResponse(String response, int requestType) {
        // Replies for other request types are ignored.
        switch (requestType) {
            case RequestType.GET_SENSOR_STATUS:
                getSensorStatusResponse(response);
                break;
        }
    }

    @Override
    public void onError(String errorMessage, int requestType) {
        switch (requestType) {
            case RequestType.GET_SENSOR_STATUS:
                // A failed request is sent again after the same 3 s poll delay.
                pollStatusLater();
                break;

        }
    }

    /**
     * Sends the status request again 3 s from now, with the same stored user, sensor and gateway
     * identifiers. running is checked when the delay ends because finish does not cancel posted
     * callbacks. Without this check, a closed screen would keep calling the API.
     */
    private void pollStatusLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    getSensorStatus(userId, sensorMacAddress, gateway_mac_address);
                }
            }
        }, 3000L);
    }

    /***
     * Get all the values from GET_SENSOR_STATUS api
     */
    private void getSensorStatusResponse(String response) {

        // The loader is hidden and the content is shown for every reply, even one that then fails
        // to parse or arrives after running was cleared.
        scrollView.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);

        JSONObject object;
        try {
            object = new JSONObject(response);
            // getString throws JSONException when a key is absent; that is caught at the end, so
            // the views are not updated and no next poll is scheduled.
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());

            // Checked here so that a reply arriving after the user has left neither updates the
            // views nor schedules another request.
            if (running) {

                if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                    String params = object.getString(ParserKeys.params.toString());

                    // params is read as a string and parsed again; org.json's getString returns a
                    // nested object as JSON text, so both nested-object and string-encoded
                    // payloads parse.
                    JSONObject jsonObj = new JSONObject(params);

                    String lastOnlineOn = jsonObj.getString("last_online_on");
                    String nextUpdateOn = jsonObj.getString("next_update_on");

                    String lastOnlineText = Utills.parseTodaysDate(lastOnlineOn);
                    String nextUpdateText = Utills.parseTodaysDate(nextUpdateOn);
                    jsonObj.getString("proximity_unit");

                    lastUpdateOnSensorStatusET.setText(lastOnlineText);
                    nestUpdateOnSensorStatusET.setText(nextUpdateText);

                    statusSensorStatusET.setText(jsonObj.getString("status"));

                    motionSensorStatusET.setText(jsonObj.getString("motion_status"));

                    // For example, temperature_status "22", temperature_unit "C" and
                    // tmp_temperature_status "71" display as "22° C / 71".
                    temperatureSensorStatusET.setText(jsonObj.getString("temperature_status") + "\u00b0" + " " + jsonObj.getString("temperature_unit") +
                            " / " + jsonObj.getString("tmp_temperature_status"));
                    luminositySensorStatusET.setText(jsonObj.getString("light_status"));

                    proximitySensorStatusET.setText(jsonObj.getString("proximity_status_new"));

                    humiditySensorStatusET.setText(jsonObj.getString("humidity_status"));

                    batterySensorStatusET.setText(jsonObj.getString("battery_status"));

                    // This tracking event is sent on every successful poll, so roughly once every
                    // 3 s while the screen is open.
                    Utills.trackScreenView(mActivity, "Sensor Status: " + "Status: "+jsonObj.getString("status") + " Motion: " + jsonObj.getString("motion_status") + "Temp: "+
                            jsonObj.getString("temperature_status")+"\u00b0 " + jsonObj.getString("temperature_unit") +
                            " / " +jsonObj.getString("tmp_temperature_status") + "  Luminosity"+ jsonObj.getString("light_status") +
                            " Prox: " + jsonObj.getString("proximity_status_new") + " Humidity: " + jsonObj.getString("humidity_status")+
                            " Battery: " + jsonObj.getString("battery_status"));

                            // The next poll is scheduled 3 s after a successful response has been
                            // applied, not on a fixed clock, so slow responses make the interval
                            // longer.
                            pollStatusLater();


                } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                    // Only the success branch schedules another poll. After ERROR_CODE the alert
                    // is shown and no further request is sent, and any other code changes nothing.
                    Utills.showAlertDialog(mActivity, authMessage);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * Mobile or tab back button pressed
     */
    @Override
    public void onBackPressed() {
        // Same steps as the back text set up in init.
        running = false;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well so that polling also stops when the activity is destroyed without
        // going through either back handler.
        running = false;
        mActivity.finish();

    }

    /**
     * Sets custom theme colors
     *
     * @param theme_background_color
     * @param view_sign_in_color
     * @param accent_color
     */
    private void setCustomTheme(int theme_background_color, int view_sign_in_color,
                                int accent_color) {
        // The three arguments are colour resource ids: the first colours the page and status bar,
        // the second the divider and every reading label, the third the sensor header layout.
        sensor_status_VIEW_FF.setBackgroundColor(getResources().getColor(view_sign_in_color));
        sensor_status_main_layout.setBackgroundColor(getResources().getColor(theme_background_color));
        sensor_status_layout_SS.setBackgroundColor(getResources().getColor(accent_color));
        lastUpdateOnSensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        nestUpdateOnSensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        statusSensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        motionSensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        temperatureSensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        luminositySensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        proximitySensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        humiditySensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        batterySensorStatus.setTextColor(getResources().getColor(view_sign_in_color));
        // setStatusBarColor exists only from API 21, and the flag lets the window draw the bar's
        // background so the colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(theme_background_color));
        }
    }
}

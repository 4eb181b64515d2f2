/*
 * Shows the versions available for the app, the gateway and the sensor, and sends each tap to the
 * matching update. init binds the views, reads the user id, gateway MAC address and theme from
 * preferences, and applies colours. onResume then posts both ids, so the data is fetched again
 * whenever the screen comes back to the front. updateAvailable parses the reply, fills the version
 * labels and shows or hides each row's marker view. onClick reads those markers' visibility to
 * open the store listing, start UpdateGatewayActivity or UpdateSensorActivity, or show a "not
 * available" alert. A network failure hides the loader and offers a Retry that repeats the same
 * request.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

public class UpdateAvailebleActivity extends Activity implements View.OnClickListener, ResponseHandler {

    private TitilliumTextView back;
    private ImageView arrow_first, arrow_second, arrow_third;
    private RelativeLayout main_layout;
    private RelativeLayout app_update;
    private RelativeLayout gateway_update;
    private RelativeLayout sensor_update;
    private TitilliumTextView textAbout;
    /**
     * The activity itself is used as the context for requests, alerts and dialogs.
     */
    private Activity mContext = this;
    private ScrollView scrollView;
    private String theme = "";
    private String userId = "";
    private String gateway_mac_address = "";

    /**
     * This field and the three below are filled from the reply. gateway_version and sensor_version
     * hold a status string that is compared with "Available", while the "_no" values are what the
     * labels show.
     */
    String android_available_version = "";
    String android_available_version_no;
    String gateway_version = "";
    String sensor_version = "";
    private TitilliumTextView tv_android_version;
    private TitilliumTextView tvSensorVersion;
    private TitilliumTextView tvGatewayVersion;


    private RelativeLayout loader;
    private View topView;
    /**
     * The three marker views double as state: updateAvailable sets their visibility, and onClick
     * checks it to decide whether an update can be started.
     */
    private View view_gateway_update;
    private View view_sensor_update;
    private View view_app_update;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_available_layout);
        init();

    }

    private void init() {

        loader = (RelativeLayout) findViewById(R.id.loader);
        view_app_update = findViewById(R.id.view_app_update);
        view_gateway_update = findViewById(R.id.view_gateway_update);
        view_sensor_update = findViewById(R.id.view_sensor_update);

        arrow_first = (ImageView) findViewById(R.id.arrow_first);
        arrow_second = (ImageView) findViewById(R.id.arrow_second);
        arrow_third = (ImageView) findViewById(R.id.arrow_third);
        app_update = (RelativeLayout) findViewById(R.id.app_update);
        gateway_update = (RelativeLayout) findViewById(R.id.gateway_update);
        sensor_update = (RelativeLayout) findViewById(R.id.sensor_update);
        textAbout = (TitilliumTextView) findViewById(R.id.textAbout);
        back = (TitilliumTextView) findViewById(R.id.back);
        tv_android_version = (TitilliumTextView) findViewById(R.id.tv_android_version);
        tvSensorVersion = (TitilliumTextView) findViewById(R.id.tv_sensor_version);
        tvGatewayVersion = (TitilliumTextView) findViewById(R.id.tv_gateway_version);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        topView = findViewById(R.id.top_view);

        app_update.setOnClickListener(this);
        gateway_update.setOnClickListener(this);
        sensor_update.setOnClickListener(this);
        back.setOnClickListener(this);

        SharedPreferences preferences = getSharedPreferences("Oval", MODE_PRIVATE);
        userId = preferences.getString("user_id", "");
        // Both values default to empty strings when nothing is stored, and they are posted as-is.
        gateway_mac_address = preferences.getString("gateway_mac_address", "");
        SharedPreferences prefBButton = getSharedPreferences("OvalTheme", MODE_PRIVATE);
        theme = prefBButton.getString("theme", "");

        // The literal theme names are compared without regard to case; any other value, including
        // the empty default, gets the red palette and arrows.
        if (theme.equalsIgnoreCase("BLUE")) {
            setArrowColor(R.drawable.arrow_blue);
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.blue_first_name_bg, R.color.view_blue);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setArrowColor(R.drawable.arrow_green);
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.green_first_name_bg, R.color.view_green);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setArrowColor(R.drawable.arrow_purple);
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.purple_first_name_bg, R.color.view_purple);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setArrowColor(R.drawable.arrow_gray);
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.grey_first_name_bg, R.color.view_grey);
        } else {
            setArrowColor(R.drawable.arrow_red);
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.red_first_name_bg, R.color.view_red);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch runs here rather than in onCreate, so returning from an update screen
        // refreshes the markers and labels.
        getData(userId, gateway_mac_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.app_update:
                // This checks the marker's visibility, not the parsed strings, so the result
                // depends on the last updateAvailable run or on the layout's initial state.
                if(view_app_update.getVisibility()==View.VISIBLE)
                    sendToPlayStore();
                else
                    Utills.showAlertDialog(mContext,"New app updated version is not available.");
                break;
            case R.id.gateway_update:
                if(view_gateway_update.getVisibility()==View.VISIBLE) {
                    Intent i = new Intent(UpdateAvailebleActivity.this, UpdateGatewayActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }else{

                    Utills.showAlertDialog(mContext,"New gateway updated version is not available.");
                }
                break;
            case R.id.sensor_update:
                if(view_sensor_update.getVisibility()==View.VISIBLE) {
                    Intent intentSensor = new Intent(UpdateAvailebleActivity.this, UpdateSensorActivity.class);
                    startActivity(intentSensor);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }else{
                    Utills.showAlertDialog(mContext,"New sensor updated version is not available.");
                }
                break;
            default:
                break;
        }
    }


    private void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }


    private void getData(String user_id, String gateway_mac_address) {
        loader.setVisibility(View.VISIBLE);
        // Content stays hidden while loading. updateAvailable shows it again, but onError only
        // shows the dialog, so after Cancel the content stays hidden until another getData
        // succeeds.
        scrollView.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put(NetworkKeys.user_id.toString(), user_id);
        params.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
        RestHttpClient.postParams(mContext, UpdateAvailebleActivity.this, RequestType.UPDATE_AVAILABLE, WebService.UPDATE_AVAILABLE, params);

    }

    @Override
    public void onResponse(String response, int requestType) {
        if (requestType == RequestType.UPDATE_AVAILABLE) {
            updateAvailable(response);
        }

    }

    @Override
    public void onError(String error, int requestType) {
        // Errors from any other request type are ignored, and the loader stays as it is for them.
        if (requestType == RequestType.UPDATE_AVAILABLE) {
            loader.setVisibility(View.GONE);
            showDialogNetworkError();
        }

    }

    private void updateAvailable(String response) {
        // The content is shown before parsing. A malformed reply therefore leaves the previous
        // labels and markers visible, and the exception is only printed.
        loader.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        try {
            JSONObject jObj = new JSONObject(response);
            // getString throws JSONException when a key is missing; the catch below then skips
            // every remaining update step.
            String authCode = jObj.getString(ParserKeys.authCode.toString());
            String authMessage = jObj.getString(ParserKeys.authMessage.toString());

            // If authCode is neither the success code nor the error code, nothing is changed or
            // shown.
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // The params value is itself a JSON string, so it is parsed a second time and jObj
                // is reused for the inner object.
                String params = jObj.getString(ParserKeys.params.toString());
                jObj = new JSONObject(params);
                android_available_version = jObj.getString("android_available_version");
                android_available_version_no = jObj.getString("android_available_version_no");
                tv_android_version.setText(android_available_version_no);
                String runningAppVersion=Utills.getAppVersion(mContext);
                // The app marker is hidden only when the available version equals the value from
                // Utills.getAppVersion, ignoring case. For example, "2.1" against "2.1" hides it,
                // while "2.2" against "2.1" shows it, as would any other difference.
                if (android_available_version_no.equalsIgnoreCase(runningAppVersion))
                {
                    view_app_update.setVisibility(View.GONE);
                    app_update.setClickable(false);
                }

                // This test is the exact opposite of the one above, so one and only one of the two
                // branches runs.
                if (!android_available_version_no.equalsIgnoreCase(runningAppVersion))
                {
                    view_app_update.setVisibility(View.VISIBLE);
                    app_update.setClickable(true);
                }

                gateway_version = jObj.getString("gateway_version");
                sensor_version = jObj.getString("sensor_version");

                String gateway_version_no = jObj.getString("gateway_version_no");
                String sensor_version_no = jObj.getString("sensor_version_no");
                tvSensorVersion.setText(sensor_version_no);
                tvGatewayVersion.setText(gateway_version_no);

                // Only the word "Available", in any case, shows a marker; any other status hides
                // it, through the matching negated test below.
                if (sensor_version.equalsIgnoreCase("Available"))
                    view_sensor_update.setVisibility(View.VISIBLE);
                if (gateway_version.equalsIgnoreCase("Available"))
                    view_gateway_update.setVisibility(View.VISIBLE);
                if (!sensor_version.equalsIgnoreCase("Available"))
                    view_sensor_update.setVisibility(View.GONE);
                if (!gateway_version.equalsIgnoreCase("Available"))
                    view_gateway_update.setVisibility(View.GONE);
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                Utills.showAlertDialog(mContext, authMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The rows and the about text share firstNameBG, the markers use viewColor, and the version
     * labels use textColor, the same colour as the top bar.
     */
    private void setCustomTheme(int background, int textColor, int logOutBGColor, int firstNameBG, int viewColor) {
        main_layout.setBackgroundColor(getResources().getColor(background));
        topView.setBackgroundColor(getResources().getColor(textColor));
        app_update.setBackgroundColor(getResources().getColor(firstNameBG));
        gateway_update.setBackgroundColor(getResources().getColor(firstNameBG));
        sensor_update.setBackgroundColor(getResources().getColor(firstNameBG));
        view_app_update.setBackgroundColor(getResources().getColor(viewColor));
        view_gateway_update.setBackgroundColor(getResources().getColor(viewColor));
        view_sensor_update.setBackgroundColor(getResources().getColor(viewColor));
        textAbout.setBackgroundColor(getResources().getColor(firstNameBG));
        tvSensorVersion.setTextColor(getResources().getColor(textColor));
        tv_android_version.setTextColor(getResources().getColor(textColor));
        tvGatewayVersion.setTextColor(getResources().getColor(textColor));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = UpdateAvailebleActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(background));
        }
    }

    /**
     * The same drawable is used for all three arrows, so they always match the theme.
     */
    private void setArrowColor(int arrow) {
        arrow_first.setBackgroundResource(arrow);
        arrow_second.setBackgroundResource(arrow);
        arrow_third.setBackgroundResource(arrow);

    }

    private void showDialogNetworkError() {
        // The dialog is held in a final local, so the listeners can dismiss it; each failure
        // creates a new dialog.
        final Dialog dialog = new Dialog(mContext);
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
                // Retry repeats the request with the current field values, which were read once in
                // init.
                getData(userId, gateway_mac_address);
            }
        });
        dialog.show();
    }


    private void sendToPlayStore() {
        // An ACTION_VIEW intent with the app's store listing URL hands the user over to whichever
        // app handles that link.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.calsanor.app"));
        startActivity(i);
    }


}

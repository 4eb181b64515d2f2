package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBar;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.CircularImageView;

import java.io.File;

/**
 * The activity is its own click listener for the layouts wired in init(), and it also implements
 * RangeSeekBarTouchListener and ResponseHandler.
 */
public class MonitorFirstActivity extends Activity implements
        View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

    private MonitorFirstActivity mContext;

    private RelativeLayout monitor_main_layout, monitor_first_Layout,
            monitor_flood_Layout, rl_presets, rl_save_to_presets;
    private RelativeLayout mMotionLayout, mLightLayout, mMoistureLayout,
            mTemperatureLayout, mProximityLayout;
    private View monitor_VIEW_FF;
    private TitilliumTextView monitorActBackTV, how_would_inform_monitor,
            monitor_next, preset_nameTV;

    private RelativeLayout viewBottomLightSimpleMenu;

    private Dialog dialog, dialogTemperature;
    private ImageView sensorImgOvalMonitorAct;
    private CircularImageView sensorImgRoundMonitorAct;
    private TitilliumTextView sensorNameMonitorAct;

    private RelativeLayout loader, loader_save;

    private SharedPreferences prefs;
    private String user_id = "", theme = "";

    /**
     * These are the defaults used until saved options are loaded. Flags start as the string "No"
     * and thresholds are held as numeric strings. The numeric defaults match the int getter fields
     * below: motion 1, light 0..2, moisture 1..2, proximity 1..5, temperature 0..15.
     */
    private String sensorImagePath = "", newPresetName = "",
            moistureNotifyCurrent = "In Range", user_sensor_id = "",
            sensorName = "", sensorThumb = "", ovalImg = "",
            sensorMacAddress = "", gateway_mac_address = "",
            gatewaySensorCode = "", is_light_enabled = "No",
            is_moisture_enabled = "No", is_motion_enabled = "No",
            is_proximity_enabled = "No", is_temperature_enabled = "No",
            flood_enabled = "No", motion_detect_if = "Start",
            motion_max = "1", motion_min = "1", light_max = "2", light_min = "0",
            master_preset_id = "", moisture_max = "2", moisture_min = "1",
            preset_flag = "", preset_name = "",
            proximity_alert_if = "In Range", proximity_end = "5",
            proximity_start = "1", proximity_unit = "Meters",
            temperature_detect_if = "In Range", temperature_max = "15",
            temperature_min = "0", temperature_unit = "C",
            user_sensor_preset_id = "";

    // Simple Menu of Switches and seek bars for 1D&2D Settings Screen
    private TitilliumTextView submit;

    private TextView mMotionDoneButton, mMotionCancelButton,
            mLightDoneButton, mLightCancelButton, mMoistureDoneButton,
            mMoistureCancelButton, mTemperatureDoneButton,
            mTemperatureCancelButton, mProximityDoneButton,
            mProximityCancelButton;

    private Switch mMotionSwitchButton, mProximitySwitchButton,
            mLightSwitchButton, mMoistureSwitchButton;

    private SeekBar motion_range_seek_bar;
    private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue,
            mProximityRangeMinValue, mProximityRangeMaxValue;

    private LinearLayout mLightRangeSeekBar, mMoistureRangeSeekBar,
            mTemperatureSeekBarFahrenhite, mTemperatureSeekBarCelcius,
            mTemperatureRangeSeekBar, mProximitySeekBarFt,
            mProximitySeekBarMeter, mProximityRangeSeekBar;

    // Enable, Simple Menu and Teach sensor layouts with view for each above layout
    private RelativeLayout mMotionEnable, mMotionSimpleMenu, mLightEnable,
            mLightSimpleMenu, mLightTeachSensor, mMoistureEnable,
            mMoistureSimpleMenu, mTemperatureEnable, mTemperatureSimpleMenu,
            mProximityEnable, mProximitySimpleMenu, mProximityTeachSensor,
            enable_flood;
    private View mViewMotion, mViewLight, mViewMoisture, mViewTemperature,
            mViewProximity, mViewMotionSimpleMenu, mViewLightSimpleMenu,
            mViewMoistureSimpleMenu, mViewTemperatureSimpleMenu,
            mViewLightTeachSensor, mViewProximitySimpleMenu,
            mViewProximityTeachSensor, mViewMotionTeachSensor, view_flood;

    private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout,
            mHiddenMoistureLayout, mHiddenTemperatureLayout,
            mHiddenProximityLayout, hidden_monitor_flood_Layout;

    private RelativeLayout hidden_motion_simple_menu, hidden_light_simple_menu,
            hidden_moisture_simple_menu, hidden_temperature_simple_menu,
            hidden_proximity_simple_menu;

    //....Motion Teach Sensor View Cell..//
    private RelativeLayout mMotionTeachSensor, rl_simple_motion_two,
            rl_simple_motion_zero;

    //....Simple Menu Layout...//.
    private RelativeLayout rl_simple_light_zero, rl_simple_moisture_zero,
            rl_simple_temperature_zero, rl_simple_proximity_zero;

    RelativeLayout rl_temperature_simple_menu_two;
    RelativeLayout rl_proximity_simple_menu_two;

    //.....For Enables and Simple Menu Fonts change Text View Id's update......Variable....//......//
    private TitilliumTextView motionOnOffText, lightOnOffText,
            moistureOnOffText, temperatureOnOffText, proximityOnOffText,
            floodOnOffText;

    //....New SeekBar Code Lib........//
    RangeSeekBar<Integer> mRangeSeekBarLight, mRangeSeekBarMoisture,
            mRangeSeekBarProximity, mRangeSeekBarTemperature;
    /**
     * These are static, so the values are shared by every instance of this activity and outlive a
     * single screen.
     */
    private static int mLightMinValue, mLightMaxValue, mMoistureMinValue,
            mMoistureMaxValue, mProximityMinValue, mProximityMaxValue,
            mTemperatureMinValue, mTemperatureMaxValue;
    private static int mLightDefaultMinValue, mLightDefaultMaxValue,
            mMoistureDefaultMinValue, mMoistureDefaultMaxValue,
            mProximityDefaultMinValue, mProximityDefaultMaxValue,
            mTemperatureDefaultMinValue, mTemperatureDefaultMaxValue;

    EditText mLightRangeMinValue, mLightRangeMaxValue;
    private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;

    //......For Seekbar values getter method.......//
    int getMotionValue = 1, getLightminValue = 0, getLightmaxValue = 2,
            getMoistureminValue = 1, getMoisturemaxValue = 2, getProxminValue = 1,
            getProxmaxValue = 5, getTempminValue = 0, getTempmaxValue = 15;

    String editPresetNameStr = "";
    Integer tempMinSeekBarRange = -30;
    private boolean running = true;

    private View temperature_in_celsius, temperature_in_fahrenheit;
    private String teachSensorMessage = "Coming Soon...";
    private RelativeLayout dialog_edit_preset_layout,
            dialog_save_preset_layout, loader_preset_save,
            loader_preset_exists_save, dialog_EditPresetExists_layout;
    private EditText presetNameET, presetNameEditPresetExists;
    private TextView editPresetName, addNewPresetName, ok_savePreset,
            cancel_savePreset, ok_saveEditPresetExists,
            cancel_EditPresetExists;

    private Dialog dialogSavePreset, dialogSavePresetEditExists;
    private String savePresetName = "", preset_id = "", retryStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before init(), which builds both Dialogs from it; moving this line
        // after init() would pass a null context to the Dialog constructors.
        mContext = MonitorFirstActivity.this;
        setContentView(R.layout.activity_monitor);
        // init() must run after setContentView, because every findViewById call in it looks up
        // views in the activity_monitor layout and would return null before that layout is set.
        init();
        super.onCreate(savedInstanceState);

    }

    /**
     * 1D & 2D lights type on and off detailed.....
     */

    String lightStatusCurrent, proximityStatusCurrent,
            temperatureStatusCurrent, humidityStatusCurrent,
            batteryStatusEnable;
    TextView tvLight, tvProximity;
    ImageView ivLight, ivProximity;
    private TextView tvLightStatus;
    TextView tvSensorStatus;

    double currentTemp = 0.0;

    TextView etProxRange;

    RelativeLayout proximityNotifyRangeLayout;

    private RelativeLayout moistureNotifyRangeLayout;

    private RelativeLayout bottom_view_simple_moisture;

    TextView etCurrentCurrentProx;
    private TextView etCurrentTemp, etCurrentRH, etNotifyMoistureRH;

    ScrollView scrollView;


    /**
     * Binds the views, registers this activity as click listener, applies the colour theme from
     * preferences, then loads the sensor passed in the intent.
     */
    void init() {

        tvLight = (TextView) findViewById(R.id.tv_light);
        tvProximity = (TextView) findViewById(R.id.tv_proximity);

        ivLight = (ImageView) findViewById(R.id.iv_light);
        ivProximity = (ImageView) findViewById(R.id.iv_proximity);

        ivLight.setImageResource(R.drawable.light_icon);
        ivProximity.setImageResource(R.drawable.proximity_icon);

        tvLight.setTextColor(getResources().getColor(R.color.white));
        tvProximity.setTextColor(getResources().getColor(R.color.white));

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setVisibility(View.GONE);

        dialog = new Dialog(mContext);
        dialogTemperature = new Dialog(mContext);

        loader = (RelativeLayout) findViewById(R.id.loader);
        loader_save = (RelativeLayout) findViewById(R.id.loader_save);

        monitorActBackTV = (TitilliumTextView) findViewById(R.id.monitorActBackTV);
        monitorActBackTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                running = false;
                hideKeyBoard();
                finish();
                // This must come straight after finish() so the slide animation replaces the
                // default exit transition.
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });
        rl_presets = (RelativeLayout) findViewById(R.id.rl_presets);
        rl_save_to_presets = (RelativeLayout) findViewById(R.id.rl_save_to_presets);
        sensorNameMonitorAct = (TitilliumTextView) findViewById(R.id.sensorNameMonitorAct);
        preset_nameTV = (TitilliumTextView) findViewById(R.id.preset_name);
        sensorImgRoundMonitorAct = (CircularImageView) findViewById(R.id.sensorRoundImageMonitorAct);
        sensorImgOvalMonitorAct = (ImageView) findViewById(R.id.sensorOvalImageMonitorAct);

        monitor_main_layout = (RelativeLayout) findViewById(R.id.monitor_main_layout);
        monitor_first_Layout = (RelativeLayout) findViewById(R.id.monitor_first_Layout);
        monitor_VIEW_FF = (View) findViewById(R.id.monitor_VIEW_FF);
        how_would_inform_monitor = (TitilliumTextView) findViewById(R.id.how_would_inform_monitor);
        // Window features must be requested before the dialog gets any content, or
        // requestWindowFeature throws, so keep this ahead of any content set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        monitor_next = (TitilliumTextView) findViewById(R.id.monitor_next);

        mMotionLayout = (RelativeLayout) findViewById(R.id.monitor_motion_Layout);
        mLightLayout = (RelativeLayout) findViewById(R.id.monitor_light_Layout);
        mMoistureLayout = (RelativeLayout) findViewById(R.id.monitor_moisture_Layout);
        mTemperatureLayout = (RelativeLayout) findViewById(R.id.monitor_temperature_Layout);
        mProximityLayout = (RelativeLayout) findViewById(R.id.monitor_proximity_Layout);
        monitor_flood_Layout = (RelativeLayout) findViewById(R.id.monitor_flood_Layout);

        motionOnOffText = (TitilliumTextView) findViewById(R.id.motion_on_off_text);
        lightOnOffText = (TitilliumTextView) findViewById(R.id.light_on_off_text);
        moistureOnOffText = (TitilliumTextView) findViewById(R.id.moisture_on_off_text);
        temperatureOnOffText = (TitilliumTextView) findViewById(R.id.temperature_on_off_text);
        proximityOnOffText = (TitilliumTextView) findViewById(R.id.proximity_on_off_text);
        floodOnOffText = (TitilliumTextView) findViewById(R.id.flood_on_off_text);

        mHiddenMotionLayout = (RelativeLayout) findViewById(R.id.hidden_monitor_motion_layout);
        mHiddenLightLayout = (RelativeLayout) findViewById(R.id.hidden_monitor_light_layout);
        mHiddenMoistureLayout = (RelativeLayout) findViewById(R.id.hidden_monitor_moisture_layout);
        mHiddenTemperatureLayout = (RelativeLayout) findViewById(R.id.hidden_monitor_temperature_layout);
        mHiddenProximityLayout = (RelativeLayout) findViewById(R.id.hidden_monitor_proximity_Layout);
        hidden_monitor_flood_Layout = (RelativeLayout) findViewById(R.id.hidden_monitor_flood_Layout);

        mViewMotion = (View) findViewById(R.id.view_motion);
        mViewLight = (View) findViewById(R.id.view_light);
        mViewMoisture = (View) findViewById(R.id.view_moisture);
        mViewTemperature = (View) findViewById(R.id.view_temperature);
        mViewProximity = (View) findViewById(R.id.view_proximity);
        view_flood = (View) findViewById(R.id.view_flood);

        rl_presets.setOnClickListener(this);
        rl_save_to_presets.setOnClickListener(this);
        monitor_next.setOnClickListener(this);
        mMotionLayout.setOnClickListener(this);
        mLightLayout.setOnClickListener(this);
        mMoistureLayout.setOnClickListener(this);
        mTemperatureLayout.setOnClickListener(this);
        mProximityLayout.setOnClickListener(this);
        monitor_flood_Layout.setOnClickListener(this);

        // The Next label is set in code, so it overrides any text the layout gives this view.
        monitor_next.setText("Next");

        // Motion Layout Eniables, Simple Menu and Teach Sensor Views
        // Initialisation
        mMotionEnable = (RelativeLayout) findViewById(R.id.motion_enable);
        mMotionSimpleMenu = (RelativeLayout) findViewById(R.id.motion_simple_menu);
        mMotionTeachSensor = (RelativeLayout) findViewById(R.id.motion_teach_sensor);
        mViewMotionSimpleMenu = (View) findViewById(R.id.view_motion_simple_menu);
        mViewMotionTeachSensor = (View) findViewById(R.id.view_motion_teach_sensor);
        mMotionEnable.setOnClickListener(this);
        mMotionSimpleMenu.setOnClickListener(this);
        mMotionTeachSensor.setOnClickListener(this);

        // Light Layout Enables, Simple Menu and Teach Sensor Views
        // Initialisation
        mLightEnable = (RelativeLayout) findViewById(R.id.enable_light);
        mLightSimpleMenu = (RelativeLayout) findViewById(R.id.light_simple_menu);
        mLightTeachSensor = (RelativeLayout) findViewById(R.id.light_teach_sensor);
        mViewLightSimpleMenu = (View) findViewById(R.id.view_light_simple_menu);
        mViewLightTeachSensor = (View) findViewById(R.id.view_light_teach_sensor);
        mLightEnable.setOnClickListener(this);
        mLightSimpleMenu.setOnClickListener(this);
        mLightTeachSensor.setOnClickListener(this);

        // Moisture Layout Enables and Simple Menu Views
        // Initialisation
        mMoistureEnable = (RelativeLayout) findViewById(R.id.enable_moisture);
        mMoistureSimpleMenu = (RelativeLayout) findViewById(R.id.moisture_simple_menu);
        mViewMoistureSimpleMenu = (View) findViewById(R.id.view_moisture_simple_menu);
        mMoistureEnable.setOnClickListener(this);
        mMoistureSimpleMenu.setOnClickListener(this);

        // Temperature Layout Enables and Simple Menu Views
        // Initialisation
        mTemperatureEnable = (RelativeLayout) findViewById(R.id.enable_temperature);
        mTemperatureSimpleMenu = (RelativeLayout) findViewById(R.id.temperature_simple_menu);
        mViewTemperatureSimpleMenu = (View) findViewById(R.id.view_temperature_simple_menu);
        mTemperatureEnable.setOnClickListener(this);
        mTemperatureSimpleMenu.setOnClickListener(this);

        // Proximity Layout Enables, Simple Menu and Teach Sensor Views
        // Initialisation
        mProximityEnable = (RelativeLayout) findViewById(R.id.enable_proximity);
        mProximitySimpleMenu = (RelativeLayout) findViewById(R.id.proximity_simple_menu);
        mProximityTeachSensor = (RelativeLayout) findViewById(R.id.proximity_teach_sensor);

        // Flood Enable
        enable_flood = (RelativeLayout) findViewById(R.id.enable_flood);
        enable_flood.setOnClickListener(this);

        mViewProximitySimpleMenu = (View) findViewById(R.id.view_proximity_simple_menu);
        mViewProximityTeachSensor = (View) findViewById(R.id.view_proximity_teach_sensor);
        mProximityEnable.setOnClickListener(this);
        mProximitySimpleMenu.setOnClickListener(this);
        mProximityTeachSensor.setOnClickListener(this);

        // Logged-in user and selected colour theme
        prefs = getSharedPreferences("Oval", MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString(
                "theme", "");

        // Matching ignores case, so "blue" and "Blue" both select the blue colours. An empty or
        // unknown theme falls through to the red colours.
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.custom_theme_blue_color,
                    R.color.text_blue, R.color.blue_first_name_bg,
                    R.color.view_blue, R.color.sensor_background_blue);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.custom_theme_green_color,
                    R.color.text_green, R.color.green_first_name_bg,
                    R.color.view_green, R.color.sensor_background_green);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.custom_theme_purple_color,
                    R.color.text_purple, R.color.purple_first_name_bg,
                    R.color.view_purple, R.color.sensor_background_purple);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.custom_theme_grey_color,
                    R.color.text_grey, R.color.grey_first_name_bg,
                    R.color.view_grey, R.color.sensor_background_grey);
        } else {
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,
                    R.color.red_first_name_bg, R.color.view_red,
                    R.color.sensor_background_red);
        }
        // This runs last in init(). It writes the sensor name and image into views bound above,
        // and it passes the user_id read from preferences to getSensorOption.
        getSensorImgName();
    }

    /**
     * This covers exactly the views that init() gives this activity as click listener, so keep it
     * and enableAllClick in step whenever a listener is added or removed. Calling
     * setOnClickListener makes a view clickable again, so disabling only holds if it comes after
     * the listeners are set.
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
     * Fills the sensor fields from the intent extras, requests that sensor's options, and shows
     * its name and image.
     */
    private void getSensorImgName() {

        // With no extras, none of the sensor fields are set and no options are requested, so the
        // string defaults above remain.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Extras are read inside the try, so an exception from getSensorOption is only printed
            // and the name and image below are still applied.
            try {

                sensorName = extras.getString("sensorName");
                sensorImagePath = extras.getString("sensorImagePath");
                user_sensor_id = extras.getString("user_sensor_id");
                gatewaySensorCode = extras.getString("gatewaySensorCode");
                sensorMacAddress = extras.getString("sensorMacAddress");
                // Load the sensor's saved options
                getSensorOption(user_id, user_sensor_id);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // TextUtils.isEmpty treats null and "" alike, and in both cases the text from the
            // layout stays.
            if (!TextUtils.isEmpty(sensorName)) {
                sensorNameMonitorAct.setText(sensorName);
            }

            // Exactly one of the round and oval images is left visible. An empty path shows the
            // oval placeholder, and any other path shows the round view.
            if (sensorImagePath.equalsIgnoreCase("")) {
                sensorImgRoundMonitorAct.setVisibility(View.GONE);
                sensorImgOvalMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct
                        .setBackgroundResource(R.drawable.oval_small);

            }
            if (!sensorImagePath.equalsIgnoreCase("")) {
                sensorImgRoundMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setVisibility(View.GONE);
                Bitmap myBitmap;
                // The file is built from sensorThumb, not from sensorImagePath. When that file
                // does not exist, the round view stays visible and no new bitmap is set on it.
                File imgFile = new File(sensorThumb);
                if (imgFile.exists()) {
                    // The old image is cleared before decoding. decodeFile returns null for a file
                    // it cannot decode, so in that case the view is left without an image.
                    sensorImgRoundMonitorAct.setImageDrawable(null);
                    myBitmap = BitmapFactory.decodeFile(imgFile
                            .getAbsolutePath());
                    sensorImgRoundMonitorAct.setImageBitmap(myBitmap);

                }
            }
        }


    }


}

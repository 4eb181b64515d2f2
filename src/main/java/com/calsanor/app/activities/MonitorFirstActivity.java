/*
 * Loads one sensor's saved monitoring options, lets the user change them on the screen, and sends
 * them back to the server. On launch, init reads the sensor identity from the intent extras and
 * the user and colour theme from shared preferences, themes the screen, and posts a get-option
 * request. Its reply fills the string fields, sets the ON/OFF indicators through setAllValueLocal,
 * and starts a refresh loop that repeats every five seconds. Header taps expand one section at a
 * time, enable rows flip a sensor and relabel the screen Custom, and menu rows open a dialog whose
 * Done copies values back into the fields. Every network reply comes back through onResponse or
 * onError keyed by request type, and onError records a label that the Retry button uses to pick
 * the request to send again.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.rangeseekbar.RangeSeekBar;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.Common;
import com.calsanor.app.utilities.ExpandCollapseAnimation;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for configuring monitoring on one sensor: motion, light, moisture, temperature, proximity
 * and flood. It loads the saved options, lets the user save them as a new preset or rename and
 * update an existing one, and keeps polling live readings while the running flag is true. Each
 * setting is held as a string, edited in a pop-up dialog, and sent together through
 * addSensorOption or a preset request. Each seek bar listener keeps the selected min strictly
 * below the max, so both thumbs never rest on one value.
 *
 * The activity is its own click listener for the layouts wired in init(), and it also implements
 * RangeSeekBarTouchListener and ResponseHandler.
 */
public class MonitorFirstActivity extends Activity implements
        View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

    /**
     * Holds this activity. It is used as the Context for every dialog, intent and RestHttpClient
     * post, and as the response handler those posts call back.
     */
    private MonitorFirstActivity mContext;

    /**
     * Screen-level containers that setCustomTheme colours. rl_presets opens the preset list,
     * rl_save_to_presets opens the save or edit-choice dialog, and monitor_flood_Layout is the
     * flood header row that expands its section.
     */
    private RelativeLayout monitor_main_layout, monitor_first_Layout,
            monitor_flood_Layout, rl_presets, rl_save_to_presets;
    /**
     * Header rows of the five sensor sections. A tap on one collapses or expands its matching
     * hidden layout through onClick.
     */
    private RelativeLayout mMotionLayout, mLightLayout, mMoistureLayout,
            mTemperatureLayout, mProximityLayout;
    /**
     * Coloured strip that setCustomTheme paints with the theme's first colour argument, the same
     * colour used for the ON/OFF labels.
     */
    private View monitor_VIEW_FF;
    /**
     * monitorActBackTV closes the screen like the back key. monitor_next posts all options.
     * preset_nameTV shows "Custom" or "Preset: " plus the current preset name.
     */
    private TitilliumTextView monitorActBackTV, how_would_inform_monitor,
            monitor_next, preset_nameTV;

    /**
     * Bottom strip of the light dialog. It is looked up again each time that dialog is inflated so
     * that setThemeLightDialog can colour it.
     */
    private RelativeLayout viewBottomLightSimpleMenu;

    /**
     * dialog is reused by four sensor menus and by the alert and network-error dialogs, while
     * dialogTemperature serves only temperature.
     */
    private Dialog dialog, dialogTemperature;
    /**
     * Placeholder image, shown only when no sensor image path was passed in.
     */
    private ImageView sensorImgOvalMonitorAct;
    /**
     * Round sensor image, shown when a path was passed in and filled from that file when it
     * exists.
     */
    private CircularImageView sensorImgRoundMonitorAct;
    /**
     * Shows the sensorName extra when that extra is not empty.
     */
    private TitilliumTextView sensorNameMonitorAct;

    /**
     * loader covers the screen while get-option is pending. loader_save takes Next's place while
     * the add-option post is pending.
     */
    private RelativeLayout loader, loader_save;

    /**
     * Opened from the "Oval" preferences file in init and read once there for user_id.
     */
    private SharedPreferences prefs;
    /**
     * theme picks the colour set for the screen and every dialog. Values other than the four named
     * themes give red.
     */
    private String user_id = "", theme = "";

    /**
     * These are the defaults used until saved options are loaded. Flags start as the string "No"
     * and thresholds are held as numeric strings. The numeric defaults match the int getter fields
     * below: motion 1, light 0..2, moisture 1..2, proximity 1..5, temperature 0..15.
     * These defaults apply until a dialog, a server reply or a teach result stores new values, and
     * they are what the retry paths send if no sensor data has been parsed yet. The numeric ones
     * must stay integer strings so the dialogs can load them again. Range and mode values are
     * passed unchanged to the save and edit calls.
     *
     * Enabled flags hold "Yes" or "No" and are sent as they are. As all start as "No", every panel
     * counts as off until set. getEnableDisableOption (preset save or rename) and getVisibleOption
     * (monitor_next) rewrite them from view visibility before the request.
     *
     * moistureNotifyCurrent holds "In Range" or "Out of range". It is sent as moisture_detect_if
     * with the sensor options and is not part of any preset request. proximity_alert_if and
     * temperature_detect_if hold "In Range" or "Out Of Range" once their dialog has opened.
     * temperature_unit is "C" or "F" and names the unit of temperature_min and temperature_max; it
     * is compared case-insensitively to pick the temperature bar's upper bound.
     *
     * preset_flag "2" makes the save-to-presets button always open the save dialog.
     * user_sensor_preset_id is the id of the preset currently applied, sent with the edit request.
     * It is empty until set from get-option, teach or add-preset results.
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

    /**
     * Done and Cancel buttons of the sensor dialogs. Each pair is looked up from the freshly
     * inflated dialog every time it opens and routed to onClick.
     */
    private TextView mMotionDoneButton, mMotionCancelButton,
            mLightDoneButton, mLightCancelButton, mMoistureDoneButton,
            mMoistureCancelButton, mTemperatureDoneButton,
            mTemperatureCancelButton, mProximityDoneButton,
            mProximityCancelButton;

    private Switch mMotionSwitchButton, mProximitySwitchButton,
            mLightSwitchButton, mMoistureSwitchButton;

    private SeekBar motion_range_seek_bar;
    /**
     * Min and max text views inside the moisture and proximity dialogs. The seek bar listeners
     * write them, and Done reads their text as the stored values.
     */
    private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue,
            mProximityRangeMinValue, mProximityRangeMaxValue;

    /**
     * Containers inside the dialogs. A new RangeSeekBar is added to each range container per
     * dialog opening, and the Celsius and Fahrenheit number scales are shown or hidden to match
     * temperature_unit.
     */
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
    /**
     * Indicator views. Their visibility is the enabled state that getVisibleOption and
     * getEnableDisableOption turn back into the is_*_enabled strings before a request.
     */
    private View mViewMotion, mViewLight, mViewMoisture, mViewTemperature,
            mViewProximity, mViewMotionSimpleMenu, mViewLightSimpleMenu,
            mViewMoistureSimpleMenu, mViewTemperatureSimpleMenu,
            mViewLightTeachSensor, mViewProximitySimpleMenu,
            mViewProximityTeachSensor, mViewMotionTeachSensor, view_flood;

    /**
     * Expandable section under each header. hideAllLayout hides all six so that only one is open,
     * and OnTouchSeekBar checks their visibility to choose which text boxes to fill.
     */
    private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout,
            mHiddenMoistureLayout, mHiddenTemperatureLayout,
            mHiddenProximityLayout, hidden_monitor_flood_Layout;

    /**
     * Root layouts of the sensor dialogs. They are looked up after each inflation and coloured by
     * the setTheme*Dialog helpers.
     */
    private RelativeLayout hidden_motion_simple_menu, hidden_light_simple_menu,
            hidden_moisture_simple_menu, hidden_temperature_simple_menu,
            hidden_proximity_simple_menu;

    //....Motion Teach Sensor View Cell..//
    private RelativeLayout mMotionTeachSensor, rl_simple_motion_two,
            rl_simple_motion_zero;

    //....Simple Menu Layout...//.
    private RelativeLayout rl_simple_light_zero, rl_simple_moisture_zero,
            rl_simple_temperature_zero, rl_simple_proximity_zero;

    /**
     * Strip in the temperature dialog coloured by setThemeTempDialog.
     */
    RelativeLayout rl_temperature_simple_menu_two;
    /**
     * Strip in the proximity dialog coloured by setThemeProxyDialog.
     */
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
     * single screen. The listeners compare new thumb positions with these last accepted ranges
     * to tell which thumb moved.
     */
    private static int mLightMinValue, mLightMaxValue, mMoistureMinValue,
            mMoistureMaxValue, mProximityMinValue, mProximityMaxValue,
            mTemperatureMinValue, mTemperatureMaxValue;
    private static int mLightDefaultMinValue, mLightDefaultMaxValue,
            mMoistureDefaultMinValue, mMoistureDefaultMaxValue,
            mProximityDefaultMinValue, mProximityDefaultMaxValue,
            mTemperatureDefaultMinValue, mTemperatureDefaultMaxValue;

    /**
     * Editable light bounds in the light dialog. Their text watchers parse the text into
     * getLightminValue and getLightmaxValue and move the thumbs.
     */
    EditText mLightRangeMinValue, mLightRangeMaxValue;
    /**
     * Editable temperature bounds. The cursor is hidden when the dialog opens, the unit toggle and
     * the listener rewrite them, and Done stores their text.
     */
    private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;

    //......For Seekbar values getter method.......//
    /**
     * These are starting ranges until a dialog loads the stored values or a thumb moves. Each
     * listener overwrites them with the bar's values.
     */
    int getMotionValue = 1, getLightminValue = 0, getLightmaxValue = 2,
            getMoistureminValue = 1, getMoisturemaxValue = 2, getProxminValue = 1,
            getProxmaxValue = 5, getTempminValue = 0, getTempmaxValue = 15;

    /**
     * Name typed in the edit-existing dialog. It is kept so that the edit retry sends the same
     * name again.
     */
    String editPresetNameStr = "";
    /**
     * Lower bound of the temperature bar in both units. The upper bound is 75 when the unit is C
     * and 180 when it is F.
     */
    Integer tempMinSeekBarRange = -30;
    /**
     * Set to false when the user backs out and in onDestroy. A pending poll then stops
     * rescheduling itself, and the preset, option and refresh responses skip their parsing.
     * onResume sets it back to true before fetching again.
     */
    private boolean running = true;

    private View temperature_in_celsius, temperature_in_fahrenheit;
    /**
     * Message shown by the three teach rows, which open nothing else.
     */
    private String teachSensorMessage = "Coming Soon...";
    /**
     * dialog_edit_preset_layout is the edit-choice dialog's root that setThemeEditPreset colours.
     * loader_preset_save belongs to the save dialog, and loader_preset_exists_save belongs to the
     * edit-existing dialog.
     */
    private RelativeLayout dialog_edit_preset_layout,
            dialog_save_preset_layout, loader_preset_save,
            loader_preset_exists_save, dialog_EditPresetExists_layout;
    private EditText presetNameET, presetNameEditPresetExists;
    /**
     * editPresetName and addNewPresetName are the two choices in the edit-choice dialog: overwrite
     * the current preset, or save under a new name.
     */
    private TextView editPresetName, addNewPresetName, ok_savePreset,
            cancel_savePreset, ok_saveEditPresetExists,
            cancel_EditPresetExists;

    /**
     * dialogSavePreset holds the dialog for saving the current options as a new preset, or the
     * edit-choice dialog, whichever opened last. It is dismissed on a successful add or edit.
     * dialogSavePresetEditExists is the dialog for overwriting an existing preset. It is dismissed
     * whenever an edit response arrives.
     */
    private Dialog dialogSavePreset, dialogSavePresetEditExists;
    /**
     * retryStr names the request that failed last. It is set before the add-option post and again
     * in every onError branch, so it always matches the request type reported there.
     */
    private String savePresetName = "", preset_id = "", retryStr = "";


    /**
     * Sets the reference, builds the screen and starts loading before the base class is told the
     * activity was created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = MonitorFirstActivity.this;
        // The layout must be set before init, because init finds every view by id and would get
        // null without it.
        setContentView(R.layout.activity_monitor);
        init();
        super.onCreate(savedInstanceState);

    }

    /**
     * 1D & 2D lights type on and off detailed.....
     */

    String lightStatusCurrent, proximityStatusCurrent,
            temperatureStatusCurrent, humidityStatusCurrent,
            batteryStatusEnable;
    /**
     * Section labels that init turns white and gives their icons.
     */
    TextView tvLight, tvProximity;
    ImageView ivLight, ivProximity;
    /**
     * Light reading in the light dialog. It stays null until that dialog first opens, which is why
     * the refresh handler checks it.
     */
    private TextView tvLightStatus;
    /**
     * Motion dialog label. The motion bar listeners set it to Sensitive, Moderate or Strong.
     */
    TextView tvSensorStatus;

    /**
     * Current temperature. getSensorData reads it from temperature_status_value, and the unit
     * toggle converts it and stores the result, so it follows the unit shown in the dialog.
     */
    double currentTemp = 0.0;

    /**
     * Shows "In range" or "Out of range" for proximity_alert_if in the proximity dialog.
     */
    TextView etProxRange;

    /**
     * Tapping this row in the proximity dialog flips proximity_alert_if.
     */
    RelativeLayout proximityNotifyRangeLayout;

    /**
     * Tapping this row in the moisture dialog flips moistureNotifyCurrent.
     */
    private RelativeLayout moistureNotifyRangeLayout;

    /**
     * Bottom strip of the moisture dialog, coloured by setThemeMoistureDialog.
     */
    private RelativeLayout bottom_view_simple_moisture;

    /**
     * Live proximity reading. It starts at "0" and is written by each refresh once the proximity
     * dialog has been opened.
     */
    TextView etCurrentCurrentProx;
    /**
     * Live temperature and humidity readings and the moisture notify label, each null until its
     * dialog opens.
     */
    private TextView etCurrentTemp, etCurrentRH, etNotifyMoistureRH;

    /**
     * Holds every sensor section. It is hidden in init and shown only after getSensorData parses a
     * successful reply, so the settings never appear before the options have loaded.
     */
    ScrollView scrollView;


    /**
     * Finds and wires every main-screen view, creates the two reusable dialogs, reads user and
     * theme, applies the colours, and ends by reading the extras that trigger the first request.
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
        // Stays hidden until the get-option reply is parsed, so the user cannot edit defaults that
        // the server reply would then overwrite.
        scrollView.setVisibility(View.GONE);

        // Both dialogs are created once here. showAlertDialog and showDialogNetworkError assign a
        // new Dialog to dialog, so later sensor menus reuse whichever instance was created last.
        dialog = new Dialog(mContext);
        dialogTemperature = new Dialog(mContext);

        loader = (RelativeLayout) findViewById(R.id.loader);
        loader_save = (RelativeLayout) findViewById(R.id.loader_save);

        monitorActBackTV = (TitilliumTextView) findViewById(R.id.monitorActBackTV);
        // Does the same as onBackPressed. Clearing running stops the refresh loop and makes late
        // replies be ignored.
        monitorActBackTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                running = false;
                hideKeyBoard();
                finish();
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
        monitor_VIEW_FF = findViewById(R.id.monitor_VIEW_FF);
        how_would_inform_monitor = (TitilliumTextView) findViewById(R.id.how_would_inform_monitor);
        // The no-title feature has to be requested before any content is set on this dialog.
        // Dialogs created later by showAlertDialog and showDialogNetworkError do not get this
        // call.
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

        mViewMotion = findViewById(R.id.view_motion);
        mViewLight = findViewById(R.id.view_light);
        mViewMoisture = findViewById(R.id.view_moisture);
        mViewTemperature = findViewById(R.id.view_temperature);
        mViewProximity = findViewById(R.id.view_proximity);
        view_flood = findViewById(R.id.view_flood);

        // These rows, and the enable, menu and teach rows below, all go through the single onClick
        // switch keyed by view id.
        rl_presets.setOnClickListener(this);
        rl_save_to_presets.setOnClickListener(this);
        monitor_next.setOnClickListener(this);
        mMotionLayout.setOnClickListener(this);
        mLightLayout.setOnClickListener(this);
        mMoistureLayout.setOnClickListener(this);
        mTemperatureLayout.setOnClickListener(this);
        mProximityLayout.setOnClickListener(this);
        monitor_flood_Layout.setOnClickListener(this);

        monitor_next.setText("Next");

        // Motion Layout Eniables, Simple Menu and Teach Sensor Views
        // Initialisation
        mMotionEnable = (RelativeLayout) findViewById(R.id.motion_enable);
        mMotionSimpleMenu = (RelativeLayout) findViewById(R.id.motion_simple_menu);
        mMotionTeachSensor = (RelativeLayout) findViewById(R.id.motion_teach_sensor);
        mViewMotionSimpleMenu = findViewById(R.id.view_motion_simple_menu);
        mViewMotionTeachSensor = findViewById(R.id.view_motion_teach_sensor);
        mMotionEnable.setOnClickListener(this);
        mMotionSimpleMenu.setOnClickListener(this);
        mMotionTeachSensor.setOnClickListener(this);

        // Light Layout Enables, Simple Menu and Teach Sensor Views
        // Initialisation
        mLightEnable = (RelativeLayout) findViewById(R.id.enable_light);
        mLightSimpleMenu = (RelativeLayout) findViewById(R.id.light_simple_menu);
        mLightTeachSensor = (RelativeLayout) findViewById(R.id.light_teach_sensor);
        mViewLightSimpleMenu = findViewById(R.id.view_light_simple_menu);
        mViewLightTeachSensor = findViewById(R.id.view_light_teach_sensor);
        mLightEnable.setOnClickListener(this);
        mLightSimpleMenu.setOnClickListener(this);
        mLightTeachSensor.setOnClickListener(this);

        // Moisture Layout Enables and Simple Menu Views
        // Initialisation
        mMoistureEnable = (RelativeLayout) findViewById(R.id.enable_moisture);
        mMoistureSimpleMenu = (RelativeLayout) findViewById(R.id.moisture_simple_menu);
        mViewMoistureSimpleMenu = findViewById(R.id.view_moisture_simple_menu);
        mMoistureEnable.setOnClickListener(this);
        mMoistureSimpleMenu.setOnClickListener(this);

        // Temperature Layout Enables and Simple Menu Views
        // Initialisation
        mTemperatureEnable = (RelativeLayout) findViewById(R.id.enable_temperature);
        mTemperatureSimpleMenu = (RelativeLayout) findViewById(R.id.temperature_simple_menu);
        mViewTemperatureSimpleMenu = findViewById(R.id.view_temperature_simple_menu);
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

        mViewProximitySimpleMenu = findViewById(R.id.view_proximity_simple_menu);
        mViewProximityTeachSensor = findViewById(R.id.view_proximity_teach_sensor);
        mProximityEnable.setOnClickListener(this);
        mProximitySimpleMenu.setOnClickListener(this);
        mProximityTeachSensor.setOnClickListener(this);

        // Logged-in user and selected colour theme
        prefs = getSharedPreferences("Oval", MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        // The theme comes from a separate preferences file and falls back to an empty string,
        // which selects the red branch below.
        theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString(
                "theme", "");

        // Arguments in order: the accent colour for text and the top strip, the main background,
        // the section background, the indicator colour, and the background of the enable, menu and
        // teach rows.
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
        // Runs last because it posts get-option, and that changes the loader and clickability of
        // views found above.
        getSensorImgName();
    }

    /**
     * Blocks the headers, Next and the preset buttons while get-option is pending. enableAllClick
     * undoes this in getSensorData and in the GET_SENSOR_OPTION error branch. The enable and menu
     * rows inside the sections are not blocked.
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
     * With no extras, nothing is shown for the sensor and no request is sent, so the screen stays
     * hidden.
     */
    private void getSensorImgName() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            try {

                // These keys must match the ones the launching activity puts. A missing key makes
                // getString return null.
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

            // TextUtils.isEmpty treats null and "" alike, so the name view keeps its layout text
            // in both cases.
            if (!TextUtils.isEmpty(sensorName)) {
                sensorNameMonitorAct.setText(sensorName);
            }

            // An empty path selects the oval placeholder. Any other path selects the round view,
            // loaded from that file below.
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
                // When that file does not exist, the round view stays visible and no new bitmap is
                // set on it.
                File imgFile = new File(sensorImagePath);
                if (imgFile.exists()) {
                    // Clears the old drawable before the newly decoded bitmap goes in. If the file
                    // cannot be decoded, BitmapFactory returns null and the view is left blank.
                    sensorImgRoundMonitorAct.setImageDrawable(null);
                    myBitmap = BitmapFactory.decodeFile(imgFile
                            .getAbsolutePath());
                    sensorImgRoundMonitorAct.setImageBitmap(myBitmap);

                }
            }
        }


    }

	/*************************ADD SENSOR OPTION***************************/
	private void addSensorOption(String user_id, String user_sensor_id, String gateway_sensor_code, String is_motion_enabled, String motion_min,
			String motion_max, String motion_detect_if, String is_light_enabled, String light_min, String light_max, String is_moisture_enabled, String moisture_min,
			String moisture_max, String is_temperature_enabled, String temperature_min,String temperature_max, String temperature_unit, String temperature_detect_if, String is_proximity_enabled,
			String proximity_start, String proximity_end, String proximity_unit, String proximity_alert_if, String preset_flag){

		// Builds the full option set as form fields and posts it. The reply goes to
		// addSensorOptionResponse or to the ADD_SENSOR_OPTION branch of onError.
		RequestParams param = new RequestParams();
		try{
			// Brings the indicators in line with the enabled fields before posting. The posted
			// values still come from the parameters, which the caller read from the same fields.
			setAllValueLocal();
			// The loader takes Next's place so the post cannot be sent twice. Both the response
			// handler and onError swap them back.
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
			param.put("preset_flag", preset_flag);
			// Flood and moisture_detect_if are read from the fields rather than from parameters,
			// so a retry also sends their current values.
			param.put("flood_sensor_enabled", flood_enabled);
			param.put("moisture_detect_if", moistureNotifyCurrent);
			
			retryStr= "AddSensorOptionAsync";
			// Throws from the puts or from this call are caught and printed. In that case
			// loader_save stays visible and Next stays hidden.
			RestHttpClient.postParams(mContext, this, RequestType.ADD_SENSOR_OPTION,  WebService.ADD_SENSOR_OPTION, param);

		}catch(Exception e){
			e.printStackTrace();
		}    	
	}
	/*************************GET SENSOR OPTION***************************/
	private void getSensorOption(String user_id, String user_sensor_id){

		// Shows the full-screen loader and blocks clicks. onResponse sends the reply to
		// getSensorData, which also starts the refresh loop.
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
		
		// Uses the loader of the edit-existing dialog, so editExistsPresetDialog must have run
		// first to set loader_preset_exists_save. No flood flag, gateway code or
		// moisture_detect_if is sent here.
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
		// The post is outside the try, so it goes out even if adding a field throws. The reply
		// goes to editPresetNameResponse.
		RestHttpClient.postParams(mContext, this, RequestType.EDIT_PRESET_NAME, WebService.EDIT_PRESET_NAME, param);
		
	}
	/**************************ADD NEW PRESET********************************/
	private void addPresetNew(String presetName,String user_id,String user_sensor_id,String is_motion_enabled,String motion_min,
			String motion_max,String motion_detect_if,String is_light_enabled,String light_min,String light_max,String is_moisture_enabled,String moisture_min
			,String moisture_max,String is_temperature_enabled,String temperature_min,String temperature_max,String temperature_unit,String temperature_detect_if,
			String is_proximity_enabled,String proximity_start,String proximity_end,String proximity_unit,String proximity_alert_if){
		
		// Depends on submit and loader_preset_save, which the save dialog sets. The button is
		// blanked and disabled until addPresetResponse restores its text and makes it clickable
		// again.
		loader_preset_save.setVisibility(View.VISIBLE);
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
			// Flood is sent from the field, but moisture_detect_if is not part of this request.
			param.put("flood_sensor_enabled", flood_enabled);
			
			RestHttpClient.postParams(mContext, this, RequestType.ADD_PRESETS, WebService.ADD_PRESETS, param);	
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Dispatches on request type. GET_SENSOR_OPTION replies are parsed by getSensorData, and
	 * REFRESS_DATA replies are handled inline below.
	 */
	@Override
	public void onResponse(String response, int requestType) {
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
				// The running check comes after parsing, so a reply that arrives after the user
				// backed out neither updates views nor schedules another poll.
				if (running) {
					String authCode = object.getString(ParserKeys.authCode
							.toString());
					if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
						String sensorStatus = object
								.getString("sensor_status");
						// sensor_status arrives as a JSON string inside the reply and is parsed a
						// second time.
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
						// Each reading view exists only after its dialog has opened and keeps
						// pointing at the last inflated copy. Until then the null check skips it.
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
								// running is checked again when the timer fires, since the user
								// may have left during the five seconds. Each successful refresh
								// schedules exactly one more. A non-success code, a parse error or
								// a network error, which has no branch in onError, ends the loop.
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
	/**
	 * Each branch hides the loader of its request, stores the retry label and shows the network
	 * error dialog. REFRESS_DATA and any other type do nothing here.
	 */
	@Override
	public void onError(String error, int requestType) {

		if (requestType == RequestType.ADD_SENSOR_OPTION) {
			loader_save.setVisibility(View.GONE);
			monitor_next.setVisibility(View.VISIBLE);
			retryStr= "AddSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.GET_SENSOR_OPTION) {
			loader.setVisibility(View.GONE);
			// Clicks are turned back on so the screen is not stuck blocked after a failed load.
			// The settings stay hidden until a retry succeeds.
			enableAllClick();
			retryStr="GetSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			loader.setVisibility(View.GONE);
			retryStr= "EditPresetSync";
			showDialogNetworkError();
		} else if (requestType == RequestType.ADD_PRESETS) {
			// INVISIBLE keeps the loader's space in the save dialog's layout.
			loader_preset_save.setVisibility(View.INVISIBLE);
			retryStr= "AddNewPresetSync";
			showDialogNetworkError();
		}
		
	}
	/**
	 * Restores the submit button first, so the dialog can be used again whether the reply is an
	 * error, a parse failure or a reply that arrives after leaving.
	 */
	private void addPresetResponse(String response) {
		
		loader_preset_save.setVisibility(View.INVISIBLE);
		submit.setText(getResources().getString(R.string.submit));
		submit.setClickable(true);
		
		hideKeyBoard();
		try {
			JSONObject object = new JSONObject(response);
			if(running){
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			
			 if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				 // The save dialog closes only on success. On an error code it stays open behind
				 // the alert, so the user can change the name.
				 dialogSavePreset.dismiss();
				 String params = object.getString(ParserKeys.params.toString());
				 JSONObject jsonNewPresetObj = new JSONObject(params);
				 // The new preset's id becomes the current one, so a later edit-existing request
				 // overwrites this preset.
				 user_sensor_preset_id = jsonNewPresetObj.getString("preset_id");	
				 preset_name  = jsonNewPresetObj.getString("preset_name");
				 String new_preset_flag = jsonNewPresetObj.getString("preset_flag");
				 // Stored so that the next save-to-presets tap chooses its dialog from the
				 // server's flag.
				 preset_flag = new_preset_flag;
				 preset_nameTV.setText("Preset: "+preset_name);	
			
			 }else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				 // Shows the server's authMessage in the alert dialog.
				 showAlertDialog(authMessage);
			 }
		} 
	}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The edit-existing dialog is dismissed as soon as any reply arrives. The edit-choice dialog,
	 * held in dialogSavePreset, is dismissed again only on success.
	 */
	private void editPresetNameResponse(String response) {
		loader_preset_exists_save.setVisibility(View.INVISIBLE);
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
	/**
	 * Not gated by running. On success it hides the keyboard and opens the congratulation screen
	 * with the image path and name. This activity is not finished, so it stays on the back stack.
	 */
	private void addSensorOptionResponse(String response) {
		loader_save.setVisibility(View.GONE);
		monitor_next.setVisibility(View.VISIBLE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());

			 if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)){
				 Utills.hideSOftKeyboard(MonitorFirstActivity.this);
				 Intent intent = new Intent(mContext, CongratulationScreen.class);
					intent.putExtra("sensorImagePath", sensorImagePath);
					intent.putExtra("sensorName", sensorName);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				
			 }else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)){
				 // Shows the server's authMessage. The user stays on this screen with Next visible
				 // again.
				 showAlertDialog(authMessage);
			 }
		} 
	catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void getSensorOptionResponse(String response) {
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
						this.flood_enabled = jsonObj.getString("flood_enabled");
					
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
	/**
	 * Clears running so the refresh loop and late replies stop. Then it finishes with a slide
	 * animation instead of calling the base implementation.
	 */
	@Override
	public void onBackPressed() {
		running=false;
		hideKeyBoard();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * On first launch running is true and no return flags are set, so no branch runs and nothing
	 * is requested twice. Later it reloads after the presets screen reports a change, applies
	 * teach results locally, or reloads when the user comes back after running was cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		String presetBack = Common.getPresetBack();
		String teachBack = Common.getTeachBack();
		String backFrom = Common.getBackFrom();
		
		// A preset chosen or deleted on the presets screen reloads from the server, because the
		// options stored there changed.
		if((presetBack.equalsIgnoreCase("preset"))|| (backFrom.equalsIgnoreCase("presetDelete"))){
		
			// The shared flags are cleared before the request so that the next resume does not
			// reload again.
			Common.setPresetBack("");
			Common.setPresetParams("");
			Common.setPresetId("");
			Common.setDeletePresetID("");
			Common.setBackFrom("");
			// Opening the presets screen does not clear running, so it may still be true here. The
			// reload happens in either case.
			if(!running){
			running=true;
			}
			getSensorOption(user_id, user_sensor_id);

		}else if(teachBack.equalsIgnoreCase("teach")){
			// Teach results are applied from the params string that Common holds, without a
			// request. The flood key here is "is_flood_enabled", while the get-option reply uses
			// "flood_enabled".
			String params = Common.getTeachParam();
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(params);
				preset_name = jsonObj.getString("preset_name");	
				user_sensor_preset_id = jsonObj.getString("user_sensor_preset_id");
				// An empty preset name means the options are not a saved preset, so the label
				// reads Custom.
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
				// Only the indicators change. Nothing is sent until Next or a preset save.
				setAllValueLocal();
			} catch (JSONException e1) {
				// Fields assigned before the failing key keep their new values, and the teach
				// flags below are cleared anyway, so a bad teach result is not applied twice.
				e1.printStackTrace();
			}
			Common.setTeachBack("");
			Common.setTeachParam("");
		
		}else if(!running){
			// reload the options only when coming back after the screen was left
			running=true;
			getSensorOption(user_id, user_sensor_id);
		}
	}
	/**
	 * Turns each enabled flag into indicator visibility and ON/OFF text. The match ignores case
	 * and normalises the field, so "YES" becomes "Yes" with the indicator shown. A value other
	 * than yes or no leaves both the field and the indicator unchanged.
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
	/**
	 * The reverse of setAllValueLocal: each flag, flood included, is rebuilt from its indicator's
	 * visibility. An INVISIBLE indicator matches neither test, so its field keeps its value.
	 */
	private void getVisibleOption() {

		if (mViewMotion.getVisibility() == View.VISIBLE) {
			is_motion_enabled = "Yes";
		}
		if (mViewMotion.getVisibility() == View.GONE) {
			is_motion_enabled = "No";
		}
		if (mViewLight.getVisibility() == View.VISIBLE) {
			is_light_enabled = "Yes";
		}
		if (mViewLight.getVisibility() == View.GONE) {
			is_light_enabled = "No";
		}
		if (mViewMoisture.getVisibility() == View.VISIBLE) {
			is_moisture_enabled = "Yes";
		}
		if (mViewMoisture.getVisibility() == View.GONE) {
			is_moisture_enabled = "No";
		}
		if (mViewTemperature.getVisibility() == View.VISIBLE) {
			is_temperature_enabled = "Yes";
		}
		if (mViewTemperature.getVisibility() == View.GONE) {
			is_temperature_enabled = "No";
		}
		if (mViewProximity.getVisibility() == View.VISIBLE) {
			is_proximity_enabled = "Yes";
		}
		if (mViewProximity.getVisibility() == View.GONE) {
			is_proximity_enabled = "No";
		}
		if (view_flood.getVisibility() == View.VISIBLE) {
			flood_enabled = "Yes";
		}
		if (view_flood.getVisibility() == View.GONE) {
			flood_enabled = "No";
		}

	}
    /**
     * (non-Javadoc)
     *
     * @param v view
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // The ids come from the main screen and from whichever dialog is currently inflated.
        // Dialog ids are only reachable while that dialog is showing.
        switch (v.getId()) {
            /*monitor next*/
            case R.id.monitor_next:
                // The flags are rebuilt from the indicators. The ranges and modes go out as they
                // were last set by a dialog's Done, the server reply or a teach result.
                hideKeyBoard();
                getVisibleOption();
                addSensorOption(user_id, user_sensor_id,
                        gatewaySensorCode, is_motion_enabled,
                        motion_min, motion_max, motion_detect_if,
                        is_light_enabled, light_min, light_max,
                        is_moisture_enabled, moisture_min, moisture_max,
                        is_temperature_enabled, temperature_min,
                        temperature_max,
                        temperature_unit, temperature_detect_if,
                        is_proximity_enabled,
                        proximity_start, proximity_end, proximity_unit,
                        proximity_alert_if,
                        preset_flag);
                break;

            // Motion sensor
            case R.id.monitor_motion_Layout:
                // A visible section is animated closed (mode 1). A hidden section first has every
                // section hidden, then this one is shown and animated open (mode 0), so only one
                // stays expanded.
                if (mHiddenMotionLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenMotionLayout, 350,
                            1, this);
                    mHiddenMotionLayout.startAnimation(animation);
                } else if (mHiddenMotionLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenMotionLayout, 350,
                            0, this);
                    mHiddenMotionLayout.startAnimation(animation);
                    hideAllLayout();
                    // Shown after hideAllLayout, because hideAllLayout would hide this section
                    // too.
                    mHiddenMotionLayout.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.motion_enable:
                // The ON/OFF label, not is_motion_enabled, decides the direction. Any change drops
                // the preset name, so the next save-to-presets tap offers to save a new preset
                // unless preset_flag says otherwise.
                if (motionOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllMotionHiddenLayout();
                    is_motion_enabled = "No";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                } else if (motionOnOffText.getText().toString()
                        .equalsIgnoreCase("OFF")) {
                    hideAllMotionHiddenLayout();
                    mViewMotion.setVisibility(View.VISIBLE);
                    motionOnOffText.setText("ON");
                    is_motion_enabled = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }
                break;
            case R.id.motion_simple_menu:
                // Opening the menu turns motion on (indicator shown, label ON) even if the dialog
                // is then cancelled. is_motion_enabled itself is left for getVisibleOption to
                // update before sending.
                hideAllMotionHiddenLayout();
                // The shared dialog's content is replaced, so every view below is looked up again
                // from the new layout.
                dialog.setContentView(R.layout.activity_monitor_motion_simple_menu);
                // A transparent background lets only the layout's own background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                // The dialog cannot be cancelled, so only Done or Cancel closes it.
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();
                mMotionCancelButton = (TextView) dialog.findViewById(R.id.motion_cancel_button);
                mMotionCancelButton.setOnClickListener(this);
                mMotionDoneButton = (TextView) dialog.findViewById(R.id.motion_done_button);
                mMotionDoneButton.setOnClickListener(this);
                mViewMotion.setVisibility(View.VISIBLE);
                motionOnOffText.setText("ON");

                // Advance seekbar
                SeekBar motion_range_seek_bar_red = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_red);
                SeekBar motion_range_seek_bar_blue = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_blue);
                SeekBar motion_range_seek_bar_purple = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_purple);
                SeekBar motion_range_seek_bar_grey = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_grey);
                SeekBar motion_range_seek_bar_green = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_green);
                hidden_motion_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_motion_simple_menu);
                rl_simple_motion_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_zero);
                rl_simple_motion_two = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_two);
                tvSensorStatus = (TextView) dialog.findViewById(R.id.tv_sensor_status);

                // If motion_max is not a number, getMotionValue keeps its previous value, 1 by
                // default.
                try {
                    if (motion_max.equalsIgnoreCase("1")) {
                        getMotionValue = 1;
                    } else {
                        getMotionValue = Integer.parseInt(motion_max);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The stored value maps to bar progress as value minus 1: motion_max "5" gives
                // progress 4. The listener is attached after setProgress, so the stored value does
                // not run it and the status label keeps its layout text until the bar moves.
                if (theme.equalsIgnoreCase("BLUE")) {
                    setThemeMotionDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                    motion_range_seek_bar_blue.setVisibility(View.VISIBLE);

                    if (getMotionValue == 1) {
                        motion_range_seek_bar_blue.setProgress(0);
                    }
                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_blue.setProgress(getFinal);
                    }

                    motion_range_seek_bar_blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Progress maps back as progress plus 1, with motion_min fixed at "1".
                            // Values 1 to 3 read Sensitive, 4 to 7 Moderate, and anything above 7
                            // Strong. For example, progress 6 gives 7, Moderate.
                            motion_min = "1";
                            getMotionValue = progress + 1;
                            if (getMotionValue > 0 && getMotionValue <= 3) {
                                tvSensorStatus.setText("Sensitive");
                            } else if (getMotionValue > 3 && getMotionValue <= 7) {
                                tvSensorStatus.setText("Moderate");
                            } else {
                                tvSensorStatus.setText("Strong");
                            }
                        }
                    });

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    motion_range_seek_bar_green.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_green_color, R.color.text_green);

                    if (getMotionValue == 1) {
                        motion_range_seek_bar_green.setProgress(0);
                    }
                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_green.setProgress(getFinal);
                    }

                    motion_range_seek_bar_green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            motion_min = "1";
                            getMotionValue = progress + 1;
                            if (getMotionValue > 0 && getMotionValue <= 3) {
                                tvSensorStatus.setText("Sensitive");
                            } else if (getMotionValue > 3 && getMotionValue <= 7) {
                                tvSensorStatus.setText("Moderate");
                            } else {
                                tvSensorStatus.setText("Strong");
                            }
                        }
                    });

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    motion_range_seek_bar_purple.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_purple_color, R.color.text_purple);

                    if (getMotionValue == 1) {
                        motion_range_seek_bar_purple.setProgress(0);
                    } else if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_purple.setProgress(getFinal);
                    }

                    motion_range_seek_bar_purple.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            motion_min = "1";
                            getMotionValue = progress + 1;
                            if (getMotionValue > 0 && getMotionValue <= 3) {
                                tvSensorStatus.setText("Sensitive");
                            } else if (getMotionValue > 3 && getMotionValue <= 7) {
                                tvSensorStatus.setText("Moderate");
                            } else {
                                tvSensorStatus.setText("Strong");
                            }
                        }
                    });

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    motion_range_seek_bar_grey.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_grey_color, R.color.text_grey);

                    if (getMotionValue == 1) {
                        motion_range_seek_bar_grey.setProgress(0);
                    }
                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_grey.setProgress(getFinal);
                    }

                    motion_range_seek_bar_grey.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            motion_min = "1";
                            getMotionValue = progress + 1;
                            if (getMotionValue > 0 && getMotionValue <= 3) {
                                tvSensorStatus.setText("Sensitive");
                            } else if (getMotionValue > 3 && getMotionValue <= 7) {
                                tvSensorStatus.setText("Moderate");
                            } else {
                                tvSensorStatus.setText("Strong");
                            }
                        }
                    });

                } else {
                    // Any theme that matches none of the four names lands here, including the
                    // empty default, so red is the fallback.
                    motion_range_seek_bar_red.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_red_color, R.color.text_red);

                    if (getMotionValue == 1) {
                        motion_range_seek_bar_red.setProgress(0);
                    }
                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_red.setProgress(getFinal);
                    }

                    motion_range_seek_bar_red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            motion_min = "1";
                            getMotionValue = progress + 1;
                            if (getMotionValue > 0 && getMotionValue <= 3) {
                                tvSensorStatus.setText("Sensitive");
                            } else if (getMotionValue > 3 && getMotionValue <= 7) {
                                tvSensorStatus.setText("Moderate");
                            } else {
                                tvSensorStatus.setText("Strong");
                            }
                        }
                    });

                }
                break;
            // The teach rows only show teachSensorMessage. They change no state.
            case R.id.motion_teach_sensor:
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            /**
             ** Light sensor on/off handling
             ***/

            case R.id.monitor_light_Layout:
                // Same expand and collapse scheme as motion: one open section at a time.
                if (mHiddenLightLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenLightLayout, 350,
                            1, this);
                    mHiddenLightLayout.startAnimation(animation);
                } else if (mHiddenLightLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenLightLayout, 350,
                            0, this);
                    mHiddenLightLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenLightLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.enable_light:
                // Same toggle as motion. The label decides the direction, and the preset name is
                // cleared.
                if (lightOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllLightHiddenLayout();
                    is_light_enabled = "No";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                } else if (lightOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllLightHiddenLayout();
                    mViewLight.setVisibility(View.VISIBLE);
                    lightOnOffText.setText("ON");
                    is_light_enabled = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }
                break;

            // Reuses the shared dialog. The light edit boxes and the status view come from this
            // new content.
            case R.id.light_simple_menu:
                dialog.setContentView(R.layout.activity_monitor_light_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                mLightRangeMinValue = (EditText) dialog.findViewById(R.id.light_min_value);
                mLightRangeMaxValue = (EditText) dialog.findViewById(R.id.light_max_value);
                tvLightStatus = (TextView) dialog.findViewById(R.id.tv_light_status);
                dialog.show();

                if (theme.equalsIgnoreCase("BLUE")) {
                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_blue));

                    // The same drawable is decoded three times for the normal, pressed and
                    // disabled thumbs. This repeats on every opening.
                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    // A new bar is made on each opening and added to the fresh container. It
                    // starts at the full 0 to 1000 range, selected end to end, until the stored
                    // values are applied below.
                    mRangeSeekBarLight = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_blue));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);

                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_green));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_green));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_green));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_green));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);

                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_purple));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_purple));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_purple));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_purple));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);

                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_grey));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_grey));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_grey));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_grey));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);

                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else {
                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_red));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_red));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_red));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_red));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);

                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                }
                // The listener is attached before the stored values are applied, and it updates
                // getLightminValue and getLightmaxValue from then on.
                lightSeekBarChangeListener();

                // For example, "0" and "2" select 0 to 2 on the bar and fill the boxes with 0 and
                // 2. If either string fails to parse, nothing is applied and the bar stays at 0 to
                // 1000.
                try {
                    Integer light_maxInt = Integer.parseInt(light_max);
                    Integer light_minInt = Integer.parseInt(light_min);
                    getLightmaxValue = light_maxInt;
                    getLightminValue = light_minInt;
                    mRangeSeekBarLight.setSelectedMaxValue(light_maxInt);
                    mRangeSeekBarLight.setSelectedMinValue(light_minInt);
                    mLightRangeMinValue.setText(String.valueOf(light_minInt));
                    mLightRangeMaxValue.setText(String.valueOf(light_maxInt));
                } catch (NumberFormatException e) {

                }

                // Each edit of the min box parses it into getLightminValue and moves the min
                // thumb. The max thumb is reset from getLightmaxValue, capped at 1000, rather than
                // from the max box text.
                mLightRangeMinValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String minValue = mLightRangeMinValue.getText().toString().trim();
                        String maxValue = mLightRangeMaxValue.getText().toString().trim();

                        if (!minValue.equalsIgnoreCase("")) {
                            getLightminValue = Integer.parseInt(minValue);
                            mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        }
                        if (!maxValue.equalsIgnoreCase("")) {
                            if (getLightmaxValue > 1000) {
                                getLightmaxValue = 1000;
                                mRangeSeekBarLight.setSelectedMaxValue(getLightmaxValue);
                            } else {
                                mRangeSeekBarLight.setSelectedMaxValue(getLightmaxValue);
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Parses both boxes. A max above 1000 is capped: typing 1500 writes "1000" back
                // into the box, which runs this watcher again with 1000.
                mLightRangeMaxValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String minValue = mLightRangeMinValue.getText().toString().trim();
                        String maxValue = mLightRangeMaxValue.getText().toString().trim();

                        if (!minValue.equalsIgnoreCase("")) {
                            getLightminValue = Integer.parseInt(minValue);
                            mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        }
                        if (!maxValue.equalsIgnoreCase("")) {
                            getLightmaxValue = Integer.parseInt(maxValue);
                            if (getLightmaxValue > 1000) {
                                getLightmaxValue = 1000;
                                mLightRangeMaxValue.setText("" + getLightmaxValue);
                                mRangeSeekBarLight.setSelectedMaxValue(getLightmaxValue);
                            } else {
                                mRangeSeekBarLight.setSelectedMaxValue(getLightmaxValue);
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                mLightCancelButton = (TextView) dialog.findViewById(R.id.light_cancel_button);
                mLightCancelButton.setOnClickListener(this);
                hidden_light_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_light_simple_menu);
                rl_simple_light_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_light_zero);
                viewBottomLightSimpleMenu = (RelativeLayout) dialog.findViewById(R.id.view_bottom_light_simple_menu);
                mLightDoneButton = (TextView) dialog.findViewById(R.id.light_done_button);
                mLightDoneButton.setOnClickListener(this);

                // Hides the light indicator and its sub-row indicators, then shows the main
                // indicator again, so the net effect is light ON.
                hideAllLightHiddenLayout();
                mViewLight.setVisibility(View.VISIBLE);
                lightOnOffText.setText("ON");

                // Theming comes after the lookups because setThemeLightDialog colours the views
                // found above.
                if (theme.equalsIgnoreCase("BLUE")) {
                    setThemeLightDialog(R.color.custom_theme_blue_color, R.color.text_blue);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    setThemeLightDialog(R.color.custom_theme_green_color, R.color.text_green);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    setThemeLightDialog(R.color.custom_theme_purple_color, R.color.text_purple);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    setThemeLightDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                } else {
                    setThemeLightDialog(R.color.custom_theme_red_color, R.color.text_red);
                }

                break;

            case R.id.light_teach_sensor:
                hideKeyBoard();
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;


            /*************
             * Moisture on off handling open
             **********/
            case R.id.monitor_moisture_Layout:
                // Same expand and collapse scheme as the other headers.
                if (mHiddenMoistureLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenMoistureLayout, 350,
                            1, this);
                    mHiddenMoistureLayout.startAnimation(animation);
                } else if (mHiddenMoistureLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenMoistureLayout, 350,
                            0, this);
                    mHiddenMoistureLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenMoistureLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.enable_moisture:
                // Same toggle as the other sensors, and it clears the preset name.
                if (moistureOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllMoistureHiddenLayout();
                    is_moisture_enabled = "No";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                } else if (moistureOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllMoistureHiddenLayout();
                    mViewMoisture.setVisibility(View.VISIBLE);
                    moistureOnOffText.setText("ON");
                    is_moisture_enabled = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                }
                break;
            case R.id.moisture_simple_menu:
                // Reuses the shared dialog for the moisture layout.
                dialog.setContentView(R.layout.activity_monitor_moisture_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                moistureNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.moisture_notify_range_layout);
                mMoistureRangeMinValue = (TextView) dialog.findViewById(R.id.moisture_min_value);
                mMoistureRangeMaxValue = (TextView) dialog.findViewById(R.id.moisture_max_value);

                etCurrentRH = (TextView) dialog.findViewById(R.id.et_current_rh);
                etNotifyMoistureRH = (TextView) dialog.findViewById(R.id.et_notify_monitor_rh);
                // Shows "0 " until a refresh writes humidity_status into it.
                etCurrentRH.setText("0 ");
                etNotifyMoistureRH.setText(moistureNotifyCurrent);
                // Flips between "In Range" and "Out of range" and writes the field at once, so
                // Cancel does not undo it. The match ignores case, and any other stored value
                // flips to "In Range".
                moistureNotifyRangeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moistureNotifyCurrent.equalsIgnoreCase("In Range")) {
                            moistureNotifyCurrent = "Out of range";
                            etNotifyMoistureRH.setText("Out of range");
                        } else {
                            moistureNotifyCurrent = "In Range";
                            etNotifyMoistureRH.setText("In range");
                        }

                    }
                });
                dialog.show();

                if (theme.equalsIgnoreCase("BLUE")) {
                    mMoistureRangeMinValue.setTextColor(getResources().getColor(R.color.text_blue));
                    mMoistureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_blue));
                    etCurrentRH.setTextColor(getResources().getColor(R.color.text_blue));
                    etNotifyMoistureRH.setTextColor(getResources().getColor(R.color.text_blue));


                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_blue));
                    // The moisture bar covers 0 to 100 and starts fully selected until the stored
                    // values are applied below.
                    mRangeSeekBarMoisture.setRangeValues(0, 100);
                    mRangeSeekBarMoisture.setSelectedMinValue(0);
                    mRangeSeekBarMoisture.setSelectedMaxValue(100);

                    mMoistureRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.moisture_range_seek_bar);
                    mMoistureRangeSeekBar.addView(mRangeSeekBarMoisture);
                } else if (theme.equalsIgnoreCase("GREEN")) {
                    mMoistureRangeMinValue.setTextColor(getResources().getColor(R.color.text_green));
                    mMoistureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_green));
                    etCurrentRH.setTextColor(getResources().getColor(R.color.text_green));
                    etNotifyMoistureRH.setTextColor(getResources().getColor(R.color.text_green));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_green));
                    mRangeSeekBarMoisture.setRangeValues(0, 100);
                    mRangeSeekBarMoisture.setSelectedMinValue(0);
                    mRangeSeekBarMoisture.setSelectedMaxValue(100);

                    mMoistureRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.moisture_range_seek_bar);
                    mMoistureRangeSeekBar.addView(mRangeSeekBarMoisture);
                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    mMoistureRangeMinValue.setTextColor(getResources().getColor(R.color.text_purple));
                    mMoistureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_purple));
                    etCurrentRH.setTextColor(getResources().getColor(R.color.text_purple));
                    etNotifyMoistureRH.setTextColor(getResources().getColor(R.color.text_purple));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_purple));
                    mRangeSeekBarMoisture.setRangeValues(0, 100);
                    mRangeSeekBarMoisture.setSelectedMinValue(0);
                    mRangeSeekBarMoisture.setSelectedMaxValue(100);

                    mMoistureRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.moisture_range_seek_bar);
                    mMoistureRangeSeekBar.addView(mRangeSeekBarMoisture);
                } else if (theme.equalsIgnoreCase("GRAY")) {
                    mMoistureRangeMinValue.setTextColor(getResources().getColor(R.color.text_grey));
                    mMoistureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_grey));
                    etCurrentRH.setTextColor(getResources().getColor(R.color.text_grey));
                    etNotifyMoistureRH.setTextColor(getResources().getColor(R.color.text_grey));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_grey));
                    mRangeSeekBarMoisture.setRangeValues(0, 100);
                    mRangeSeekBarMoisture.setSelectedMinValue(0);
                    mRangeSeekBarMoisture.setSelectedMaxValue(100);

                    mMoistureRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.moisture_range_seek_bar);
                    mMoistureRangeSeekBar.addView(mRangeSeekBarMoisture);
                } else {
                    mMoistureRangeMinValue.setTextColor(getResources().getColor(R.color.text_red));
                    mMoistureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_red));
                    etCurrentRH.setTextColor(getResources().getColor(R.color.text_red));
                    etNotifyMoistureRH.setTextColor(getResources().getColor(R.color.text_red));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_red));
                    mRangeSeekBarMoisture.setRangeValues(0, 100);
                    mRangeSeekBarMoisture.setSelectedMinValue(0);
                    mRangeSeekBarMoisture.setSelectedMaxValue(100);

                    mMoistureRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.moisture_range_seek_bar);
                    mMoistureRangeSeekBar.addView(mRangeSeekBarMoisture);
                }
                moistureSeekBarChangeListener();
                // Only the bar and the text views get the stored values. getMoistureminValue and
                // getMoisturemaxValue are left for the listener to update. If either string fails
                // to parse, the text views keep their layout text.
                try {
                    Integer moisture_maxInt = Integer.parseInt(moisture_max);
                    Integer moisture_minInt = Integer.parseInt(moisture_min);
                    mRangeSeekBarMoisture.setSelectedMaxValue(moisture_maxInt);
                    mRangeSeekBarMoisture.setSelectedMinValue(moisture_minInt);
                    mMoistureRangeMinValue.setText(String.valueOf(moisture_minInt));
                    mMoistureRangeMaxValue.setText(String.valueOf(moisture_maxInt));
                } catch (NumberFormatException e) {

                }
                mMoistureCancelButton = (TextView) dialog.findViewById(R.id.moisture_cancel_button);
                mMoistureCancelButton.setOnClickListener(this);

                mMoistureDoneButton = (TextView) dialog.findViewById(R.id.moisture_done_button);
                mMoistureDoneButton.setOnClickListener(this);

                // The net effect is moisture ON, whether the dialog ends with Done or Cancel.
                hideAllMoistureHiddenLayout();
                mViewMoisture.setVisibility(View.VISIBLE);
                moistureOnOffText.setText("ON");
                hidden_moisture_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_moisture_simple_menu);
                rl_simple_moisture_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_moisture_zero);
                bottom_view_simple_moisture = (RelativeLayout) dialog.findViewById(R.id.bottom_view_simple_moisture);

                // Theming comes after the lookups above because setThemeMoistureDialog uses those
                // fields.
                if (theme.equalsIgnoreCase("BLUE")) {
                    setThemeMoistureDialog(R.color.custom_theme_blue_color, R.color.text_blue);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    setThemeMoistureDialog(R.color.custom_theme_green_color, R.color.text_green);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    setThemeMoistureDialog(R.color.custom_theme_purple_color, R.color.text_purple);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    setThemeMoistureDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                } else {
                    setThemeMoistureDialog(R.color.custom_theme_red_color, R.color.text_red);
                }

                break;
            /*************
             * Moisture on off handling close
             **********/

            // Temperature on/off handling open
            case R.id.monitor_temperature_Layout:
                // Same expand and collapse scheme as the other headers.
                if (mHiddenTemperatureLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenTemperatureLayout, 350,
                            1, this);
                    mHiddenTemperatureLayout.startAnimation(animation);
                } else if (mHiddenTemperatureLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenTemperatureLayout, 350,
                            0, this);
                    mHiddenTemperatureLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenTemperatureLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.enable_temperature:
                // Same toggle as the other sensors, and it clears the preset name.
                if (temperatureOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllTemperatureHiddenLayout();
                    is_temperature_enabled = "No";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                } else if (temperatureOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllTemperatureHiddenLayout();
                    mViewTemperature.setVisibility(View.VISIBLE);
                    temperatureOnOffText.setText("ON");
                    is_temperature_enabled = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                }
                break;

            case R.id.temperature_simple_menu:

                // Temperature has its own dialog instance, so the alert and network dialogs never
                // replace it.
                dialogTemperature.setContentView(R.layout.activity_monitor_temperature_simple_menu);
                dialogTemperature.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogTemperature.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialogTemperature.setCancelable(false);
                Utills.dialogMakeFullWidth(dialogTemperature);
                dialogTemperature.show();

                mTemperatureSeekBarCelcius = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_seek_bar_numbers_celcius);
                mTemperatureSeekBarFahrenhite = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_seek_bar_numbers_fahrenhite);
                rl_temperature_simple_menu_two = (RelativeLayout) dialogTemperature.findViewById(R.id.rl_temperature_simple_menu_two);
                mTemperatureRangeMinValue = (EditText) dialogTemperature.findViewById(R.id.temperature_min_value);
                mTemperatureRangeMaxValue = (EditText) dialogTemperature.findViewById(R.id.temperature_max_value);
                etCurrentTemp = (TextView) dialogTemperature.findViewById(R.id.et_current_temp);

                mTemperatureRangeMinValue.setCursorVisible(false);
                mTemperatureRangeMaxValue.setCursorVisible(false);

                // temperature_min and temperature_max hold integer strings in the unit named by
                // temperature_unit. If either does not parse, the last values are kept.
                try {
                    int parsedTempMin = Integer.parseInt(temperature_min);
                    int parsedTempMax = Integer.parseInt(temperature_max);
                    getTempminValue = parsedTempMin;
                    getTempmaxValue = parsedTempMax;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The boxes show getTempminValue and getTempmaxValue, which are the previous
                // values if the stored strings did not parse.
                mTemperatureRangeMinValue.setText(String.valueOf(getTempminValue));
                mTemperatureRangeMaxValue.setText(String.valueOf(getTempmaxValue));

                final RelativeLayout celFerheniteLayout = (RelativeLayout) dialogTemperature
                        .findViewById(R.id.cel_ferhenite_layout);
                final RelativeLayout tempRangeLayout = (RelativeLayout) dialogTemperature.findViewById(R.id.temp_range_layout);
                final TextView etTempCurrentSetting = (TextView) dialogTemperature.findViewById(R.id.et_temp_current_setting);
                final TextView etTempNotify = (TextView) dialogTemperature.findViewById(R.id.et_temp_notify);
                // Shows "0" until a refresh writes temperature_status into it.
                etCurrentTemp.setText("0");

                // The unit chooses the number scale and the unit label. A unit that is neither C
                // nor F leaves both scales as the layout has them and the label empty of a unit.
                if (temperature_unit.equalsIgnoreCase("C")) {
                    mTemperatureSeekBarCelcius.setVisibility(View.VISIBLE);
                    mTemperatureSeekBarFahrenhite.setVisibility(View.GONE);
                    etTempCurrentSetting.setText("C");
                }
                if (temperature_unit.equalsIgnoreCase("F")) {
                    mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                    mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                    etTempCurrentSetting.setText("F");
                }
                // Normalises the field. Anything that is not "In Range", ignoring case, becomes
                // "Out Of Range", so just opening the dialog can change the stored value.
                if (temperature_detect_if.equalsIgnoreCase("In Range")) {
                    temperature_detect_if = "In Range";
                    etTempNotify.setText("In range");
                } else {
                    temperature_detect_if = "Out Of Range";
                    etTempNotify.setText("Out of range");
                }
                // Writes temperature_detect_if at once. Cancel does not undo it.
                tempRangeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (temperature_detect_if.equalsIgnoreCase("In Range")) {
                            temperature_detect_if = "Out Of Range";
                            etTempNotify.setText("Out of range");
                        } else {
                            temperature_detect_if = "In Range";
                            etTempNotify.setText("In range");
                        }

                    }
                });

                // Switches the unit and converts the bounds, the bar and currentTemp in place.
                // temperature_unit is written at once, so Cancel keeps the new unit while the min
                // and max fields wait for Done.
                celFerheniteLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (temperature_unit.equalsIgnoreCase("C")) {

                            temperature_unit = "F";
                            etTempCurrentSetting.setText(temperature_unit);
                            // The products are computed on ints before being widened to double.
                            // For example, 0 C gives 32 and 15 C gives 135 / 5 + 32 = 59.
                            double tempMinF = (getTempminValue * 9 / 5 + 32);
                            double tempMaxF = (getTempmaxValue * 9 / 5 + 32);
                            // The reading converts in floating point: 20.0 C becomes 68.00 and is
                            // shown as "68.00 F".
                            double currentValue = (currentTemp * 9.0 / 5.0 + 32.0);
                            String finalValue = String.format("%.2f", currentValue);
                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;
                            // Converted bounds are kept inside the Fahrenheit bar range of -30 to
                            // 180 before rounding.
                            if (tempMinF < -30) {
                                tempMinF = -30;
                            }
                            if (tempMaxF > 180) {
                                tempMaxF = 180;
                            }
                            long roundedMin = Math.round(tempMinF);
                            long roundedMax = Math.round(tempMaxF);

                            String tempMin = String.valueOf(roundedMin);
                            String tempMax = String.valueOf(roundedMax);

                            mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                            // The range widens first so that the converted values below fit when
                            // they are selected.
                            mRangeSeekBarTemperature.setRangeValues(-30, 180);
                            mTemperatureRangeMinValue.setText(tempMin);
                            mTemperatureRangeMaxValue.setText(tempMax);
                            mRangeSeekBarTemperature.setSelectedMinValue(Integer.parseInt(tempMin));
                            mRangeSeekBarTemperature.setSelectedMaxValue(Integer.parseInt(tempMax));

                            getTempminValue = Integer.parseInt(tempMin);
                            getTempmaxValue = Integer.parseInt(tempMax);

                        } else {

                            temperature_unit = "C";
                            etTempCurrentSetting.setText(temperature_unit);

                            // Converts back to Celsius: 59 F gives (59 - 32) / 1.8 = 15.0, which
                            // rounds to 15. -30 F gives about -34.4, which is clamped to -30.
                            double tempMinC = (getTempminValue - 32) / 1.8;
                            double tempMaxC = (getTempmaxValue - 32) / 1.8;
                            double currentValue = ((currentTemp - 32) / 1.8);
                            String finalValue = String.format("%.2f", currentValue);
                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;
                            if (tempMaxC > 75) {
                                tempMaxC = 75;
                            }
                            if (tempMinC < -30) {
                                tempMinC = -30;
                            }

                            long roundedMin = Math.round(tempMinC);
                            long roundedMax = Math.round(tempMaxC);

                            String tempMinCStr = String.valueOf(roundedMin);
                            String tempMaxCStr = String.valueOf(roundedMax);

                            mTemperatureSeekBarCelcius.setVisibility(View.VISIBLE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.GONE);
                            // The range narrows to -30 to 75 before the converted values are
                            // selected.
                            mRangeSeekBarTemperature.setRangeValues(-30, 75);
                            mTemperatureRangeMinValue.setText(tempMinCStr);
                            mTemperatureRangeMaxValue.setText(tempMaxCStr);
                            mRangeSeekBarTemperature.setSelectedMinValue(Integer.parseInt(tempMinCStr));
                            mRangeSeekBarTemperature.setSelectedMaxValue(Integer.parseInt(tempMaxCStr));

                            getTempmaxValue = Integer.parseInt(tempMaxCStr);
                            getTempminValue = Integer.parseInt(tempMinCStr);
                        }

                    }
                });

                // In every theme branch, the new bar's upper bound comes from the unit, and the
                // selection comes from getTempminValue and getTempmaxValue, already in that unit.
                if (theme.equalsIgnoreCase("BLUE")) {
                    mTemperatureRangeMinValue.setTextColor(getResources().getColor(R.color.text_blue));
                    mTemperatureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_blue));
                    etTempCurrentSetting.setTextColor(getResources().getColor(R.color.text_blue));
                    etTempNotify.setTextColor(getResources().getColor(R.color.text_blue));
                    etCurrentTemp.setTextColor(getResources().getColor(R.color.text_blue));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources()
                            .getColor(R.color.white), getResources().getColor(R.color.text_blue));
                    // An unknown unit sets no range here, so only the selection is applied to the
                    // new bar.
                    if (temperature_unit.equalsIgnoreCase("C")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    }
                    if (temperature_unit.equalsIgnoreCase("F")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    }
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);

                    mTemperatureRangeSeekBar = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_range_seek_bar);
                    mTemperatureRangeSeekBar.addView(mRangeSeekBarTemperature);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    mTemperatureRangeMinValue.setTextColor(getResources().getColor(R.color.text_green));
                    mTemperatureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_green));
                    etTempCurrentSetting.setTextColor(getResources().getColor(R.color.text_green));
                    etTempNotify.setTextColor(getResources().getColor(R.color.text_green));
                    etCurrentTemp.setTextColor(getResources().getColor(R.color.text_green));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage,
                            getResources().getColor(R.color.white), getResources().getColor(R.color.text_green));
                    if (temperature_unit.equalsIgnoreCase("C")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    }
                    if (temperature_unit.equalsIgnoreCase("F")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    }
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);

                    mTemperatureRangeSeekBar = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_range_seek_bar);
                    mTemperatureRangeSeekBar.addView(mRangeSeekBarTemperature);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    mTemperatureRangeMinValue.setTextColor(getResources().getColor(R.color.text_purple));
                    mTemperatureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_purple));
                    etTempCurrentSetting.setTextColor(getResources().getColor(R.color.text_purple));
                    etTempNotify.setTextColor(getResources().getColor(R.color.text_purple));
                    etCurrentTemp.setTextColor(getResources().getColor(R.color.text_purple));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources()
                            .getColor(R.color.white), getResources().getColor(R.color.text_purple));
                    if (temperature_unit.equalsIgnoreCase("C")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    }
                    if (temperature_unit.equalsIgnoreCase("F")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    }
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);

                    mTemperatureRangeSeekBar = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_range_seek_bar);
                    mTemperatureRangeSeekBar.addView(mRangeSeekBarTemperature);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    mTemperatureRangeMinValue.setTextColor(getResources().getColor(R.color.text_grey));
                    mTemperatureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_grey));
                    etTempCurrentSetting.setTextColor(getResources().getColor(R.color.text_grey));
                    etTempNotify.setTextColor(getResources().getColor(R.color.text_grey));
                    etCurrentTemp.setTextColor(getResources().getColor(R.color.text_grey));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources()
                            .getColor(R.color.white), getResources().getColor(R.color.text_grey));
                    if (temperature_unit.equalsIgnoreCase("C")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    }
                    if (temperature_unit.equalsIgnoreCase("F")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    }
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);

                    mTemperatureRangeSeekBar = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_range_seek_bar);
                    mTemperatureRangeSeekBar.addView(mRangeSeekBarTemperature);

                } else {
                    mTemperatureRangeMinValue.setTextColor(getResources().getColor(R.color.text_red));
                    mTemperatureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_red));
                    etTempCurrentSetting.setTextColor(getResources().getColor(R.color.text_red));
                    etTempNotify.setTextColor(getResources().getColor(R.color.text_red));
                    etCurrentTemp.setTextColor(getResources().getColor(R.color.text_red));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources()
                            .getColor(R.color.white), getResources().getColor(R.color.text_red));
                    if (temperature_unit.equalsIgnoreCase("C")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    }
                    if (temperature_unit.equalsIgnoreCase("F")) {
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    }
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);

                    mTemperatureRangeSeekBar = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_range_seek_bar);
                    mTemperatureRangeSeekBar.addView(mRangeSeekBarTemperature);

                }
                // The listener is attached only now, after the theme branch has created the bar.
                temperatureSeekBarChangeListener();
                mTemperatureCancelButton = (TextView) dialogTemperature.findViewById(R.id.temperature_cancel_button);
                mTemperatureCancelButton.setOnClickListener(this);

                mTemperatureDoneButton = (TextView) dialogTemperature.findViewById(R.id.temperature_done_button);
                mTemperatureDoneButton.setOnClickListener(this);

                hideAllTemperatureHiddenLayout();
                mViewTemperature.setVisibility(View.VISIBLE);
                temperatureOnOffText.setText("ON");
                hidden_temperature_simple_menu = (RelativeLayout) dialogTemperature.findViewById(R.id.hidden_temperature_simple_menu);
                rl_simple_temperature_zero = (RelativeLayout) dialogTemperature.findViewById(R.id.rl_simple_temperature_zero);

                // Applies the unit's range and selection a second time, now with the listener
                // attached, and shows the matching number scale.
                if (temperature_unit.equalsIgnoreCase("F")) {
                    mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                    mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);
                }
                if (temperature_unit.equalsIgnoreCase("C")) {
                    mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    mTemperatureSeekBarCelcius.setVisibility(View.VISIBLE);
                    mTemperatureSeekBarFahrenhite.setVisibility(View.GONE);
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);
                }
                // Theming comes after the lookups above because setThemeTempDialog uses those
                // fields.
                if (theme.equalsIgnoreCase("BLUE")) {
                    setThemeTempDialog(R.color.custom_theme_blue_color, R.color.text_blue);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    setThemeTempDialog(R.color.custom_theme_green_color, R.color.text_green);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    setThemeTempDialog(R.color.custom_theme_purple_color, R.color.text_purple);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    setThemeTempDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                } else {
                    setThemeTempDialog(R.color.custom_theme_red_color, R.color.text_red);
                }
                break;
            // Temperature on/off handling close

            case R.id.monitor_proximity_Layout:
                // Same expand and collapse scheme as the other headers.
                if (mHiddenProximityLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenProximityLayout, 350,
                            1, this);
                    mHiddenProximityLayout.startAnimation(animation);
                } else if (mHiddenProximityLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(mHiddenProximityLayout, 350,
                            0, this);
                    mHiddenProximityLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenProximityLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.enable_proximity:
                // Same toggle as the other sensors, and it clears the preset name.
                if (proximityOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllProximityHiddenLayout();
                    is_proximity_enabled = "No";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                } else if (proximityOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllProximityHiddenLayout();
                    mViewProximity.setVisibility(View.VISIBLE);
                    proximityOnOffText.setText("ON");
                    is_proximity_enabled = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                }
                break;

            case R.id.proximity_simple_menu:

                // Reuses the shared dialog for the proximity layout.
                dialog.setContentView(R.layout.activity_monitor_proximity_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();

                rl_proximity_simple_menu_two = (RelativeLayout) dialog.findViewById(R.id.rl_proximity_simple_menu_two);
                proximityNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.proximity_notify_range_layout);
                etCurrentCurrentProx = (TextView) dialog.findViewById(R.id.et_current_range_prox);
                etProxRange = (TextView) dialog.findViewById(R.id.et_prox_range);
                // Shows "0" until a refresh writes proximity_status into it.
                etCurrentCurrentProx.setText("0");

                mProximityRangeMinValue = (TextView) dialog.findViewById(R.id.proximity_min_value);
                mProximityRangeMaxValue = (TextView) dialog.findViewById(R.id.proximity_max_value);

                // Normalises the field the same way as temperature_detect_if. Anything but "In
                // Range" becomes "Out Of Range".
                if (proximity_alert_if.equalsIgnoreCase("In Range")) {
                    proximity_alert_if = "In Range";
                    etProxRange.setText("In range");
                } else {
                    proximity_alert_if = "Out Of Range";
                    etProxRange.setText("Out of range");
                }
                // Writes proximity_alert_if at once, so Cancel does not undo it.
                proximityNotifyRangeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (proximity_alert_if.equalsIgnoreCase("In Range")) {
                            proximity_alert_if = "Out Of Range";
                            etProxRange.setText("Out of range");
                        } else {
                            proximity_alert_if = "In Range";
                            etProxRange.setText("In range");
                        }

                    }
                });

                if (theme.equalsIgnoreCase("BLUE")) {
                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_blue));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_blue));

                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_blue));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_blue));


                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    // The bar is created without a range. Its 0 to 10 range is set after the
                    // stored selection below.
                    mRangeSeekBarProximity = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_blue));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_green));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_green));

                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_green));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_green));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_green));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_purple));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_purple));

                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_purple));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_purple));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_purple));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_grey));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_grey));

                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_grey));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_grey));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_grey));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else {
                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_red));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_red));

                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_red));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_red));

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_red));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                }

                mProximityRangeMinValue = (TextView) dialog.findViewById(R.id.proximity_min_value);
                mProximityRangeMaxValue = (TextView) dialog.findViewById(R.id.proximity_max_value);

                // For example, "1" and "5" select 1 to 5 and fill the text views. If either string
                // fails to parse, getProxminValue and getProxmaxValue and the text views keep what
                // they had.
                try {
                    getProxmaxValue = Integer.parseInt(proximity_end);
                    getProxminValue = Integer.parseInt(proximity_start);
                    mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue);
                    mRangeSeekBarProximity.setSelectedMinValue(getProxminValue);
                    mProximityRangeMaxValue.setText(String.valueOf(getProxmaxValue));
                    mProximityRangeMinValue.setText(String.valueOf(getProxminValue));
                } catch (NumberFormatException e) {

                }
                // The range is set after the selection and before the listener is attached.
                mRangeSeekBarProximity.setRangeValues(0, 10);
                proximitySeekBarChangeListener();

                mProximityCancelButton = (TextView) dialog.findViewById(R.id.proximity_cancel_button);
                mProximityCancelButton.setOnClickListener(this);

                mProximityDoneButton = (TextView) dialog.findViewById(R.id.proximity_done_button);
                mProximityDoneButton.setOnClickListener(this);

                // The net effect is proximity ON, whether the dialog ends with Done or Cancel.
                hideAllProximityHiddenLayout();
                mViewProximity.setVisibility(View.VISIBLE);
                proximityOnOffText.setText("ON");
                hidden_proximity_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_proximity_simple_menu);
                rl_simple_proximity_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_proximity_zero);

                // Theming comes after the lookups above because setThemeProxyDialog uses those
                // fields.
                if (theme.equalsIgnoreCase("BLUE")) {
                    setThemeProxyDialog(R.color.custom_theme_blue_color, R.color.text_blue);

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    setThemeProxyDialog(R.color.custom_theme_green_color, R.color.text_green);

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    setThemeProxyDialog(R.color.custom_theme_purple_color, R.color.text_purple);

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    setThemeProxyDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                } else {
                    setThemeProxyDialog(R.color.custom_theme_red_color, R.color.text_red);
                }
                break;

            case R.id.proximity_teach_sensor:
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            /*flood sensor*/
            case R.id.monitor_flood_Layout:
                // Same expand and collapse scheme as the other headers.
                if (hidden_monitor_flood_Layout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(hidden_monitor_flood_Layout,
                            350, 1, this);
                    hidden_monitor_flood_Layout.startAnimation(animation);

                } else if (hidden_monitor_flood_Layout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = null;
                    animation = new ExpandCollapseAnimation(hidden_monitor_flood_Layout,
                            350, 0, this);
                    hidden_monitor_flood_Layout.startAnimation(animation);
                    hideAllLayout();
                    hidden_monitor_flood_Layout.setVisibility(View.VISIBLE);
                }
                break;
            // Flood has no hide helper, so the label, the indicator and the field are flipped here
            // directly. The preset name is cleared either way.
            case R.id.enable_flood:

                if (floodOnOffText.getText().toString().equalsIgnoreCase(
                        "ON")) {

                    flood_enabled = "No";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                    floodOnOffText.setText("OFF");
                    view_flood.setVisibility(View.GONE);

                } else if (floodOnOffText.getText().toString().equalsIgnoreCase(
                        "OFF")) {

                    flood_enabled = "Yes";
                    floodOnOffText.setText("ON");
                    view_flood.setVisibility(View.VISIBLE);

                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }
                break;
            case R.id.rl_presets:

                // running stays true while the presets screen is open. onResume reloads on return
                // only when the presets screen sets its return flag.
                hideKeyBoard();
                // The extra keys are the names the receiving activity looks up, so renaming one
                // here breaks that lookup. sensorImagePath travels under "ovalImg".
                Intent i = new Intent(mContext, PresetMainActivity.class);
                i.putExtra("sensorName", sensorName);
                i.putExtra("ovalImg", sensorImagePath);
                i.putExtra("sensorMacAddress", sensorMacAddress);
                i.putExtra("gateway_mac_address", gateway_mac_address);
                i.putExtra("gatewaySensorCode", gatewaySensorCode);
                i.putExtra("user_sensor_id", user_sensor_id);
                startActivity(i);
                this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            // Unless preset_flag is "2", a screen labelled Custom (empty preset name) opens the
            // save dialog, and a named preset opens the choice between overwriting it and saving a
            // new one.
            case R.id.rl_save_to_presets:
                if (preset_flag.equalsIgnoreCase("2")) {
                    openSavePresetDialog();
                } else {
                    if (preset_name.equalsIgnoreCase("")) {
                        openSavePresetDialog();
                    } else if (!preset_name.equalsIgnoreCase("")) {
                        openEditPresetDialog();
                    }
                }
                break;

            /*DIALOG CLICKS*/

            /*light*/
            case R.id.light_cancel_button:
                // Cancel only closes the dialog. Light stays ON because opening the dialog turned
                // it on, and the stored bounds are unchanged.
                dialog.dismiss();
                break;

            // The preset label is cleared before validation, so a rejected entry still marks the
            // screen Custom. The stored bounds come from the int fields, not the box text. For
            // example, min 5 and max 3 shows the alert and keeps the dialog open.
            case R.id.light_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                if (mLightRangeMinValue.getText().toString().trim().equalsIgnoreCase("")) {
                    Utills.showAlertDialog(mContext, "Please enter light minimum value");
                } else if (mLightRangeMaxValue.getText().toString().trim().equalsIgnoreCase("")) {
                    Utills.showAlertDialog(mContext, "Please enter light maximum value");
                } else if (getLightminValue > getLightmaxValue) {
                    Utills.showAlertDialog(mContext, "Minimum light value should not be more than maximum value");
                } else {
                    light_min = String.valueOf(getLightminValue);
                    light_max = String.valueOf(getLightmaxValue);
                    dialog.dismiss();
                }
                break;

            /* moisture*/
            case R.id.moisture_cancel_button:
                dialog.dismiss();
                break;

            // The text views' contents are stored unchecked. They hold whatever the listener or
            // the load last wrote.
            case R.id.moisture_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                moisture_min = mMoistureRangeMinValue.getText().toString().trim();
                moisture_max = mMoistureRangeMaxValue.getText().toString().trim();

                dialog.dismiss();
                break;

            case R.id.motion_cancel_button:
                dialog.dismiss();
                break;
            // The stored value is getMotionValue, which both branches turn into the same string.
            case R.id.motion_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                if (getMotionValue == 1) {
                    motion_max = String.valueOf(1);
                } else {
                    motion_max = String.valueOf(getMotionValue);
                }

                dialog.dismiss();
                break;

            case R.id.proximity_cancel_button:
                dialog.dismiss();
                break;
            // The text views' contents are stored unchecked, as the listener or the load last
            // wrote them.
            case R.id.proximity_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                proximity_start = mProximityRangeMinValue.getText().toString().trim();
                proximity_end = mProximityRangeMaxValue.getText().toString().trim();
                dialog.dismiss();
                break;

            case R.id.temperature_cancel_button:
                dialogTemperature.dismiss();
                break;
            case R.id.temperature_done_button:
                // The bounds are stored in whatever unit the dialog shows, and temperature_unit
                // was already switched by the toggle, so the two stay consistent.
                temperature_min = mTemperatureRangeMinValue.getText().toString().trim();
                temperature_max = mTemperatureRangeMaxValue.getText().toString().trim();
                preset_name = "";
                preset_nameTV.setText("Custom");
                dialogTemperature.dismiss();
                break;

            default:
                break;
        }
    }
	// sets the listener for the Light trigger value seek bar
	private void lightSeekBarChangeListener() {
		// Picks the order of its checks from the new values. A max of 1 equal to the min becomes
		// min/min+1 in the text only. A min of 10 equal to the max becomes 9/10. Other equal pairs
		// are told apart by the last accepted range. Unequal pairs are accepted and echoed.
		mRangeSeekBarLight
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// handle changed range values
						getLightminValue = minValue;
						// Both getters take the bar's values before any adjustment, so the light
						// Done check sees the adjusted values only where a branch below rewrites
						// them.
						getLightmaxValue = maxValue;

						if (getLightmaxValue == 1) {
							if (getLightminValue == getLightmaxValue) {
								getLightmaxValue = getLightminValue + 1;
								mLightMinValue = getLightminValue;
								mLightMaxValue = getLightmaxValue;

								mLightRangeMinValue.setText(String
										.valueOf(getLightminValue));
								mLightRangeMaxValue.setText(String
										.valueOf(getLightmaxValue));
							}

						} else {
							if (getLightminValue == 10) {

								if (getLightminValue == getLightmaxValue) {
									getLightminValue = getLightmaxValue - 1;
									mLightMinValue = getLightminValue;
									mLightMaxValue = getLightmaxValue;
									mRangeSeekBarLight
											.setSelectedMinValue(getLightminValue);
									mLightRangeMinValue.setText(String
											.valueOf(getLightminValue));
									mLightRangeMaxValue.setText(String
											.valueOf(getLightmaxValue));

								}
							} else {
								if (getLightminValue == getLightmaxValue) {
									// If the min matches the last accepted min, the max thumb was
									// dragged down onto it, so the max goes one above. With last
									// 3/8, dragging the max to 3 gives 3/4.
									if (getLightminValue == mLightMinValue) {
										mRangeSeekBarLight
												.setSelectedMaxValue(getLightminValue + 1);
										mRangeSeekBarLight
												.setSelectedMinValue(getLightminValue);
										mLightMinValue = getLightminValue;
										mLightMaxValue = getLightminValue + 1;
										mLightRangeMinValue.setText(String
												.valueOf(getLightminValue));
										mLightRangeMaxValue.setText(String
												.valueOf(getLightminValue + 1));
									} else if (getLightmaxValue == mLightMaxValue) {
										mRangeSeekBarLight
												.setSelectedMaxValue(getLightmaxValue);
										mRangeSeekBarLight
												.setSelectedMinValue(getLightmaxValue - 1);
										mLightMinValue = getLightmaxValue - 1;
										mLightMaxValue = getLightmaxValue;
										mLightRangeMinValue.setText(String
												.valueOf(getLightmaxValue - 1));
										mLightRangeMaxValue.setText(String
												.valueOf(getLightmaxValue));
									}
								} else {
									// An unequal pair becomes the new last accepted range and is
									// echoed to the bar and the edit boxes.
									mLightMinValue = getLightminValue;
									mLightMaxValue = getLightmaxValue;
									mRangeSeekBarLight
											.setSelectedMaxValue(getLightmaxValue);
									mRangeSeekBarLight
											.setSelectedMinValue(getLightminValue);
									mLightRangeMinValue.setText(String
											.valueOf(getLightminValue));
									mLightRangeMaxValue.setText(String
											.valueOf(getLightmaxValue));
								}
							}

						}

					}

				});

	}
	// sets the listener for the Moisture trigger value seek bar
	private void moistureSeekBarChangeListener() {
		// Same scheme as the light listener, but the max-of-1 case also moves the bar's max thumb.
		// The text views written here are what moisture Done stores.
		mRangeSeekBarMoisture
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// handle changed range values
						getMoistureminValue = minValue;
						getMoisturemaxValue = maxValue;

						if (getMoisturemaxValue == 1) {
							if (getMoistureminValue == getMoisturemaxValue) {
								getMoisturemaxValue = getMoistureminValue + 1;
								mMoistureMinValue = getMoistureminValue;
								mMoistureMaxValue = getMoisturemaxValue;

								mRangeSeekBarMoisture
										.setSelectedMaxValue(getMoisturemaxValue);
								mMoistureRangeMinValue.setText(String
										.valueOf(getMoistureminValue));
								mMoistureRangeMaxValue.setText(String
										.valueOf(getMoisturemaxValue));
							}

						} else {
							if (getMoistureminValue == 10) {
								if (getMoistureminValue == getMoisturemaxValue) {
									getMoistureminValue = getMoisturemaxValue - 1;
									mMoistureMinValue = getMoistureminValue;
									mMoistureMaxValue = getMoisturemaxValue;
									mRangeSeekBarMoisture
											.setSelectedMinValue(getMoistureminValue);
									mMoistureRangeMinValue.setText(String
											.valueOf(getMoistureminValue));
									mMoistureRangeMaxValue.setText(String
											.valueOf(getMoisturemaxValue));

								}
							} else {
								if (getMoistureminValue == getMoisturemaxValue) {
									// Same thumb detection as light. With last 20/60, dragging the
									// max to 20 gives 20/21, and dragging the min to 60 gives
									// 59/60.
									if (getMoistureminValue == mMoistureMinValue) {
										mRangeSeekBarMoisture
												.setSelectedMaxValue(getMoistureminValue + 1);
										mRangeSeekBarMoisture
												.setSelectedMinValue(getMoistureminValue);
										mMoistureMinValue = getMoistureminValue;
										mMoistureMaxValue = getMoistureminValue + 1;
										mMoistureRangeMinValue.setText(String
												.valueOf(getMoistureminValue));
										mMoistureRangeMaxValue
												.setText(String
														.valueOf(getMoistureminValue + 1));
									} else if (getMoisturemaxValue == mMoistureMaxValue) {
										mRangeSeekBarMoisture
												.setSelectedMaxValue(getMoisturemaxValue);
										mRangeSeekBarMoisture
												.setSelectedMinValue(getMoisturemaxValue - 1);
										mMoistureMinValue = getMoisturemaxValue - 1;
										mMoistureMaxValue = getMoisturemaxValue;
										mMoistureRangeMinValue
												.setText(String
														.valueOf(getMoisturemaxValue - 1));
										mMoistureRangeMaxValue.setText(String
												.valueOf(getMoisturemaxValue));
									}
								} else {
									mMoistureMinValue = getMoistureminValue;
									mMoistureMaxValue = getMoisturemaxValue;
									mRangeSeekBarMoisture
											.setSelectedMaxValue(getMoisturemaxValue);
									mRangeSeekBarMoisture
											.setSelectedMinValue(getMoistureminValue);
									mMoistureRangeMinValue.setText(String
											.valueOf(getMoistureminValue));
									mMoistureRangeMaxValue.setText(String
											.valueOf(getMoisturemaxValue));
								}
							}

						}

					}

				});
	}
	// sets the listener for the temperature trigger value seek bar
	private void temperatureSeekBarChangeListener() {
		// Equal thumbs are pulled apart by one step, with the step direction set by the edges.
		// -30/-30 becomes -30/-29, 75/75 becomes 74/75 in either unit, 180/180 becomes 179/180,
		// and 20/20 becomes 20/21.
		mRangeSeekBarTemperature
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						getTempminValue = minValue;
						getTempmaxValue = maxValue;
						if (getTempminValue == getTempmaxValue) {
							if (getTempminValue == -30) {
								getTempmaxValue = -29;
							} else if (getTempmaxValue == 75) {
								getTempminValue = 74;
							} else if (getTempmaxValue == 180) {
								getTempminValue = 179;
							} else {
								getTempmaxValue = getTempminValue + 1;
							}

						}
						// The adjusted pair is then always written back to the bar and the boxes,
						// so temperature Done stores the corrected values.
						mRangeSeekBarTemperature
								.setSelectedMaxValue(getTempmaxValue);
						mRangeSeekBarTemperature
								.setSelectedMinValue(getTempminValue);
						mTemperatureRangeMinValue.setText(String
								.valueOf(getTempminValue));
						mTemperatureRangeMaxValue.setText(String
								.valueOf(getTempmaxValue));

						// The unit's range is applied again after each change.
						if (temperature_unit.equalsIgnoreCase("C")) {
							mRangeSeekBarTemperature.setRangeValues(
									tempMinSeekBarRange, 75);
						}
						if (temperature_unit.equalsIgnoreCase("F")) {
							mRangeSeekBarTemperature.setRangeValues(
									tempMinSeekBarRange, 180);
						}

					}

				});
	}
	// sets the listener for the proximity trigger value seek bar
	private void proximitySeekBarChangeListener() {
		mRangeSeekBarProximity
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// handle changed range values
						getProxminValue = minValue;
						// The text views written below are what proximity Done stores.
						getProxmaxValue = maxValue;

						// Proximity keeps a gap of 1, like the light bar: 1/1 becomes 1/2.
						if (getProxmaxValue == 1) {
							if (getProxminValue == getProxmaxValue) {
								getProxmaxValue = getProxminValue + 1;
								mProximityMinValue = getProxminValue;
								mProximityMaxValue = getProxmaxValue;
								mRangeSeekBarProximity
										.setSelectedMaxValue(getProxmaxValue);
								mProximityRangeMinValue.setText(String
										.valueOf(getProxminValue));
								mProximityRangeMaxValue.setText(String
										.valueOf(getProxmaxValue));
							}

						} else {
							// At the top edge the min drops by 1: 10/10 becomes 9/10.
							if (getProxminValue == 10) {
								if (getProxminValue == getProxmaxValue) {
									getProxminValue = getProxmaxValue - 1;
									mProximityMinValue = getProxminValue;
									mProximityMaxValue = getProxmaxValue;
									mRangeSeekBarProximity
											.setSelectedMinValue(getProxminValue);
									mProximityRangeMinValue.setText(String
											.valueOf(getProxminValue));
									mProximityRangeMaxValue.setText(String
											.valueOf(getProxmaxValue));
								}
							} else {
								if (getProxminValue == getProxmaxValue) {
									// Same thumb detection as the light bar, with a gap of 1. For
									// example, 4/9 then 4/4 becomes 4/5, and 2/6 then
									// 6/6 becomes 5/6.
									if (getProxminValue == mProximityMinValue) {
										mRangeSeekBarProximity
												.setSelectedMaxValue(getProxminValue + 1);
										mRangeSeekBarProximity
												.setSelectedMinValue(getProxminValue);
										mProximityMinValue = getProxminValue;
										mProximityMaxValue = getProxminValue + 1;
										mProximityRangeMinValue.setText(String
												.valueOf(getProxminValue));
										mProximityRangeMaxValue
												.setText(String
														.valueOf(getProxminValue + 1));
									} else if (getProxmaxValue == mProximityMaxValue) {
										mRangeSeekBarProximity
												.setSelectedMaxValue(getProxmaxValue);
										mRangeSeekBarProximity
												.setSelectedMinValue(getProxmaxValue - 1);
										mProximityMinValue = getProxmaxValue - 1;
										mProximityMaxValue = getProxmaxValue;
										mProximityRangeMinValue
												.setText(String
														.valueOf(getProxmaxValue - 1));
										mProximityRangeMaxValue.setText(String
												.valueOf(getProxmaxValue));
									}
								} else {
									mProximityMinValue = getProxminValue;
									mProximityMaxValue = getProxmaxValue;
									mRangeSeekBarProximity
											.setSelectedMaxValue(getProxmaxValue);
									mRangeSeekBarProximity
											.setSelectedMinValue(getProxminValue);
									mProximityRangeMinValue.setText(String
											.valueOf(getProxminValue));
									mProximityRangeMaxValue.setText(String
											.valueOf(getProxmaxValue));
								}
							}

						}

					}

				});
	}
	// called when touched seek bar for respective trigger value
	@Override
	public void OnTouchSeekBar(int MinValue, int MaxValue) {
		// Chooses the boxes by which main-screen section is expanded, checking light, moisture,
		// temperature and proximity in that order. When the motion or flood section is the open
		// one, nothing is written.
		if (mHiddenLightLayout.getVisibility() == View.VISIBLE) {
			mLightRangeMinValue.setText(String.valueOf(MinValue));
			mLightRangeMaxValue.setText(String.valueOf(MaxValue));
		} else if (mHiddenMoistureLayout.getVisibility() == View.VISIBLE) {
			mMoistureRangeMinValue.setText(String.valueOf(MinValue));
			mMoistureRangeMaxValue.setText(String.valueOf(MaxValue));
		} else if (mHiddenTemperatureLayout.getVisibility() == View.VISIBLE) {
			mTemperatureRangeMinValue.setText(String.valueOf(MinValue));
			mTemperatureRangeMaxValue.setText(String.valueOf(MaxValue));
		} else if (mHiddenProximityLayout.getVisibility() == View.VISIBLE) {
			mProximityRangeMinValue.setText(String.valueOf(MinValue));
			mProximityRangeMaxValue.setText(String.valueOf(MaxValue));
		}

	}
      //open save preset dialog
	     private void openSavePresetDialog() {
	 		
	 		// Creates a new dialog each time and reuses the username-entry layout with a new title
	 		// and hint. It sets submit and loader_preset_save, which addPresetNew and
	 		// addPresetResponse rely on.
	 		dialogSavePreset = new Dialog(mContext);
	 		
	 		dialogSavePreset.setContentView(R.layout.dialog_forgot_username_layout);

	 		// A fully transparent background lets the layout's own rounded or coloured
	 		// background show instead of the default window frame.
	 		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	 		dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation; 
	 		dialogSavePreset.setCancelable(false);
	 		Utills.dialogMakeFullWidth(dialogSavePreset);
	 		dialogSavePreset.show();

	 		RelativeLayout dialog_forgot_password = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_forgot_password);

	 		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_enter_user_name);

	 		final AvenirBookEditText etEnterText = (AvenirBookEditText) dialogSavePreset.findViewById(R.id.forgot_username_et);
	 		TitilliumTextView cancel = (TitilliumTextView) dialogSavePreset.findViewById(R.id.cancel);

	 		submit = (TitilliumTextView) dialogSavePreset.findViewById(R.id.submit);

	 		loader_preset_save = (RelativeLayout) dialogSavePreset.findViewById(R.id.loader_submit);

	 		//set style to make it dynamic

	 		text_enter_user_name.setText("Save to preset");

	 		etEnterText.setHint("Enter preset name");

	 		// Themes are compared with the AppConstants names here instead of string literals.
	 		// Unmatched themes fall back to red, as elsewhere.
	 		if(theme.equalsIgnoreCase(AppConstants.BLUE_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_blue));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
	 		} else if(theme.equalsIgnoreCase(AppConstants.GREEN_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_green));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
	 		} else if(theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_purple));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
	 		} else if(theme.equalsIgnoreCase(AppConstants.GRAY_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_grey));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
	 		} else {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_red));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
	 		}

	 		cancel.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				// The keyboard is hidden using the edit text's window token before the dialog
	 				// closes.
	 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	 				imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
	 				dialogSavePreset.dismiss();
	 			}
	 		});

	 		submit.setOnClickListener(new View.OnClickListener() {

	 			@Override
	 			public void onClick(View v) {

	 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	 				imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
	 				// The name is trimmed, so a name made only of spaces counts as empty and
	 				// triggers the alert.
	 				newPresetName = etEnterText.getText().toString().trim();
	 				
	 				if(!newPresetName.equalsIgnoreCase("")) {
	 				    // Brings the enabled flags in line with the indicators before they are
	 				    // sent.
	 				    getEnableDisableOption();
	 					// Argument order must match addPresetNew's parameter list exactly. Every
	 					// value is a String, so a swapped pair still compiles and silently sends
	 					// the wrong field.
	 					addPresetNew(newPresetName , user_id, user_sensor_id, 
	 							is_motion_enabled, motion_min, motion_max, motion_detect_if, 
	 							is_light_enabled, light_min, light_max, 
	 							is_moisture_enabled, moisture_min, moisture_max, 
	 							is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, 
	 							is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if);
	 				} else {
	 					// Uses showAlertDialog, which replaces the shared dialog field.
	 					showAlertDialog("Please enter a preset name");
	 				}
	 			}
	 		});

	 	}
	 	//open edit preset dialog

	 	private void openEditPresetDialog() {
	 		// Shows two choices. Overwrite closes this dialog and opens the prefilled
	 		// edit-existing dialog. Save new closes it and opens the save dialog, which then
	 		// becomes dialogSavePreset.
	 		dialogSavePreset = new Dialog(mContext);
	 		dialogSavePreset.setContentView(R.layout.dialog_edit_preset);
	 		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(
	 				Color.TRANSPARENT));
	 		dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
	 		dialogSavePreset.setCancelable(false);
	 		Utills.dialogMakeFullWidth(dialogSavePreset);
	 		dialogSavePreset.show();

	 		editPresetName = (TextView) dialogSavePreset.findViewById(R.id.editPresetName);
	 		addNewPresetName = (TextView) dialogSavePreset.findViewById(R.id.addNewPresetName);
	 		ImageView cancel_edit_preset = (ImageView) dialogSavePreset.findViewById(R.id.cancel_edit_preset);
	 		dialog_edit_preset_layout = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_edit_preset_layout);
	 		
	 		/**
	 		 * For edit exists Preset
	 		 */
	 		editPresetName.setOnClickListener(new View.OnClickListener() {

	 			@Override
	 			public void onClick(View v) {
	 				dialogSavePreset.dismiss();
	 				editExistsPresetDialog();
	 			}
	 		});

	 		addNewPresetName.setOnClickListener(new View.OnClickListener() {

	 			@Override
	 			public void onClick(View v) {
	 				dialogSavePreset.dismiss();
	 				openSavePresetDialog();
	 			}
	 		});
	 		cancel_edit_preset.setOnClickListener(new View.OnClickListener() {

	 			@Override
	 			public void onClick(View v) {
	 				hideKeyBoard();
	 				hideKeyBoard();
	 				dialogSavePreset.dismiss();
	 			}
	 		});
	 		// Theme background color set
	 		if(theme.equalsIgnoreCase("BLUE")) {
	 			setThemeEditPreset(R.color.custom_theme_blue_color,R.color.blue_first_name_bg);
	 		} else if(theme.equalsIgnoreCase("GREEN")) {
	 			setThemeEditPreset(R.color.custom_theme_green_color,R.color.green_first_name_bg);
	 		} else if(theme.equalsIgnoreCase("PURPLE")) {
	 			setThemeEditPreset(R.color.custom_theme_purple_color,R.color.purple_first_name_bg);
	 		} else if(theme.equalsIgnoreCase("GRAY")) {
	 			setThemeEditPreset(R.color.custom_theme_grey_color,R.color.grey_first_name_bg);
	 		} else {
	 			setThemeEditPreset(R.color.custom_theme_red_color,R.color.red_first_name_bg);
	 		}
	 	}
	 	/*
	 	 * Calling Edit EXists Preset diaolog
	 	 */
	 	private void editExistsPresetDialog() {
	 		// Uses the same username-entry layout, prefilled with the current preset name. submit
	 		// is pointed at this dialog's button, and its loader is stored for
	 		// editPresetNameMethod.
	 		dialogSavePresetEditExists = new Dialog(mContext);
	 		
	 		dialogSavePresetEditExists.setContentView(R.layout.dialog_forgot_username_layout);

	 		dialogSavePresetEditExists.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	 		dialogSavePresetEditExists.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation; 
	 		dialogSavePresetEditExists.setCancelable(false);
	 		Utills.dialogMakeFullWidth(dialogSavePresetEditExists);
	 		dialogSavePresetEditExists.show();

	 		RelativeLayout dialog_forgot_password = (RelativeLayout) dialogSavePresetEditExists.findViewById(R.id.dialog_forgot_password);

	 		final TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.text_enter_user_name);

	 		final AvenirBookEditText etEnterText = (AvenirBookEditText) dialogSavePresetEditExists.findViewById(R.id.forgot_username_et);
	 		TitilliumTextView cancel = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.cancel);

	 		submit = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.submit);

	 		loader_preset_exists_save = (RelativeLayout) dialogSavePresetEditExists.findViewById(R.id.loader_submit);

	 		text_enter_user_name.setText("Save to preset");

	 		etEnterText.setHint("Enter preset name");
	 		
	 		etEnterText.setText(preset_name);

	 		if(theme.equalsIgnoreCase(AppConstants.BLUE_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_blue));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
	 		} else if(theme.equalsIgnoreCase(AppConstants.GREEN_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_green));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
	 		} else if(theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_purple));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
	 		} else if(theme.equalsIgnoreCase(AppConstants.GRAY_THEME)) {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_grey));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
	 		} else {
	 			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_red));
	 			etEnterText.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
	 			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
	 		}

	 		cancel.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				dialogSavePresetEditExists.dismiss();
	 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	 				imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
	 				
	 			}
	 		});

	 		submit.setOnClickListener(new View.OnClickListener() {

	 			@Override
	 			public void onClick(View v) {
	 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	 				imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
	 				
	 				// The trimmed text is kept in editPresetNameStr so that a network retry sends
	 				// the same name.
	 				editPresetNameStr = etEnterText.getText().toString().trim();
	                  					
	 				if(!editPresetNameStr.equalsIgnoreCase("")) {
	 					getEnableDisableOption();
	 					
	 					// preset_name takes the new name before the reply arrives, and keeps it if
	 					// the edit fails. user_sensor_preset_id chooses which preset is
	 					// overwritten.
	 					preset_name = editPresetNameStr;
	 					editPresetNameMethod(editPresetNameStr, user_sensor_preset_id ,user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled,
	 							moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, 
	 							proximity_start, proximity_end, proximity_unit, proximity_alert_if);

	 				} else {
	 					showAlertDialog("Please enter a preset name");
	 				}
	 			}
	 		});

	 	}
	 	//get enable-disable option
	 	private void getEnableDisableOption() {

	 		// Unlike getVisibleOption, flood goes in the other direction: the field sets its
	 		// indicator and label, while the other five flags are read from their indicators. For
	 		// example, "yes" is normalised to "Yes" and the flood indicator is shown.
	 		if(flood_enabled.equalsIgnoreCase("Yes")) {
	 			flood_enabled = "Yes";
	 			floodOnOffText.setText("ON");
	 			view_flood.setVisibility(View.VISIBLE);
	 		} 
	 		if(flood_enabled.equalsIgnoreCase("No")) {
	 			flood_enabled = "No";
	 			floodOnOffText.setText("OFF");
	 			view_flood.setVisibility(View.GONE);
	 		}

	 		if(mViewMotion.getVisibility()==View.VISIBLE) {
	 			is_motion_enabled = "Yes";
	 		} if(mViewMotion.getVisibility()==View.GONE) {
	 			is_motion_enabled = "No";
	 		}

	 		if(mViewLight.getVisibility()==View.VISIBLE) {
	 			is_light_enabled = "Yes";
	 		} if(mViewLight.getVisibility()==View.GONE) {
	 			is_light_enabled = "No";
	 		}

	 		if(mViewMoisture.getVisibility()==View.VISIBLE) {
	 			is_moisture_enabled = "Yes";
	 		} if(mViewMoisture.getVisibility()==View.GONE) {
	 			is_moisture_enabled = "No";
	 		}

	 		if(mViewTemperature.getVisibility()==View.VISIBLE) {
	 			is_temperature_enabled = "Yes";
	 		} if(mViewTemperature.getVisibility()==View.GONE) {
	 			is_temperature_enabled = "No";
	 		}

	 		if(mViewProximity.getVisibility()==View.VISIBLE) {
	 			is_proximity_enabled = "Yes";
	 		} if(mViewProximity.getVisibility()==View.GONE) {
	 			is_proximity_enabled = "No";
	 		}
	 	}
	 	/**
	 	 * Hides every section without animation, so the caller can then show a single one.
	 	 */
	 	private void hideAllLayout() {

	 		mHiddenMotionLayout.setVisibility(View.GONE);
	 		mHiddenLightLayout.setVisibility(View.GONE);
	 		mHiddenMoistureLayout.setVisibility(View.GONE);
	 		mHiddenTemperatureLayout.setVisibility(View.GONE);
	 		mHiddenProximityLayout.setVisibility(View.GONE);
	 		hidden_monitor_flood_Layout.setVisibility(View.GONE);
	 	}
	 	/**
	 	 * Turns off only the view side: the main indicator, its sub-row indicators and the label.
	 	 * The enabled field is left to the caller or to getVisibleOption.
	 	 */
	 	private void hideAllMotionHiddenLayout() {
	 			mViewMotion.setVisibility(View.GONE);
	 			motionOnOffText.setText("OFF");
	 			mViewMotionSimpleMenu.setVisibility(View.GONE);
	 			mViewMotionTeachSensor.setVisibility(View.GONE);
	 	}
	 	private void hideAllLightHiddenLayout() {
	 		mViewLight.setVisibility(View.GONE);
	 		lightOnOffText.setText("OFF");
	 		mViewLightSimpleMenu.setVisibility(View.GONE);
	 		mViewLightTeachSensor.setVisibility(View.GONE);
	 	}
	 	private void hideAllMoistureHiddenLayout() {
	 		mViewMoisture.setVisibility(View.GONE);
	 		moistureOnOffText.setText("OFF");
	 		mViewMoistureSimpleMenu.setVisibility(View.GONE);
	 	}
	 	private void hideAllTemperatureHiddenLayout() {
	 		mViewTemperature.setVisibility(View.GONE);
	 		temperatureOnOffText.setText("OFF");
	 		mViewTemperatureSimpleMenu.setVisibility(View.GONE);
	 	}
	 	private void hideAllProximityHiddenLayout() {
	 		mViewProximity.setVisibility(View.GONE);
	 		proximityOnOffText.setText("OFF");
	 		mViewProximitySimpleMenu.setVisibility(View.GONE);
	 		mViewProximityTeachSensor.setVisibility(View.GONE);
	 	}
	/**
	 * Receives five colour resources and spreads them over the screen: the accent for text and the
	 * top strip, the main background, the section background, the indicators, and the row
	 * backgrounds.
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

		// setStatusBarColor exists only from Lollipop on, and the window must draw the system bar
		// backgrounds for the colour to show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(monitorMainLayout));
		}

	}
	/**
	 * Assigns a new Dialog to the shared dialog field. The next sensor menu then reuses this
	 * instance, with its content replaced.
	 */
	private void showAlertDialog(String msg) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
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
	 * Runs on every opening of the light dialog because its content is inflated again, and only
	 * after the fields it colours have been looked up.
	 */
	private void setThemeLightDialog(int monitorMainLayout, int viewmotion) {
		hidden_light_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_light_zero.setBackgroundColor(getResources().getColor(viewmotion));
		viewBottomLightSimpleMenu.setBackgroundColor(getResources().getColor(viewmotion));
	}
	/**
	 * Needs tvSensorStatus and both motion strips from the just-inflated motion dialog.
	 */
	private void setThemeMotionDialog(int monitorMainLayout, int viewmotion) {
		hidden_motion_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_motion_zero.setBackgroundColor(getResources().getColor(viewmotion));
		rl_simple_motion_two.setBackgroundColor(getResources().getColor(viewmotion));
		tvSensorStatus.setTextColor(getResources().getColor(viewmotion));

	}
	/**
	 * Needs the moisture dialog's root, its top strip and its bottom strip from the current
	 * inflation.
	 */
	private void setThemeMoistureDialog(int monitorMainLayout, int viewmotion) {
		hidden_moisture_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_moisture_zero.setBackgroundColor(getResources().getColor(viewmotion));
		bottom_view_simple_moisture.setBackgroundColor(getResources().getColor(viewmotion));
	}
	/**
	 * Also gives the two temperature edit boxes the dialog's main colour as background.
	 */
	private void setThemeTempDialog(int monitorMainLayout, int viewmotion) {
		hidden_temperature_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_temperature_zero.setBackgroundColor(getResources().getColor(viewmotion));
		mTemperatureRangeMinValue.setBackgroundColor(getResources().getColor(monitorMainLayout));
		mTemperatureRangeMaxValue.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_temperature_simple_menu_two.setBackgroundColor(getResources().getColor(viewmotion));
	}
	/**
	 * Needs the proximity dialog's root and both strips from the current inflation.
	 */
	private void setThemeProxyDialog(int monitorMainLayout, int viewmotion) {
		hidden_proximity_simple_menu.setBackgroundColor(getResources().getColor(monitorMainLayout));
		rl_simple_proximity_zero.setBackgroundColor(getResources().getColor(viewmotion));
		rl_proximity_simple_menu_two.setBackgroundColor(getResources().getColor(viewmotion));
	}
	/**
	 * Colours the edit-choice dialog's root and both choice rows.
	 */
	private void setThemeEditPreset(int monitorMainLayout, int monitorFirstLayout) {
		dialog_edit_preset_layout.setBackgroundColor(getResources().getColor(monitorMainLayout));
		addNewPresetName.setBackgroundColor(getResources().getColor(monitorFirstLayout));
		editPresetName.setBackgroundColor(getResources().getColor(monitorFirstLayout));
	}
	/** hide soft keyboard **/

	private void hideKeyBoard() {

		// Hides the keyboard using the decor view's token, so it works whichever view has focus.
		// Any exception is printed and ignored.
		try {
			InputMethodManager im = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Assigns a new Dialog to the shared dialog field. Retry resends from the current field
	 * values, not from a copy of the failed request, and it does not re-read the indicators first.
	 */
	private void showDialogNetworkError() {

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
				// The label set in onError picks the request. A label that matches none of these,
				// such as an empty one, makes Retry only close the dialog.
				if (retryStr.equalsIgnoreCase("AddSensorOptionAsync")) {
					addSensorOption(user_id, user_sensor_id, gatewaySensorCode, is_motion_enabled, motion_min,
							motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled,
							moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max,
							temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start,
							proximity_end, proximity_unit, proximity_alert_if, preset_flag);

				} else if (retryStr.equalsIgnoreCase("AddNewPresetSync")) {
					addPresetNew(newPresetName, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max,
							motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min,
							moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit,
							temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit,
							proximity_alert_if);

				} else if (retryStr.equalsIgnoreCase("EditPresetSync")) {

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
	/**
	 * Handles every GET_SENSOR_OPTION reply. Clicks are enabled before parsing. A missing status
	 * key throws before scrollView is shown, so the settings stay hidden and no refresh starts.
	 */
	private void getSensorData(String result) {

		loader.setVisibility(View.GONE);
		enableAllClick();
		try {

			JSONObject object = new JSONObject(result);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode.toString());
				object.getString(ParserKeys.authMessage.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

					String params = object.getString(ParserKeys.params.toString());
					String sensorStatus = object.getString("sensor_status");

					// Reads the live readings first and keeps them for the dialogs and the refresh
					// handler. currentTemp takes the integer reading, which the unit toggle
					// converts later.
					JSONObject jsonObjSensorStatus = new JSONObject(sensorStatus);
					this.lightStatusCurrent = jsonObjSensorStatus.getString("light_status");
					this.humidityStatusCurrent = jsonObjSensorStatus.getString("humidity_status");
					this.temperatureStatusCurrent = jsonObjSensorStatus
							.getString("temperature_status");
					this.proximityStatusCurrent = jsonObjSensorStatus.getString("proximity_status");
					this.batteryStatusEnable = jsonObjSensorStatus
							.getString("battery_status_enable");
					currentTemp = jsonObjSensorStatus.getInt("temperature_status_value");

					// Reached only after every status key has parsed.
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
					// The moisture notify mode comes from this reply, so the moisture dialog opens
					// showing the server's choice.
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
					
					

					// An empty preset name means the options are not a saved preset, so the label
					// reads Custom.
					if (preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Custom");
					}
					if (!preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Preset: " + preset_name);
					}

					// Sets the indicators from the new flags, then starts the refresh chain that
					// onResponse keeps going every five seconds.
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
	 * Posts to the get-option endpoint but tags the request REFRESS_DATA, so onResponse reads only
	 * sensor_status from the reply and leaves the edited settings alone.
	 */
	private void getRefreshData(String user_id, String user_sensor_id) {
		RequestParams param = new RequestParams();

		param.put(NetworkKeys.user_id.toString(), user_id);

		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);

		RestHttpClient.postParams(mContext, this, RequestType.REFRESS_DATA,
				WebService.GET_SENSOR_OPTION, param);

	}
	@Override
	protected void onDestroy() {

		// Cleared before the base call, so a timer still pending finds running false and does not
		// post again.
		running = false;
		super.onDestroy();
	}

}

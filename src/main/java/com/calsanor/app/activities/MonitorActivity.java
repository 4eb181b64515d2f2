package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * Screen for setting how one sensor is monitored: motion, light, moisture, temperature, proximity
 * and flood. It handles its own clicks, range seek bar touches and network responses.
 */
public class MonitorActivity extends Activity implements
		View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

	private RelativeLayout monitor_main_layout, monitor_first_Layout, loader,
			loader_save, loader_preset_save, loader_preset_exists_save;
	private RelativeLayout enable_flood, rl_simple_motion_zero, rl_simple_motion_two,
			rl_simple_moisture_zero, moistureNotifyRangeLayout,
			rl_simple_light_zero, rl_simple_temperature_zero,
			rl_simple_proximity_zero;
	RelativeLayout rl_proximity_simple_menu_two, proximityNotifyRangeLayout,
			rl_temperature_simple_menu_two;

	private TitilliumTextView sensorNameMonitorAct, preset_nameTV,
			monitor_next, proximityOnOffText;
	private TitilliumTextView motionOnOffText, lightOnOffText,
			moistureOnOffText, temperatureOnOffText, floodOnOffText;
	private TextView tvLightStatus;
	private View view_flood, temperature_in_celsius, temperature_in_fahrenheit;
	private View monitor_VIEW_FF, mViewMotion, mViewLight, mViewMoisture,
			mViewTemperature, mViewProximity;

	private CircularImageView sensorImgRoundMonitorAct;
	private ImageView sensorImgOvalMonitorAct;
	ImageView ivLight, ivProximity;
	private TitilliumTextView monitorActBackTV, how_would_inform_monitor;
	private TextView addNewPresetName, editPresetName, cancel_savePreset, ok_savePreset,
			cancel_EditPresetExists, ok_saveEditPresetExists;
	private EditText presetNameET, presetNameEditPresetExists;
	private RelativeLayout rl_presets, rl_save_to_presets,
			dialog_save_preset_layout, dialog_EditPresetExists_layout,
			dialog_edit_preset_layout;
	private Dialog dialog, dialogTemperature;
	private MonitorActivity mContext;
	private SeekBar motion_range_seek_bar;
	private SharedPreferences prefs;
	private String user_id = "", theme = "";
	private String sensorImagePath = "";
	private String editPresetNameStr = "";
	private String user_sensor_id = "";
	private String sensorName = "", sensorThumb = "";
	private String ovalImg = "";
	private String sensorMacAddress = "", gateway_mac_address = "";
	private String gatewaySensorCode = "";
	private String is_light_enabled = "", is_moisture_enabled = "",
			is_motion_enabled = "", is_proximity_enabled = "",
			is_temperature_enabled = "";
	/**
	 * Flood starts as "No", unlike the other enable flags, which start empty.
	 */
	private String flood_enabled = "No";

	private String moistureNotifyCurrent = "In Range";
	private String lightStatusCurrent = "";
	private String proximityStatusCurrent;
	private String temperatureStatusCurrent;
	private String humidityStatusCurrent;

	private String motion_detect_if = "Start";
	/**
	 * Thresholds are held as strings. Motion starts with min and max both at 1, and light starts
	 * at a range of 0 to 2.
	 */
	private String motion_max = "1", motion_min = "1", light_max = "2",
			light_min = "0", master_preset_id = "";
	private String moisture_max = "2", moisture_min = "1", preset_flag = "",
			preset_name = "";
	/**
	 * Proximity starts at 1 to 5 in Meters, and temperature starts at 0 to 15 in C.
	 */
	private String proximity_alert_if = "In Range", proximity_end = "5",
			proximity_start = "1", proximity_unit = "Meters";
	private String temperature_detect_if = "In Range", temperature_max = "15",
			temperature_min = "0", temperature_unit = "C";
	/**
	 * These ints mirror the string defaults above. For example, light_min "0" and light_max "2"
	 * pair with getLightminValue 0 and getLightmaxValue 2, and temperature_min "0" and
	 * temperature_max "15" pair with 0 and 15. Change both together or the sliders and saved
	 * values start from different points.
	 */
	int getMotionValue = 1, getLightminValue = 0, getLightmaxValue = 2,
			getMoistureminValue = 1, getMoisturemaxValue = 2, getProxminValue = 1,
			getProxmaxValue = 5, getTempminValue = 0, getTempmaxValue = 15;

	private String newPresetName = "";

	/**
	 * Lower bound used for the temperature seek bar range.
	 */
	Integer tempMinSeekBarRange = -30;

	private TextView mMotionCancelButton, mMotionDoneButton;
	private TextView mLightCancelButton, mLightDoneButton;

	private TextView mMoistureCancelButton, mMoistureDoneButton;
	private TextView mProximityCancelButton, mProximityDoneButton;
	private TextView mTemperatureCancelButton, mTemperatureDoneButton;

	private RelativeLayout mMotionLayout, mLightLayout, mMoistureLayout,
			mTemperatureLayout, mProximityLayout, monitor_flood_Layout;
	private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout,
			mHiddenMoistureLayout, mHiddenTemperatureLayout,
			mHiddenProximityLayout, hidden_monitor_flood_Layout;
	private RelativeLayout mMotionEnable, mMotionSimpleMenu, mMotionTeachSensor;
	private View mViewMotionSimpleMenu, mViewMotionTeachSensor;
	private RelativeLayout mLightEnable, mLightSimpleMenu, mLightTeachSensor;
	private View mViewLightSimpleMenu, mViewLightTeachSensor;
	private RelativeLayout mMoistureEnable, mMoistureSimpleMenu;
	private View mViewMoistureSimpleMenu;
	private RelativeLayout mTemperatureEnable, mTemperatureSimpleMenu;
	private View mViewTemperatureSimpleMenu;
	private RelativeLayout mProximityEnable, mProximitySimpleMenu,
			mProximityTeachSensor;
	private View mViewProximitySimpleMenu, mViewProximityTeachSensor;
	RangeSeekBar<Integer> mRangeSeekBarTemperature;
	RangeSeekBar<Integer> mRangeSeekBarProximity;
	private LinearLayout mProximitySeekBarMeter, mProximitySeekBarFt;
	RangeSeekBar<Integer> mRangeSeekBarLight;
	RangeSeekBar<Integer> mRangeSeekBarMoisture;

	private int mLightMinValue, mLightMaxValue, mLightDefaultMinValue,
			mLightDefaultMaxValue;
	private int mMoistureMinValue, mMoistureMaxValue, mMoistureDefaultMinValue,
			mMoistureDefaultMaxValue;
	private int mProximityMinValue, mProximityMaxValue,
			mProximityDefaultMinValue, mProximityDefaultMaxValue;
	private int mTemperatureMinValue, mTemperatureMaxValue,
			mTemperatureDefaultMinValue, mTemperatureDefaultMaxValue;

	private RelativeLayout bottom_view_simple_moisture;

	private TitilliumTextView submit;
	ScrollView scrollView;
	private RelativeLayout hidden_motion_simple_menu, hidden_light_simple_menu,
			hidden_moisture_simple_menu, hidden_temperature_simple_menu,
			hidden_proximity_simple_menu;
	private boolean running = true;
	private String presetName = "";
	private String user_sensor_preset_id = "";
	/**
	 * The back button reads this value. It must be "Yes" to trigger the save prompt.
	 */
	private String changes = "";
	private String retryStr = "";
	/**
	 * Text for the teach-sensor entries.
	 */
	private String teachSensorMessage = "Coming Soon...";
	EditText mLightRangeMinValue, mLightRangeMaxValue;
	private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;
	private String batteryStatusEnable;
	private LinearLayout mTemperatureRangeSeekBar, mProximityRangeSeekBar,
			mMoistureRangeSeekBar, mLightRangeSeekBar;
	TextView tvSensorStatus, tvLight, tvProximity;
	private TextView etProxRange, etNotifyMoistureRH, etCurrentCurrentProx,
			etCurrentTemp, etCurrentRH;
	private LinearLayout mTemperatureSeekBarCelcius, mTemperatureSeekBarFahrenhite;
	private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue,
			mProximityRangeMinValue, mProximityRangeMaxValue;
	private RelativeLayout viewBottomLightSimpleMenu;
	private Switch mLightSwitchButton, mMoistureSwitchButton, mProximitySwitchButton;

	private Dialog dialogSavePreset, dialogSavePresetEditExists;
	double currentTemp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext has to be set before init() runs, because init() builds both Dialogs from it;
		// moving this line below init() would hand a null context to the Dialog constructors.
		mContext = this;
		setContentView(R.layout.activity_monitor);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		dialog = new Dialog(mContext);

		ivLight = (ImageView) findViewById(R.id.iv_light);
		ivProximity = (ImageView) findViewById(R.id.iv_proximity);

		tvLight = (TextView) findViewById(R.id.tv_light);
		tvProximity = (TextView) findViewById(R.id.tv_proximity);

		dialogTemperature = new Dialog(mContext);
		loader = (RelativeLayout) findViewById(R.id.loader);
		loader_save = (RelativeLayout) findViewById(R.id.loader_save);
		monitorActBackTV = (TitilliumTextView) findViewById(R.id.monitorActBackTV);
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
		// requestWindowFeature must be called before the dialog gets any content view, since
		// Android rejects window features requested after content is set. It therefore stays here,
		// ahead of anything that fills this dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		monitor_next = (TitilliumTextView) findViewById(R.id.monitor_next);
		mMotionLayout = (RelativeLayout) findViewById(R.id.monitor_motion_Layout);
		mLightLayout = (RelativeLayout) findViewById(R.id.monitor_light_Layout);
		mMoistureLayout = (RelativeLayout) findViewById(R.id.monitor_moisture_Layout);
		mTemperatureLayout = (RelativeLayout) findViewById(R.id.monitor_temperature_Layout);
		mProximityLayout = (RelativeLayout) findViewById(R.id.monitor_proximity_Layout);
		monitor_flood_Layout = (RelativeLayout) findViewById(R.id.monitor_flood_Layout);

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

		// Every one of these views routes to this activity's single onClick. Any view added here
		// needs a matching branch there, or its taps are ignored.
		rl_presets.setOnClickListener(this);
		rl_save_to_presets.setOnClickListener(this);
		monitor_next.setOnClickListener(this);
		mMotionLayout.setOnClickListener(this);
		mLightLayout.setOnClickListener(this);
		mMoistureLayout.setOnClickListener(this);
		mTemperatureLayout.setOnClickListener(this);
		mProximityLayout.setOnClickListener(this);
		monitor_flood_Layout.setOnClickListener(this);
		// The next button is always shown as "Save" on this screen, whatever the layout declares.
		monitor_next.setText("Save");

		// ******************************** MOTION BEGINS *******************************//
		mMotionEnable = (RelativeLayout) findViewById(R.id.motion_enable);
		mMotionSimpleMenu = (RelativeLayout) findViewById(R.id.motion_simple_menu);
		mMotionTeachSensor = (RelativeLayout) findViewById(R.id.motion_teach_sensor);

		motionOnOffText = (TitilliumTextView) findViewById(R.id.motion_on_off_text);
		lightOnOffText = (TitilliumTextView) findViewById(R.id.light_on_off_text);
		moistureOnOffText = (TitilliumTextView) findViewById(R.id.moisture_on_off_text);
		temperatureOnOffText = (TitilliumTextView) findViewById(R.id.temperature_on_off_text);
		proximityOnOffText = (TitilliumTextView) findViewById(R.id.proximity_on_off_text);
		floodOnOffText = (TitilliumTextView) findViewById(R.id.flood_on_off_text);

		mViewMotionSimpleMenu = findViewById(R.id.view_motion_simple_menu);
		mViewMotionTeachSensor = findViewById(R.id.view_motion_teach_sensor);

		mMotionEnable.setOnClickListener(this);
		mMotionSimpleMenu.setOnClickListener(this);
		mMotionTeachSensor.setOnClickListener(this);
		// ******************************** MOTION ENDS *******************************//

		// ******************************** LIGHT BEGINS *******************************//
		mLightEnable = (RelativeLayout) findViewById(R.id.enable_light);
		mLightSimpleMenu = (RelativeLayout) findViewById(R.id.light_simple_menu);
		mLightTeachSensor = (RelativeLayout) findViewById(R.id.light_teach_sensor);

		mViewLightSimpleMenu = findViewById(R.id.view_light_simple_menu);
		mViewLightTeachSensor = findViewById(R.id.view_light_teach_sensor);

		mLightEnable.setOnClickListener(this);
		mLightSimpleMenu.setOnClickListener(this);
		mLightTeachSensor.setOnClickListener(this);

		// ******************************** LIGHT ENDS *******************************//

		// ******************************** MOISTURE BEGINS *******************************//
		mMoistureEnable = (RelativeLayout) findViewById(R.id.enable_moisture);
		mMoistureSimpleMenu = (RelativeLayout) findViewById(R.id.moisture_simple_menu);
		mViewMoistureSimpleMenu = findViewById(R.id.view_moisture_simple_menu);

		mMoistureEnable.setOnClickListener(this);
		mMoistureSimpleMenu.setOnClickListener(this);
		// ******************************** MOISTURE ENDS ******************************//

		// ******************************** TEMPERATURE BEGINS *******************************//
		mTemperatureEnable = (RelativeLayout) findViewById(R.id.enable_temperature);
		mTemperatureSimpleMenu = (RelativeLayout) findViewById(R.id.temperature_simple_menu);

		mViewTemperatureSimpleMenu = findViewById(R.id.view_temperature_simple_menu);

		mTemperatureEnable.setOnClickListener(this);
		mTemperatureSimpleMenu.setOnClickListener(this);

		// ******************************** TEMPERATURE ENDS ******************************//

		// ******************************** PROXIMITY BEGINS *******************************//
		mProximityEnable = (RelativeLayout) findViewById(R.id.enable_proximity);
		mProximitySimpleMenu = (RelativeLayout) findViewById(R.id.proximity_simple_menu);
		mProximityTeachSensor = (RelativeLayout) findViewById(R.id.proximity_teach_sensor);
		// The flood toggle is bound in this block but belongs to flood, not proximity.
		enable_flood = (RelativeLayout) findViewById(R.id.enable_flood);
		enable_flood.setOnClickListener(this);

		mViewProximitySimpleMenu = findViewById(R.id.view_proximity_simple_menu);
		mViewProximityTeachSensor = findViewById(R.id.view_proximity_teach_sensor);

		mProximityEnable.setOnClickListener(this);
		mProximitySimpleMenu.setOnClickListener(this);
		mProximityTeachSensor.setOnClickListener(this);
		// ******************************** PROXIMITY ENDS *******************************//

		monitorActBackTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the text "Yes" (any case) counts as unsaved edits and brings up the save
				// prompt. The initial empty value, or any other text, leaves at once through
				// goBack().
				if (changes.equalsIgnoreCase("Yes")) {
					showSaveChangeDialog();
				} else {
					goBack();
				}
			}
		});

		// Getting user and theme
		prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");

		// The theme lives in its own preferences file, separate from the user data.
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme",
				MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");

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
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey,
					R.color.grey_first_name_bg, R.color.view_grey,
					R.color.sensor_background_grey);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,
					R.color.red_first_name_bg, R.color.view_red,
					R.color.sensor_background_red);
		}
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		// These three start hidden. getPreviousData() runs afterwards, so it decides what shows.
		how_would_inform_monitor.setVisibility(View.GONE);
		preset_nameTV.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);

		// This runs after every view lookup, listener and theme call above, so anything it touches
		// is already bound. Any visibility it sets also overrides the GONE states just applied.
		getPreviousData();
	}

}

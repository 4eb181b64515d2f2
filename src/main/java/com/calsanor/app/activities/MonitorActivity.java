/*
 * Loads one sensor's monitoring options from the server, lets the user edit them in per-sensor
 * dialogs, and posts them back either as a plain option save or as an update of the applied
 * preset. onCreate runs init, which binds the views, applies the stored color theme and hands the
 * intent extras to getPreviousData; its GET_SENSOR_OPTION request comes back through onResponse to
 * getSensorData. getSensorData fills the option fields, redraws the ON/OFF indicators through
 * setAllValueLocal and starts the status poll through getRefreshData. Edits made through onClick
 * write the shared option fields, clear preset_name and set changes to "Yes"; Save first turns the
 * indicators into enable flags through getEnableDisableOption. A failed request records retryStr
 * so the network error dialog can repeat the matching request, and the running flag makes late
 * replies and the poll do nothing once the screen is leaving.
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
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for setting how one sensor is monitored: motion, light, moisture, temperature, proximity
 * and flood. It handles its own clicks, range seek bar touches and network responses. The sensor
 * dialogs' buttons route back into onClick. While running, it refreshes live sensor readings every
 * five seconds.
 *
 * Every option is held as a String and sent as-is in the request params, so the field values must
 * already be in the form the server expects. The enable fields use "Yes" and "No", and numeric
 * limits are kept as decimal text. The initial values below are what any request sends for a
 * sensor option until a server reply, a teach result or a dialog overwrites them.
 */
public class MonitorActivity extends Activity implements
		View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

	/**
	 * loader covers the initial fetch and loader_save covers Save. loader_preset_save and
	 * loader_preset_exists_save are looked up inside the preset-name dialogs when those open, so
	 * they are null until that dialog has been shown once.
	 */
	private RelativeLayout monitor_main_layout, monitor_first_Layout, loader,
			loader_save, loader_preset_save, loader_preset_exists_save;
	/**
	 * The rl_simple_* and moisture rows belong to the sensor dialogs and are found again from the
	 * dialog each time it opens, just before the matching setTheme*Dialog call colors them.
	 * enable_flood is the flood toggle row on the main screen.
	 */
	private RelativeLayout enable_flood, rl_simple_motion_zero, rl_simple_motion_two,
			rl_simple_moisture_zero, moistureNotifyRangeLayout,
			rl_simple_light_zero, rl_simple_temperature_zero,
			rl_simple_proximity_zero;
	/**
	 * These three proximity and temperature dialog rows are also re-found on each opening of their
	 * dialog and colored by setThemeProxyDialog and setThemeTempDialog.
	 */
	RelativeLayout rl_proximity_simple_menu_two, proximityNotifyRangeLayout,
			rl_temperature_simple_menu_two;

	/**
	 * preset_nameTV shows "Custom" whenever preset_name is empty and "Preset: " plus the name
	 * otherwise. monitor_next is the Save button; it is hidden while a save request runs.
	 */
	private TitilliumTextView sensorNameMonitorAct, preset_nameTV,
			monitor_next, proximityOnOffText;
	/**
	 * The enable toggles in onClick read these ON/OFF texts to decide which way to flip, so the
	 * text is part of the screen's state and not only a label.
	 */
	private TitilliumTextView motionOnOffText, lightOnOffText,
			moistureOnOffText, temperatureOnOffText, floodOnOffText;
	/**
	 * tvLightStatus stays null until the light dialog is first opened; the poll checks it for null
	 * before writing the latest light reading into it.
	 */
	private TextView tvLightStatus;
	private View view_flood, temperature_in_celsius, temperature_in_fahrenheit;
	/**
	 * The visibility of these indicator views, VISIBLE or GONE, is what getEnableDisableOption
	 * turns into the is_*_enabled flags when a request is built.
	 */
	private View monitor_VIEW_FF, mViewMotion, mViewLight, mViewMoisture,
			mViewTemperature, mViewProximity;

	/**
	 * Only one of the round and oval images is shown: the oval placeholder for an empty thumbnail,
	 * the round one when a thumbnail string is present.
	 */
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
	/**
	 * dialog is shared by the motion, light, moisture and proximity dialogs and is reassigned by
	 * showAlertDialog, showHeartBeatPopUp, showSaveChangeDialog and showDialogNetworkError. A
	 * dismiss() through this field acts on whichever Dialog it holds at that moment. Temperature
	 * uses dialogTemperature, which only init assigns.
	 */
	private Dialog dialog, dialogTemperature;
	/**
	 * The activity itself serves as the Context passed to dialogs, seek bars and intents, and used
	 * to start requests from this screen.
	 */
	private MonitorActivity mContext;
	private SeekBar motion_range_seek_bar;
	/**
	 * The "Oval" preferences file supplies user_id; init reads it once.
	 */
	private SharedPreferences prefs;
	/**
	 * user_id is sent with every request. theme selects one of five color sets; anything but BLUE,
	 * GREEN, PURPLE or GRAY, compared without case, gives the red set.
	 */
	private String user_id = "", theme = "";
	private String sensorImagePath = "";
	/**
	 * editPresetNameStr keeps the last name entered in the rename dialog so that a retry after a
	 * network error resends the same name.
	 */
	private String editPresetNameStr = "";
	/**
	 * user_sensor_id comes from the intent extras and is sent with every request this screen
	 * makes.
	 */
	private String user_sensor_id = "";
	private String sensorName = "", sensorThumb = "";
	private String ovalImg = "";
	/**
	 * Both MAC addresses come from the intent and are only passed on, unchanged, to the presets
	 * screen.
	 */
	private String sensorMacAddress = "", gateway_mac_address = "";
	/**
	 * gatewaySensorCode is sent as gateway_sensor_code, and only by the two save requests,
	 * addSensorOption and updateAddSensor.
	 */
	private String gatewaySensorCode = "";
	/**
	 * The is_*_enabled flags stay empty until a server reply, a teach result, a toggle or
	 * getEnableDisableOption sets them.
	 */
	private String is_light_enabled = "", is_moisture_enabled = "",
			is_motion_enabled = "", is_proximity_enabled = "",
			is_temperature_enabled = "";
	/**
	 * Flood starts as "No", unlike the other enable flags, which start empty. It holds "Yes" or
	 * "No": the flood toggle flips it, and a server reply or a teach result also sets it.
	 */
	private String flood_enabled = "No";

	/**
	 * moistureNotifyCurrent is sent as moisture_detect_if by both save requests. The moisture
	 * dialog flips it between "In Range" and "Out of range", and each load overwrites it from the
	 * server.
	 */
	private String moistureNotifyCurrent = "In Range";
	/**
	 * These status strings hold the latest readings shown in the dialogs; each load and each poll
	 * reply replaces them. The three without an initial value are null until the first successful
	 * load.
	 */
	private String lightStatusCurrent = "";
	private String proximityStatusCurrent;
	private String temperatureStatusCurrent;
	private String humidityStatusCurrent;

	/**
	 * No control on this screen changes motion_detect_if; it is replaced only by a server load or
	 * a teach result, and sent back as it came.
	 */
	private String motion_detect_if = "Start";
	/**
	 * Thresholds are held as strings. Motion starts with min and max both at 1, and light starts
	 * at a range of 0 to 2. The dialogs parse them when they open and write them back as text
	 * from their done buttons.
	 */
	private String motion_max = "1", motion_min = "1", light_max = "2",
			light_min = "0", master_preset_id = "";
	/**
	 * preset_name decides how Save is sent: empty goes through addSensorOption, otherwise
	 * updateAddSensor. preset_flag "2" makes the save-to-presets row open the new-preset dialog
	 * even when a name is set.
	 */
	private String moisture_max = "2", moisture_min = "1", preset_flag = "",
			preset_name = "";
	/**
	 * Proximity starts at 1 to 5 in Meters, and temperature starts at 0 to 15 in C.
	 * proximity_alert_if holds "In Range" or "Out Of Range". proximity_start and proximity_end are
	 * parsed for a 0 to 10 bar. temperature_unit picks the temperature seek bar bounds: "C" gives
	 * -30..75 and "F" gives -30..180. It is compared case-insensitively.
	 */
	private String proximity_alert_if = "In Range", proximity_end = "5",
			proximity_start = "1", proximity_unit = "Meters";
	/**
	 * The temperature dialog flips temperature_detect_if between "In Range" and "Out Of Range";
	 * any other stored value is turned into "Out Of Range" when the dialog opens.
	 */
	private String temperature_detect_if = "In Range", temperature_max = "15",
			temperature_min = "0", temperature_unit = "C";
	/**
	 * These ints mirror the string defaults above. For example, light_min "0" and light_max "2"
	 * pair with getLightminValue 0 and getLightmaxValue 2, and temperature_min "0" and
	 * temperature_max "15" pair with 0 and 15. Change both together or the sliders and saved
	 * values start from different points. Light starting at 0 and 2 keeps its range at least one
	 * step wide from the start.
	 */
	int getMotionValue = 1, getLightminValue = 0, getLightmaxValue = 2,
			getMoistureminValue = 1, getMoisturemaxValue = 2, getProxminValue = 1,
			getProxmaxValue = 5, getTempminValue = 0, getTempmaxValue = 15;

	/**
	 * newPresetName keeps the last name submitted in the new-preset dialog so the retry of a
	 * failed add can resend it.
	 */
	private String newPresetName = "";

	/**
	 * Lower bound used for the temperature seek bar range, for both units. The listener treats -30
	 * as the bottom edge, so keep the two in step.
	 */
	Integer tempMinSeekBarRange = -30;

	/**
	 * Each dialog button field is reassigned every time its dialog opens; onClick tells them apart
	 * by view id, not by the field.
	 */
	private TextView mMotionCancelButton, mMotionDoneButton;
	private TextView mLightCancelButton, mLightDoneButton;

	private TextView mMoistureCancelButton, mMoistureDoneButton;
	private TextView mProximityCancelButton, mProximityDoneButton;
	private TextView mTemperatureCancelButton, mTemperatureDoneButton;

	/**
	 * Each of these section headers toggles its hidden panel in onClick, and opening one closes
	 * the others through hideAllLayout.
	 */
	private RelativeLayout mMotionLayout, mLightLayout, mMoistureLayout,
			mTemperatureLayout, mProximityLayout, monitor_flood_Layout;
	private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout,
			mHiddenMoistureLayout, mHiddenTemperatureLayout,
			mHiddenProximityLayout, hidden_monitor_flood_Layout;
	/**
	 * The motion rows: the enable toggle, the row that opens the motion dialog, and the teach row
	 * that shows teachSensorMessage.
	 */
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
	/**
	 * A new RangeSeekBar is built on every opening of its dialog and added to that dialog's
	 * container; the matching *SeekBarChangeListener method attaches the listener to the new
	 * instance.
	 */
	RangeSeekBar<Integer> mRangeSeekBarTemperature;
	RangeSeekBar<Integer> mRangeSeekBarProximity;
	private LinearLayout mProximitySeekBarMeter, mProximitySeekBarFt;
	RangeSeekBar<Integer> mRangeSeekBarLight;
	RangeSeekBar<Integer> mRangeSeekBarMoisture;

	/**
	 * mLightMinValue and mLightMaxValue are the last light pair that was accepted. The seek bar
	 * listener compares against it to tell which thumb moved. Both fields start at 0 until the
	 * first change is handled.
	 */
	private int mLightMinValue, mLightMaxValue, mLightDefaultMinValue,
			mLightDefaultMaxValue;
	/**
	 * mMoistureMinValue and mMoistureMaxValue are the last range accepted for moisture. When both
	 * thumbs meet, the listener compares against this pair to tell which thumb moved.
	 */
	private int mMoistureMinValue, mMoistureMaxValue, mMoistureDefaultMinValue,
			mMoistureDefaultMaxValue;
	private int mProximityMinValue, mProximityMaxValue,
			mProximityDefaultMinValue, mProximityDefaultMaxValue;
	private int mTemperatureMinValue, mTemperatureMaxValue,
			mTemperatureDefaultMinValue, mTemperatureDefaultMaxValue;

	/**
	 * Found in the moisture dialog and colored by setThemeMoistureDialog.
	 */
	private RelativeLayout bottom_view_simple_moisture;

	/**
	 * submit is shared by the new-preset and rename dialogs, whichever opened last; the add and
	 * rename replies restore its text and clickability.
	 */
	private TitilliumTextView submit;
	/**
	 * The scroll view stays hidden from init until getSensorData has a successful reply, so
	 * default values are never shown as if loaded.
	 */
	ScrollView scrollView;
	/**
	 * These are the root layouts of the sensor dialogs; the setTheme*Dialog methods paint them
	 * with the dialog color.
	 */
	private RelativeLayout hidden_motion_simple_menu, hidden_light_simple_menu,
			hidden_moisture_simple_menu, hidden_temperature_simple_menu,
			hidden_proximity_simple_menu;
	/**
	 * This gates every response handler and the poll. It is cleared when the sensor is reported
	 * offline, and both in goBack and in onDestroy, so it is false whether the screen is closed by
	 * the user or destroyed by the system. onResume sets it back to true before a refetch.
	 */
	private boolean running = true;
	private String presetName = "";
	/**
	 * user_sensor_preset_id is sent as preset_id by the update and rename requests; a load, a
	 * teach result or a new-preset reply replaces it.
	 */
	private String user_sensor_preset_id = "";
	/**
	 * changes is only ever set to "Yes" here, by any edit or a teach result; the back label and
	 * back press then ask before leaving.
	 */
	private String changes = "";
	/**
	 * retryStr holds one of "GetSensorOptionAsync", "updateAddSensor", "AddSensorOptionAsync",
	 * "AddNewPresetSync" or "EditPresetSync"; the retry button in showDialogNetworkError repeats
	 * the request it names.
	 */
	private String retryStr = "";
	/**
	 * The motion, light and proximity teach rows all show this text through
	 * Utills.showAlertDialog.
	 */
	private String teachSensorMessage = "Coming Soon...";
	/**
	 * The light dialog's two entry boxes; their TextWatchers push typed values onto the light seek
	 * bar.
	 */
	EditText mLightRangeMinValue, mLightRangeMaxValue;
	private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;
	/**
	 * batteryStatusEnable is read from each successful load and drives batteryStatusTheme with
	 * "Yes" or "No".
	 */
	private String batteryStatusEnable;
	private LinearLayout mTemperatureRangeSeekBar, mProximityRangeSeekBar,
			mMoistureRangeSeekBar, mLightRangeSeekBar;
	TextView tvSensorStatus, tvLight, tvProximity;
	/**
	 * These reading views exist only after their dialog has opened; the et_current ones are also
	 * written by the poll reply.
	 */
	private TextView etProxRange, etNotifyMoistureRH, etCurrentCurrentProx,
			etCurrentTemp, etCurrentRH;
	/**
	 * Number strips under the temperature bar; one is shown for C and the other for F.
	 */
	private LinearLayout mTemperatureSeekBarCelcius, mTemperatureSeekBarFahrenhite;
	/**
	 * The moisture and proximity range texts; their done buttons save whatever text these views
	 * hold.
	 */
	private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue,
			mProximityRangeMinValue, mProximityRangeMaxValue;
	private RelativeLayout viewBottomLightSimpleMenu;
	private Switch mLightSwitchButton, mMoistureSwitchButton, mProximitySwitchButton;

	/**
	 * dialogSavePreset holds either the edit-or-add choice dialog or the new-preset dialog,
	 * whichever opened last; dialogSavePresetEditExists holds the rename dialog.
	 */
	private Dialog dialogSavePreset, dialogSavePresetEditExists;
	/**
	 * It is read with getInt, so it holds a whole number until the unit toggle stores a converted
	 * value.
	 */
	double currentTemp = 0;

	/**
	 * Creates the screen: the view is set up and init runs before the base onCreate call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext is set first because init creates both dialogs with it.
		mContext = this;
		// The layout must be set before init, or every findViewById in init would return null.
		setContentView(R.layout.activity_monitor);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the main-screen views, registers this activity as their click handler, applies the
	 * theme and finally starts the load through getPreviousData.
	 */
	private void init() {
		// This Dialog is built once and reused by the sensor dialogs through setContentView until
		// another method replaces the field.
		dialog = new Dialog(mContext);

		ivLight = (ImageView) findViewById(R.id.iv_light);
		ivProximity = (ImageView) findViewById(R.id.iv_proximity);

		tvLight = (TextView) findViewById(R.id.tv_light);
		tvProximity = (TextView) findViewById(R.id.tv_proximity);

		// The temperature dialog object is built once here and reused for every temperature
		// opening.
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
		// requestWindowFeature has to run before the dialog's first setContentView, which happens
		// only when a sensor dialog opens. A Dialog that later replaces this field is not given
		// this feature.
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

		// All these rows go to this activity's onClick, which switches on the view id.
		rl_presets.setOnClickListener(this);
		rl_save_to_presets.setOnClickListener(this);
		monitor_next.setOnClickListener(this);
		mMotionLayout.setOnClickListener(this);
		mLightLayout.setOnClickListener(this);
		mMoistureLayout.setOnClickListener(this);
		mTemperatureLayout.setOnClickListener(this);
		mProximityLayout.setOnClickListener(this);
		monitor_flood_Layout.setOnClickListener(this);
		// The same button serves as Save for both the plain option save and the preset update.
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

		// The theme lives in its own "OvalTheme" preferences file.
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme",
				MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");

		// Colors are chosen by name without case; the final else gives the red set for any other
		// value, including an empty one.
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
		// The content, heading and preset label stay hidden until getSensorData succeeds.
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		how_would_inform_monitor.setVisibility(View.GONE);
		preset_nameTV.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);

		// Runs last because it starts the request whose reply handler uses every view bound above.
		getPreviousData();
	}

    /**
     * Makes Save, the section headers and both preset rows ignore taps while the load or a save
     * runs; the enable rows and the back label stay active.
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
    /**
     * Turns the same views back on, including the light and proximity headers, so
     * batteryStatusTheme must run after it to disable those two again.
     */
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
     * Reads the sensor identity and thumbnail from the intent, shows them, and starts the load;
     * without extras nothing is fetched and the content stays hidden.
     */
    private void getPreviousData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any exception while reading extras is printed and the fields keep what they held
            // before.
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
            // The three thumbnail checks run in order and can overlap: empty shows the oval
            // placeholder, an http string is loaded by Picasso into the round view, and any
            // non-empty string also shows the round view.
            if (sensorThumb.equalsIgnoreCase("")) {
                sensorImgRoundMonitorAct.setVisibility(View.GONE);
                sensorImgOvalMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setBackgroundResource(R.drawable.oval_small);
            }
            if (!sensorThumb.equalsIgnoreCase("") && sensorThumb.contains("http")) {
                sensorImgRoundMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setVisibility(View.GONE);
                Picasso.with(mContext).load(sensorThumb).into(sensorImgRoundMonitorAct);
            }
            if (!sensorThumb.equalsIgnoreCase("")) {
                sensorImgRoundMonitorAct.setVisibility(View.VISIBLE);
                sensorImgOvalMonitorAct.setVisibility(View.GONE);
                File imgFile = new File(sensorThumb);
                // A local file at that path, when one exists, is decoded and replaces whatever
                // image the round view had.
                if (imgFile.exists()) {
                    sensorImgRoundMonitorAct.setImageDrawable(null);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    sensorImgRoundMonitorAct.setImageBitmap(myBitmap);
                }
            }
            // An empty name leaves the layout's text in place.
            if (!sensorName.equalsIgnoreCase("")) {
                sensorNameMonitorAct.setText(sensorName);
            }
            // The load goes out only when extras were present.
            getSensorOption(user_id, user_sensor_id);
        }
    }
    /**
     * On each resume, picks up results that the presets and teach screens left in Common, then
     * clears them so they are applied once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is reported on every resume, not only on creation.
        Utills.trackScreenView(mContext, "Monitor Screen");
        String presetBack = Common.getPresetBack(), teachBack = Common.getTeachBack(), backFrom = Common
                .getBackFrom();
        // Coming back from the presets screen with "preset" or "presetDelete" clears the shared
        // Common values, turns running back on and reloads the options from the server.
        if (presetBack.equalsIgnoreCase("preset") || backFrom.equalsIgnoreCase("presetDelete")) {
            Common.setPresetBack("");
            Common.setPresetParams("");
            Common.setPresetId("");
            Common.setDeletePresetID("");
            Common.setBackFrom("");
            // running may have been cleared by an offline reply; getSensorData skips its parsing
            // while it is false, so it must be true before the reload.
            if (!running) {
                running = true;
            }
            getSensorOption(user_id, user_sensor_id);
        }
        // A teach result replaces the option fields locally and marks changes, so leaving asks to
        // save; nothing is sent until Save.
        if (teachBack.equalsIgnoreCase("teach")) {
            String params = Common.getTeachParam();
            changes = "Yes";
            try {
                // getString throws JSONException for a missing key, so a missing key stops the
                // copy part-way: earlier fields keep their new values and setAllValueLocal is
                // skipped.
                JSONObject jsonObj = new JSONObject(params);
                preset_name = jsonObj.getString("preset_name");
                user_sensor_preset_id = jsonObj.getString("user_sensor_preset_id");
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
                // The teach result names the flood flag is_flood_enabled, while the load reply
                // names it flood_enabled.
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
                // Only the indicators are redrawn; the range values are read again when a dialog
                // opens or a request is built.
                setAllValueLocal();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The teach values are cleared even after a parse failure, so the same result is not
            // applied on the next resume.
            Common.setTeachBack("");
            Common.setTeachParam("");
        }
    }
    /**
     * Shows the loader, locks the screen and posts the load; getSensorData or onError unlocks it.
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
     * Sends the current options as a new preset under presetName; addPresetResponse handles the
     * reply.
     */
    private void addPresetNew(String presetName, String user_id, String user_sensor_id, String is_motion_enabled,
                               String motion_min, String motion_max, String motion_detect_if, String is_light_enabled, String light_min,
                               String light_max, String is_moisture_enabled, String moisture_min, String moisture_max,
                               String is_temperature_enabled, String temperature_min, String temperature_max, String temperature_unit,
                               String temperature_detect_if, String is_proximity_enabled, String proximity_start,
                               String proximity_end, String proximity_unit, String proximity_alert_if) {
        // submit and loader_preset_save are found by openSavePresetDialog, so this must run while
        // that dialog exists.
        submit.setClickable(false);
        submit.setText("");
        loader_preset_save.setVisibility(View.VISIBLE);
        // Besides the option values it sends preset_name and flood_sensor_enabled; unlike the save
        // requests it sends no gateway code, preset_flag or moisture_detect_if.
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
            param.put("flood_sensor_enabled", flood_enabled);
            RestHttpClient.postParams(mContext, this, RequestType.ADD_PRESETS, WebService.ADD_PRESETS, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves the options as an update of the applied preset; updatePresetResponse handles the
     * reply.
     */
    private void updateAddSensor(String presetName, String user_sensor_preset_id, String user_id, String user_sensor_id,
                                 String gateway_sensor_code, String is_motion_enabled, String motion_min, String motion_max,
                                 String motion_detect_if, String is_light_enabled, String light_min, String light_max,
                                 String is_moisture_enabled, String moisture_min, String moisture_max,
                                 String is_temperature_enabled, String temperature_min, String temperature_max, String temperature_unit,
                                 String temperature_detect_if, String is_proximity_enabled, String proximity_start,
                                 String proximity_end, String proximity_unit, String proximity_alert_if, String preset_flag) {
        // Locks the screen and hides Save while the request runs; updatePresetResponse or onError
        // undoes both.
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
            // The preset_flag and user_sensor_preset_id names here are the parameters, which
            // shadow the fields of the same names.
            param.put("preset_flag", preset_flag);
            param.put("flood_sensor_enabled", flood_enabled);
            // preset_name is the field, since the parameter is called presetName; both callers
            // pass that field, so the value is the same. flood_enabled and moistureNotifyCurrent
            // are also read straight from fields.
            param.put("preset_name", preset_name);
            param.put("preset_id", user_sensor_preset_id);
            param.put("moisture_detect_if", moistureNotifyCurrent);
            // retryStr is set before posting, and onError sets the same value on failure.
            retryStr = "updateAddSensor";
            RestHttpClient.postParams(mContext, this, RequestType.UPDATE_PRESET, WebService.UPDATE_PRESET, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Renames the applied preset and resends its options; editSensorResponse handles the reply.
     */
    private void editPresetNameMethod(String presetName, String presetID, String user_id, String user_sensor_id,
                                      String is_motion_enabled, String motion_min, String motion_max, String motion_detect_if,
                                      String is_light_enabled, String light_min, String light_max, String is_moisture_enabled,
                                      String moisture_min, String moisture_max, String is_temperature_enabled, String temperature_min,
                                      String temperature_max, String temperature_unit, String temperature_detect_if,
                                      String is_proximity_enabled, String proximity_start, String proximity_end, String proximity_unit,
                                      String proximity_alert_if) {
        // loader_preset_exists_save and submit come from editExistsPresetDialog, which must be
        // open when this runs.
        loader_preset_exists_save.setVisibility(View.VISIBLE);
        submit.setText("");
        submit.setClickable(false);
        // The rename request carries no flood flag and no moisture_detect_if.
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
        // The post sits outside the try, so it goes out even if building the parameters threw
        // part-way.
        RestHttpClient.postParams(mContext, this, RequestType.EDIT_PRESET_NAME, WebService.EDIT_PRESET_NAME, param);
    }
    /**
     * Saves the options when no preset is applied; its reply goes to updatePresetResponse, the
     * same handler as the preset update.
     */
    private void addSensorOption(String user_id, String user_sensor_id, String gateway_sensor_code,
                                 String is_motion_enabled, String motion_min, String motion_max, String motion_detect_if,
                                 String is_light_enabled, String light_min, String light_max, String is_moisture_enabled,
                                 String moisture_min, String moisture_max, String is_temperature_enabled, String temperature_min,
                                 String temperature_max, String temperature_unit, String temperature_detect_if,
                                 String is_proximity_enabled, String proximity_start, String proximity_end, String proximity_unit,
                                 String proximity_alert_if, String preset_flag) {
        // Unlike updateAddSensor it does not lock the screen first, but its reply still runs
        // enableAllClick.
        RequestParams param = new RequestParams();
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
            // Set here and again by onError, so a retry resends through this method.
            retryStr = "AddSensorOptionAsync";
            RestHttpClient.postParams(mContext, this, RequestType.ADD_SENSOR_OPTION, WebService.ADD_SENSOR_OPTION,
                    param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Routes each reply by the RequestType it was posted with.
	 */
	@Override
	public void onResponse(String response, int requestType) {

		if (requestType == RequestType.GET_SENSOR_OPTION) {
			getSensorData(response);
		} else if (requestType == RequestType.ADD_PRESETS) {
			addPresetResponse(response);
		} else if (requestType == RequestType.UPDATE_PRESET) {
			updatePresetResponse(response);
		} else if (requestType == RequestType.ADD_SENSOR_OPTION) {
			updatePresetResponse(response);
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			editSensorResponse(response);
		} else if (requestType == RequestType.REFRESS_DATA) {
			try {
				JSONObject object = new JSONObject(response);
				// running is checked after parsing; a reply that lands after the screen starts
				// closing changes nothing and schedules nothing.
				if (running) {
					String authCode = object.getString(ParserKeys.authCode
							.toString());
					if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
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

						// Each view exists only once its dialog has opened; after that dialog
						// closes, the write goes to a view that is no longer shown.
						if (tvLightStatus != null) {
							tvLightStatus.setText(lightStatusCurrent);
						}
						if (etCurrentRH != null) {
							etCurrentRH.setText(humidityStatusCurrent);
						}
						if (etCurrentTemp != null) {
							etCurrentTemp.setText(temperatureStatusCurrent);
						}
						if (etCurrentCurrentProx != null) {
							etCurrentCurrentProx
									.setText(proximityStatusCurrent);
						}

						// poll the sensor status again after five seconds
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// running is checked again when the delay ends, so closing the
								// screen during the wait stops the chain.
								if (running) {
									getRefreshData(user_id, user_sensor_id);
								}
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
	 * Undoes the busy state of the failed request, records retryStr and shows the retry dialog.
	 */
	@Override
	public void onError(String error, int requestType) {
		if (requestType == RequestType.GET_SENSOR_OPTION) {
			loader.setVisibility(View.GONE);
			enableAllClick();
			retryStr="GetSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.ADD_PRESETS) {
			loader_preset_save.setVisibility(View.INVISIBLE);
			retryStr="AddNewPresetSync";
			showDialogNetworkError();
		} else if (requestType == RequestType.UPDATE_PRESET) {
			loader_save.setVisibility(View.GONE);
			enableAllClick();
			monitor_next.setVisibility(View.VISIBLE);
			retryStr="updateAddSensor";
			showDialogNetworkError();
		} else if (requestType == RequestType.ADD_SENSOR_OPTION) {
			loader_save.setVisibility(View.GONE);
			enableAllClick();
			monitor_next.setVisibility(View.VISIBLE);
			retryStr="AddSensorOptionAsync";
			showDialogNetworkError();
		} else if (requestType == RequestType.EDIT_PRESET_NAME) {
			// A failed rename hides the main loader.
			loader.setVisibility(View.GONE);
			retryStr="EditPresetSync";
			showDialogNetworkError();
		}
	}
	/**
	 * Parses the load reply into the option fields, themes the light and proximity rows from the
	 * battery flag, shows the content and starts the poll.
	 */
	private void getSensorData(String response) {
		// The loader and clicks are restored before parsing, so a malformed reply still unlocks
		// the screen.
		loader.setVisibility(View.GONE);
		enableAllClick();
		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				// The message is read and dropped, but getString still throws when it is absent,
				// which ends the parse.
				object.getString(ParserKeys.authMessage.toString());
				// The reply code is compared with AppConstants.SUCESS_CODE without case; the error
				// code branch does nothing.
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					String params = object.getString(ParserKeys.params
							.toString());

					// sensor_status is a JSON string nested in the reply and parsed on its own.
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
					// battery_status_enable and temperature_status_value come only from this load;
					// the poll does not update them.
					batteryStatusEnable = jsonObjSensorStatus
							.getString("battery_status_enable");
					currentTemp = jsonObjSensorStatus.getInt("temperature_status_value");

					// batteryStatusTheme runs after enableAllClick at the top of this method, so
					// its clickability for light and proximity takes effect.
					if (theme.equalsIgnoreCase("BLUE")) {
						batteryStatusTheme(R.color.blue_first_name_bg,
								R.color.deactive_blue);
					} else if (theme.equalsIgnoreCase("GREEN")) {
						batteryStatusTheme(R.color.green_first_name_bg,
								R.color.deactive_green);
					} else if (theme.equalsIgnoreCase("PURPLE")) {
						batteryStatusTheme(R.color.purple_first_name_bg,
								R.color.deactive_purple);
					} else if (theme.equalsIgnoreCase("GRAY")) {
						batteryStatusTheme(R.color.grey_first_name_bg,
								R.color.deactive_grey);
					} else {
						batteryStatusTheme(R.color.red_first_name_bg,
								R.color.deactive_red);
					}

					// The content is revealed only on success.
					scrollView.setVisibility(View.VISIBLE);

					how_would_inform_monitor.setVisibility(View.VISIBLE);
					preset_nameTV.setVisibility(View.VISIBLE);

					// params is another nested JSON string holding the saved options.
					JSONObject jsonObj = new JSONObject(params);
					preset_name = jsonObj.getString("preset_name");
					user_sensor_preset_id = jsonObj
							.getString("user_sensor_preset_id");
					is_light_enabled = jsonObj
							.getString("is_light_enabled");
					is_moisture_enabled = jsonObj
							.getString("is_moisture_enabled");
					is_motion_enabled = jsonObj
							.getString("is_motion_enabled");
					is_proximity_enabled = jsonObj
							.getString("is_proximity_enabled");
					is_temperature_enabled = jsonObj
							.getString("is_temperature_enabled");
					light_max = jsonObj.getString("light_max");
					light_min = jsonObj.getString("light_min");
					master_preset_id = jsonObj
							.getString("master_preset_id");
					moisture_max = jsonObj.getString("moisture_max");
					moisture_min = jsonObj.getString("moisture_min");
					moistureNotifyCurrent = jsonObj
							.getString("moisture_detect_if");
					motion_detect_if = jsonObj
							.getString("motion_detect_if");
					motion_max = jsonObj.getString("motion_max");
					motion_min = jsonObj.getString("motion_min");
					preset_flag = jsonObj.getString("preset_flag");
					proximity_alert_if = jsonObj
							.getString("proximity_alert_if");
					proximity_end = jsonObj
							.getString("proximity_end");
					proximity_start = jsonObj
							.getString("proximity_start");
					proximity_unit = jsonObj
							.getString("proximity_unit");
					temperature_detect_if = jsonObj
							.getString("temperature_detect_if");
					temperature_max = jsonObj
							.getString("temperature_max");
					temperature_min = jsonObj
							.getString("temperature_min");
					temperature_unit = jsonObj
							.getString("temperature_unit");
					// The flood flag is read under the key flood_enabled here.
					flood_enabled = jsonObj
							.getString("flood_enabled");

					// An empty preset name means a custom setup and is labeled "Custom".
					if (preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Custom");

					}
					if (!preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Preset: " + preset_name);
					}

					// The first poll goes out at once, not after five seconds; later polls are
					// spaced by the delay in onResponse.
					getRefreshData(user_id, user_sensor_id);
					// The indicators follow the flags just loaded.
					setAllValueLocal();

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Applies the reply to a new-preset request.
	 */
	private void addPresetResponse(String response) {
		// The dialog controls are restored before parsing, whether the add succeeded or not.
		loader_preset_save.setVisibility(View.INVISIBLE);
		submit.setText(getResources().getString(R.string.submit));
		submit.setClickable(true);
		hideKeyBoard();
		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				String authMessage = object.getString(ParserKeys.authMessage
						.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					// The dialog is dismissed only on success; after an error it stays open for
					// another name.
					dialogSavePreset.dismiss();
					String params = object.getString(ParserKeys.params
							.toString());

					JSONObject jsonNewPresetObj = new JSONObject(params);
					// The new preset becomes the applied one: with preset_name non-empty, the next
					// Save goes through updateAddSensor unless an edit clears it.
					user_sensor_preset_id = jsonNewPresetObj
							.getString("preset_id");
					preset_name = jsonNewPresetObj
							.getString("preset_name");
					preset_nameTV.setText("Preset: " + preset_name);
					String new_preset_flag = jsonNewPresetObj
							.getString("preset_flag");
					preset_flag = new_preset_flag;

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					showAlertDialog(authMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Applies the reply of either save request.
	 */
	private void updatePresetResponse(String response) {
		// Save and the other controls come back before parsing, so a malformed reply still unlocks
		// the screen.
		enableAllClick();
		loader_save.setVisibility(View.GONE);
		monitor_next.setVisibility(View.VISIBLE);

		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				String authMessage = object.getString(ParserKeys.authMessage
						.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

					String params = object.getString(ParserKeys.params
							.toString());
					String sensor_available = "";
					JSONObject jsonObj = new JSONObject(params);
					// sensor_available decides how the screen closes after a successful save.
					sensor_available = jsonObj
							.getString("sensor_available");

					if (sensor_available
							.equalsIgnoreCase(AppConstants.YOUR_SENSOR_IS_OFFLINE)) {
						// When it matches AppConstants.YOUR_SENSOR_IS_OFFLINE, running is cleared
						// and the screen closes at once, with no message.
						running = false;
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					} else {
						// Any other text is shown in a popup whose OK closes the screen.
						showHeartBeatPopUp(sensor_available);
					}

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					showAlertDialog(authMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Applies the reply to a rename request.
	 */
	private void editSensorResponse(String response) {
		loader_preset_exists_save.setVisibility(View.INVISIBLE);
		// The rename dialog is dismissed before parsing, whatever the reply says.
		dialogSavePresetEditExists.dismiss();
		submit.setText("Submit");
		submit.setClickable(true);
		try {
			JSONObject object = new JSONObject(response);
			if (running) {
				String authCode = object.getString(ParserKeys.authCode
						.toString());
				object.getString(ParserKeys.authMessage.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					// preset_name was set to the new name before the request went out, so the
					// label shows it.
					if (preset_name.equalsIgnoreCase("")) {
						preset_name = "";
						preset_nameTV.setText("Custom");
					}
					if (!preset_name.equalsIgnoreCase("")) {
						preset_nameTV.setText("Preset: " + preset_name);
					}
					// Dialog.dismiss on a dialog that is no longer showing has no effect; this one
					// was already dismissed when rename was chosen.
					dialogSavePreset.dismiss();

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Shows the save reply text, and closes the screen when OK is tapped.
	 */
	private void showHeartBeatPopUp(String message) {
		// Replaces the shared dialog field, so dismiss calls through it now reach this popup.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog
				.findViewById(R.id.alert_message);
		alert_message.setText(message);

		ok_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});
		dialog.show();
	}
	/**
	 * Redraws the flood and five sensor indicators from their flags and writes the flags back in a
	 * fixed case.
	 */
	private void setAllValueLocal() {

		// A value matching "yes" or "no" in any case is rewritten as "Yes" or "No"; any other
		// value leaves both the flag and the views as they were.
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

		// The empty starting flags match neither test, so the indicators keep their layout state
		// until a load or teach result sets them.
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
	 * Asks before leaving when changes is "Yes"; otherwise closes like the back label.
	 */
	@Override
	public void onBackPressed() {
		if(changes.equalsIgnoreCase("Yes")){
			showSaveChangeDialog();
		}else{
			goBack();
		}
	
	}
    // Handles the motion, light, moisture, temperature, proximity and flood sections, their
    // dialogs with done and cancel actions, and the preset buttons.
    @Override
    public void onClick(View v) {

        // One switch serves the main-screen rows and the buttons inside the dialogs, because all
        // of them register this activity as their listener.
        switch (v.getId()) {

            case R.id.monitor_next:

                    // The keyboard is hidden before saving in case a range box still has focus.
                    hideKeyBoard();
                // The enable flags are rebuilt from the indicators so the request matches what the
                // screen shows.
                getEnableDisableOption();

                // Example: after any edit preset_name is "", so Save calls addSensorOption; with a
                // preset applied and no edits it calls updateAddSensor.
                if(preset_name.equalsIgnoreCase(""))
                    addSensorOption(user_id, user_sensor_id, gatewaySensorCode, is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if, preset_flag);
                else
                    updateAddSensor(preset_name, user_sensor_preset_id, user_id, user_sensor_id, gatewaySensorCode, is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if, preset_flag);

                break;

            case R.id.monitor_motion_Layout:

                // A visible panel gets an ExpandCollapseAnimation of type 1 and a hidden one type
                // 0, each over 350 ms.
                if (mHiddenMotionLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenMotionLayout, 350, 1, this);
                    mHiddenMotionLayout.startAnimation(animation);
                }

                else if (mHiddenMotionLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenMotionLayout, 350, 0, this);
                    mHiddenMotionLayout.startAnimation(animation);
                    // All panels are hidden before this one is made visible, so only one section
                    // is open at a time.
                    hideAllLayout();
                    mHiddenMotionLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.motion_enable:

                // The direction of the flip comes from the ON/OFF text rather than from
                // is_motion_enabled.
                if (motionOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    // hideAllMotionHiddenLayout hides the indicator and sets the text to OFF,
                    // which is how ON turns off.
                    hideAllMotionHiddenLayout();
                    is_motion_enabled = "No";
                    changes = "Yes";
                    // Any toggle drops the applied preset: the label becomes "Custom" and Save
                    // goes through addSensorOption.
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                } else if (motionOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    // The OFF branch also calls the hide helper first, so the simple-menu and
                    // teach rows stay hidden after motion turns on.
                    hideAllMotionHiddenLayout();
                    mViewMotion.setVisibility(View.VISIBLE);
                    motionOnOffText.setText("ON");
                    is_motion_enabled = "Yes";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }

                break;

            case R.id.motion_simple_menu:

                // The motion indicator is hidden here and shown again just below once the dialog
                // is up.
                hideAllMotionHiddenLayout();
                // setContentView replaces whatever the shared dialog showed before, so every view
                // below is looked up in the new content.
                dialog.setContentView(R.layout.activity_monitor_motion_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                // With cancel disabled, only the dialog's own cancel and done buttons close it.
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();

                mMotionCancelButton = (TextView) dialog.findViewById(R.id.motion_cancel_button);
                mMotionCancelButton.setOnClickListener(this);

                mMotionDoneButton = (TextView) dialog.findViewById(R.id.motion_done_button);
                mMotionDoneButton.setOnClickListener(this);

                // Opening the dialog turns motion on screen ON without setting changes; because
                // flags come from the indicator at save time, motion is saved as enabled even if
                // the dialog is cancelled.
                mViewMotion.setVisibility(View.VISIBLE);
                motionOnOffText.setText("ON");

                // The layout holds one seek bar per theme; only the one matching the theme is made
                // visible.
                final SeekBar motion_range_seek_bar_red = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_red);
                final SeekBar motion_range_seek_bar_blue = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_blue);
                final SeekBar motion_range_seek_bar_purple = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_purple);
                final SeekBar motion_range_seek_bar_grey = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_grey);
                final SeekBar motion_range_seek_bar_green = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_green);

                hidden_motion_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_motion_simple_menu);
                rl_simple_motion_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_zero);
                rl_simple_motion_two = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_two);
                tvSensorStatus = (TextView) dialog.findViewById(R.id.tv_sensor_status);

                int motionStatusInt = Integer.parseInt(motion_max);
                // Example: motion_max "5" gives "Moderate"; 0 to 3 give "Sensitive" and anything
                // above 7 gives "Strong".
                if (motionStatusInt >= 0 && motionStatusInt <= 3)
                    tvSensorStatus.setText("Sensitive");
                else if (motionStatusInt > 3 && motionStatusInt <= 7)
                    tvSensorStatus.setText("Moderate");
                else
                    tvSensorStatus.setText("Strong");

                try {
                    // The "1" check gives the same result as parsing; a non-numeric value keeps
                    // the previous getMotionValue.
                    if (motion_max.equalsIgnoreCase("1"))
                        getMotionValue = 1;
                    else
                        getMotionValue = Integer.parseInt(motion_max);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (theme.equalsIgnoreCase("BLUE")) {

                    setThemeMotionDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                    motion_range_seek_bar_blue.setVisibility(View.VISIBLE);
                    // The bar is zero-based and one below the stored level: value 1 gives progress
                    // 0, value 5 gives progress 4.
                    if (getMotionValue == 1)
                        motion_range_seek_bar_blue.setProgress(0);

                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_blue.setProgress(getFinal);
                    }

                    // The listener is attached after setProgress, so the initial position does not
                    // change getMotionValue.
                    motion_range_seek_bar_blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Each move resets motion_min to "1"; the bar only sets the upper
                            // level.
                            motion_min = "1";
                            // Example: progress 7 gives level 8, shown as "Strong"; the level is
                            // saved to motion_max only by the done button.
                            getMotionValue = (progress + 1);
                            if (getMotionValue > 0 && getMotionValue <= 3)
                                tvSensorStatus.setText("Sensitive");
                            else if (getMotionValue > 3 && getMotionValue <= 7)
                                tvSensorStatus.setText("Moderate");
                            else
                                tvSensorStatus.setText("Strong");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                } else if (theme.equalsIgnoreCase("GREEN")) {
                    // The green branch matches the blue one, with the green bar and colors.
                    motion_range_seek_bar_green.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_green_color, R.color.text_green);

                    if (getMotionValue == 1)
                        motion_range_seek_bar_green.setProgress(0);

                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_green.setProgress(getFinal);
                    }

                    motion_range_seek_bar_green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            motion_min = "1";
                            getMotionValue = (progress + 1);
                            if (getMotionValue > 0 && getMotionValue <= 3)
                                tvSensorStatus.setText("Sensitive");
                            else if (getMotionValue > 3 && getMotionValue <= 7)
                                tvSensorStatus.setText("Moderate");
                            else
                                tvSensorStatus.setText("Strong");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                } else if (theme.equalsIgnoreCase("PURPLE")) {
                    motion_range_seek_bar_purple.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_purple_color, R.color.text_purple);

                    // The purple branch joins its second test with else; the result is the same,
                    // since a value of 1 can never be greater than 1.
                    if (getMotionValue == 1)
                        motion_range_seek_bar_purple.setProgress(0);

                    else if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_purple.setProgress(getFinal);
                    }

                    motion_range_seek_bar_purple.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            motion_min = "1";
                            getMotionValue = (progress + 1);
                            if (getMotionValue > 0 && getMotionValue <= 3)
                                tvSensorStatus.setText("Sensitive");
                            else if (getMotionValue > 3 && getMotionValue <= 7)
                                tvSensorStatus.setText("Moderate");
                            else
                                tvSensorStatus.setText("Strong");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                } else if (theme.equalsIgnoreCase("GRAY")) {
                    motion_range_seek_bar_grey.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_grey_color, R.color.text_grey);

                    if (getMotionValue == 1)
                        motion_range_seek_bar_grey.setProgress(0);

                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_grey.setProgress(getFinal);
                    }

                    motion_range_seek_bar_grey.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            motion_min = "1";
                            getMotionValue = (progress + 1);
                            if (getMotionValue > 0 && getMotionValue <= 3)
                                tvSensorStatus.setText("Sensitive");
                            else if (getMotionValue > 3 && getMotionValue <= 7)
                                tvSensorStatus.setText("Moderate");
                            else
                                tvSensorStatus.setText("Strong");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                } else {
                    // Any theme not matched above uses the red bar, matching the red fallback in
                    // init.
                    motion_range_seek_bar_red.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_red_color, R.color.text_red);

                    if (getMotionValue == 1)
                        motion_range_seek_bar_red.setProgress(0);

                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_red.setProgress(getFinal);
                    }

                    motion_range_seek_bar_red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            motion_min = "1";
                            getMotionValue = (progress + 1);
                            if (getMotionValue > 0 && getMotionValue <= 3)
                                tvSensorStatus.setText("Sensitive");
                            else if (getMotionValue > 3 && getMotionValue <= 7)
                                tvSensorStatus.setText("Moderate");
                            else
                                tvSensorStatus.setText("Strong");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                }

                break;

            // The teach rows only show a message here; nothing is sent.
            case R.id.motion_teach_sensor:

                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            case R.id.monitor_light_Layout:

                // Same expand and collapse handling as the motion section.
                if (mHiddenLightLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenLightLayout, 350, 1, this);
                    mHiddenLightLayout.startAnimation(animation);
                } else if (mHiddenLightLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenLightLayout, 350, 0, this);
                    mHiddenLightLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenLightLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.enable_light:

                // Same flip as motion, driven by the light ON/OFF text.
                if (lightOnOffText.getText().toString().equalsIgnoreCase("ON")) {

                    hideAllLightHiddenLayout();
                    is_light_enabled = "No";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                } else if (lightOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllLightHiddenLayout();
                    mViewLight.setVisibility(View.VISIBLE);
                    lightOnOffText.setText("ON");
                    is_light_enabled = "Yes";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }

                break;

            case R.id.light_simple_menu:

                // The light dialog is set up before it is shown, and the range boxes are found
                // right after.
                dialog.setContentView(R.layout.activity_monitor_light_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);

                mLightRangeMinValue = (EditText) dialog.findViewById(R.id.light_min_value);
                mLightRangeMaxValue = (EditText) dialog.findViewById(R.id.light_max_value);
                // From here on the poll writes the light reading into this view.
                tvLightStatus = (TextView) dialog.findViewById(R.id.tv_light_status);
                tvLightStatus.setText(lightStatusCurrent);
                dialog.show();


                if (theme.equalsIgnoreCase("BLUE")) {

                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_blue));

                    // The same circle image serves as the normal, pressed and disabled thumb.
                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    // A new bar spanning 0 to 1000 is built on each opening and fully selected
                    // until the stored values are applied below.
                    mRangeSeekBarLight = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_blue));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);
                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    // The container belongs to the freshly set content, so it holds no bar from an
                    // earlier opening.
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else if (theme.equalsIgnoreCase("GREEN")) {

                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_green));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_green));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_green));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_green));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);
                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else if (theme.equalsIgnoreCase("PURPLE")) {

                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_purple));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_purple));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_purple));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_purple));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);
                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else if (theme.equalsIgnoreCase("GRAY")) {

                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_grey));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_grey));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_grey));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_grey));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);
                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);

                } else {

                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_red));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_red));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_red));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarLight = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_red));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);
                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
                    mLightRangeSeekBar.addView(mRangeSeekBarLight);
                }
                // The change listener is attached before the stored range is applied below.
                lightSeekBarChangeListener();

                // Both strings are parsed before anything is assigned, so a bad value leaves the
                // bar at 0 to 1000 and the int fields untouched.
                try {
                    Integer light_maxInt = Integer.parseInt(light_max);
                    Integer light_minInt = Integer.parseInt(light_min);
                    getLightmaxValue = light_maxInt;
                    getLightminValue = light_minInt;
                    mRangeSeekBarLight.setSelectedMaxValue(light_maxInt);
                    mRangeSeekBarLight.setSelectedMinValue(light_minInt);
                    // These setText calls run before the watchers below are added, so they do not
                    // trigger them.
                    mLightRangeMinValue.setText(String.valueOf(light_minInt));
                    mLightRangeMaxValue.setText(String.valueOf(light_maxInt));
                } catch (NumberFormatException e) {

                }

                // The min watcher parses only the min box; for the max it reapplies the stored
                // getLightmaxValue instead of reading the max box.
                mLightRangeMinValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        String minValue = mLightRangeMinValue.getText().toString().trim();
                        String maxValue = mLightRangeMaxValue.getText().toString().trim();

                        if (!minValue.equalsIgnoreCase("")) {
                            getLightminValue = Integer.parseInt(minValue);
                            mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        }

                        if (!maxValue.equalsIgnoreCase("")) {

                            // The stored max is capped at 1000, the top of the bar.
                            if (getLightmaxValue > 1000) {
                                getLightmaxValue = 1000;
                                mRangeSeekBarLight.setSelectedMaxValue(getLightmaxValue);
                            } else {
                                mRangeSeekBarLight.setSelectedMaxValue(getLightmaxValue);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // The max watcher reads both boxes and moves both thumbs.
                mLightRangeMaxValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        String minValue = mLightRangeMinValue.getText().toString().trim();
                        String maxValue = mLightRangeMaxValue.getText().toString().trim();

                        if (!minValue.equalsIgnoreCase("")) {
                            getLightminValue = Integer.parseInt(minValue);
                            mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        }

                        if (!maxValue.equalsIgnoreCase("")) {

                            getLightmaxValue = Integer.parseInt(maxValue);

                            // Example: typing 1500 stores 1000 and rewrites the box; that rewrite
                            // fires this watcher again with "1000", which passes without capping.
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
                    public void afterTextChanged(Editable editable) {

                    }
                });


                // Cancel only dismisses; light_min and light_max keep their saved text, and the
                // next opening re-reads them.
                mLightCancelButton = (TextView) dialog.findViewById(R.id.light_cancel_button);
                mLightCancelButton.setOnClickListener(this);

                hidden_light_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_light_simple_menu);
                rl_simple_light_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_light_zero);
                viewBottomLightSimpleMenu = (RelativeLayout) dialog.findViewById(R.id.view_bottom_light_simple_menu);

                mLightDoneButton = (TextView) dialog.findViewById(R.id.light_done_button);
                mLightDoneButton.setOnClickListener(this);

                // As with motion, opening the light dialog shows light as ON, so it is saved as
                // enabled even after cancel.
                hideAllLightHiddenLayout();
                mViewLight.setVisibility(View.VISIBLE);
                lightOnOffText.setText("ON");

                // setThemeLightDialog colors the three dialog views found just above, so it has to
                // run after those lookups.
                if (theme.equalsIgnoreCase("BLUE"))
                    setThemeLightDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                else if (theme.equalsIgnoreCase("GREEN"))
                    setThemeLightDialog(R.color.custom_theme_green_color, R.color.text_green);
                else if (theme.equalsIgnoreCase("PURPLE"))
                    setThemeLightDialog(R.color.custom_theme_purple_color, R.color.text_purple);
                else if (theme.equalsIgnoreCase("GRAY"))
                    setThemeLightDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                else
                    setThemeLightDialog(R.color.custom_theme_red_color, R.color.text_red);

                break;

            // The keyboard is hidden first, since the light dialog has text boxes.
            case R.id.light_teach_sensor:

                hideKeyBoard();
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            case R.id.monitor_moisture_Layout:

                // Same expand and collapse handling as the other sections.
                if (mHiddenMoistureLayout.getVisibility() == View.VISIBLE) {

                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenMoistureLayout, 350, 1, this);
                    mHiddenMoistureLayout.startAnimation(animation);

                } else if (mHiddenMoistureLayout.getVisibility() == View.GONE) {

                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenMoistureLayout, 350, 0, this);
                    mHiddenMoistureLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenMoistureLayout.setVisibility(View.VISIBLE);

                }

                break;

            case R.id.enable_moisture:

                // Same flip as the other toggles, driven by the moisture ON/OFF text.
                if (moistureOnOffText.getText().toString().equalsIgnoreCase("ON")) {

                    hideAllMoistureHiddenLayout();
                    is_moisture_enabled = "No";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");

                } else if (moistureOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllMoistureHiddenLayout();
                    mViewMoisture.setVisibility(View.VISIBLE);
                    moistureOnOffText.setText("ON");
                    is_moisture_enabled = "Yes";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }

                break;

            case R.id.moisture_simple_menu:

                // The moisture dialog reuses the shared dialog; the text views below belong to the
                // new content.
                dialog.setContentView(R.layout.activity_monitor_moisture_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                moistureNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.moisture_notify_range_layout);
                mMoistureRangeMinValue = (TextView) dialog.findViewById(R.id.moisture_min_value);
                mMoistureRangeMaxValue = (TextView) dialog.findViewById(R.id.moisture_max_value);
                etCurrentRH = (TextView) dialog.findViewById(R.id.et_current_rh);
                etNotifyMoistureRH = (TextView) dialog.findViewById(R.id.et_notify_monitor_rh);

                // The current humidity and the notify mode are shown from the fields as they
                // stand.
                etCurrentRH.setText(humidityStatusCurrent);
                etNotifyMoistureRH.setText(moistureNotifyCurrent);

                // The notify mode flips without case: "In Range" becomes "Out of range", and
                // anything else becomes "In Range". The field changes at once, so cancel does not
                // undo it.
                moistureNotifyRangeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moistureNotifyCurrent.equalsIgnoreCase("In Range")) {
                            moistureNotifyCurrent = "Out of range";
                            etNotifyMoistureRH.setText(moistureNotifyCurrent);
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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    // The moisture bar spans 0 to 100 and starts fully selected.
                    mRangeSeekBarMoisture = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_blue));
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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_green));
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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_purple));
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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_grey));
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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarMoisture = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_red));
                    mRangeSeekBarMoisture.setRangeValues(0, 100);
                    mRangeSeekBarMoisture.setSelectedMinValue(0);
                    mRangeSeekBarMoisture.setSelectedMaxValue(100);
                    mMoistureRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.moisture_range_seek_bar);
                    mMoistureRangeSeekBar.addView(mRangeSeekBarMoisture);

                }
                // The listener is attached before the stored range is applied.
                moistureSeekBarChangeListener();

                // The stored range goes onto the bar and texts; the getMoisture int fields and the
                // last accepted pair are not set from it here.
                try {
                    Integer moisture_maxInt = Integer.parseInt(moisture_max);
                    Integer moisture_minInt = Integer.parseInt(moisture_min);
                    mRangeSeekBarMoisture.setSelectedMaxValue(moisture_maxInt);
                    mRangeSeekBarMoisture.setSelectedMinValue(moisture_minInt);
                    mMoistureRangeMinValue.setText(String.valueOf(moisture_minInt));
                    mMoistureRangeMaxValue.setText(String.valueOf(moisture_maxInt));
                } catch (NumberFormatException e) {

                }

                // Cancel only dismisses; moisture_min and moisture_max keep their saved text.
                mMoistureCancelButton = (TextView) dialog.findViewById(R.id.moisture_cancel_button);
                mMoistureCancelButton.setOnClickListener(this);

                mMoistureDoneButton = (TextView) dialog.findViewById(R.id.moisture_done_button);
                mMoistureDoneButton.setOnClickListener(this);

                // Opening the dialog shows moisture as ON, like the other sensor dialogs.
                hideAllMoistureHiddenLayout();
                mViewMoisture.setVisibility(View.VISIBLE);
                moistureOnOffText.setText("ON");

                hidden_moisture_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_moisture_simple_menu);
                rl_simple_moisture_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_moisture_zero);
                bottom_view_simple_moisture = (RelativeLayout) dialog.findViewById(R.id.bottom_view_simple_moisture);

                // The dialog rows are colored after they are found above.
                if (theme.equalsIgnoreCase("BLUE"))
                    setThemeMoistureDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                else if (theme.equalsIgnoreCase("GREEN"))
                    setThemeMoistureDialog(R.color.custom_theme_green_color, R.color.text_green);
                else if (theme.equalsIgnoreCase("PURPLE"))
                    setThemeMoistureDialog(R.color.custom_theme_purple_color, R.color.text_purple);
                else if (theme.equalsIgnoreCase("GRAY"))
                    setThemeMoistureDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                else
                    setThemeMoistureDialog(R.color.custom_theme_red_color, R.color.text_red);

                break;

            case R.id.monitor_temperature_Layout:

                // Same expand and collapse handling as the other sections.
                if (mHiddenTemperatureLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenTemperatureLayout, 350, 1, this);
                    mHiddenTemperatureLayout.startAnimation(animation);
                } else if (mHiddenTemperatureLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenTemperatureLayout, 350, 0, this);
                    mHiddenTemperatureLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenTemperatureLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.enable_temperature:

                // Same flip as the other toggles, driven by the temperature ON/OFF text.
                if (temperatureOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllTemperatureHiddenLayout();
                    is_temperature_enabled = "No";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                } else if (temperatureOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllTemperatureHiddenLayout();
                    mViewTemperature.setVisibility(View.VISIBLE);
                    temperatureOnOffText.setText("ON");
                    is_temperature_enabled = "Yes";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }
                break;

            case R.id.temperature_simple_menu:

                // The temperature dialog uses its own Dialog object, so an alert replacing the
                // shared field does not affect its buttons.
                dialogTemperature.setContentView(R.layout.activity_monitor_temperature_simple_menu);
                dialogTemperature.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

                // The range boxes show values set by code and the unit toggle; the cursor is
                // hidden in them.
                mTemperatureRangeMinValue.setCursorVisible(false);
                mTemperatureRangeMaxValue.setCursorVisible(false);

                // temperature_min and temperature_max hold whole numbers in the current unit. If
                // either does not parse, the last values are kept. The two values are kept in
                // getTempminValue and getTempmaxValue, which the unit toggle converts.
                try {
                    int parsedTempMin = Integer.parseInt(temperature_min);
                    int parsedTempMax = Integer.parseInt(temperature_max);
                    getTempminValue = parsedTempMin;
                    getTempmaxValue = parsedTempMax;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // After a failed parse the boxes show the previous int values.
                mTemperatureRangeMinValue.setText(String.valueOf(getTempminValue));
                mTemperatureRangeMaxValue.setText(String.valueOf(getTempmaxValue));


                // These dialog views are captured by the click listeners below.
                RelativeLayout celFerheniteLayout = (RelativeLayout) dialogTemperature.findViewById(R.id.cel_ferhenite_layout);
                RelativeLayout tempRangeLayout = (RelativeLayout) dialogTemperature.findViewById(R.id.temp_range_layout);
                TextView etTempCurrentSetting = (TextView) dialogTemperature.findViewById(R.id.et_temp_current_setting);
                TextView etTempNotify = (TextView) dialogTemperature.findViewById(R.id.et_temp_notify);

                etCurrentTemp.setText(temperatureStatusCurrent);

                // The unit string picks the number strip; a value other than C or F leaves both
                // strips as the layout has them.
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

                // The stored mode is rewritten in its exact form: any value not equal to "In
                // Range", case aside, becomes "Out Of Range".
                if (temperature_detect_if.equalsIgnoreCase("In Range")) {
                    temperature_detect_if = "In Range";
                    etTempNotify.setText("In range");
                } else {
                    temperature_detect_if = "Out Of Range";
                    etTempNotify.setText("Out of range");
                }

                // The mode flips at once and cancel does not undo it.
                tempRangeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (temperature_detect_if.equalsIgnoreCase("In Range")) {
                            temperature_detect_if = "Out Of Range";
                            etTempNotify.setText("Out of range");
                        } else {
                            temperature_detect_if = "In Range";
                            etTempNotify.setText("In range");
                        }
                    }
                });

                // Switches the unit between Celsius and Fahrenheit and converts the shown values
                celFerheniteLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // temperature_unit changes at once on each tap; only min and max wait for
                        // the done button, which reads them from the boxes.
                        if (temperature_unit.equalsIgnoreCase("C")) {

                            temperature_unit = "F";

                            // Example: a reading of 20 becomes 68.00; the converted value is kept
                            // so the next toggle converts back from it.
                            double currentValue = (currentTemp * 9 / 5) + 32;

                            String finalValue = String.format("%.2f", currentValue);

                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;
                            etTempCurrentSetting.setText(temperature_unit);

                            // Example: a range of 0 to 15 C becomes 32 to 59 F.
                            double tempMinF = getTempminValue * 9.0 / 5 + 32;
                            double tempMaxF = getTempmaxValue * 9.0 / 5 + 32;

                            // The converted limits are clipped to the F bar range of -30 to 180
                            // before rounding.
                            if (tempMinF < -30)
                                tempMinF = -30;

                            if (tempMaxF > 180)
                                tempMaxF = 180;

                            // Math.round gives a long; it is turned into text and parsed back to
                            // an int for the bar and fields.
                            long roundedMin = Math.round(tempMinF);
                            long roundedMax = Math.round(tempMaxF);

                            String tempMin = String.valueOf(roundedMin);
                            String tempMax = String.valueOf(roundedMax);

                            mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                            // The range is widened before the thumbs are set, so a value above 75
                            // is not limited by the C range.
                            mRangeSeekBarTemperature.setRangeValues(-30, 180);
                            mTemperatureRangeMinValue.setText(tempMin);
                            mTemperatureRangeMaxValue.setText(tempMax);

                            mRangeSeekBarTemperature.setSelectedMinValue(Integer.parseInt(tempMin));
                            mRangeSeekBarTemperature.setSelectedMaxValue(Integer.parseInt(tempMax));

                            // The int fields take the rounded F values and are the starting point
                            // of the next toggle.
                            getTempminValue = Integer.parseInt(tempMin);
                            getTempmaxValue = Integer.parseInt(tempMax);

                        } else {

                            // Converts from F back to C.
                            temperature_unit = "C";
                            etTempCurrentSetting.setText(temperature_unit);

                            // Example: 59 F gives 15 C and 32 gives 0; 180 gives about 82.2, which
                            // the clip below lowers to 75.
                            double tempMinC = (getTempminValue-32)/1.8;
                            double tempMaxC = (getTempmaxValue-32)/1.8;
                            double currentValue = (currentTemp-32)/1.8;


                            String finalValue = String.format("%.2f", currentValue);

                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;

                            // The converted limits are clipped to the C bar range of -30 to 75.
                            if (tempMaxC > 75)
                                tempMaxC = 75;

                            if (tempMinC < -30)
                                tempMinC = -30;

                            long roundedMin = Math.round(tempMinC);
                            long roundedMax = Math.round(tempMaxC);

                            String tempMinCStr = String.valueOf(roundedMin);
                            String tempMaxCStr = String.valueOf(roundedMax);

                            mTemperatureSeekBarCelcius.setVisibility(View.VISIBLE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.GONE);
                            // The range is narrowed to the C bounds before the thumbs are set.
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

                // The bar is built with the theme colors and the range for the current unit, then
                // added to the dialog.
                if (theme.equalsIgnoreCase("BLUE")) {

                    mTemperatureRangeMinValue.setTextColor(getResources().getColor(R.color.text_blue));
                    mTemperatureRangeMaxValue.setTextColor(getResources().getColor(R.color.text_blue));
                    etTempCurrentSetting.setTextColor(getResources().getColor(R.color.text_blue));
                    etTempNotify.setTextColor(getResources().getColor(R.color.text_blue));
                    etCurrentTemp.setTextColor(getResources().getColor(R.color.text_blue));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_blue));

                    // The lower bound comes from tempMinSeekBarRange; the upper one is 75 for C
                    // and 180 for F.
                    if (temperature_unit.equalsIgnoreCase("C"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);

                    if (temperature_unit.equalsIgnoreCase("F"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);

                    // The thumbs start at the int values parsed above.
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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_green));

                    if (temperature_unit.equalsIgnoreCase("C"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);

                    if (temperature_unit.equalsIgnoreCase("F"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);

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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_purple));

                    if (temperature_unit.equalsIgnoreCase("C"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);

                    if (temperature_unit.equalsIgnoreCase("F"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);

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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_grey));

                    if (temperature_unit.equalsIgnoreCase("C"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);

                    if (temperature_unit.equalsIgnoreCase("F"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);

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

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_red));

                    if (temperature_unit.equalsIgnoreCase("C"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);

                    if (temperature_unit.equalsIgnoreCase("F"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);

                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);
                    mTemperatureRangeSeekBar = (LinearLayout) dialogTemperature.findViewById(R.id.temperature_range_seek_bar);
                    mTemperatureRangeSeekBar.addView(mRangeSeekBarTemperature);

                }
                // The change listener is attached to the bar just built.
                temperatureSeekBarChangeListener();

                // Cancel only dismisses dialogTemperature; temperature_unit and the mode may
                // already have changed through their toggles.
                mTemperatureCancelButton = (TextView) dialogTemperature.findViewById(R.id.temperature_cancel_button);
                mTemperatureCancelButton.setOnClickListener(this);

                mTemperatureDoneButton = (TextView) dialogTemperature.findViewById(R.id.temperature_done_button);
                mTemperatureDoneButton.setOnClickListener(this);

                // Opening the dialog shows temperature as ON, like the other sensor dialogs.
                hideAllTemperatureHiddenLayout();
                mViewTemperature.setVisibility(View.VISIBLE);
                temperatureOnOffText.setText("ON");

                hidden_temperature_simple_menu = (RelativeLayout) dialogTemperature.findViewById(R.id.hidden_temperature_simple_menu);
                rl_simple_temperature_zero = (RelativeLayout) dialogTemperature.findViewById(R.id.rl_simple_temperature_zero);

                // Range and thumbs are applied again for the unit, now with the listener attached.
                if(temperature_unit.equalsIgnoreCase("F")) {

                    mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
                    mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                    mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);

                }

                if(temperature_unit.equalsIgnoreCase("C")) {
                    mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
                    mTemperatureSeekBarCelcius.setVisibility(View.VISIBLE);
                    mTemperatureSeekBarFahrenhite.setVisibility(View.GONE);
                    mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);
                    mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);
                }
                // The temperature rows and range boxes are colored after they are found.
                if (theme.equalsIgnoreCase("BLUE"))
                    setThemeTempDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                else if (theme.equalsIgnoreCase("GREEN"))
                    setThemeTempDialog(R.color.custom_theme_green_color, R.color.text_green);
                else if (theme.equalsIgnoreCase("PURPLE"))
                    setThemeTempDialog(R.color.custom_theme_purple_color, R.color.text_purple);
                else if (theme.equalsIgnoreCase("GRAY"))
                    setThemeTempDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                else
                    setThemeTempDialog(R.color.custom_theme_red_color, R.color.text_red);

                break;

            case R.id.monitor_proximity_Layout:

                // Same expand and collapse handling as the other sections.
                if (mHiddenProximityLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenProximityLayout, 350, 1, this);
                    mHiddenProximityLayout.startAnimation(animation);
                } else if (mHiddenProximityLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenProximityLayout, 350, 0, this);
                    mHiddenProximityLayout.startAnimation(animation);
                    hideAllLayout();
                    mHiddenProximityLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.enable_proximity:

                // Same flip as the other toggles, driven by the proximity ON/OFF text.
                if (proximityOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllProximityHiddenLayout();
                    is_proximity_enabled = "No";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                } else if (proximityOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    hideAllProximityHiddenLayout();
                    mViewProximity.setVisibility(View.VISIBLE);
                    proximityOnOffText.setText("ON");
                    is_proximity_enabled = "Yes";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                }
                break;

            case R.id.proximity_simple_menu:

                // The proximity dialog reuses the shared dialog; all views below belong to the new
                // content.
                dialog.setContentView(R.layout.activity_monitor_proximity_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();

                rl_proximity_simple_menu_two = (RelativeLayout) dialog.findViewById(R.id.rl_proximity_simple_menu_two);
                proximityNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.proximity_notify_range_layout);

                // The current proximity reading, also refreshed by the poll while the dialog is
                // open.
                etCurrentCurrentProx = (TextView) dialog.findViewById(R.id.et_current_range_prox);
                etProxRange = (TextView) dialog.findViewById(R.id.et_prox_range);
                etCurrentCurrentProx.setText(proximityStatusCurrent);

                mProximityRangeMinValue = (TextView) dialog.findViewById(R.id.proximity_min_value);
                mProximityRangeMaxValue = (TextView) dialog.findViewById(R.id.proximity_max_value);

                // The stored mode is rewritten in its exact form: anything not equal to "In
                // Range", case aside, becomes "Out Of Range".
                if (proximity_alert_if.equalsIgnoreCase("In Range")) {
                    proximity_alert_if = "In Range";
                    etProxRange.setText("In range");
                } else {
                    proximity_alert_if = "Out Of Range";
                    etProxRange.setText("Out of range");
                }

                // The mode flips at once and cancel does not undo it.
                proximityNotifyRangeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(proximity_alert_if.equalsIgnoreCase("In Range"))
                        {
                            proximity_alert_if="Out Of Range";
                            etProxRange.setText("Out of range");
                        }
                        else
                        {
                            proximity_alert_if="In Range";
                            etProxRange.setText("In range");
                        }


                    }
                });

                // The bar is built with the theme colors; its range is set once after the
                // branches.
                if (theme.equalsIgnoreCase("BLUE")) {

                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_blue));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_blue));
                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_blue));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_blue));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_blue));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else if (theme.equalsIgnoreCase("GREEN")) {

                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_green));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_green));
                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_green));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_green));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_green));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else if (theme.equalsIgnoreCase("PURPLE")) {

                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_purple));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_purple));
                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_purple));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_purple));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_purple));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else if (theme.equalsIgnoreCase("GRAY")) {

                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_grey));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_grey));
                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_grey));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_grey));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_grey));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                } else {

                    etCurrentCurrentProx.setTextColor(getResources().getColor(R.color.text_red));
                    etProxRange.setTextColor(getResources().getColor(R.color.text_red));
                    mProximityRangeMinValue.setTextColor(getResources().getColor(R.color.text_red));
                    mProximityRangeMaxValue.setTextColor(getResources().getColor(R.color.text_red));

                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarProximity = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_red));
                    mProximityRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.proximity_range_seek_bar);
                    mProximityRangeSeekBar.addView(mRangeSeekBarProximity);

                }

                // Proximity runs from 0 to 10 in every theme.
                mRangeSeekBarProximity.setRangeValues(0, 10);

                // proximity_end is parsed and stored first; if proximity_start then fails, only
                // the max int has changed and the bar and texts keep their defaults.
                try {
                    getProxmaxValue = Integer.parseInt(proximity_end);
                    getProxminValue = Integer.parseInt(proximity_start);
                    mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue);
                    mRangeSeekBarProximity.setSelectedMinValue(getProxminValue);
                    mProximityRangeMaxValue.setText(String.valueOf(getProxmaxValue));
                    mProximityRangeMinValue.setText(String.valueOf(getProxminValue));
                } catch (NumberFormatException e) {

                }

                // The listener is attached after the stored range is on the bar.
                proximitySeekBarChangeListener();

                // Cancel only dismisses; proximity_start and proximity_end keep their saved text.
                mProximityCancelButton = (TextView) dialog.findViewById(R.id.proximity_cancel_button);
                mProximityCancelButton.setOnClickListener(this);

                mProximityDoneButton = (TextView) dialog.findViewById(R.id.proximity_done_button);
                mProximityDoneButton.setOnClickListener(this);

                // Opening the dialog shows proximity as ON, like the other sensor dialogs.
                hideAllProximityHiddenLayout();

                mViewProximity.setVisibility(View.VISIBLE);
                proximityOnOffText.setText("ON");

                hidden_proximity_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_proximity_simple_menu);
                rl_simple_proximity_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_proximity_zero);

                // The proximity rows are colored after they are found.
                if (theme.equalsIgnoreCase("BLUE"))
                    setThemeProxyDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                else if (theme.equalsIgnoreCase("GREEN"))
                    setThemeProxyDialog(R.color.custom_theme_green_color, R.color.text_green);
                else if (theme.equalsIgnoreCase("PURPLE"))
                    setThemeProxyDialog(R.color.custom_theme_purple_color, R.color.text_purple);
                else if (theme.equalsIgnoreCase("GRAY"))
                    setThemeProxyDialog(R.color.custom_theme_grey_color, R.color.text_grey);
                else
                    setThemeProxyDialog(R.color.custom_theme_red_color, R.color.text_red);

                break;

            // Teach for proximity also only shows the message.
            case R.id.proximity_teach_sensor:
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            case R.id.monitor_flood_Layout:

                // Same expand and collapse handling as the other sections.
                if (hidden_monitor_flood_Layout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(hidden_monitor_flood_Layout, 350, 1, this);
                    hidden_monitor_flood_Layout.startAnimation(animation);
                } else if (hidden_monitor_flood_Layout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(hidden_monitor_flood_Layout, 350, 0, this);
                    hidden_monitor_flood_Layout.startAnimation(animation);
                    hideAllLayout();
                    hidden_monitor_flood_Layout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.enable_flood:
                // The flood toggle flips flood_enabled and its indicator directly; it has no
                // dialog and no hide helper.
                if (floodOnOffText.getText().toString().equalsIgnoreCase("ON")) {

                    flood_enabled = "No";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                    floodOnOffText.setText("OFF");

                    view_flood.setVisibility(View.GONE);

                } else if (floodOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
                    flood_enabled = "Yes";
                    view_flood.setVisibility(View.VISIBLE);
                    floodOnOffText.setText("ON");
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                    changes = "Yes";
                }
                break;

            case R.id.rl_presets:

                hideKeyBoard();
                // The presets screen gets the same extras this screen received; onResume reloads
                // only when Common reports "preset" or "presetDelete".
                Intent i = new Intent(mContext, PresetMainActivity.class);
                i.putExtra("sensorName", sensorName);
                i.putExtra("ovalImg", sensorThumb);
                i.putExtra("sensorMacAddress", sensorMacAddress);
                i.putExtra("gateway_mac_address", gateway_mac_address);
                i.putExtra("gatewaySensorCode", gatewaySensorCode);
                i.putExtra("user_sensor_id", user_sensor_id);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.rl_save_to_presets:

                // preset_flag "2" or an empty name opens the new-preset dialog; a named preset
                // opens the choice between renaming it and saving a new one.
                if (preset_flag.equalsIgnoreCase("2"))
                    openSavePresetDialog();

                else if(preset_name.equalsIgnoreCase(""))
                    openSavePresetDialog();

                else if(!preset_name.equalsIgnoreCase(""))
                    openEditPresetDialog();
                break;

            case R.id.light_cancel_button:
                // Cancel only dismisses; light_min and light_max keep their saved text.
                dialog.dismiss();
                break;

            case R.id.light_done_button:

                // The preset is dropped and changes marked before the checks below, so a rejected
                // entry still shows "Custom".
                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";

                // Checks run in order: empty min, empty max, then min above max. Example: min 600
                // and max 400 show the alert and the dialog stays open.
                if (mLightRangeMinValue.getText().toString().trim().equalsIgnoreCase(""))
                    Utills.showAlertDialog(mContext, "Please enter light min value");

                else if (mLightRangeMaxValue.getText().toString().trim().equalsIgnoreCase(""))
                    Utills.showAlertDialog(mContext, "Please enter light max value");

                else if (getLightminValue > getLightmaxValue)
                    Utills.showAlertDialog(mContext, "Minimum light value should not be more than maximum value");

                else {
                    // Only a passing pair is written back as text, for example "200" and "500".
                    light_min = String.valueOf(getLightminValue);
                    light_max = String.valueOf(getLightmaxValue);
                    dialog.dismiss();
                }

                break;

            case R.id.moisture_cancel_button:
                dialog.dismiss();
                break;

            case R.id.moisture_done_button:

                // Moisture done has no checks; whatever the two text views hold becomes the saved
                // strings.
                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";
                moisture_min = mMoistureRangeMinValue.getText().toString().trim();
                moisture_max = mMoistureRangeMaxValue.getText().toString().trim();
                dialog.dismiss();
                break;

            case R.id.motion_cancel_button:
                dialog.dismiss();
                break;

            // Motion done writes the level chosen on the bar into motion_max.
            case R.id.motion_done_button:

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";

                // Both branches give the same string; for example level 8 becomes "8".
                if (getMotionValue == 1)
                    motion_max = String.valueOf(1);
                else
                    motion_max = String.valueOf(getMotionValue);

                dialog.dismiss();
                break;

            case R.id.proximity_cancel_button:
                dialog.dismiss();
                break;

            // Proximity done saves the text of the two range views as they stand.
            case R.id.proximity_done_button:

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";
                proximity_start = mProximityRangeMinValue.getText().toString().trim();
                proximity_end = mProximityRangeMaxValue.getText().toString().trim();
                dialog.dismiss();
                break;

            case R.id.temperature_cancel_button:
                dialogTemperature.dismiss();
                break;

            // The boxes hold values in the unit the dialog shows, which is temperature_unit by
            // now, so the two stay consistent when sent.
            case R.id.temperature_done_button:

                temperature_min = mTemperatureRangeMinValue.getText().toString().trim();
                temperature_max = mTemperatureRangeMaxValue.getText().toString().trim();

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";
                dialogTemperature.dismiss();
                break;

        }

    }
    /**
     * Sets the enable flags from what the screen shows: flood from its own flag, the five sensors
     * from their indicator views.
     */
    private void getEnableDisableOption(){
        // Show Flood Option
        if (flood_enabled.equalsIgnoreCase("Yes")) {
            // Flood is normalized the same way as in setAllValueLocal.
            flood_enabled = "Yes";
            floodOnOffText.setText("ON");
            view_flood.setVisibility(View.VISIBLE);
        }
        if (flood_enabled.equalsIgnoreCase("No")) {
            flood_enabled = "No";
            floodOnOffText.setText("OFF");
            view_flood.setVisibility(View.GONE);
        }
        // Show Motion Option
        if (mViewMotion.getVisibility() == View.VISIBLE) {
            // The indicators are only set to VISIBLE or GONE in this code, so each sensor flag
            // ends as "Yes" or "No".
            is_motion_enabled = "Yes";
        }
        if (mViewMotion.getVisibility() == View.GONE) {
            is_motion_enabled = "No";
        }
        // Show Light Option
        if (mViewLight.getVisibility() == View.VISIBLE) {
            is_light_enabled = "Yes";
        }
        if (mViewLight.getVisibility() == View.GONE) {
            is_light_enabled = "No";
        }
        // Show Moisture Option
        if (mViewMoisture.getVisibility() == View.VISIBLE) {
            is_moisture_enabled = "Yes";
        }
        if (mViewMoisture.getVisibility() == View.GONE) {
            is_moisture_enabled = "No";
        }
        // Show Temperature Option
        if (mViewTemperature.getVisibility() == View.VISIBLE) {
            is_temperature_enabled = "Yes";
        }
        if (mViewTemperature.getVisibility() == View.GONE) {
            is_temperature_enabled = "No";
        }
        // Show Proximity Option
        if (mViewProximity.getVisibility() == View.VISIBLE) {
            is_proximity_enabled = "Yes";
        }
        if (mViewProximity.getVisibility() == View.GONE) {
            is_proximity_enabled = "No";
        }
    }
    /**
     * Shows the choice between renaming the applied preset and saving the options as a new one.
     */
    private void openEditPresetDialog() {
        // This choice dialog takes over dialogSavePreset until openSavePresetDialog replaces it.
        dialogSavePreset = new Dialog(mContext);
        dialogSavePreset.setContentView(R.layout.dialog_edit_preset);
        dialogSavePreset.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
        dialogSavePreset.setCancelable(false);
        Utills.dialogMakeFullWidth(dialogSavePreset);
        dialogSavePreset.show();

        editPresetName = (TextView) dialogSavePreset.findViewById(R.id.editPresetName);
        addNewPresetName = (TextView) dialogSavePreset.findViewById(R.id.addNewPresetName);
        ImageView cancel_edit_preset = (ImageView) dialogSavePreset.findViewById(R.id.cancel_edit_preset);
        dialog_edit_preset_layout = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_edit_preset_layout);

        // Rename closes the choice dialog and opens the rename dialog.
        editPresetName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSavePreset.dismiss();
                editExistsPresetDialog();
            }
        });

        // Add new closes the choice dialog and opens the new-preset dialog, which reassigns
        // dialogSavePreset.
        addNewPresetName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSavePreset.dismiss();
                openSavePresetDialog();
            }
        });

        cancel_edit_preset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSavePreset.dismiss();
            }
        });

        // The dialog background takes the main theme color and both options the lighter name
        // color.
        if (theme.equalsIgnoreCase("BLUE")) {
            setThemeEditPreset(R.color.custom_theme_blue_color,R.color.blue_first_name_bg);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setThemeEditPreset(R.color.custom_theme_green_color,R.color.green_first_name_bg);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setThemeEditPreset(R.color.custom_theme_purple_color,R.color.purple_first_name_bg);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setThemeEditPreset(R.color.custom_theme_grey_color,R.color.grey_first_name_bg);
        } else {
            setThemeEditPreset(R.color.custom_theme_red_color,R.color.red_first_name_bg);
        }
    }
    /**
     * Shows the rename dialog, prefilled with the current preset name, and sends the rename on
     * submit.
     */
    private void editExistsPresetDialog() {
        dialogSavePresetEditExists = new Dialog(mContext);
        // The rename dialog reuses the forgot-username layout with its own title and hint.
        dialogSavePresetEditExists.setContentView(R.layout.dialog_forgot_username_layout);
        dialogSavePresetEditExists.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSavePresetEditExists.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
        dialogSavePresetEditExists.setCancelable(false);
        Utills.dialogMakeFullWidth(dialogSavePresetEditExists);
        dialogSavePresetEditExists.show();

        RelativeLayout dialog_forgot_password = (RelativeLayout) dialogSavePresetEditExists.findViewById(R.id.dialog_forgot_password);
        TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.text_enter_user_name);
        final AvenirBookEditText etEnterText = (AvenirBookEditText) dialogSavePresetEditExists.findViewById(R.id.forgot_username_et);
        TitilliumTextView cancel = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.cancel);
        // submit and the loader are stored in fields so that editPresetNameMethod and
        // editSensorResponse can reach them.
        submit = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.submit);
        loader_preset_exists_save = (RelativeLayout) dialogSavePresetEditExists.findViewById(R.id.loader_submit);

        text_enter_user_name.setText("Save to preset");
        etEnterText.setHint("Enter preset name");
        etEnterText.setText(preset_name);

        // Theme names come from AppConstants here, while most other methods compare literal
        // strings.
        if (theme.equalsIgnoreCase(AppConstants.BLUE_THEME)) {
            text_enter_user_name.setTextColor(getResources().getColor(R.color.text_blue));
            dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
            etEnterText.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
        } else if (theme.equalsIgnoreCase(AppConstants.GREEN_THEME)) {
            text_enter_user_name.setTextColor(getResources().getColor(R.color.text_green));
            etEnterText.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
            dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
        } else if (theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)) {
            text_enter_user_name.setTextColor(getResources().getColor(R.color.text_purple));
            etEnterText.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
            dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
        } else if (theme.equalsIgnoreCase(AppConstants.GRAY_THEME)) {
            text_enter_user_name.setTextColor(getResources().getColor(R.color.text_grey));
            etEnterText.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
            dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
        } else {
            text_enter_user_name.setTextColor(getResources().getColor(R.color.text_red));
            etEnterText.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
            dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
        }

        // Cancel closes the dialog and hides the keyboard opened by the name box.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSavePresetEditExists.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
            }
        });

        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
                editPresetNameStr = etEnterText.getText().toString().trim();

                // An empty or blank name shows an alert and sends nothing.
                if (!editPresetNameStr.equalsIgnoreCase("")) {
                    getEnableDisableOption();
                    // preset_name takes the new name before the request, so the success reply can
                    // label it without parsing it.
                    preset_name=editPresetNameStr;
                    editPresetNameMethod(editPresetNameStr, user_sensor_preset_id, user_id, user_sensor_id, is_motion_enabled,
                            motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max,
                            is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, temperature_min,
                            temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled,
                            proximity_start, proximity_end, proximity_unit, proximity_alert_if);
                } else {
                    showAlertDialog("Please enter a preset name");
                }
            }
        });
    }
    // Hide All Sensor Layout
    private void hideAllLayout() {

        // Hides every section panel; the callers then show the one that was tapped.
        mHiddenMotionLayout.setVisibility(View.GONE);
        mHiddenLightLayout.setVisibility(View.GONE);
        mHiddenMoistureLayout.setVisibility(View.GONE);
        mHiddenTemperatureLayout.setVisibility(View.GONE);
        mHiddenProximityLayout.setVisibility(View.GONE);
        hidden_monitor_flood_Layout.setVisibility(View.GONE);
    }
    // Hide All Sensor On Off Layout
    private void hideAllMotionHiddenLayout() {
        mViewMotion.setVisibility(View.GONE);
        motionOnOffText.setText("OFF");
        mViewMotionSimpleMenu.setVisibility(View.GONE);
        mViewMotionTeachSensor.setVisibility(View.GONE);
    }
    /**
     * Hides the light indicator, sets the text to OFF and hides the simple-menu and teach rows.
     */
    private void hideAllLightHiddenLayout() {
        mViewLight.setVisibility(View.GONE);
        lightOnOffText.setText("OFF");
        mViewLightSimpleMenu.setVisibility(View.GONE);
        mViewLightTeachSensor.setVisibility(View.GONE);   //Light Teach Sensor
    }
    /**
     * Moisture has no teach row, so only its indicator and simple-menu row are hidden.
     */
    private void hideAllMoistureHiddenLayout() {
        mViewMoisture.setVisibility(View.GONE);
        moistureOnOffText.setText("OFF");
        mViewMoistureSimpleMenu.setVisibility(View.GONE);
    }
    /**
     * Temperature likewise hides only its indicator and simple-menu row.
     */
    private void hideAllTemperatureHiddenLayout() {
        mViewTemperature.setVisibility(View.GONE);
        temperatureOnOffText.setText("OFF");
        mViewTemperatureSimpleMenu.setVisibility(View.GONE);
    }
    /**
     * Proximity hides its indicator, simple-menu and teach rows.
     */
    private void hideAllProximityHiddenLayout() {
        mViewProximity.setVisibility(View.GONE);
        proximityOnOffText.setText("OFF");
        mViewProximitySimpleMenu.setVisibility(View.GONE);
        mViewProximityTeachSensor.setVisibility(View.GONE);
    }
    // OnChangeValueListener
    private void lightSeekBarChangeListener() {
        // The listener keeps the two light thumbs from meeting by pushing one thumb a step away.
        mRangeSeekBarLight.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // The new pair is stored and shown before any correction; writing the boxes fires
                // their watchers, which push the values onto the bar.
                getLightminValue = minValue;
                getLightmaxValue = maxValue;
                mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                // With both thumbs at 1, the max becomes 2 in the fields and boxes only; the thumb
                // itself is not moved here.
                if (getLightmaxValue == 1) {
                    if (getLightminValue == getLightmaxValue) {
                        getLightmaxValue = getLightminValue + 1;
                        mLightMinValue = getLightminValue;
                        mLightMaxValue = getLightmaxValue;
                        mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                        mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                    }
                } else if (getLightminValue == 10) {
                    // With both thumbs at 10, the min drops to 9 and the min thumb is moved there.
                    if (getLightminValue == getLightmaxValue) {
                        getLightminValue = getLightmaxValue - 1;
                        mLightMinValue = getLightminValue;
                        mLightMaxValue = getLightmaxValue;
                        mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                        mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                    }
                } else {
                    // When the thumbs meet elsewhere, the last accepted pair shows which thumb
                    // moved. Example: last 200 to 500 and the max dragged to 200 gives 200 to 201.
                    if (getLightminValue == getLightmaxValue) {
                        if (getLightminValue == mLightMinValue) {
                            mRangeSeekBarLight
                                    .setSelectedMaxValue(getLightminValue + 1);
                            mRangeSeekBarLight
                                    .setSelectedMinValue(getLightminValue);
                            mLightMinValue = getLightminValue;
                            mLightMaxValue = getLightminValue + 1;
                            mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                            mLightRangeMaxValue.setText(String.valueOf(getLightminValue + 1));
                        } else if (getLightmaxValue == mLightMaxValue) {
                            // Example: last 200 to 500 and the min dragged to 500 gives 499 to
                            // 500. If neither thumb matches the last pair, nothing is corrected.
                            mRangeSeekBarLight
                                    .setSelectedMaxValue(getLightmaxValue);
                            mRangeSeekBarLight
                                    .setSelectedMinValue(getLightmaxValue - 1);
                            mLightMinValue = getLightmaxValue - 1;
                            mLightMaxValue = getLightmaxValue;
                            mLightRangeMinValue.setText(String.valueOf(getLightmaxValue - 1));
                            mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                        }
                    } else {
                        // A distinct pair is accepted and becomes the new reference.
                        mLightMinValue = getLightminValue;
                        mLightMaxValue = getLightmaxValue;
                        mRangeSeekBarLight
                                .setSelectedMaxValue(getLightmaxValue);
                        mRangeSeekBarLight
                                .setSelectedMinValue(getLightminValue);
                        mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                        mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                    }
                }
            }
        });

    }
	/**
	 * Keeps the two moisture thumbs from meeting, in the same way as the light listener.
	 */
	private void moistureSeekBarChangeListener() {
		mRangeSeekBarMoisture.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				getMoistureminValue = minValue;
				getMoisturemaxValue = maxValue;
				
				// With both thumbs at 1 the max thumb moves to 2; with both at 10 the min thumb
				// moves to 9.
				if (getMoisturemaxValue == 1){
					if(getMoistureminValue == getMoisturemaxValue){
						getMoisturemaxValue =  getMoistureminValue+1;
						mMoistureMinValue = getMoistureminValue;
						mMoistureMaxValue = getMoisturemaxValue;

						mRangeSeekBarMoisture.setSelectedMaxValue(getMoisturemaxValue);
						mMoistureRangeMinValue.setText(String.valueOf(getMoistureminValue));
						mMoistureRangeMaxValue.setText(String.valueOf(getMoisturemaxValue));
					}
				}else if(getMoistureminValue == 10){
					if(getMoistureminValue == getMoisturemaxValue){
						getMoistureminValue =  getMoisturemaxValue - 1;
						mMoistureMinValue = getMoistureminValue;
						mMoistureMaxValue = getMoisturemaxValue;

						mRangeSeekBarMoisture.setSelectedMinValue(getMoistureminValue);
						mMoistureRangeMinValue.setText(String.valueOf(getMoistureminValue));
						mMoistureRangeMaxValue.setText(String.valueOf(getMoisturemaxValue));
					}
				}else{

					// Example: last pair 20 to 60 and the max dragged to 20 gives 20 to 21; the
					// min dragged up to 60 gives 59 to 60.
					if(getMoistureminValue == getMoisturemaxValue){


						// the min thumb stayed put, so push the max thumb one step up
						if(getMoistureminValue == mMoistureMinValue){

							mRangeSeekBarMoisture.setSelectedMaxValue(getMoistureminValue + 1);
							mRangeSeekBarMoisture.setSelectedMinValue(getMoistureminValue);

							mMoistureMinValue = getMoistureminValue;
							mMoistureMaxValue = getMoistureminValue + 1;

							mMoistureRangeMinValue.setText(String.valueOf(getMoistureminValue));
							mMoistureRangeMaxValue.setText(String.valueOf(getMoistureminValue + 1));


						}else if(getMoisturemaxValue == mMoistureMaxValue){//max

							mRangeSeekBarMoisture.setSelectedMaxValue(getMoisturemaxValue);
							mRangeSeekBarMoisture.setSelectedMinValue(getMoisturemaxValue - 1);

							mMoistureMinValue = getMoisturemaxValue - 1;
							mMoistureMaxValue = getMoisturemaxValue;

							mMoistureRangeMinValue.setText(String.valueOf(getMoisturemaxValue - 1));
							mMoistureRangeMaxValue.setText(String.valueOf(getMoisturemaxValue));

						}
					}else{
						// A distinct pair is accepted, recorded and written to the two text views
						// that moisture done saves.
						mMoistureMinValue = getMoistureminValue;
						mMoistureMaxValue = getMoisturemaxValue;

						mRangeSeekBarMoisture.setSelectedMaxValue(getMoisturemaxValue);
						mRangeSeekBarMoisture.setSelectedMinValue(getMoistureminValue);
						mMoistureRangeMinValue.setText(String.valueOf(getMoistureminValue));
						mMoistureRangeMaxValue.setText(String.valueOf(getMoisturemaxValue));
					}
				}
				
			}
		});
		
	}
	/**
	 * Keeps the temperature thumbs one step apart and mirrors them into the range boxes.
	 */
	private void temperatureSeekBarChangeListener(){
		mRangeSeekBarTemperature.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				getTempminValue = minValue;
				getTempmaxValue = maxValue;

				// Example: both thumbs at 20 become 20 to 21; both at -30 become -30 to -29.
				if (getTempminValue == getTempmaxValue){
					if(getTempminValue == -30){
						getTempmaxValue =  getTempminValue + 1;
					}else if(getTempmaxValue == 75){
						// The 75 check applies in either unit, so in F both thumbs at 75 give 74
						// to 75; at 180 they give 179 to 180.
						getTempminValue = getTempmaxValue -1;
					}else if(getTempmaxValue == 180){
						getTempminValue = getTempmaxValue -1;
					}else{
						getTempmaxValue =  getTempminValue + 1;
					}

				}

				// The corrected pair is put back on the bar and into the boxes that temperature
				// done reads.
				mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);
				mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);

				mTemperatureRangeMinValue.setText(String.valueOf(getTempminValue));
				mTemperatureRangeMaxValue.setText(String.valueOf(getTempmaxValue));

				// seek bar range depends on the temperature unit
				if(temperature_unit.equalsIgnoreCase("C")){
					mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
				}
				if(temperature_unit.equalsIgnoreCase("F")){
					mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
				}

				
			}
		});
	}
	/**
	 * Keeps the proximity thumbs from meeting.
	 */
	private void proximitySeekBarChangeListener(){
		mRangeSeekBarProximity.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				getProxminValue = minValue;
				getProxmaxValue = maxValue;
				
				// Example: both thumbs at 4 become 4 to 5, and the range views show "4" and "5".
				if (getProxminValue == getProxmaxValue){
					mRangeSeekBarProximity.setSelectedMaxValue(getProxminValue + 1);
					mRangeSeekBarProximity.setSelectedMinValue(getProxminValue);

					mProximityRangeMinValue.setText(String.valueOf(getProxminValue));
					mProximityRangeMaxValue.setText(String.valueOf(getProxminValue + 1));

					mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue + 1);
					mRangeSeekBarProximity.setSelectedMinValue(getProxminValue);

				}else if(getProxmaxValue == mProximityMaxValue){
					mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue );
					mRangeSeekBarProximity.setSelectedMinValue(getProxmaxValue - 1);

					mProximityRangeMinValue.setText(String.valueOf(getProxmaxValue - 1));
					mProximityRangeMaxValue.setText(String.valueOf(getProxmaxValue));

					mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue );
					mRangeSeekBarProximity.setSelectedMinValue(getProxminValue - 1);
				}
				
			}
		});
	}
	/**
	 * Copies a touched range into the boxes of whichever main-screen section is expanded, checked
	 * in the order light, moisture, temperature, proximity; with none expanded it does nothing.
	 */
	@Override
	public void OnTouchSeekBar(int minValue, int maxValue) {
		if (mHiddenLightLayout.getVisibility() == View.VISIBLE) {
			mLightRangeMinValue.setText(String.valueOf(minValue));
			mLightRangeMaxValue.setText(String.valueOf(maxValue));
		} else if (mHiddenMoistureLayout.getVisibility() == View.VISIBLE) {
			mMoistureRangeMinValue.setText(String.valueOf(minValue));
			mMoistureRangeMaxValue.setText(String.valueOf(maxValue));
		} else if (mHiddenTemperatureLayout.getVisibility() == View.VISIBLE) {
			mTemperatureRangeMinValue.setText(String.valueOf(minValue));
			mTemperatureRangeMaxValue.setText(String.valueOf(maxValue));
		} else if (mHiddenProximityLayout.getVisibility() == View.VISIBLE) {
			mProximityRangeMinValue.setText(String.valueOf(minValue));
			mProximityRangeMaxValue.setText(String.valueOf(maxValue));
		}
	}
	/**
	 * Paints the main screen with one theme's five colors and sets the status bar color.
	 */
	private void setCustomTheme(int mainLayoutColor, int textColor, int firstLayoutColor, int viewColor, int subCellsColor)
	{
		// monitor_VIEW_FF takes the text color, not a background color.
		monitor_VIEW_FF.setBackgroundColor(getResources().getColor(textColor));

		monitor_main_layout.setBackgroundColor(getResources().getColor(mainLayoutColor));
		monitor_first_Layout.setBackgroundColor(getResources().getColor(firstLayoutColor));
		how_would_inform_monitor.setTextColor(getResources().getColor(textColor));
		motionOnOffText.setTextColor(getResources().getColor(textColor));
		lightOnOffText.setTextColor(getResources().getColor(textColor));
		moistureOnOffText.setTextColor(getResources().getColor(textColor));
		temperatureOnOffText.setTextColor(getResources().getColor(textColor));
		proximityOnOffText.setTextColor(getResources().getColor(textColor));

		floodOnOffText.setTextColor(getResources().getColor(textColor));

		preset_nameTV.setTextColor(getResources().getColor(textColor));

		// The light and proximity headers are left out here; batteryStatusTheme colors them once a
		// load arrives.
		mMotionLayout.setBackgroundColor(getResources().getColor(firstLayoutColor));
		mMoistureLayout.setBackgroundColor(getResources().getColor(firstLayoutColor));
		mTemperatureLayout.setBackgroundColor(getResources().getColor(firstLayoutColor));

		monitor_flood_Layout.setBackgroundColor(getResources().getColor(firstLayoutColor));
		enable_flood.setBackgroundColor(getResources().getColor(subCellsColor));
		view_flood.setBackgroundColor(getResources().getColor(viewColor));

		rl_presets.setBackgroundColor(getResources().getColor(firstLayoutColor));
		rl_save_to_presets.setBackgroundColor(getResources().getColor(firstLayoutColor));



		mViewMotion.setBackgroundColor(getResources().getColor(viewColor));
		mViewLight.setBackgroundColor(getResources().getColor(viewColor));
		mViewMoisture.setBackgroundColor(getResources().getColor(viewColor));
		mViewTemperature.setBackgroundColor(getResources().getColor(viewColor));
		mViewProximity.setBackgroundColor(getResources().getColor(viewColor));

		mMotionEnable.setBackgroundColor(getResources().getColor(subCellsColor));
		mMotionSimpleMenu.setBackgroundColor(getResources().getColor(subCellsColor));
		mMotionTeachSensor.setBackgroundColor(getResources().getColor(subCellsColor));
		mViewMotionSimpleMenu.setBackgroundColor(getResources().getColor(viewColor));
		mViewMotionTeachSensor.setBackgroundColor(getResources().getColor(viewColor));

		mLightEnable.setBackgroundColor(getResources().getColor(subCellsColor));
		mLightSimpleMenu.setBackgroundColor(getResources().getColor(subCellsColor));
		mLightTeachSensor.setBackgroundColor(getResources().getColor(subCellsColor));
		mViewLightSimpleMenu.setBackgroundColor(getResources().getColor(viewColor));
		mViewLightTeachSensor.setBackgroundColor(getResources().getColor(viewColor));



		mMoistureEnable.setBackgroundColor(getResources().getColor(subCellsColor));
		mMoistureSimpleMenu.setBackgroundColor(getResources().getColor(subCellsColor));
		mViewMoistureSimpleMenu.setBackgroundColor(getResources().getColor(viewColor));



		mTemperatureEnable.setBackgroundColor(getResources().getColor(subCellsColor));
		mTemperatureSimpleMenu.setBackgroundColor(getResources().getColor(subCellsColor));
		mViewTemperatureSimpleMenu.setBackgroundColor(getResources().getColor(viewColor));

		mProximityEnable.setBackgroundColor(getResources().getColor(subCellsColor));
		mProximitySimpleMenu.setBackgroundColor(getResources().getColor(subCellsColor));
		mProximityTeachSensor.setBackgroundColor(getResources().getColor(subCellsColor));
		mViewProximitySimpleMenu.setBackgroundColor(getResources().getColor(viewColor));
		mViewProximityTeachSensor.setBackgroundColor(getResources().getColor(viewColor));


		// Window.setStatusBarColor exists from API 21, so older devices keep their default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(mainLayoutColor));
		}
	}
	// light and proximity sensors are disabled while running on battery
	private void batteryStatusTheme(int active, int deactive)
	{
		// "No" makes light and proximity clickable with the active color, normal icons and white
		// text.
		if (batteryStatusEnable.equalsIgnoreCase("No")) {
			mLightLayout.setClickable(true);
			mProximityLayout.setClickable(true);
			mLightLayout.setBackgroundColor(getResources().getColor(active));
			mProximityLayout.setBackgroundColor(getResources().getColor(active));
			ivLight.setImageResource(R.drawable.light_icon);
			ivProximity.setImageResource(R.drawable.proximity_icon);
			tvLight.setTextColor(getResources().getColor(R.color.white));
			tvProximity.setTextColor(getResources().getColor(R.color.white));
		}
		// "Yes" makes both rows unclickable, greyed and faded to 0.3 alpha; any other value leaves
		// them as enableAllClick and the layout left them.
		if (batteryStatusEnable.equalsIgnoreCase("Yes")) {
			mLightLayout.setClickable(false);
			mProximityLayout.setClickable(false);
			mLightLayout.setBackgroundColor(getResources().getColor(deactive));
			mProximityLayout.setBackgroundColor(getResources().getColor(deactive));
			ivLight.setImageResource(R.drawable.inactive_light_icon);
			ivProximity.setImageResource(R.drawable.inactive_proximity_icon);
			tvLight.setAlpha(0.3F);
			tvProximity.setAlpha(0.3F);
		}
	}
	/**
	 * Shows a one-button alert in a new Dialog stored in the shared field.
	 */
	private void showAlertDialog(String message) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		// A transparent background lets only the layout's own background show instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(message);
		// OK dismisses through the field, which is this alert unless another method replaced it
		// meanwhile.
		ok_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	/**
	 * The light dialog root takes the dialog color, and its zero row and bottom bar take the text
	 * color.
	 */
	private void setThemeLightDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_light_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_simple_light_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		viewBottomLightSimpleMenu.setBackgroundColor(getResources().getColor(viewThemeColor));
	}
	/**
	 * The motion dialog root takes the dialog color; its rows and the sensitivity label take the
	 * text color.
	 */
	private void setThemeMotionDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_motion_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));

		rl_simple_motion_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		rl_simple_motion_two.setBackgroundColor(getResources().getColor(viewThemeColor));
		tvSensorStatus.setTextColor(getResources().getColor(viewThemeColor));
	}
	/**
	 * The moisture dialog root takes the dialog color, and its zero row and bottom bar take the
	 * text color.
	 */
	private void setThemeMoistureDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_moisture_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));

		rl_simple_moisture_zero.setBackgroundColor(getResources().getColor(viewThemeColor));

		bottom_view_simple_moisture.setBackgroundColor(getResources().getColor(viewThemeColor));

	}
	/**
	 * The temperature range boxes take the dialog color as background, alongside the text colors
	 * set when the dialog opened.
	 */
	private void setThemeTempDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_temperature_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_simple_temperature_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		mTemperatureRangeMinValue.setBackgroundColor(getResources().getColor(dialogThemeColor));
		mTemperatureRangeMaxValue.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_temperature_simple_menu_two.setBackgroundColor(getResources().getColor(viewThemeColor));
	}
	/**
	 * The proximity dialog root takes the dialog color and its two rows the text color.
	 */
	private void setThemeProxyDialog(int dialogThemeColor, int viewThemeColor) {
		hidden_proximity_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_simple_proximity_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		rl_proximity_simple_menu_two.setBackgroundColor(getResources().getColor(viewThemeColor));
	}
	private void setThemeSavePreset(int dialogThemeColor, int viewThemeColor) {
		dialog_save_preset_layout.setBackgroundColor(getResources().getColor( dialogThemeColor));
		presetNameET.setBackgroundColor(getResources().getColor( viewThemeColor));
		cancel_savePreset.setBackgroundColor(getResources().getColor(viewThemeColor));
		ok_savePreset.setBackgroundColor(getResources().getColor( viewThemeColor));

	}
	/**
	 * The choice dialog takes the main color and its two options the lighter color.
	 */
	private void setThemeEditPreset(int dialogThemeColor, int viewThemeColor) {
		dialog_edit_preset_layout.setBackgroundColor(getResources().getColor( dialogThemeColor));
		addNewPresetName.setBackgroundColor(getResources().getColor( viewThemeColor));
		editPresetName.setBackgroundColor(getResources().getColor(viewThemeColor));
	}
	/* ************************************************************************************** */
	/* *****************************BACK PRESS FUNCTION************************************** */
	/* ************************************************************************************** */

	private void hideKeyBoard(){
		try{
			// The decor view's token closes the keyboard whatever view has focus; HIDE_NOT_ALWAYS
			// leaves a keyboard the user opened on purpose.
			InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(
					INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * This function finish the activity and do desired operation in finish
	 */
	private void goBack() {
		// running is cleared before finish, so replies that arrive later skip their parsing and
		// the poll stops rescheduling.
		running = false;
		hideKeyBoard();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	protected void onDestroy() {
		// Clearing running here also covers the system destroying the screen without goBack.
		running = false;
		super.onDestroy();
	}
	/**
	 * This dialog ask user to save changes
	 * before finishing the activity
	 * 
	 */
	private void showSaveChangeDialog() {
		// The save-changes prompt also takes over the shared dialog field.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_save_changes);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView cancel_exit_ok = (TextView) dialog.findViewById(R.id.cancel_exit_ok);
		TextView exit_ok = (TextView) dialog.findViewById(R.id.exit_ok);

		// Stay only closes the prompt; the edits remain unsaved.
		cancel_exit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Leave discards the edits and closes the screen through goBack; nothing is sent.
		exit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goBack();
			}
		});

		dialog.show();
	}
	/**
	 * Shows the network error prompt; retry repeats the request named by retryStr.
	 */
	private void showDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The prompt is dismissed before the retry, which may itself show a new dialog.
				dialog.dismiss();
				
				// repeat the request that failed, as recorded in retryStr
				if(retryStr.equalsIgnoreCase("GetSensorOptionAsync")){
					// Each retry rebuilds its request from the fields as they stand now, not from
					// the values of the request that failed.
					getSensorOption(user_id, user_sensor_id);
				}else if(retryStr.equalsIgnoreCase("updateAddSensor")){
					updateAddSensor(preset_name, user_sensor_preset_id, user_id, user_sensor_id, gatewaySensorCode,
							is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max,
							is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max,
							temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit,
							proximity_alert_if, preset_flag);
				}else if(retryStr.equalsIgnoreCase("AddSensorOptionAsync")){
					addSensorOption(user_id, user_sensor_id, gatewaySensorCode,	is_motion_enabled, motion_min, motion_max, motion_detect_if, 
							is_light_enabled, light_min, light_max,	is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, 
						temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit,
							proximity_alert_if, preset_flag);
				}else if(retryStr.equalsIgnoreCase("AddNewPresetSync")){
					// The flags are rebuilt from the indicators first, as the new-preset submit
					// does.
					getEnableDisableOption();
					addPresetNew(newPresetName, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max, motion_detect_if, 
							is_light_enabled, light_min, light_max,	is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, 
						temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit,
							proximity_alert_if);
				}else if(retryStr.equalsIgnoreCase("EditPresetSync")){
					editPresetNameMethod(editPresetNameStr, user_sensor_preset_id, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max, motion_detect_if, 
							is_light_enabled, light_min, light_max,	is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, 
						temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit, 
							proximity_alert_if);
				}
			}
		});

		dialog.show();
	}
	/**
	 * Shows the new-preset name dialog; on submit it sends the current options as a new preset.
	 */
	private void openSavePresetDialog() {

		// dialogSavePreset now holds this dialog, which addPresetResponse dismisses on success.
		dialogSavePreset = new Dialog(mContext);
		dialogSavePreset.setContentView(R.layout.dialog_forgot_username_layout);
		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
		dialogSavePreset.setCancelable(false);
		Utills.dialogMakeFullWidth(dialogSavePreset);
		dialogSavePreset.show();
		RelativeLayout dialog_forgot_password = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_forgot_password);
		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_enter_user_name);
		final AvenirBookEditText etEnterText = (AvenirBookEditText) dialogSavePreset.findViewById(R.id.forgot_username_et);
		TitilliumTextView cancel = (TitilliumTextView) dialogSavePreset.findViewById(R.id.cancel);
		// submit and the loader go into fields for addPresetNew and addPresetResponse.
		submit = (TitilliumTextView) dialogSavePreset.findViewById(R.id.submit);

		loader_preset_save = (RelativeLayout) dialogSavePreset.findViewById( R.id.loader_submit );

		text_enter_user_name.setText("Save to preset");
		etEnterText.setHint("Enter preset name");

		if (theme.equalsIgnoreCase(AppConstants.BLUE_THEME)) {
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_blue));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			etEnterText.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		} else if (theme.equalsIgnoreCase(AppConstants.GREEN_THEME)) {
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_green));
			etEnterText.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
		} else if (theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)) {
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_purple));
			etEnterText.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor( R.color.custom_theme_purple_color));
		} else if (theme.equalsIgnoreCase(AppConstants.GRAY_THEME)) {
			text_enter_user_name.setTextColor(getResources().getColor( R.color.text_grey));
			etEnterText.setBackgroundColor(getResources().getColor( R.color.grey_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor( R.color.custom_theme_grey_color));
		} else {
			text_enter_user_name.setTextColor(getResources().getColor(R.color.text_red));
			etEnterText.setBackgroundColor(getResources().getColor( R.color.red_first_name_bg));
			dialog_forgot_password.setBackgroundColor(getResources().getColor( R.color.custom_theme_red_color));
		}

		// Cancel hides the keyboard opened by the name box and closes the dialog.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
				dialogSavePreset.dismiss();
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);

				// The trimmed name is kept in newPresetName for a retry; blank input shows an
				// alert instead.
				newPresetName = etEnterText.getText().toString().trim();
				if (!newPresetName.equalsIgnoreCase("")) {
												// Called before addPresetNew so the is_*_enabled
												// fields it passes are current when the request is
												// built.
												getEnableDisableOption();
												addPresetNew(newPresetName, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max,
														motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min,
														moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if,
														is_proximity_enabled , proximity_start, proximity_end, proximity_unit, proximity_alert_if);
				} else {
					showAlertDialog("Please enter a preset name");
				}
			}
		});
	}
	/**
	 * Polls the same endpoint as the full load but tags the request REFRESS_DATA, so onResponse
	 * only updates the live readings instead of reloading every option.
	 */
	private void getRefreshData(String userId, String user_sensor_id) {
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), userId);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		RestHttpClient.postParams(mContext, this, RequestType.REFRESS_DATA, WebService.GET_SENSOR_OPTION, param);
	}

}

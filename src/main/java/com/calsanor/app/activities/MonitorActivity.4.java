package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBar;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.ExpandCollapseAnimation;
import com.calsanor.app.utilities.Utills;

/**
 * Screen for one sensor's monitor settings: motion, light, moisture, temperature, proximity and
 * flood. Each setting is held as a string and sent when monitor_next is tapped. The enable fields
 * use "Yes" and "No", and numeric limits are kept as decimal text. Every dialog's buttons route
 * back into onClick below.
 */
public class MonitorActivity extends Activity implements OnClickListener, RangeSeekBarTouchListener,ResponseHandler {

    /**
     * The activity itself serves as the Context passed to dialogs, seek bars and intents.
     */
    private MonitorActivity mContext;
    private String user_id = "", theme = "", user_sensor_id = "", sensorName = "", sensorThumb = "", sensorMacAddress = "", gateway_mac_address = "", gatewaySensorCode = "";
    private String is_light_enabled = "", is_moisture_enabled = "", is_motion_enabled = "", is_proximity_enabled = "", is_temperature_enabled = "";

    private Dialog dialog, dialogTemperature;

    private TextView mMotionCancelButton, mMotionDoneButton, mLightCancelButton, mLightDoneButton;

    private RelativeLayout hidden_temperature_simple_menu, hidden_light_simple_menu, hidden_moisture_simple_menu, hidden_monitor_flood_Layout, hidden_motion_simple_menu, hidden_proximity_simple_menu;
    RelativeLayout rl_proximity_simple_menu_two;
    RelativeLayout proximityNotifyRangeLayout;
    private RelativeLayout enable_flood, rl_save_to_presets, rl_presets, rl_simple_motion_two, rl_simple_motion_zero, rl_simple_light_zero, rl_simple_proximity_zero, rl_simple_temperature_zero, rl_simple_moisture_zero;
    private RelativeLayout moistureNotifyRangeLayout;

    /**
     * "Yes" or "No", flipped only by the flood toggle.
     */
    private String flood_enabled = "No";

    private RelativeLayout mHiddenTemperatureLayout, mHiddenLightLayout, mHiddenProximityLayout, mHiddenMoistureLayout, mHiddenMotionLayout, monitor_flood_Layout, bottom_view_simple_moisture;

    private RelativeLayout viewBottomLightSimpleMenu;
    private View view_flood;

    private TextView mTemperatureCancelButton, mTemperatureDoneButton, mProximityCancelButton, mProximityDoneButton, mMoistureCancelButton, mMoistureDoneButton;

    private LinearLayout mTemperatureRangeSeekBar, mLightRangeSeekBar, mMoistureRangeSeekBar, mProximityRangeSeekBar;

    private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;
    private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue, mProximityRangeMinValue, mProximityRangeMaxValue;

    private View mViewLight, mViewProximity, mViewMoisture, mViewTemperature, mViewMotion;

    private TitilliumTextView temperatureOnOffText, floodOnOffText, monitor_next, moistureOnOffText, lightOnOffText, motionOnOffText, proximityOnOffText, preset_nameTV;

    RangeSeekBar<Integer> mRangeSeekBarTemperature, mRangeSeekBarProximity, mRangeSeekBarLight, mRangeSeekBarMoisture;

    /**
     * The starting value matches the case the notify toggle checks for.
     */
    private String moistureNotifyCurrent = "In Range";
    private String temperatureStatusCurrent, lightStatusCurrent = "", humidityStatusCurrent;
    private String proximityStatusCurrent;

    private TextView etCurrentTemp;
    private TextView etNotifyMoistureRH, etCurrentRH;
    private TextView etCurrentCurrentProx;

    /**
     * Numeric limits are decimal strings. The dialogs parse them when they open and write them
     * back as text from their done buttons.
     */
    private String motion_detect_if = "Start", motion_max = "1", motion_min = "1", light_max = "2", light_min = "0", moisture_max = "2", moisture_min = "1";
    private String preset_flag = "", preset_name = "";

    TextView tvSensorStatus;
    private TextView tvLightStatus;

    EditText mLightRangeMaxValue, mLightRangeMinValue;
    private TextView etProxRange;
    RelativeLayout rl_temperature_simple_menu_two;
    private LinearLayout mTemperatureSeekBarCelcius, mTemperatureSeekBarFahrenhite;
    /**
     * proximity_alert_if holds "In Range" or "Out Of Range". proximity_start and proximity_end are
     * parsed for a 0 to 10 bar.
     */
    private String proximity_alert_if = "In Range", proximity_end = "5", proximity_start = "1", proximity_unit = "Meters";

    // Handles the motion, light, moisture, temperature, proximity and flood sections, their
    // dialogs with done and cancel actions, and the preset buttons.
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.monitor_next:

                    // The keyboard is hidden before the values are sent.
                    hideKeyBoard();
                // This runs before either request is built, so what it sets is what gets sent.
                getEnableDisableOption();

                // An empty preset_name means no saved preset is loaded. Every toggle and every
                // done button in this switch clears preset_name and shows "Custom", so any edit
                // sends the settings as a new option set. Only when a loaded preset is still
                // untouched does this update that preset, using user_sensor_preset_id.
                if(preset_name.equalsIgnoreCase(""))
                    addSensorOption(user_id, user_sensor_id, gatewaySensorCode, is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if, preset_flag);
                else
                    updateAddSensor(preset_name, user_sensor_preset_id, user_id, user_sensor_id, gatewaySensorCode, is_motion_enabled, motion_min, motion_max, motion_detect_if, is_light_enabled, light_min, light_max, is_moisture_enabled, moisture_min, moisture_max, is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if, preset_flag);

                break;

            case R.id.monitor_motion_Layout:

                // The third argument is 1 when the section is open and 0 when it is gone. The
                // other sections are closed only when this one opens. A section that is INVISIBLE
                // matches neither branch, so a tap does nothing. Every section below follows the
                // same pattern.
                if (mHiddenMotionLayout.getVisibility() == View.VISIBLE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenMotionLayout, 350, 1, this);
                    mHiddenMotionLayout.startAnimation(animation);
                }

                else if (mHiddenMotionLayout.getVisibility() == View.GONE) {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(mHiddenMotionLayout, 350, 0, this);
                    mHiddenMotionLayout.startAnimation(animation);
                    hideAllLayout();
                    // This comes after hideAllLayout(), so this section's visibility is set last.
                    mHiddenMotionLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.motion_enable:

                // Turning a sensor off marks the settings as changed and detaches them from any
                // loaded preset. Turning it on also shows its row and sets the "ON" text. The same
                // rules apply to light, moisture, temperature and proximity below.
                if (motionOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    hideAllMotionHiddenLayout();
                    is_motion_enabled = "No";
                    changes = "Yes";
                    preset_name = "";
                    preset_nameTV.setText("Custom");
                } else if (motionOnOffText.getText().toString().equalsIgnoreCase("OFF")) {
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

                hideAllMotionHiddenLayout();
                // The one shared dialog serves motion, light, moisture and proximity; temperature
                // has dialogTemperature. setContentView inflates fresh views each time, so every
                // view and listener is looked up again after it. setCancelable(false) stops the
                // back key and outside taps from closing it, so only the cancel and done buttons
                // do.
                dialog.setContentView(R.layout.activity_monitor_motion_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();

                // The activity is the click listener, so these buttons land in this same switch
                // under their own ids.
                mMotionCancelButton = (TextView) dialog.findViewById(R.id.motion_cancel_button);
                mMotionCancelButton.setOnClickListener(this);

                mMotionDoneButton = (TextView) dialog.findViewById(R.id.motion_done_button);
                mMotionDoneButton.setOnClickListener(this);

                // Opening the dialog already marks motion as on in the main list, and cancelling
                // does not undo that.
                mViewMotion.setVisibility(View.VISIBLE);
                motionOnOffText.setText("ON");

                final SeekBar motion_range_seek_bar_red = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_red);
                final SeekBar motion_range_seek_bar_blue = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_blue);
                final SeekBar motion_range_seek_bar_purple = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_purple);
                final SeekBar motion_range_seek_bar_grey = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_grey);
                final SeekBar motion_range_seek_bar_green = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_green);

                hidden_motion_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_motion_simple_menu);
                rl_simple_motion_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_zero);
                rl_simple_motion_two = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_two);
                tvSensorStatus = (TextView) dialog.findViewById(R.id.tv_sensor_status);

                // motion_max must hold a whole number; this parse is outside the try below.
                // Labels: 0 to 3 is "Sensitive", 4 to 7 is "Moderate", anything else is "Strong".
                // For example, "5" shows "Moderate" and "9" shows "Strong".
                int motionStatusInt = Integer.parseInt(motion_max);
                if (motionStatusInt >= 0 && motionStatusInt <= 3)
                    tvSensorStatus.setText("Sensitive");
                else if (motionStatusInt > 3 && motionStatusInt <= 7)
                    tvSensorStatus.setText("Moderate");
                else
                    tvSensorStatus.setText("Strong");

                // If parsing fails, getMotionValue keeps its earlier value. Both branches store
                // the same number for "1".
                try {
                    if (motion_max.equalsIgnoreCase("1"))
                        getMotionValue = 1;
                    else
                        getMotionValue = Integer.parseInt(motion_max);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The theme match ignores case. "BLUE", "GREEN", "PURPLE" and "GRAY" each get
                // their own seek bar and colours. Any other value, including an empty theme, falls
                // through to red. The same choice is repeated in every dialog below.
                if (theme.equalsIgnoreCase("BLUE")) {

                    setThemeMotionDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                    motion_range_seek_bar_blue.setVisibility(View.VISIBLE);
                    // The bar's progress is the motion value minus one, so 1 maps to progress 0
                    // and 5 maps to progress 4. A value below 1 leaves the bar's progress as it
                    // was.
                    if (getMotionValue == 1)
                        motion_range_seek_bar_blue.setProgress(0);

                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_blue.setProgress(getFinal);
                    }

                    // The listener is attached after setProgress, so the initial position does not
                    // rewrite getMotionValue or motion_min.
                    motion_range_seek_bar_blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Moving the bar pins motion_min to "1" at once and keeps the new
                            // level only in getMotionValue. motion_max changes only on
                            // motion_done_button. The label thresholds match the ones applied when
                            // the dialog opens, and progress 0 gives level 1.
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

                } else if (theme.equalsIgnoreCase("GREEN")) {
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

            case R.id.motion_teach_sensor:

                // teachSensorMessage is shown in a plain alert. The light variant below also hides
                // the keyboard first.
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            case R.id.monitor_light_Layout:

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

                dialog.setContentView(R.layout.activity_monitor_light_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);

                // The value fields are looked up before dialog.show(), but theming comes after it.
                mLightRangeMinValue = (EditText) dialog.findViewById(R.id.light_min_value);
                mLightRangeMaxValue = (EditText) dialog.findViewById(R.id.light_max_value);
                tvLightStatus = (TextView) dialog.findViewById(R.id.tv_light_status);
                tvLightStatus.setText(lightStatusCurrent);
                dialog.show();


                if (theme.equalsIgnoreCase("BLUE")) {

                    mLightRangeMinValue.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    mLightRangeMaxValue.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    tvLightStatus.setTextColor(getResources().getColor(R.color.text_blue));

                    // The same drawable serves as the normal, pressed and disabled thumb.
                    Bitmap mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap mPlayDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    // A new RangeSeekBar is built on every open and added to the freshly inflated
                    // container. Its 0 to 1000 range and full selection are the fallback when the
                    // stored limits do not parse.
                    mRangeSeekBarLight = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_blue));
                    mRangeSeekBarLight.setRangeValues(0, 1000);
                    mRangeSeekBarLight.setSelectedMinValue(0);
                    mRangeSeekBarLight.setSelectedMaxValue(1000);
                    mLightRangeSeekBar = (LinearLayout) dialog.findViewById(R.id.light_range_seek_bar);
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
                lightSeekBarChangeListener();

                // Stored limits replace the full range. If either fails to parse, the catch leaves
                // the selection at 0 to 1000. If only light_min is bad, the max is already applied
                // but neither field gets text.
                try {
                    Integer light_maxInt = Integer.parseInt(light_max);
                    Integer light_minInt = Integer.parseInt(light_min);
                    mRangeSeekBarLight.setSelectedMaxValue(light_maxInt);
                    mRangeSeekBarLight.setSelectedMinValue(light_minInt);
                    mLightRangeMinValue.setText(String.valueOf(light_minInt));
                    mLightRangeMaxValue.setText(String.valueOf(light_maxInt));
                } catch (NumberFormatException e) {

                }

                mLightRangeMinValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        // Both fields are read on every change, so each watcher keeps the bar in
                        // step with the pair, not just the field being edited.
                        String minValue = mLightRangeMinValue.getText().toString().trim();
                        String maxValue = mLightRangeMaxValue.getText().toString().trim();

                        if (!minValue.equalsIgnoreCase("")) {
                            // Typed text goes to getLightminValue at once. light_min itself
                            // changes only on the done button.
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
                    public void afterTextChanged(Editable editable) {

                    }
                });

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

                            // The parsed value lives only in getLightmaxValue until the done
                            // button copies it to light_max.
                            getLightmaxValue = Integer.parseInt(maxValue);

                            if (getLightmaxValue > 1000) {
                                // Capping at 1000 keeps the value inside the bar's 0 to 1000
                                // range. The setText below fires this watcher once more; it then
                                // reads 1000 and takes the else branch, so it does not loop.
                                // Typing 1500 leaves 1000 in the field and on the bar.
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


                mLightCancelButton = (TextView) dialog.findViewById(R.id.light_cancel_button);
                mLightCancelButton.setOnClickListener(this);

                hidden_light_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_light_simple_menu);
                rl_simple_light_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_light_zero);
                viewBottomLightSimpleMenu = (RelativeLayout) dialog.findViewById(R.id.view_bottom_light_simple_menu);

                mLightDoneButton = (TextView) dialog.findViewById(R.id.light_done_button);
                mLightDoneButton.setOnClickListener(this);

                // Opening the dialog turns light on in the main list, whether the dialog ends with
                // done or cancel.
                hideAllLightHiddenLayout();
                mViewLight.setVisibility(View.VISIBLE);
                lightOnOffText.setText("ON");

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

            case R.id.light_teach_sensor:

                hideKeyBoard();
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            case R.id.monitor_moisture_Layout:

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

                etCurrentRH.setText(humidityStatusCurrent);
                etNotifyMoistureRH.setText(moistureNotifyCurrent);

                // moistureNotifyCurrent is stored as "In Range" or "Out of range". The check
                // ignores case, and the label shows "In range". Each tap takes effect immediately,
                // even if the dialog is later cancelled.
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

                    mRangeSeekBarMoisture = new RangeSeekBar<Integer>(mContext, mPlayBitmap, mPlayPressedBitmap, mPlayDisabledBitmap, getResources().getColor(R.color.white), getResources().getColor(R.color.text_blue));
                    // The moisture bar always spans 0 to 100. Its full selection remains if the
                    // stored limits do not parse.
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
                // The change listener is attached before the stored limits are applied.
                moistureSeekBarChangeListener();

                // If moisture_max or moisture_min does not parse, the catch leaves the 0 to 100
                // selection and the value labels as inflated.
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

                // As with light, opening this dialog switches moisture on in the main list.
                hideAllMoistureHiddenLayout();
                mViewMoisture.setVisibility(View.VISIBLE);
                moistureOnOffText.setText("ON");

                hidden_moisture_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_moisture_simple_menu);
                rl_simple_moisture_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_moisture_zero);
                bottom_view_simple_moisture = (RelativeLayout) dialog.findViewById(R.id.bottom_view_simple_moisture);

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

                // Temperature uses its own dialog, so the shared dialog's fields for the other
                // sensors are not overwritten here.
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

                // The cursor is hidden in both limit fields.
                mTemperatureRangeMinValue.setCursorVisible(false);
                mTemperatureRangeMaxValue.setCursorVisible(false);

                // temperature_min and temperature_max must hold whole numbers in the current unit.
                // This parse is outside any try, so other text throws NumberFormatException. The
                // two values are kept in getTempminValue and getTempmaxValue, which the unit
                // toggle converts.
                getTempminValue = Integer.parseInt(temperature_min);
                getTempmaxValue = Integer.parseInt(temperature_max);

                mTemperatureRangeMinValue.setText(String.valueOf(getTempminValue));
                mTemperatureRangeMaxValue.setText(String.valueOf(getTempmaxValue));


                RelativeLayout celFerheniteLayout = (RelativeLayout) dialogTemperature.findViewById(R.id.cel_ferhenite_layout);
                RelativeLayout tempRangeLayout = (RelativeLayout) dialogTemperature.findViewById(R.id.temp_range_layout);
                TextView etTempCurrentSetting = (TextView) dialogTemperature.findViewById(R.id.et_temp_current_setting);
                TextView etTempNotify = (TextView) dialogTemperature.findViewById(R.id.et_temp_notify);

                etCurrentTemp.setText(temperatureStatusCurrent);

                // temperature_unit is expected to be "C" or "F", in either case. Any other value
                // sets neither number strip nor the unit label.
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

                // Anything other than "In Range", ignoring case, is normalised to "Out Of Range".
                // The stored text uses "Range" while the label shows lower-case "range".
                if (temperature_detect_if.equalsIgnoreCase("In Range")) {
                    temperature_detect_if = "In Range";
                    etTempNotify.setText("In range");
                } else {
                    temperature_detect_if = "Out Of Range";
                    etTempNotify.setText("Out of range");
                }

                tempRangeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The notify mode is written at once, so it stays changed even if the
                        // dialog is cancelled.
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
                        // mRangeSeekBarTemperature is created further down this case, before any
                        // tap can reach this listener. Each tap writes temperature_unit at once,
                        // so the unit stays switched even if the dialog is then cancelled.
                        if (temperature_unit.equalsIgnoreCase("C")) {

                            temperature_unit = "F";

                            // currentTemp is replaced by the converted value, so the next tap
                            // converts from the unit now shown. For example, 20 C shows as 68.00
                            // F. String.format uses the default locale, so the decimal separator
                            // shown may be a comma.
                            double currentValue = (currentTemp * 9 / 5) + 32;

                            String finalValue = String.format("%.2f", currentValue);

                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;
                            etTempCurrentSetting.setText(temperature_unit);

                            // Multiplying by 9.0 makes the result floating point before any
                            // rounding. The clamps below match the Fahrenheit bar range of -30 to
                            // 180. For example, 25 C gives 77.0, which stays 77, and 21 C gives
                            // 69.8, which rounds to 70.
                            double tempMinF = getTempminValue * 9.0 / 5 + 32;
                            double tempMaxF = getTempmaxValue * 9.0 / 5 + 32;

                            if (tempMinF < -30)
                                tempMinF = -30;

                            if (tempMaxF > 180)
                                tempMaxF = 180;

                            // Math.round rounds halves up and returns a long. The long is turned
                            // into text for the fields, then parsed back for the bar and the
                            // stored limits, so all three hold the same whole number.
                            long x = Math.round(tempMinF);
                            long y = Math.round(tempMaxF);

                            String tempMin = String.valueOf(x);
                            String tempMax = String.valueOf(y);

                            mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                            // The new range is set first, then the selected values, which lie
                            // inside it after the clamps above.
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

                            // The whole-number limit minus 32, divided by 1.8, gives a double. For
                            // example, 70 F gives 21.11, which rounds to 21. The clamps below keep
                            // both limits inside the Celsius bar range of -30 to 75. A Celsius to
                            // Fahrenheit to Celsius round trip such as 21 to 70 to 21 returns the
                            // same whole number.
                            double tempMinC = (getTempminValue-32)/1.8;
                            double tempMaxC = (getTempmaxValue-32)/1.8;
                            double currentValue = (currentTemp-32)/1.8;


                            String finalValue = String.format("%.2f", currentValue);

                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;

                            if (tempMaxC > 75)
                                tempMaxC = 75;

                            if (tempMinC < -30)
                                tempMinC = -30;

                            long x = Math.round(tempMinC);
                            long y = Math.round(tempMaxC);

                            String tempMinCStr = String.valueOf(x);
                            String tempMaxCStr = String.valueOf(y);

                            mTemperatureSeekBarCelcius.setVisibility(View.VISIBLE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.GONE);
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

                    // tempMinSeekBarRange is the lower bound. The upper bound follows the unit: 75
                    // for C and 180 for F, the same limits the unit toggle clamps to. A unit other
                    // than C or F sets no range here.
                    if (temperature_unit.equalsIgnoreCase("C"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);

                    if (temperature_unit.equalsIgnoreCase("F"))
                        mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);

                    // getTempminValue and getTempmaxValue are already in the current unit, parsed
                    // from temperature_min and temperature_max above.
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
                // The change listener is attached after the bar is created and added to the
                // dialog.
                temperatureSeekBarChangeListener();

                mTemperatureCancelButton = (TextView) dialogTemperature.findViewById(R.id.temperature_cancel_button);
                mTemperatureCancelButton.setOnClickListener(this);

                mTemperatureDoneButton = (TextView) dialogTemperature.findViewById(R.id.temperature_done_button);
                mTemperatureDoneButton.setOnClickListener(this);

                // Opening the dialog switches temperature on in the main list, whichever button
                // closes it.
                hideAllTemperatureHiddenLayout();
                mViewTemperature.setVisibility(View.VISIBLE);
                temperatureOnOffText.setText("ON");

                hidden_temperature_simple_menu = (RelativeLayout) dialogTemperature.findViewById(R.id.hidden_temperature_simple_menu);
                rl_simple_temperature_zero = (RelativeLayout) dialogTemperature.findViewById(R.id.rl_simple_temperature_zero);

                // After the listener is attached, the range and the stored limits are set again
                // for the current unit.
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

                dialog.setContentView(R.layout.activity_monitor_proximity_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();

                rl_proximity_simple_menu_two = (RelativeLayout) dialog.findViewById(R.id.rl_proximity_simple_menu_two);
                proximityNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.proximity_notify_range_layout);

                etCurrentCurrentProx = (TextView) dialog.findViewById(R.id.et_current_range_prox);
                etProxRange = (TextView) dialog.findViewById(R.id.et_prox_range);
                etCurrentCurrentProx.setText(proximityStatusCurrent);

                mProximityRangeMinValue = (TextView) dialog.findViewById(R.id.proximity_min_value);
                mProximityRangeMaxValue = (TextView) dialog.findViewById(R.id.proximity_max_value);

                // Anything other than "In Range", ignoring case, becomes "Out Of Range". The label
                // shows lower-case "range".
                if (proximity_alert_if.equalsIgnoreCase("In Range")) {
                    proximity_alert_if = "In Range";
                    etProxRange.setText("In range");
                } else {
                    proximity_alert_if = "Out Of Range";
                    etProxRange.setText("Out of range");
                }

                proximityNotifyRangeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each tap writes proximity_alert_if immediately, even if the dialog is
                        // later cancelled.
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

                // The 0 to 10 range is set once for every theme, after the bar is created and
                // before the stored limits are applied.
                mRangeSeekBarProximity.setRangeValues(0, 10);

                // The end value is applied before the start. If either fails to parse, the catch
                // leaves the default selection, and the value labels keep their inflated text.
                try {
                    getProxmaxValue = Integer.parseInt(proximity_end);
                    getProxminValue = Integer.parseInt(proximity_start);
                    mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue);
                    mRangeSeekBarProximity.setSelectedMinValue(getProxminValue);
                    mProximityRangeMaxValue.setText(String.valueOf(getProxmaxValue));
                    mProximityRangeMinValue.setText(String.valueOf(getProxminValue));
                } catch (NumberFormatException e) {

                }

                proximitySeekBarChangeListener();

                mProximityCancelButton = (TextView) dialog.findViewById(R.id.proximity_cancel_button);
                mProximityCancelButton.setOnClickListener(this);

                mProximityDoneButton = (TextView) dialog.findViewById(R.id.proximity_done_button);
                mProximityDoneButton.setOnClickListener(this);

                // As with the other sensors, opening this dialog switches proximity on in the main
                // list.
                hideAllProximityHiddenLayout();

                mViewProximity.setVisibility(View.VISIBLE);
                proximityOnOffText.setText("ON");

                hidden_proximity_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_proximity_simple_menu);
                rl_simple_proximity_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_proximity_zero);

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

            case R.id.proximity_teach_sensor:
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            case R.id.monitor_flood_Layout:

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
                // Unlike the other toggles, flood handles its own OFF text and row visibility
                // here. The off branch does not hide any hidden layout.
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
                // The thumbnail travels under the key "ovalImg". The other extras use their field
                // names as keys.
                Intent i = new Intent(mContext, PresetMainActivity.class);
                i.putExtra("sensorName", sensorName);
                i.putExtra("ovalImg", sensorThumb);
                i.putExtra("sensorMacAddress", sensorMacAddress);
                i.putExtra("gateway_mac_address", gateway_mac_address);
                i.putExtra("gatewaySensorCode", gatewaySensorCode);
                i.putExtra("user_sensor_id", user_sensor_id);
                startActivity(i);
                // Android requires this to follow startActivity directly for the slide animation
                // to apply to this transition.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.rl_save_to_presets:

                // preset_flag "2" always opens the save dialog, even when a preset is loaded.
                // Otherwise, an empty preset_name saves a new preset and a loaded one is edited.
                if (preset_flag.equalsIgnoreCase("2"))
                    openSavePresetDialog();

                else if(preset_name.equalsIgnoreCase(""))
                    openSavePresetDialog();

                else if(!preset_name.equalsIgnoreCase(""))
                    openEditPresetDialog();
                break;

            case R.id.light_cancel_button:
                // Cancel only dismisses. light_min and light_max stay as they were, while
                // getLightminValue and getLightmaxValue keep whatever was typed.
                dialog.dismiss();
                break;

            case R.id.light_done_button:

                // The preset is cleared before validation, so even a rejected entry shows "Custom"
                // and marks changes.
                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";

                // The dialog stays open until both fields are filled and min is not greater than
                // max. For example, min 200 with max 100 shows the alert and keeps the dialog.
                if (mLightRangeMinValue.getText().toString().trim().equalsIgnoreCase(""))
                    Utills.showAlertDialog(mContext, "Please enter light min value");

                else if (mLightRangeMaxValue.getText().toString().trim().equalsIgnoreCase(""))
                    Utills.showAlertDialog(mContext, "Please enter light max value");

                else if (getLightminValue > getLightmaxValue)
                    Utills.showAlertDialog(mContext, "Minimum light value should not be more than maximum value");

                else {
                    // The stored limits come from the parsed values, not the field text. In the
                    // usual case the max has already been capped at 1000.
                    light_min = String.valueOf(getLightminValue);
                    light_max = String.valueOf(getLightmaxValue);
                    dialog.dismiss();
                }

                break;

            case R.id.moisture_cancel_button:
                // moisture_min and moisture_max stay as before. Any notify toggle made in the
                // dialog has already been applied.
                dialog.dismiss();
                break;

            case R.id.moisture_done_button:

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";
                // The labels are copied verbatim, with no empty or order check like the one light
                // uses.
                moisture_min = mMoistureRangeMinValue.getText().toString().trim();
                moisture_max = mMoistureRangeMaxValue.getText().toString().trim();
                dialog.dismiss();
                break;

            case R.id.motion_cancel_button:
                // motion_max stays as before. motion_min was already set to "1" by any move of the
                // seek bar.
                dialog.dismiss();
                break;

            case R.id.motion_done_button:

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";

                // Both branches store the decimal text of getMotionValue. The bar keeps it between
                // 1 and its maximum progress plus one.
                if (getMotionValue == 1)
                    motion_max = String.valueOf(1);
                else
                    motion_max = String.valueOf(getMotionValue);

                dialog.dismiss();
                break;

            case R.id.proximity_cancel_button:
                // proximity_start and proximity_end stay as before. A notify toggle made in the
                // dialog has already been applied.
                dialog.dismiss();
                break;

            case R.id.proximity_done_button:

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";
                // The labels are stored verbatim, as text, with no empty or order check.
                proximity_start = mProximityRangeMinValue.getText().toString().trim();
                proximity_end = mProximityRangeMaxValue.getText().toString().trim();
                dialog.dismiss();
                break;

            case R.id.temperature_cancel_button:
                // temperature_min and temperature_max stay as before. temperature_unit and
                // temperature_detect_if keep any toggle made in the dialog.
                dialogTemperature.dismiss();
                break;

            case R.id.temperature_done_button:

                // The field text is stored as shown, in the unit last selected in the dialog.
                temperature_min = mTemperatureRangeMinValue.getText().toString().trim();
                temperature_max = mTemperatureRangeMaxValue.getText().toString().trim();

                preset_name = "";
                preset_nameTV.setText("Custom");
                changes = "Yes";
                dialogTemperature.dismiss();
                break;

        }

    }

}

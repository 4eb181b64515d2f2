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
 * Screen for configuring monitoring on one sensor: motion, light, moisture, temperature, proximity
 * and flood. Each setting is held as a string, edited in a pop-up dialog, and sent together
 * through addSensorOption.
 */
public class MonitorFirstActivity extends Activity implements View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

    /**
     * theme picks the colour set for every dialog. Values other than the four named themes give
     * red.
     */
    private String user_id = "", theme = "";

    // Setting layout title/icon from hidden to visible onclick
    private RelativeLayout monitor_flood_Layout, hidden_monitor_flood_Layout;
    private RelativeLayout enable_flood;
    private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout,
            mHiddenProximityLayout, mHiddenMoistureLayout,
            mHiddenTemperatureLayout;
    private View mViewMotion, mViewLight, mViewMoisture, mViewProximity, mViewTemperature, view_flood;
    private RelativeLayout hidden_motion_simple_menu, viewBottomLightSimpleMenu;
    private RelativeLayout hidden_light_simple_menu,
            bottom_view_simple_moisture, rl_simple_motion_zero, rl_simple_motion_two;
    private RelativeLayout rl_simple_light_zero,
            rl_simple_moisture_zero, moistureNotifyRangeLayout,
            hidden_moisture_simple_menu;
    private RelativeLayout hidden_proximity_simple_menu;
    RelativeLayout proximityNotifyRangeLayout;
    private RelativeLayout rl_simple_proximity_zero, rl_simple_temperature_zero;
    RelativeLayout rl_temperature_simple_menu_two, rl_proximity_simple_menu_two;
    private LinearLayout mTemperatureSeekBarCelcius, mTemperatureSeekBarFahrenhite;
    private RelativeLayout hidden_temperature_simple_menu, rl_save_to_presets, rl_presets;
    private TitilliumTextView monitor_next;
    /**
     * The enable flags hold "Yes" or "No".
     */
    private String is_motion_enabled = "No";
    private String is_light_enabled = "No";
    private String is_moisture_enabled = "No";
    private String is_proximity_enabled = "No";
    private String is_temperature_enabled = "No";
    private String flood_enabled = "No";
    /**
     * These defaults apply until a dialog stores new values. The numeric ones must stay integer
     * strings so the dialogs can load them again.
     */
    private String motion_detect_if = "Start";
    private String motion_max = "1";
    private String motion_min = "1";
    private String light_max = "2";
    private String light_min = "0";
    /**
     * This holds "In Range" or "Out of range".
     */
    private String moistureNotifyCurrent = "In Range";
    private String moisture_max = "2";
    private String moisture_min = "1";
    /**
     * This holds "In Range" or "Out Of Range" once the proximity dialog has opened.
     */
    private String proximity_alert_if = "In Range";
    private String proximity_end = "5";
    private String proximity_start = "1";
    private String proximity_unit = "Meters";
    /**
     * This holds "In Range" or "Out Of Range" once the temperature dialog has opened.
     */
    private String temperature_detect_if = "In Range";
    private String temperature_max = "15";
    private String temperature_min = "0";
    /**
     * "C" or "F". It names the unit of temperature_min and temperature_max.
     */
    private String temperature_unit = "C";
    private String user_sensor_id = "", sensorName = "";
    private String sensorThumb = "";
    private String sensorMacAddress = "", gateway_mac_address = "", gatewaySensorCode = "";
    /**
     * "2" makes the save-to-presets button always open the save dialog.
     */
    private String preset_flag = "";

    // Ids of motion enable/disable on/off text.
    private TitilliumTextView motionOnOffText;
    private TitilliumTextView lightOnOffText;
    private TitilliumTextView moistureOnOffText;
    private TitilliumTextView proximityOnOffText;
    private TitilliumTextView temperatureOnOffText;
    private TitilliumTextView floodOnOffText;

    // Motion dialog
    TextView tvSensorStatus;
    private TextView mMotionCancelButton, mMotionDoneButton;
    /**
     * dialog is reused by four sensor menus, while dialogTemperature serves only temperature.
     */
    private Dialog dialog, dialogTemperature;

    // Light dialog
    private TextView tvLightStatus;
    private LinearLayout mLightRangeSeekBar;
    private TextView mLightCancelButton, mLightDoneButton;
    EditText mLightRangeMinValue, mLightRangeMaxValue;
    RangeSeekBar<Integer> mRangeSeekBarLight;

    // Moisture dialog
    private TextView mMoistureCancelButton, mMoistureDoneButton;
    private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue;
    private TextView etCurrentRH, etNotifyMoistureRH;
    private LinearLayout mMoistureRangeSeekBar;
    RangeSeekBar<Integer> mRangeSeekBarMoisture;

    // Proximity dialog
    TextView etCurrentCurrentProx, etProxRange;
    private LinearLayout mProximityRangeSeekBar;
    RangeSeekBar<Integer> mRangeSeekBarProximity;

    private LinearLayout mTemperatureRangeSeekBar;
    RangeSeekBar<Integer> mRangeSeekBarTemperature;
    private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;
    private TextView mTemperatureCancelButton, mTemperatureDoneButton;
    private TextView etCurrentTemp;
    /**
     * This activity itself, used as the Context for dialogs, bars and intents.
     */
    private MonitorFirstActivity mContext;
    private TextView mProximityCancelButton, mProximityDoneButton;
    private TextView mProximityRangeMinValue, mProximityRangeMaxValue;

    // Preset name
    private TitilliumTextView preset_nameTV;
    private String preset_name = "";

    /**
     * (non-Javadoc)
     *
     * @param v view
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // This one dispatcher serves both the screen and the buttons inside the dialogs, which set
        // this activity as their listener. Every id handled here must therefore be distinct across
        // all those layouts.
        switch (v.getId()) {
            /*monitor next*/
            case R.id.monitor_next:
                hideKeyBoard();
                // getVisibleOption runs before the flags and values are read, so whatever it
                // updates is what addSensorOption sends.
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
                // Only VISIBLE and GONE are handled, so an INVISIBLE panel ignores the click. The
                // third argument is 1 when the panel is showing and 0 when it is gone.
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
                    // This panel is made visible after hideAllLayout, so whatever that call hides,
                    // this panel ends up shown.
                    hideAllLayout();
                    mHiddenMotionLayout.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.motion_enable:
                // The on/off state lives in the label text. A label other than "ON" or "OFF" (case
                // ignored) makes this click do nothing.
                if (motionOnOffText.getText().toString().equalsIgnoreCase("ON")) {
                    // This branch sets neither the label nor mViewMotion itself. It only clears
                    // the flag and the preset name.
                    hideAllMotionHiddenLayout();
                    is_motion_enabled = "No";
                    // Any change drops the preset name and shows "Custom", so the save-to-presets
                    // button then opens the save dialog instead of the edit one.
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
                hideAllMotionHiddenLayout();
                // dialog is shared by the motion, light, moisture and proximity menus.
                // setContentView replaces the previous content, and every view field found below
                // points into the new layout.
                dialog.setContentView(R.layout.activity_monitor_motion_simple_menu);
                // ColorDrawable(0) is fully transparent, so only the layout's own background
                // shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                // The back key and outside touches do not close the dialog. Only the Cancel and
                // Done buttons close it, and they route to this same onClick.
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();
                mMotionCancelButton = (TextView) dialog.findViewById(R.id.motion_cancel_button);
                mMotionCancelButton.setOnClickListener(this);
                mMotionDoneButton = (TextView) dialog.findViewById(R.id.motion_done_button);
                mMotionDoneButton.setOnClickListener(this);
                // Opening the settings dialog shows the sensor as ON in the main list.
                // is_motion_enabled is not changed here.
                mViewMotion.setVisibility(View.VISIBLE);
                motionOnOffText.setText("ON");

                // Advance seekbar
                SeekBar motion_range_seek_bar_red = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_red);
                SeekBar motion_range_seek_bar_blue = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_blue);
                SeekBar motion_range_seek_bar_purple = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_purple);
                // Each theme has its own SeekBar in the layout. Only the one matching theme is
                // made visible and given a listener.
                SeekBar motion_range_seek_bar_grey = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_grey);
                SeekBar motion_range_seek_bar_green = (SeekBar) dialog.findViewById(R.id.motion_range_seek_bar_green);
                hidden_motion_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_motion_simple_menu);
                rl_simple_motion_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_zero);
                rl_simple_motion_two = (RelativeLayout) dialog.findViewById(R.id.rl_simple_motion_two);
                tvSensorStatus = (TextView) dialog.findViewById(R.id.tv_sensor_status);

                // getMotionValue starts from the saved motion_max. If that string does not parse,
                // getMotionValue keeps whatever value it last held.
                try {
                    if (motion_max.equalsIgnoreCase("1")) {
                        getMotionValue = 1;
                    } else {
                        getMotionValue = Integer.parseInt(motion_max);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // theme is matched, ignoring case, against "BLUE", "GREEN", "PURPLE" and "GRAY".
                // Anything else, including an empty string or "GREY", falls through to the red
                // set.
                if (theme.equalsIgnoreCase("BLUE")) {
                    setThemeMotionDialog(R.color.custom_theme_blue_color, R.color.text_blue);
                    motion_range_seek_bar_blue.setVisibility(View.VISIBLE);

                    // The bar is zero-based while the motion value starts at 1. For example, a
                    // saved value of 5 sets progress 4. Values below 1 leave the bar at its layout
                    // default.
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
                            // Every move resets motion_min to "1" and maps progress back to a
                            // 1-based value, so progress 0 gives 1.
                            motion_min = "1";
                            getMotionValue = progress + 1;
                            // The bands are 1..3 Sensitive, 4..7 Moderate, and 8 and above Strong.
                            // For example, progress 2 shows Sensitive, progress 3 shows Moderate,
                            // and progress 7 shows Strong.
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

                    // This uses the same 1-based mapping and bands as the blue bar.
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

                    // This uses the same 1-based mapping and bands as the blue bar.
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

                    // This uses the same 1-based mapping and bands as the blue bar.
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
                    motion_range_seek_bar_red.setVisibility(View.VISIBLE);
                    setThemeMotionDialog(R.color.custom_theme_red_color, R.color.text_red);

                    if (getMotionValue == 1) {
                        motion_range_seek_bar_red.setProgress(0);
                    }
                    if (getMotionValue > 1) {
                        int getFinal = getMotionValue - 1;
                        motion_range_seek_bar_red.setProgress(getFinal);
                    }

                    // This uses the same 1-based mapping and bands as the blue bar.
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
            case R.id.motion_teach_sensor:
                Utills.showAlertDialog(mContext, teachSensorMessage);
                break;

            /**
             ** Light sensor on/off handling
             ***/

            case R.id.monitor_light_Layout:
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

            case R.id.light_simple_menu:
                dialog.setContentView(R.layout.activity_monitor_light_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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

                    // The same circle drawable serves as the normal, pressed and disabled thumb.
                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    // A new bar is built on every opening. setContentView has just inflated a
                    // fresh layout, so bars added on earlier openings are not in the container
                    // found below.
                    mRangeSeekBarLight = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.text_blue));
                    // The range is 0..1000 with the full span selected. The saved light_min and
                    // light_max are applied after the listener is attached.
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
                lightSeekBarChangeListener();

                try {
                    // If either saved value fails to parse, the bar keeps the full 0..1000
                    // selection and the fields keep their layout text.
                    Integer light_maxInt = Integer.parseInt(light_max);
                    Integer light_minInt = Integer.parseInt(light_min);
                    mRangeSeekBarLight.setSelectedMaxValue(light_maxInt);
                    mRangeSeekBarLight.setSelectedMinValue(light_minInt);
                    mLightRangeMinValue.setText(String.valueOf(light_minInt));
                    mLightRangeMaxValue.setText(String.valueOf(light_maxInt));
                } catch (NumberFormatException e) {

                }

                // The watchers are added after the fields are filled, so the setText calls above
                // do not run them.
                mLightRangeMinValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String minValue = mLightRangeMinValue.getText().toString().trim();
                        String maxValue = mLightRangeMaxValue.getText().toString().trim();

                        // Only non-empty text is parsed. Clearing the field leaves
                        // getLightminValue and the bar where they were.
                        if (!minValue.equalsIgnoreCase("")) {
                            getLightminValue = Integer.parseInt(minValue);
                            mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        }
                        // This watcher parses only the min field, so the max side reuses
                        // getLightmaxValue as last assigned.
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
                            // Values above 1000 are cut to 1000 and written back. That setText
                            // runs this watcher once more with 1000, which needs no further
                            // change.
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

                hideAllLightHiddenLayout();
                mViewLight.setVisibility(View.VISIBLE);
                lightOnOffText.setText("ON");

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
                dialog.setContentView(R.layout.activity_monitor_moisture_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                moistureNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.moisture_notify_range_layout);
                mMoistureRangeMinValue = (TextView) dialog.findViewById(R.id.moisture_min_value);
                mMoistureRangeMaxValue = (TextView) dialog.findViewById(R.id.moisture_max_value);

                etCurrentRH = (TextView) dialog.findViewById(R.id.et_current_rh);
                etNotifyMoistureRH = (TextView) dialog.findViewById(R.id.et_notify_monitor_rh);
                etCurrentRH.setText("0 ");
                etNotifyMoistureRH.setText(moistureNotifyCurrent);
                // This toggles moistureNotifyCurrent immediately, and Cancel does not undo it. The
                // stored spellings are "In Range" and "Out of range", unlike the "Out Of Range"
                // used for temperature and proximity. Comparisons here ignore case.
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
                    // The range is 0..100 with the full span selected until the saved values are
                    // applied below.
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
                // On a parse failure, for example an empty string saved by the Done button, the
                // bar keeps 0..100 and the labels keep their layout text.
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

                hideAllMoistureHiddenLayout();
                mViewMoisture.setVisibility(View.VISIBLE);
                moistureOnOffText.setText("ON");
                hidden_moisture_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_moisture_simple_menu);
                rl_simple_moisture_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_moisture_zero);
                bottom_view_simple_moisture = (RelativeLayout) dialog.findViewById(R.id.bottom_view_simple_moisture);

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

                // Temperature uses its own dialog instead of the shared one.
                dialogTemperature.setContentView(R.layout.activity_monitor_temperature_simple_menu);
                dialogTemperature.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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

                // temperature_min and temperature_max must hold integer strings in the unit named
                // by temperature_unit. Integer.parseInt throws NumberFormatException for anything
                // else.
                getTempminValue = Integer.parseInt(temperature_min);
                getTempmaxValue = Integer.parseInt(temperature_max);

                mTemperatureRangeMinValue.setText(String.valueOf(getTempminValue));
                mTemperatureRangeMaxValue.setText(String.valueOf(getTempmaxValue));

                final RelativeLayout celFerheniteLayout = (RelativeLayout) dialogTemperature
                        .findViewById(R.id.cel_ferhenite_layout);
                final RelativeLayout tempRangeLayout = (RelativeLayout) dialogTemperature.findViewById(R.id.temp_range_layout);
                final TextView etTempCurrentSetting = (TextView) dialogTemperature.findViewById(R.id.et_temp_current_setting);
                final TextView etTempNotify = (TextView) dialogTemperature.findViewById(R.id.et_temp_notify);
                etCurrentTemp.setText("0");

                // temperature_unit is expected to be "C" or "F". For any other value neither
                // number strip is switched, and no per-unit bar range is set below.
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
                // This normalises the stored value. Anything but "In Range" (any case) becomes
                // "Out Of Range", so later comparisons see one of exactly two spellings.
                if (temperature_detect_if.equalsIgnoreCase("In Range")) {
                    temperature_detect_if = "In Range";
                    etTempNotify.setText("In range");
                } else {
                    temperature_detect_if = "Out Of Range";
                    etTempNotify.setText("Out of range");
                }
                // The toggle writes temperature_detect_if at once, and Cancel only dismisses the
                // dialog, so the change is kept either way. The unit toggle below behaves the same
                // for temperature_unit.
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

                celFerheniteLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Any unit other than "C" is treated as Fahrenheit here and converted to
                        // Celsius.
                        if (temperature_unit.equalsIgnoreCase("C")) {

                            temperature_unit = "F";
                            etTempCurrentSetting.setText(temperature_unit);
                            // These products are int arithmetic, so the division truncates before
                            // the result becomes a double. For example, 16 C gives 16*9 = 144,
                            // 144/5 = 28, plus 32 = 60, while 15 C gives 135/5 = 27, plus 32 = 59
                            // exactly. The current reading below uses double arithmetic instead.
                            double tempMinF = (getTempminValue * 9 / 5 + 32);
                            double tempMaxF = (getTempmaxValue * 9 / 5 + 32);
                            // The current reading is converted in doubles and written back, so
                            // each toggle converts the previous result. For example, 20 C shows
                            // 68.00 F, then 20.00 C again. String.format without a Locale uses the
                            // device default, so the decimal separator can be a comma.
                            double currentValue = (currentTemp * 9.0 / 5.0 + 32.0);
                            String finalValue = String.format("%.2f", currentValue);
                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;
                            // Values are clamped to the Fahrenheit bar span of -30..180 before
                            // rounding. The Celsius bar ends map inside it: -30 C gives -22 F and
                            // 75 C gives 167 F.
                            if (tempMinF < -30) {
                                tempMinF = -30;
                            }
                            if (tempMaxF > 180) {
                                tempMaxF = 180;
                            }
                            long x = Math.round(tempMinF);
                            long y = Math.round(tempMaxF);

                            String tempMin = String.valueOf(x);
                            String tempMax = String.valueOf(y);

                            mTemperatureSeekBarCelcius.setVisibility(View.GONE);
                            mTemperatureSeekBarFahrenhite.setVisibility(View.VISIBLE);
                            // The bar range is switched before the selection is applied, so the
                            // selection is set against the new bounds.
                            mRangeSeekBarTemperature.setRangeValues(-30, 180);
                            mTemperatureRangeMinValue.setText(tempMin);
                            mTemperatureRangeMaxValue.setText(tempMax);
                            mRangeSeekBarTemperature.setSelectedMinValue(Integer.parseInt(tempMin));
                            mRangeSeekBarTemperature.setSelectedMaxValue(Integer.parseInt(tempMax));

                            // getTempminValue and getTempmaxValue always hold values in the unit
                            // currently shown. The next toggle converts from them, and the Done
                            // button reads the text fields that were just set to match.
                            getTempminValue = Integer.parseInt(tempMin);
                            getTempmaxValue = Integer.parseInt(tempMax);

                        } else {

                            temperature_unit = "C";
                            etTempCurrentSetting.setText(temperature_unit);

                            // The reverse conversion is done in doubles. For example, 59 F gives
                            // (59-32)/1.8 = 15.0 C, and 100 F gives 37.78, which Math.round turns
                            // into 38.
                            double tempMinC = (getTempminValue - 32) / 1.8;
                            double tempMaxC = (getTempmaxValue - 32) / 1.8;
                            double currentValue = ((currentTemp - 32) / 1.8);
                            String finalValue = String.format("%.2f", currentValue);
                            etCurrentTemp.setText(finalValue + " " + temperature_unit);
                            currentTemp = currentValue;
                            // Values are clamped to the Celsius bar span of -30..75 before
                            // rounding. For example, 180 F converts to 82.2 and is cut to 75, and
                            // -30 F converts to -34.4 and is raised to -30. An F to C to F round
                            // trip can therefore move the range ends: 180 F becomes 75 C, then 167
                            // F.
                            if (tempMaxC > 75) {
                                tempMaxC = 75;
                            }
                            if (tempMinC < -30) {
                                tempMinC = -30;
                            }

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

                            // These are kept in Celsius now, so the next toggle converts them back
                            // to Fahrenheit.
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

                    Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbDisabledImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);

                    mRangeSeekBarTemperature = new RangeSeekBar<>(mContext, thumbImage, thumbPressedImage, thumbDisabledImage, getResources()
                            .getColor(R.color.white), getResources().getColor(R.color.text_blue));
                    // The upper bound matches the clamp in the unit toggle: 75 for Celsius, 180
                    // for Fahrenheit.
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
                // The listener is attached before the per-unit range and selection are applied
                // again below.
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

                // Range and selection are set again with the same per-unit bounds, after the
                // listener and the buttons are in place.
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

                dialog.setContentView(R.layout.activity_monitor_proximity_simple_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
                dialog.setCancelable(false);
                Utills.dialogMakeFullWidth(dialog);
                dialog.show();

                rl_proximity_simple_menu_two = (RelativeLayout) dialog.findViewById(R.id.rl_proximity_simple_menu_two);
                proximityNotifyRangeLayout = (RelativeLayout) dialog.findViewById(R.id.proximity_notify_range_layout);
                etCurrentCurrentProx = (TextView) dialog.findViewById(R.id.et_current_range_prox);
                etProxRange = (TextView) dialog.findViewById(R.id.et_prox_range);
                etCurrentCurrentProx.setText("0");

                mProximityRangeMinValue = (TextView) dialog.findViewById(R.id.proximity_min_value);
                mProximityRangeMaxValue = (TextView) dialog.findViewById(R.id.proximity_max_value);

                // This normalises proximity_alert_if to "In Range" or "Out Of Range". Any other
                // stored text becomes "Out Of Range".
                if (proximity_alert_if.equalsIgnoreCase("In Range")) {
                    proximity_alert_if = "In Range";
                    etProxRange.setText("In range");
                } else {
                    proximity_alert_if = "Out Of Range";
                    etProxRange.setText("Out of range");
                }
                // This writes proximity_alert_if at once, and Cancel keeps the change.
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

                // This restores the saved start and end. A parse failure leaves the bar's own
                // default selection and the labels' layout text.
                try {
                    getProxmaxValue = Integer.parseInt(proximity_end);
                    getProxminValue = Integer.parseInt(proximity_start);
                    mRangeSeekBarProximity.setSelectedMaxValue(getProxmaxValue);
                    mRangeSeekBarProximity.setSelectedMinValue(getProxminValue);
                    mProximityRangeMaxValue.setText(String.valueOf(getProxmaxValue));
                    mProximityRangeMinValue.setText(String.valueOf(getProxminValue));
                } catch (NumberFormatException e) {

                }
                // The range is 0..10, and the defaults of 1 and 5 fall inside it.
                mRangeSeekBarProximity.setRangeValues(0, 10);
                proximitySeekBarChangeListener();

                mProximityCancelButton = (TextView) dialog.findViewById(R.id.proximity_cancel_button);
                mProximityCancelButton.setOnClickListener(this);

                mProximityDoneButton = (TextView) dialog.findViewById(R.id.proximity_done_button);
                mProximityDoneButton.setOnClickListener(this);

                hideAllProximityHiddenLayout();
                mViewProximity.setVisibility(View.VISIBLE);
                proximityOnOffText.setText("ON");
                hidden_proximity_simple_menu = (RelativeLayout) dialog.findViewById(R.id.hidden_proximity_simple_menu);
                rl_simple_proximity_zero = (RelativeLayout) dialog.findViewById(R.id.rl_simple_proximity_zero);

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
            // Flood has no settings dialog, so this toggle updates label, view and flag itself.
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

                hideKeyBoard();
                // The extra keys are the names the receiving activity looks up, so renaming one
                // here breaks that lookup. sensorThumb travels under "ovalImg".
                Intent i = new Intent(mContext, PresetMainActivity.class);
                i.putExtra("sensorName", sensorName);
                i.putExtra("ovalImg", sensorThumb);
                i.putExtra("sensorMacAddress", sensorMacAddress);
                i.putExtra("gateway_mac_address", gateway_mac_address);
                i.putExtra("gatewaySensorCode", gatewaySensorCode);
                i.putExtra("user_sensor_id", user_sensor_id);
                startActivity(i);
                // This must follow startActivity directly for the custom slide transition to
                // replace the default one.
                this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.rl_save_to_presets:
                // preset_flag "2" always opens the save dialog. Otherwise an empty preset_name
                // opens save and a named preset opens edit. Every setting change empties
                // preset_name, so an edited preset is saved as a new one.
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
                // Cancel only dismisses the dialog. The values stored in the string fields stay
                // untouched.
                dialog.dismiss();
                break;

            case R.id.light_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                // First this checks that both fields hold text. It then compares getLightminValue
                // and getLightmaxValue, the numbers last assigned, not the field text. For
                // example, min 200 with max 100 shows the alert and keeps the dialog open. Only a
                // passing check stores the values and dismisses the dialog.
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

            case R.id.moisture_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                // Values are taken from the shown labels as text, without a numeric check. The
                // next opening parses them inside the try block of the moisture menu.
                moisture_min = mMoistureRangeMinValue.getText().toString().trim();
                moisture_max = mMoistureRangeMaxValue.getText().toString().trim();

                dialog.dismiss();
                break;

            case R.id.motion_cancel_button:
                dialog.dismiss();
                break;
            case R.id.motion_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                // This stores the 1-based value the bar last produced. getMotionValue changes
                // while the bar moves, but motion_max changes only here. Cancel therefore leaves
                // motion_max as it was, and the next opening reloads from it.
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
            case R.id.proximity_done_button:
                preset_name = "";
                preset_nameTV.setText("Custom");
                // Values are stored as the shown text, with no numeric check.
                proximity_start = mProximityRangeMinValue.getText().toString().trim();
                proximity_end = mProximityRangeMaxValue.getText().toString().trim();
                dialog.dismiss();
                break;

            case R.id.temperature_cancel_button:
                dialogTemperature.dismiss();
                break;
            case R.id.temperature_done_button:
                // Values are stored as typed, in whatever unit the dialog shows at that moment.
                // The unit toggle has already updated temperature_unit, so the value pair and the
                // unit stay consistent.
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

}

package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBar;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.Utills;

/**
 * Screen for setting up a sensor monitor preset. It acts as the click listener, the range seek bar
 * touch listener and the network response handler.
 */
public class MonitorActivity extends Activity implements
        OnClickListener,RangeSeekBarTouchListener,ResponseHandler {
    // Hidden Layout
    private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout,
            mHiddenMoistureLayout, mHiddenTemperatureLayout,
            mHiddenProximityLayout, hidden_monitor_flood_Layout;

    // On Off View Parameter
    private View mViewMotion, mViewLight, mViewMoisture, mViewProximity,
            mViewTemperature;
    // Textview Parameter
    private TextView editPresetName, addNewPresetName;
    private RelativeLayout dialog_edit_preset_layout;
    // Edittext Parameter
    EditText mLightRangeMinValue, mLightRangeMaxValue;

    // Teach Sensor View
    private View mViewMotionTeachSensor, mViewLightTeachSensor,
            mViewProximityTeachSensor;

    // Simple Menu View
    private View mViewMotionSimpleMenu, mViewLightSimpleMenu,
            mViewMoistureSimpleMenu, mViewProximitySimpleMenu,
            mViewTemperatureSimpleMenu;

    // RangeSeekBar
    RangeSeekBar<Integer> mRangeSeekBarLight;
    /**
     * These start as 0 and 2, the same as the default light_min and light_max strings, so the
     * light range is at least one step wide from the start.
     */
    int getLightminValue = 0, getLightmaxValue = 2;
    private MonitorActivity mContext;
    /**
     * The last light pair that was accepted. The seek bar listener compares against it to tell
     * which thumb moved. Both fields start at 0 until the first change is handled.
     */
    private int mLightMinValue, mLightMaxValue;
    // Textview Parameter
    private TitilliumTextView floodOnOffText, lightOnOffText,
            temperatureOnOffText, proximityOnOffText, motionOnOffText,
            moistureOnOffText,submit;
    /**
     * The is_*_enabled flags stay empty until getEnableDisableOption fills them from the on/off
     * views.
     */
    private String user_id = "", theme = "", editPresetNameStr = "",user_sensor_id="",
            is_light_enabled = "", is_moisture_enabled = "",
            is_motion_enabled = "", is_proximity_enabled = "",
            is_temperature_enabled = "";

    // Log Setting Parameter
    private String flood_enabled = "No", motion_detect_if = "Start",
            motion_max = "1", motion_min = "1", light_max = "2", light_min = "0",
            moisture_max = "2", moisture_min = "1", preset_name = "",
            proximity_alert_if = "In Range", proximity_end = "5",
            proximity_start = "1", proximity_unit = "Meters",
            temperature_detect_if = "In Range", temperature_max = "15",
            temperature_min = "0", temperature_unit = "C";

    //Views
    private View view_flood;

    //Dialogs
    private Dialog dialog,dialogSavePreset,dialogSavePresetEditExists;

    private RelativeLayout  loader_preset_exists_save;

    private String user_sensor_preset_id="";

    /**
     * Turns the current on/off state into the "Yes"/"No" strings sent when a preset is saved. Call
     * it right before building a request, or the flags may be out of date.
     */
    private void getEnableDisableOption(){
        // Show Flood Option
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
        // Show Motion Option
        if (mViewMotion.getVisibility() == View.VISIBLE) {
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
     * Asks whether to overwrite the current preset or save a new one. Each choice dismisses this
     * dialog before opening the next, so only one dialog is on screen.
     */
    private void openEditPresetDialog() {
        dialogSavePreset = new Dialog(mContext);
        dialogSavePreset.setContentView(R.layout.dialog_edit_preset);
        // Clears the default dialog window background so only the layout's own background is
        // drawn.
        dialogSavePreset.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
        // Back and outside taps do not close the dialog. Only the cancel icon or one of the two
        // choices does.
        dialogSavePreset.setCancelable(false);
        Utills.dialogMakeFullWidth(dialogSavePreset);
        dialogSavePreset.show();

        editPresetName = (TextView) dialogSavePreset.findViewById(R.id.editPresetName);
        addNewPresetName = (TextView) dialogSavePreset.findViewById(R.id.addNewPresetName);
        ImageView cancel_edit_preset = (ImageView) dialogSavePreset.findViewById(R.id.cancel_edit_preset);
        dialog_edit_preset_layout = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_edit_preset_layout);

        editPresetName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSavePreset.dismiss();
                editExistsPresetDialog();
            }
        });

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
     * Reuses the forgot-username layout as a rename prompt. The title and hint are replaced, and
     * the field is prefilled with the current preset name.
     */
    private void editExistsPresetDialog() {
        dialogSavePresetEditExists = new Dialog(mContext);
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
        // submit and the loader are kept in fields rather than locals, so code outside this dialog
        // can reach them.
        submit = (TitilliumTextView) dialogSavePresetEditExists.findViewById(R.id.submit);
        loader_preset_exists_save = (RelativeLayout) dialogSavePresetEditExists.findViewById(R.id.loader_submit);

        text_enter_user_name.setText("Save to preset");
        etEnterText.setHint("Enter preset name");
        etEnterText.setText(preset_name);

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

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSavePresetEditExists.dismiss();
                // The keyboard is hidden through the input method service using the field's window
                // token. Dismissing the dialog does not do this by itself.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
            }
        });

        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etEnterText.getWindowToken(), 0);
                // The name is trimmed, so a name of only spaces counts as empty and is rejected.
                editPresetNameStr = etEnterText.getText().toString().trim();

                if (!editPresetNameStr.equalsIgnoreCase("")) {
                    // The flags must be refreshed before the request is built, because the request
                    // sends the is_*_enabled strings.
                    getEnableDisableOption();
                    // preset_name is updated before the request is sent, so it holds the new name
                    // whatever the request returns.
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

    private void hideAllLightHiddenLayout() {
        mViewLight.setVisibility(View.GONE);
        lightOnOffText.setText("OFF");
        mViewLightSimpleMenu.setVisibility(View.GONE);
        mViewLightTeachSensor.setVisibility(View.GONE);   //Light Teach Sensor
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

    // OnChangeValueListener
    private void lightSeekBarChangeListener() {
        // Keeps the light range at least one step wide. When both thumbs land on the same value,
        // one of them is pushed apart by one.
        mRangeSeekBarLight.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                getLightminValue = minValue;
                getLightmaxValue = maxValue;
                // The raw values are shown first. The branches below overwrite the text when they
                // correct the pair.
                mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                // Both thumbs are at 1. Max is raised, so 1..1 becomes 1..2. Only the fields and
                // text change here; the thumbs are not moved.
                if (getLightmaxValue == 1) {
                    if (getLightminValue == getLightmaxValue) {
                        getLightmaxValue = getLightminValue + 1;
                        mLightMinValue = getLightminValue;
                        mLightMaxValue = getLightmaxValue;
                        mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                        mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                    }
                } else if (getLightminValue == 10) {
                    if (getLightminValue == getLightmaxValue) {
                        getLightminValue = getLightmaxValue - 1;
                        mLightMinValue = getLightminValue;
                        mLightMaxValue = getLightmaxValue;
                        mRangeSeekBarLight.setSelectedMinValue(getLightminValue);
                        mLightRangeMinValue.setText(String.valueOf(getLightminValue));
                        mLightRangeMaxValue.setText(String.valueOf(getLightmaxValue));
                    }
                } else {
                    if (getLightminValue == getLightmaxValue) {
                        // Min is unchanged from the last accepted pair, so the max thumb was
                        // dragged down onto it. Max is set to min + 1. For example, stored 3..5
                        // with max dragged to 3 becomes 3..4.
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
                        // The pair is already valid. It is stored as the last accepted pair and
                        // the thumbs are set to match it.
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

}

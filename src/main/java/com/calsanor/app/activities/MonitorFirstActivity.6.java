package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.Utills;

/**
 * Monitor settings screen for the motion, light, moisture, temperature, proximity and flood
 * sections. It saves the current settings as a new preset or renames and updates an existing one.
 */
public class MonitorFirstActivity  extends Activity implements View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

		 private RelativeLayout mHiddenMotionLayout, mHiddenLightLayout, mHiddenMoistureLayout, mHiddenTemperatureLayout, mHiddenProximityLayout, hidden_monitor_flood_Layout;
		 private TitilliumTextView submit, motionOnOffText, lightOnOffText, moistureOnOffText, temperatureOnOffText, proximityOnOffText, floodOnOffText;
	     private View mViewMotion, mViewLight, mViewMoisture, mViewTemperature, mViewProximity;
	     private View mViewMotionSimpleMenu, mViewLightSimpleMenu, mViewMoistureSimpleMenu, mViewTemperatureSimpleMenu, mViewProximitySimpleMenu;
	     private View view_flood;
	     private View mViewMotionTeachSensor, mViewLightTeachSensor, mViewProximityTeachSensor;
	     private MonitorFirstActivity mContext;
	     private TextView editPresetName, addNewPresetName;

	     private Dialog dialogSavePreset, dialogSavePresetEditExists;
	     private RelativeLayout loader_preset_save, loader_preset_exists_save, dialog_edit_preset_layout;

	     private String user_id = "";
	     private String theme = "";
	     private String newPresetName = "";
	     private String user_sensor_id = "";
	     /**
	      * Enabled flags are kept as the strings "Yes"/"No" and are sent as they are.
	      * getEnableDisableOption rewrites the five sensor flags from view visibility before every
	      * save or edit.
	      */
	     private String is_light_enabled = "No";
	     private String is_moisture_enabled = "No";
	     private String is_motion_enabled = "No";
	     private String is_proximity_enabled = "No";
	     private String is_temperature_enabled = "No";
	     private String flood_enabled = "No";

	     /**
	      * Range and mode values are Strings and are passed unchanged to the save and edit calls.
	      * Until something else in the class assigns them, these initial values are what a preset
	      * carries, e.g. temperature 0 to 15 C "In Range".
	      */
	     private String motion_detect_if = "Start";
	     private String motion_max = "1";
	     private String motion_min = "1";

	     private String light_max = "2";
	     private String light_min = "0";

	     private String moisture_max = "2";
	     private String moisture_min = "1";

	     private String preset_name = "";
	     private String proximity_alert_if = "In Range";
	     private String proximity_end = "5";
	     private String proximity_start = "1";
	     private String proximity_unit = "Meters";

	     private String temperature_detect_if = "In Range";
	     private String temperature_max = "15";
	     private String temperature_min = "0";
	     private String temperature_unit = "C";
	     /**
	      * Identifies the preset being edited and is sent with the edit request. It is empty until
	      * assigned.
	      */
	     private String user_sensor_preset_id = "";
	     String editPresetNameStr = "";

	  

      //open save preset dialog
	     private void openSavePresetDialog() {
	 		
	 		// This reuses the dialogSavePreset field that the edit-choice dialog also uses. The
	 		// listeners below read the field when clicked, so they act on whichever dialog the
	 		// field holds at that moment.
	 		dialogSavePreset = new Dialog(mContext);
	 		
	 		dialogSavePreset.setContentView(R.layout.dialog_forgot_username_layout);

	 		// A fully transparent background (ARGB 0) lets the layout's own rounded or coloured
	 		// background show instead of the default window frame.
	 		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	 		dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation; 
	 		// Back and outside taps cannot close the dialog; only the cancel or submit paths do.
	 		dialogSavePreset.setCancelable(false);
	 		Utills.dialogMakeFullWidth(dialogSavePreset);
	 		dialogSavePreset.show();

	 		RelativeLayout dialog_forgot_password = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_forgot_password);

	 		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_enter_user_name);

	 		final AvenirBookEditText etEnterText = (AvenirBookEditText) dialogSavePreset.findViewById(R.id.forgot_username_et);
	 		TitilliumTextView cancel = (TitilliumTextView) dialogSavePreset.findViewById(R.id.cancel);

	 		// submit is a field, and each dialog overwrites it. After several dialogs have been
	 		// opened, it refers to the button of the one opened last.
	 		submit = (TitilliumTextView) dialogSavePreset.findViewById(R.id.submit);

	 		// Kept in a field rather than a local so it can still be reached after this method
	 		// returns.
	 		loader_preset_save = (RelativeLayout) dialogSavePreset.findViewById(R.id.loader_submit);

	 		//set style to make it dynamic

	 		text_enter_user_name.setText("Save to preset");

	 		etEnterText.setHint("Enter preset name");

	 		// Compared ignoring case. Any theme that matches none of the constants, including the
	 		// initial empty string, falls through to the red styling.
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
	 				// Trimmed so that a name made only of spaces counts as empty and triggers the
	 				// alert instead of a request.
	 				newPresetName = etEnterText.getText().toString().trim();
	 				
	 				if(!newPresetName.equalsIgnoreCase("")) {
	 				    // Must run before the request is built. The enabled flags are read at call
	 				    // time, so skipping this would send stale "Yes"/"No" values.
	 				    getEnableDisableOption();
	 					// Argument order must match adddPresetNew's parameter list exactly. Every
	 					// value is a String, so a swapped pair still compiles and silently sends
	 					// the wrong field.
	 					adddPresetNew(newPresetName , user_id, user_sensor_id, 
	 							is_motion_enabled, motion_min, motion_max, motion_detect_if, 
	 							is_light_enabled, light_min, light_max, 
	 							is_moisture_enabled, moisture_min, moisture_max, 
	 							is_temperature_enabled, temperature_min, temperature_max, temperature_unit, temperature_detect_if, 
	 							is_proximity_enabled, proximity_start, proximity_end, proximity_unit, proximity_alert_if);
	 				} else {
	 					showAlertDialog("Please enter a preset name");
	 				}
	 			}
	 		});

	 	}

	 	//open edit preset dialog

	 	private void openEditPresetDialog() {
	 		dialogSavePreset = new Dialog(mContext);
	 		dialogSavePreset.setContentView(R.layout.dialog_edit_preset);
	 		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(
	 				0));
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
	 				// Dismissed before the next dialog opens, so only one of them is on screen.
	 				// The next dialog then takes over the dialogSavePreset field.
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
	 		dialogSavePresetEditExists = new Dialog(mContext);
	 		
	 		dialogSavePresetEditExists.setContentView(R.layout.dialog_forgot_username_layout);

	 		dialogSavePresetEditExists.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
	 		
	 		// Prefilled with the current preset name so the user edits it rather than retyping it.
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
	 				
	 				editPresetNameStr = etEnterText.getText().toString().trim();
	                  					
	 				if(!editPresetNameStr.equalsIgnoreCase("")) {
	 					getEnableDisableOption();
	 					
	 					// preset_name is set before the request is made. A later
	 					// editExistsPresetDialog prefills this new name unless something else
	 					// resets it.
	 					preset_name = editPresetNameStr;
	 					// Same rule as the save call, with user_sensor_preset_id added as the
	 					// second argument. Every argument is a String, so any misordering still
	 					// compiles.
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

	 		// The flood flag drives the UI here, not the other way round. Reassigning normalises
	 		// case, so "yes" becomes "Yes". A value other than Yes or No (any case) leaves the
	 		// text and view untouched.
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

	 		// These are two separate ifs, not if/else. A view that is INVISIBLE matches neither,
	 		// so its flag keeps whatever value it had before.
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
	 	 * Hides only the six outer section containers. The enabled flags and inner views keep
	 	 * their state.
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
	 	 * Because getEnableDisableOption reads mViewMotion's visibility, hiding it here makes the
	 	 * next save send is_motion_enabled = "No". The same holds for the other hide methods
	 	 * below.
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

	 	/**
	 	 * Moisture has no teach-sensor view, so only the main and simple-menu views are hidden.
	 	 */
	 	private void hideAllMoistureHiddenLayout() {
	 		mViewMoisture.setVisibility(View.GONE);
	 		moistureOnOffText.setText("OFF");
	 		mViewMoistureSimpleMenu.setVisibility(View.GONE);
	 	}
	 	
	 	/**
	 	 * Temperature likewise has no teach-sensor view.
	 	 */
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

}

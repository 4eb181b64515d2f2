package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

public class MonitorActivity extends Activity implements OnClickListener, RangeSeekBarTouchListener, ResponseHandler {

	/**
	 * Context used to build dialogs and to start requests from this screen.
	 */
	private MonitorActivity mContext;

	private String user_id = "";
	private String theme = "";
	private String editPresetNameStr = "";
	private String user_sensor_id = "";
	private String gatewaySensorCode = "";
	private String is_light_enabled = "";
	private String is_moisture_enabled = "";
	private String is_motion_enabled = "";
	private String is_proximity_enabled = "";
	private String is_temperature_enabled = "";
	/**
	 * These initial values are what any request sends for a sensor option until the field is
	 * reassigned.
	 */
	private String motion_detect_if = "Start";
	private String motion_max = "1";
	private String motion_min = "1";
	private String light_max = "2";
	private String light_min = "0";
	private String moisture_max = "2";
	private String moisture_min = "1";
	private String preset_flag = "";
	private String preset_name = "";
	private String proximity_alert_if = "In Range";
	private String proximity_end = "5";
	private String proximity_start = "1";
	private String proximity_unit = "Meters";
	private String temperature_detect_if = "In Range";
	private String temperature_max = "15";
	private String temperature_min = "0";
	private String temperature_unit = "C";
	private String newPresetName = "";
	/**
	 * Cleared both in goBack and in onDestroy, so it is false whether the screen is closed by the
	 * user or destroyed by the system.
	 */
	private boolean running = true;
	private String user_sensor_preset_id = "";
	private String retryStr = "";

	private TextView addNewPresetName;

	private RelativeLayout loader_preset_save, bottom_view_simple_moisture;
	private RelativeLayout viewBottomLightSimpleMenu;
	private RelativeLayout rl_simple_light_zero, rl_simple_moisture_zero, rl_simple_motion_zero, rl_simple_motion_two, rl_simple_temperature_zero,
	rl_simple_proximity_zero;
	private RelativeLayout hidden_light_simple_menu, hidden_moisture_simple_menu,hidden_temperature_simple_menu,hidden_proximity_simple_menu,
	hidden_motion_simple_menu;
	private  RelativeLayout dialog_save_preset_layout,dialog_edit_preset_layout;
	private  TitilliumTextView submit;
	RelativeLayout rl_proximity_simple_menu_two,rl_temperature_simple_menu_two;

	TextView tvSensorStatus;

	private TextView editPresetName, cancel_savePreset, ok_savePreset;

	private Dialog dialog, dialogSavePreset;

	private EditText presetNameET, mTemperatureRangeMinValue, mTemperatureRangeMaxValue;

	private void showAlertDialog(String message) {
		// All alert, save-changes and network-error dialogs share this one field, so each listener
		// dismisses whichever dialog the field holds at the moment of the click.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		// A color of 0 is fully transparent, so only the layout's own background shows instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Both arguments are color resource ids, resolved through getResources().getColor; passing a
	 * raw color value here would be looked up as an id.
	 */
	private void setThemeLightDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_light_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_simple_light_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		viewBottomLightSimpleMenu.setBackgroundColor(getResources().getColor(viewThemeColor));
	}

	private void setThemeMotionDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_motion_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));

		rl_simple_motion_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		rl_simple_motion_two.setBackgroundColor(getResources().getColor(viewThemeColor));
		tvSensorStatus.setTextColor(getResources().getColor(viewThemeColor));
	}


	private void setThemeMoistureDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_moisture_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));

		rl_simple_moisture_zero.setBackgroundColor(getResources().getColor(viewThemeColor));

		bottom_view_simple_moisture.setBackgroundColor(getResources().getColor(viewThemeColor));

	}

	private void setThemeTempDialog(int dialogThemeColor, int viewThemeColor) {

		hidden_temperature_simple_menu.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_simple_temperature_zero.setBackgroundColor(getResources().getColor(viewThemeColor));
		mTemperatureRangeMinValue.setBackgroundColor(getResources().getColor(dialogThemeColor));
		mTemperatureRangeMaxValue.setBackgroundColor(getResources().getColor(dialogThemeColor));
		rl_temperature_simple_menu_two.setBackgroundColor(getResources().getColor(viewThemeColor));
	}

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

	private void setThemeEditPreset(int dialogThemeColor, int viewThemeColor) {
		dialog_edit_preset_layout.setBackgroundColor(getResources().getColor( dialogThemeColor));
		addNewPresetName.setBackgroundColor(getResources().getColor( viewThemeColor));
		editPresetName.setBackgroundColor(getResources().getColor(viewThemeColor));
	}

	/* ************************************************************************************** */
	/* *****************************BACK PRESS FUNCTION************************************** */
	/* ************************************************************************************** */

	private void hideKeyBoard(){
		// getSystemService or the window token can be null when the window is going away; the
		// exception is logged and swallowed so closing the screen continues.
		try{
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
		running = false;
		hideKeyBoard();
		finish();
		// The transition must be set right after finish() to replace the default exit animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	/**
	 * This dialog ask user to save changes
	 * before finishing the activity
	 * 
	 */
	private void showSaveChangeDialog() {
		// Built with this activity as context, like the other dialogs that use mContext.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_save_changes);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView cancel_exit_ok = (TextView) dialog.findViewById(R.id.cancel_exit_ok);
		TextView exit_ok = (TextView) dialog.findViewById(R.id.exit_ok);

		cancel_exit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		exit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goBack();
			}
		});

		dialog.show();
	}

	private void showDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
				dialog.dismiss();
				
				// repeat the request that failed, as recorded in retryStr
				if(retryStr.equalsIgnoreCase("GetSensorOptionAsync")){
					// A refused or failed request leaves retryStr set to one of these names; an
					// unmatched value just closes the dialog and sends nothing.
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
					// The enable flags are refreshed before resending, the same order the submit
					// button uses, so a retried preset carries the same fields as a first attempt.
					getEnableDisableOption();
					adddPresetNew(newPresetName, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max, motion_detect_if, 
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

	private void openSavePresetDialog() {

		dialogSavePreset = new Dialog(mContext);
		// Reuses the forgot-username layout; its title and hint are overwritten below to ask for a
		// preset name.
		dialogSavePreset.setContentView(R.layout.dialog_forgot_username_layout);
		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogPopUpAnimation;
		// Not cancelable, so back or an outside touch does not close it; only cancel or a
		// successful submit path does.
		dialogSavePreset.setCancelable(false);
		Utills.dialogMakeFullWidth(dialogSavePreset);
		dialogSavePreset.show();
		RelativeLayout dialog_forgot_password = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_forgot_password);
		TitilliumTextView text_enter_user_name = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_enter_user_name);
		final AvenirBookEditText etEnterText = (AvenirBookEditText) dialogSavePreset.findViewById(R.id.forgot_username_et);
		TitilliumTextView cancel = (TitilliumTextView) dialogSavePreset.findViewById(R.id.cancel);
		// Kept in fields rather than locals so code outside this method can reach the submit
		// button and its loader.
		submit = (TitilliumTextView) dialogSavePreset.findViewById(R.id.submit);

		loader_preset_save = (RelativeLayout) dialogSavePreset.findViewById( R.id.loader_submit );

		text_enter_user_name.setText("Save to preset");
		etEnterText.setHint("Enter preset name");

		// Theme names are compared ignoring case; any other value, including the empty default,
		// falls through to the red colors.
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

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden using the text field's token before dismissing, while
				// that window still exists.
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

				newPresetName = etEnterText.getText().toString().trim();
				// The name is trimmed first, so a name of only spaces is treated as empty and
				// rejected with an alert instead of being sent.
				if (!newPresetName.equalsIgnoreCase("")) {
												// Called before adddPresetNew so the is_*_enabled
												// fields it passes are current when the request is
												// built.
												getEnableDisableOption();
												adddPresetNew(newPresetName, user_id, user_sensor_id, is_motion_enabled, motion_min, motion_max,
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
	 * Posts to the same GET_SENSOR_OPTION endpoint but tags the call REFRESS_DATA, so the response
	 * reaching this handler can be told apart by its request type.
	 */
	private void getRefreshData(String userId, String user_sensor_id) {
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), userId);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		RestHttpClient.postParams(mContext, this, RequestType.REFRESS_DATA, WebService.GET_SENSOR_OPTION, param);
	}

}

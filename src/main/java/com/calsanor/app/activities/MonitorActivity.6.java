package com.calsanor.app.activities;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBar;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;

/**
 * Screen for the monitor settings of each sensor. It reacts to view clicks, live range seek bar
 * drags (RangeSeekBarTouchListener) and network responses (ResponseHandler).
 */
public class MonitorActivity extends Activity implements View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler
{
	private View mViewMotion;
	private View mViewLight;
	private View mViewMoisture;
	private View mViewTemperature;
	private View mViewProximity;
	private View mViewMotionSimpleMenu;
	private View mViewMotionTeachSensor;
	private View mViewLightSimpleMenu;
	private View mViewLightTeachSensor;
	private View mViewMoistureSimpleMenu;
	private View mViewTemperatureSimpleMenu;
	private View mViewProximitySimpleMenu;
	private View mViewProximityTeachSensor;


	 TextView tvProximity;
	 TextView tvLight;
	ImageView ivProximity,ivLight;

	private RelativeLayout mMotionLayout;
	private RelativeLayout mLightLayout;
	private RelativeLayout mMoistureLayout;
	private RelativeLayout mTemperatureLayout;
	private RelativeLayout mProximityLayout;
	private RelativeLayout mMotionSimpleMenu;
	private RelativeLayout mMotionTeachSensor;
	private RelativeLayout mLightSimpleMenu;
	private RelativeLayout mLightTeachSensor;
	private RelativeLayout mMoistureSimpleMenu;
	private RelativeLayout mTemperatureSimpleMenu;
	private RelativeLayout mProximitySimpleMenu;
	private RelativeLayout mProximityTeachSensor;
	private RelativeLayout mMotionEnable;
	private RelativeLayout mLightEnable;
	private RelativeLayout mMoistureEnable;
	private RelativeLayout mTemperatureEnable;
	private RelativeLayout mProximityEnable;
	private RelativeLayout mHiddenLightLayout;
	private RelativeLayout mHiddenMoistureLayout;
	private RelativeLayout mHiddenTemperatureLayout;
	private RelativeLayout mHiddenProximityLayout;
	private RelativeLayout monitor_first_Layout,rl_presets,rl_save_to_presets;
	private RelativeLayout monitor_main_layout;
	EditText mLightRangeMinValue, mLightRangeMaxValue;
	private EditText mTemperatureRangeMinValue, mTemperatureRangeMaxValue;
	private TextView mMoistureRangeMinValue, mMoistureRangeMaxValue;
	private TextView mProximityRangeMinValue, mProximityRangeMaxValue;
	private TitilliumTextView how_would_inform_monitor,preset_nameTV;
	private TitilliumTextView motionOnOffText;
	private TitilliumTextView lightOnOffText;
	private TitilliumTextView moistureOnOffText;
	private TitilliumTextView temperatureOnOffText;
	private TitilliumTextView proximityOnOffText,floodOnOffText;
	private RelativeLayout  enable_flood,monitor_flood_Layout;
	private View view_flood,monitor_VIEW_FF;



	private int mProximityMaxValue;

	/**
	 * The last range accepted for moisture. When both thumbs meet, the listener compares against
	 * this pair to tell which thumb moved.
	 */
	private int mMoistureMinValue, mMoistureMaxValue;

	private String batteryStatusEnable;
	/**
	 * Picks the temperature seek bar bounds: "C" gives -30..75 and "F" gives -30..180. It is
	 * compared case-insensitively.
	 */
	private  String temperature_unit="C";



	 RangeSeekBar<Integer> mRangeSeekBarMoisture;
	 RangeSeekBar<Integer> mRangeSeekBarTemperature;
	 RangeSeekBar<Integer> mRangeSeekBarProximity;
	
	int getMoistureminValue = 1;
	int getMoisturemaxValue = 2;
	
	int getProxminValue = 1;
	int getProxmaxValue =5;
	
	int getTempminValue = 0;
	int getTempmaxValue = 15;



   /**
    * The lower temperature bound for both units. The listener treats -30 as the bottom edge, so
    * keep the two in step.
    */
   Integer tempMinSeekBarRange=-30;




	/**
	 * Keeps the moisture range at least one step wide. When the thumbs meet, one is moved apart,
	 * depending on which edge or thumb is involved.
	 */
	private void moistureSeekBarChangeListener() {
		mRangeSeekBarMoisture.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				getMoistureminValue = minValue;
				getMoisturemaxValue = maxValue;
				
				// Both thumbs are on 1, the bottom, so only max can move: 1..1 becomes 1..2.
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
	 * Keeps the temperature range at least one degree wide. At either edge the inner thumb moves,
	 * and elsewhere max is pushed up.
	 */
	private void temperatureSeekBarChangeListener(){
		mRangeSeekBarTemperature.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				getTempminValue = minValue;
				getTempmaxValue = maxValue;

				if (getTempminValue == getTempmaxValue){
					// At the lower bound max is the only thumb that can move: -30..-30 becomes
					// -30..-29.
					if(getTempminValue == -30){
						getTempmaxValue =  getTempminValue + 1;
					}else if(getTempmaxValue == 75){
						getTempminValue = getTempmaxValue -1;
					}else if(getTempmaxValue == 180){
						getTempminValue = getTempmaxValue -1;
					}else{
						getTempmaxValue =  getTempminValue + 1;
					}

				}

				// Max is set before min, as in the other listeners.
				mRangeSeekBarTemperature.setSelectedMaxValue(getTempmaxValue);
				mRangeSeekBarTemperature.setSelectedMinValue(getTempminValue);

				mTemperatureRangeMinValue.setText(String.valueOf(getTempminValue));
				mTemperatureRangeMaxValue.setText(String.valueOf(getTempmaxValue));

				// seek bar range depends on the temperature unit
				if(temperature_unit.equalsIgnoreCase("C")){
					// The bounds are reapplied on every change. If the unit is neither "C" nor
					// "F", the current bounds stay.
					mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 75);
				}
				if(temperature_unit.equalsIgnoreCase("F")){
					mRangeSeekBarTemperature.setRangeValues(tempMinSeekBarRange, 180);
				}

				
			}
		});
	}
	
	/**
	 * Keeps the proximity range at least one step wide. This callback does not update the labels
	 * when the thumbs stay apart and max is below mProximityMaxValue.
	 */
	private void proximitySeekBarChangeListener(){
		mRangeSeekBarProximity.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				getProxminValue = minValue;
				getProxmaxValue = maxValue;
				
				// When the thumbs meet, max is pushed up one step: 2..2 becomes 2..3.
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
	 * Live update while dragging. Only the first visible panel, checked in the order light,
	 * moisture, temperature, proximity, gets the values. If none is visible, nothing changes.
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
	 * All arguments are color resource ids, not ARGB values, because each one is resolved through
	 * getResources().getColor. The light and proximity tiles are left out here, since
	 * batteryStatusTheme colors them.
	 */
	private void setCustomTheme(int mainLayoutColor, int textColor, int firstLayoutColor, int viewColor, int subCellsColor)
	{
		// This divider takes the text color, not viewColor.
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


		// setStatusBarColor exists only from API 21. The window also needs
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, or the color is not drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(mainLayoutColor));
		}
	}

	// light and proximity sensors are disabled while running on battery
	private void batteryStatusTheme(int active, int deactive)
	{
		// batteryStatusEnable must be non-null. Any value other than "Yes" or "No" (ignoring case)
		// leaves the tiles as they are.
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
		if (batteryStatusEnable.equalsIgnoreCase("Yes")) {
			// The tiles stop taking clicks, and their labels are faded to 30% opacity.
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
}

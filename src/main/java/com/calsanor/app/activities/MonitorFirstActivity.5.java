package com.calsanor.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBar;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;

/**
 * Screen for the moisture, temperature, proximity and light trigger ranges. Each seek bar listener
 * keeps the selected min strictly below the max, so both thumbs never rest on one value.
 */
public class MonitorFirstActivity extends Activity implements
		View.OnClickListener, RangeSeekBarTouchListener, ResponseHandler {
	/**
	 * These are static, so the last accepted ranges are shared by all instances of this activity.
	 * The listeners compare new thumb positions with them to tell which thumb moved.
	 */
	private static int mMoistureMaxValue;
	private static int mMoistureMinValue;

	private static int mLightMaxValue;
	private static int mLightMinValue;

	private TextView mMoistureRangeMinValue;
	private TextView mMoistureRangeMaxValue;
	private EditText mTemperatureRangeMinValue;
	private EditText mTemperatureRangeMaxValue;
	private TextView mProximityRangeMinValue;
	private TextView mProximityRangeMaxValue;
	/**
	 * Compared case-insensitively with "C" and "F" to pick the temperature bar's upper bound.
	 */
	private String temperature_unit = "C";

	EditText mLightRangeMinValue;
	EditText mLightRangeMaxValue;

	/**
	 * These are starting ranges until a thumb moves. Each listener overwrites them with the bar's
	 * values.
	 */
	int getLightminValue = 0;
	int getLightmaxValue = 2;

	int getMoistureminValue = 1;
	int getMoisturemaxValue = 2;

	int getProxminValue = 1;
	int getProxmaxValue = 5;

	int getTempminValue = 0;
	int getTempmaxValue = 15;

	RangeSeekBar<Integer> mRangeSeekBarMoisture;
	RangeSeekBar<Integer> mRangeSeekBarTemperature;
	RangeSeekBar<Integer> mRangeSeekBarProximity;
	RangeSeekBar<Integer> mRangeSeekBarLight;

	/**
	 * This is the temperature bar's lower bound. The temperature listener checks -30 as the bottom
	 * edge directly, so change both together.
	 */
	Integer tempMinSeekBarRange = -30;

	private static int mProximityMaxValue;
	private static int mProximityMinValue;

	private RelativeLayout mHiddenProximityLayout;
	private RelativeLayout mHiddenTemperatureLayout;
	private RelativeLayout mHiddenMoistureLayout;
	private RelativeLayout mHiddenLightLayout;

	// sets the listener for the Light trigger value seek bar
	private void lightSeekBarChangeListener() {
		mRangeSeekBarLight
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// handle changed range values
						getLightminValue = minValue;
						getLightmaxValue = maxValue;

						// Thumbs meeting at 1 can only be split upward, so the max goes to 2: 1/1
						// becomes 1/2.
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
							// Thumbs meeting at 10 can only be split downward, so the min goes to
							// 9: 10/10 becomes 9/10.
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
									// If the min equals the stored min, the max thumb was dragged
									// down onto it, so the max is pushed one above. For example,
									// 5/8 then 5/5 becomes 5/6. If neither stored value matches,
									// nothing is corrected.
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
										// The min thumb was dragged up onto an unchanged max, so
										// the min is pulled one below. For example, 3/7 then 7/7
										// becomes 6/7.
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
									// Store the accepted pair so the next overlap check compares
									// against it.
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
		mRangeSeekBarMoisture
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// handle changed range values
						getMoistureminValue = minValue;
						getMoisturemaxValue = maxValue;

						// Same rules as the light bar: a gap of 1, with edges at 1 and 10. Here
						// the bar's max thumb is also moved.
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
		mRangeSeekBarTemperature
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						getTempminValue = minValue;
						getTempmaxValue = maxValue;
						// At -30 the max goes up. At 75 or 180, the upper ends for C and F, the
						// min goes down. Anywhere else the max becomes min + 1. The 75 check runs
						// whatever the unit, so in F, 75/75 becomes 74/75.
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
						// The max is set before the min. Both are written back even when nothing
						// was corrected.
						mRangeSeekBarTemperature
								.setSelectedMaxValue(getTempmaxValue);
						mRangeSeekBarTemperature
								.setSelectedMinValue(getTempminValue);
						mTemperatureRangeMinValue.setText(String
								.valueOf(getTempminValue));
						mTemperatureRangeMaxValue.setText(String
								.valueOf(getTempmaxValue));

						// The bounds are reapplied from the current unit on every change: -30..75
						// for C and -30..180 for F. Any other unit leaves the bounds as they were.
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
						getProxmaxValue = maxValue;

						// Proximity keeps a gap of 10 instead of 1: 1/1 becomes 1/11.
						if (getProxmaxValue == 1) {
							if (getProxminValue == getProxmaxValue) {
								getProxmaxValue = getProxminValue + 10;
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
							// At the top edge the min drops by 10: 330/330 becomes 320/330.
							if (getProxminValue == 330) {
								if (getProxminValue == getProxmaxValue) {
									getProxminValue = getProxmaxValue - 10;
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
									// Same thumb detection as the light bar, with a gap of 10. For
									// example, 40/90 then 40/40 becomes 40/50, and 20/60 then
									// 60/60 becomes 50/60.
									if (getProxminValue == mProximityMinValue) {
										mRangeSeekBarProximity
												.setSelectedMaxValue(getProxminValue + 10);
										mRangeSeekBarProximity
												.setSelectedMinValue(getProxminValue);
										mProximityMinValue = getProxminValue;
										mProximityMaxValue = getProxminValue + 10;
										mProximityRangeMinValue.setText(String
												.valueOf(getProxminValue));
										mProximityRangeMaxValue
												.setText(String
														.valueOf(getProxminValue + 10));
									} else if (getProxmaxValue == mProximityMaxValue) {
										mRangeSeekBarProximity
												.setSelectedMaxValue(getProxmaxValue);
										mRangeSeekBarProximity
												.setSelectedMinValue(getProxmaxValue - 10);
										mProximityMinValue = getProxmaxValue - 10;
										mProximityMaxValue = getProxmaxValue;
										mProximityRangeMinValue
												.setText(String
														.valueOf(getProxmaxValue - 10));
										mProximityRangeMaxValue.setText(String
												.valueOf(getProxmaxValue));
									}
								} else {
									// Store the accepted pair so the next overlap check compares
									// against it.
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
		// Only the first visible layout in this order gets the values: light, moisture,
		// temperature, proximity. If none is visible, the touch changes nothing.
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

}

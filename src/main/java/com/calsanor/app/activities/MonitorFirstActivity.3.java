package com.calsanor.app.activities;

import android.app.Activity;
import android.view.View;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.rangeseekbar.RangeSeekBarTouchListener;

public class MonitorFirstActivity extends Activity implements View.OnClickListener, RangeSeekBarTouchListener,
		ResponseHandler {

	private View mViewMotion, mViewLight, mViewMoisture, mViewTemperature, mViewProximity, view_flood;

	private TitilliumTextView motionOnOffText, lightOnOffText, moistureOnOffText, temperatureOnOffText,
			proximityOnOffText, floodOnOffText;

	/**
	 * Flags hold "Yes" or "No". All start as "No", so every panel counts as off until set.
	 */
	private String is_light_enabled = "No";

	private String is_moisture_enabled = "No";

	private String is_motion_enabled = "No";

	private String is_proximity_enabled = "No";

	private String is_temperature_enabled = "No";

	private String flood_enabled = "No";

	/**
	 * Pushes each enabled flag onto its panel and ON/OFF label. Matching ignores case and rewrites
	 * the flag as "Yes" or "No", so "YES" is stored as "Yes". A flag holding any other value
	 * leaves its panel and label unchanged.
	 */
	private void setAllValueLocal() {

		// The "Yes" branch runs first and stores "Yes", so the "No" check after it cannot also
		// match.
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
	 * Reads panel visibility back into the flags, the reverse of setAllValueLocal. VISIBLE gives
	 * "Yes" and GONE gives "No". A panel left INVISIBLE keeps its flag's previous value.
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

}

/*
 * Shows a success screen for a sensor, using the sensor's name and photo path passed in the
 * starting intent and coloured by the saved theme. init binds the views and wires the back and
 * next labels. It then fills in the sensor details through getSensorImgName and picks a
 * congratulation image and palette from the "theme" preference. Next finishes this screen and
 * starts MySensorFragmentActivity in a cleared task, while back only closes this screen with a
 * slide animation.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.Utills;

import java.io.File;

public class CongratulationScreen extends Activity {
	private TitilliumTextView congratulation_next, congrats_text, congrats_text_second,
			congratulationBackTV;
	/**
	 * Empty by default, and they stay empty if the intent carries no extras.
	 */
	private String sensorName = "", sensorImagePath = "", theme = "";
	private TextView sensorNameCongratsScreen;
	private CircularImageView sensorImgCongratsScreen;
	private ImageView sensorOvalImageCongratsScreen, congrats_img;
	private RelativeLayout header_congrats, congrats_main_layout;
	private View view_congrats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congratulation_screen);
		init();
	}

	private void init() {
		congratulation_next = (TitilliumTextView) findViewById(R.id.congratulation_next);
		sensorNameCongratsScreen = (TextView) findViewById(R.id.sensorNameCongratsScreen);
		view_congrats = findViewById(R.id.view_congrats);
		congrats_text = (TitilliumTextView) findViewById(R.id.congrats_text);
		congrats_text_second = (TitilliumTextView) findViewById(R.id.congrats_text_second);
		header_congrats = (RelativeLayout) findViewById(R.id.header_congrats);
		congrats_main_layout = (RelativeLayout) findViewById(R.id.congrats_main_layout);
		sensorImgCongratsScreen = (CircularImageView) findViewById(R.id.sensorImgCongratsScreen);
		sensorOvalImageCongratsScreen = (ImageView) findViewById(R.id.sensorOvalImageCongratsScreen);
		congrats_img = (ImageView) findViewById(R.id.congrats_img);
		congratulationBackTV = (TitilliumTextView) findViewById(R.id.congratulationBackTV);
		congratulationBackTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		congratulation_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utills.hideSOftKeyboard(CongratulationScreen.this);
				finish();
				Intent intent = new Intent(CongratulationScreen.this,
						MySensorFragmentActivity.class);
				// NEW_TASK together with CLEAR_TASK clears the existing task before the new
				// activity starts, so MySensorFragmentActivity becomes its root and back cannot
				// return to this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		getSensorImgName();

		// *************** Theme *************//

		theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme", "");

		// An unknown or missing theme falls through to red. Each branch pairs a congratulation
		// image with the matching palette.
		if (theme.equalsIgnoreCase("BLUE")) {
			congrats_img.setImageResource(R.drawable.congrats_blue);
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			congrats_img.setImageResource(R.drawable.congrats_green);
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			congrats_img.setImageResource(R.drawable.congrats_purple);
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			congrats_img.setImageResource(R.drawable.congrats_gray);
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.grey_first_name_bg);
		} else {
			congrats_img.setImageResource(R.drawable.congrats_red);
			setCustomTheme(R.color.custom_theme_red_color,
					R.color.text_red, R.color.red_first_name_bg);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Without extras nothing changes, and the layout's default name and images remain.
	 */
	private void getSensorImgName() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				// A missing key yields null; TextUtils.isEmpty treats null like an empty string,
				// so both checks below handle it.
				sensorName = bundle.getString("sensorName");
				sensorImagePath = bundle.getString("sensorImagePath");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(sensorName)) {
				sensorNameCongratsScreen.setText(sensorName);
			}

			// No path means no photo: the circular view is hidden and the generic oval drawable is
			// shown instead.
			if (TextUtils.isEmpty(sensorImagePath)) {
				sensorImgCongratsScreen.setVisibility(View.GONE);
				sensorOvalImageCongratsScreen.setVisibility(View.VISIBLE);
				sensorOvalImageCongratsScreen
						.setBackgroundResource(R.drawable.oval_small);
			}

			// With a path, the circular view is shown even if the file no longer exists. In that
			// case it keeps its layout image, because only an existing file is decoded.
			if (!TextUtils.isEmpty(sensorImagePath)) {
				sensorImgCongratsScreen.setVisibility(View.VISIBLE);
				sensorOvalImageCongratsScreen.setVisibility(View.GONE);
				File imgFile = new File(sensorImagePath);
				if (imgFile.exists()) {
					sensorImgCongratsScreen.setImageDrawable(null);
					// decodeFile returns null when the file cannot be decoded, which leaves the
					// view empty after the clear above.
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.getAbsolutePath());
					sensorImgCongratsScreen.setImageBitmap(myBitmap);
				}
			}
		}
	}

	/**
	 * view_color tints the divider and both congratulation lines. The header gets the field
	 * background colour, and the root layout and status bar share the main colour.
	 */
	private void setCustomTheme(int congrats_main_layout_BGColor,
			int view_color, int header_congrats_BGColor) {
		congrats_main_layout.setBackgroundColor(getResources().getColor(
				congrats_main_layout_BGColor));
		view_congrats.setBackgroundColor(getResources().getColor(
				view_color));
		header_congrats.setBackgroundColor(getResources().getColor(header_congrats_BGColor));
		congrats_text.setTextColor(getResources().getColor(view_color));
		congrats_text_second.setTextColor(getResources().getColor(view_color));

		// The status bar colour is applied only from API 21, where setStatusBarColor exists; the
		// flag lets the window draw that background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(
					congrats_main_layout_BGColor));
		}
	}
}

/*
 * Lets the user pick one of five colour themes and recolours this screen to match. On creation,
 * init binds the views, reads the saved "theme" string from the "OvalTheme" preferences and
 * applies the matching palette. A tap on a colour row in onClick hands the chosen name to
 * Utills.setCustomTheme and repaints at once. Every branch runs in the same order: hideViews
 * clears all check marks, one mark is shown, then setCustomTheme recolours the background, title,
 * dividers, marks and status bar. A saved choice is only restored if the names passed in onClick
 * ("RED", "BLUE", "GREEN", "PURPLE", "GRAY") match those init compares against.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.Utills;

public class AppearanceActivity extends Activity implements OnClickListener {
	private TitilliumTextView appearance_tv, appearanceBackTV;
	/**
	 * Tappable rows, one per theme, plus the root layout whose background carries the theme's main
	 * colour.
	 */
	private RelativeLayout appreance_red, appreance_blue, appreance_green,
			appreance_purple, appreance_grey, appearance_main_layout;
	/**
	 * Check marks beside each row; hideViews followed by one setVisibility call keeps a single
	 * mark on screen.
	 */
	private View view_red_right, view_blue_right, view_green_right,
			view_purple_right, view_grey_right;
	private Context mContext;
	/**
	 * Theme name read from preferences in init and used only to choose the starting palette.
	 */
	private String theme = "";
	/**
	 * Two divider views that setCustomTheme paints with the theme's text colour.
	 */
	private View appearance_VIEW_FF, appearance_VIEW_SS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appearance_layout);

		init();
	}

	private void init() {
		mContext = this;
		appearance_main_layout = (RelativeLayout) findViewById(R.id.appearance_main_layout);
		appearance_tv = (TitilliumTextView) findViewById(R.id.appearance_tv);
		appreance_red = (RelativeLayout) findViewById(R.id.appreance_red);
		appreance_blue = (RelativeLayout) findViewById(R.id.appreance_blue);
		appreance_green = (RelativeLayout) findViewById(R.id.appreance_green);
		appreance_purple = (RelativeLayout) findViewById(R.id.appreance_purple);
		appreance_grey = (RelativeLayout) findViewById(R.id.appreance_grey);

		view_red_right = findViewById(R.id.view_red_right);
		view_blue_right = findViewById(R.id.view_blue_right);
		view_green_right = findViewById(R.id.view_green_right);
		view_purple_right = findViewById(R.id.view_purple_right);
		view_grey_right = findViewById(R.id.view_grey_right);
		
		appearance_VIEW_FF = findViewById(R.id.appearance_VIEW_FF);
		appearance_VIEW_SS = findViewById(R.id.appearance_VIEW_SS);
		
		appearanceBackTV = (TitilliumTextView) findViewById(R.id.appearanceBackTV);
		// The back label behaves like onBackPressed, closing the screen with a slide-to-the-right
		// animation.
		appearanceBackTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		appreance_red.setOnClickListener(this);
		appreance_blue.setOnClickListener(this);
		appreance_green.setOnClickListener(this);
		appreance_purple.setOnClickListener(this);
		appreance_grey.setOnClickListener(this);

		// The empty default means no saved choice, which falls through to the final else, so red
		// is used when nothing is stored. Matching ignores case, so "blue" also selects blue.
		theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme", "");

		if (theme.equalsIgnoreCase("BLUE")) {
			hideViews();
			view_blue_right.setVisibility(View.VISIBLE);
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.view_blue);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			hideViews();
			view_green_right.setVisibility(View.VISIBLE);
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.view_green);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			hideViews();
			view_purple_right.setVisibility(View.VISIBLE);
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.view_purple);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			hideViews();
			view_grey_right.setVisibility(View.VISIBLE);
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.view_grey);
		} else {
			hideViews();
			view_red_right.setVisibility(View.VISIBLE);
			setCustomTheme(R.color.custom_theme_red_color,
					R.color.text_red, R.color.view_red);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported on every resume, so coming back from another screen counts as a fresh view.
		Utills.trackScreenView(mContext, "Appearance Screen");
	}

	@Override
	public void onClick(View v) {
		// Each case saves the name through Utills and then repaints, so the new colours appear
		// without restarting the screen. The saved string must be one of the names init checks;
		// for example, grey is saved as "GRAY".
		switch (v.getId()) {
		case R.id.appreance_red:
			hideViews();
			view_red_right.setVisibility(View.VISIBLE);
			Utills.setCustomTheme(mContext, "RED");
			setCustomTheme(R.color.custom_theme_red_color,
					R.color.text_red, R.color.view_red);
			break;
		case R.id.appreance_blue:
			hideViews();
			view_blue_right.setVisibility(View.VISIBLE);
			Utills.setCustomTheme(mContext, "BLUE");
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.view_blue);
			break;
		case R.id.appreance_green:
			hideViews();
			view_green_right.setVisibility(View.VISIBLE);
			Utills.setCustomTheme(mContext, "GREEN");
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.view_green);
			break;
		case R.id.appreance_purple:
			hideViews();
			view_purple_right.setVisibility(View.VISIBLE);
			Utills.setCustomTheme(mContext, "PURPLE");
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.view_purple);
			break;
		case R.id.appreance_grey:
			hideViews();
			view_grey_right.setVisibility(View.VISIBLE);
			Utills.setCustomTheme(mContext, "GRAY");
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.view_grey);
			break;
		}
	}

	/**
	 * Hides all five marks; each caller then shows exactly one.
	 */
	private void hideViews() {
		view_red_right.setVisibility(View.GONE);
		view_blue_right.setVisibility(View.GONE);
		view_green_right.setVisibility(View.GONE);
		view_purple_right.setVisibility(View.GONE);
		view_grey_right.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Takes colour resource ids, not colour values, and resolves each through
	 * getResources().getColor. The text colour is used for the title and both dividers, and
	 * view_color paints all five marks alike.
	 */
	private void setCustomTheme(int background_color, int text_color,
			int view_color) {
		appearance_main_layout.setBackgroundColor(getResources().getColor(
				background_color));
		appearance_tv.setTextColor(getResources().getColor(text_color));
		appearance_VIEW_FF.setBackgroundColor(getResources().getColor(text_color));
		appearance_VIEW_SS.setBackgroundColor(getResources().getColor(text_color));
		view_red_right.setBackgroundColor(getResources().getColor(view_color));
		view_blue_right.setBackgroundColor(getResources().getColor(view_color));
		view_green_right.setBackgroundColor(getResources().getColor(view_color));
		view_purple_right.setBackgroundColor(getResources()
				.getColor(view_color));
		view_grey_right.setBackgroundColor(getResources().getColor(view_color));
		// setStatusBarColor exists only from API 21. The flag makes the window draw the status bar
		// background so the colour shows. Older versions keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background_color));
		}
	}
}

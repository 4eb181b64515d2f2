/*
 * Shows a themed screen that invites the user to share the app. It reads the saved theme name and
 * colours the layout, status bar and arrow to match, then styles the invitation text with two
 * asset fonts. Tapping the share row sends a fixed plain-text message to the system share chooser.
 * The back label and the hardware back key both close the screen with the same slide-out
 * animation.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.CustomTypefaceSpan;

public class ShareActivity extends Activity {
	private RelativeLayout share_main_layout;
	private TitilliumTextView shareBackTV;
	private TitilliumTextView share_tv;
	private ImageView arrow;
	private RelativeLayout share;
	private View share_VIEW_FF;
	private Context mContext;
	private String theme="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		init();
	}

	private void init() {

		mContext = this;
		share_main_layout = (RelativeLayout) findViewById(R.id.share_main_layout);
		share_VIEW_FF = findViewById(R.id.share_VIEW_FF);
		share_tv = (TitilliumTextView) findViewById(R.id.share_tv);
		arrow = (ImageView) findViewById(R.id.arrow);
		
		
		String shareText = "Tell your friends about OVAL";
		// Both fonts are read from the app's assets each time the screen is created, so the file
		// names must match the asset files exactly.
		Typeface font = Typeface.createFromAsset(getAssets(), "AvenirBook.otf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "MostraThree.ttf");
		// The span ranges are fixed character offsets into shareText, so any change to the text
		// needs new offsets. For example, 0 to 23 covers "Tell your friends about".
		SpannableStringBuilder  SS = new SpannableStringBuilder(shareText);
		SS.setSpan(new CustomTypefaceSpan("", font), 0, 23,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		SS.setSpan(new CustomTypefaceSpan("", font2), 24, 27,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		share_tv.setText(SS);

		// share must be looked up before the theme branch below, because setCustomTheme sets its
		// background colour along with the other three views.
		share = (RelativeLayout) findViewById(R.id.share);

		SharedPreferences prefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		shareBackTV = (TitilliumTextView) findViewById(R.id.shareBackTV);
		// Calling overridePendingTransition right after finish makes the closing use the slide
		// animations instead of the default ones; onBackPressed repeats the same pair.
		shareBackTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				shareCalsaNor();

			}
		});

		// Matching ignores case, so "blue" and "BLUE" both pick the blue set. Any other stored
		// value falls to the red branch, including the empty default when nothing was saved.
		theme = prefs.getString("theme", "");
		if (theme.equalsIgnoreCase("BLUE")) {
			arrow.setBackgroundResource(R.drawable.arrow_blue);
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			arrow.setBackgroundResource(R.drawable.arrow_green);
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			arrow.setBackgroundResource(R.drawable.arrow_purple);
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			arrow.setBackgroundResource(R.drawable.arrow_gray);
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg);
		} else {
			arrow.setBackgroundResource(R.drawable.arrow_red);
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg);

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * color fills the background and the status bar, color2 the divider view and the text, and
	 * color3 the share row; each is a colour resource id resolved at call time.
	 */
	private void setCustomTheme(int color, int color2, int color3) {
		share_main_layout.setBackgroundColor(getResources().getColor(color));
		share_VIEW_FF.setBackgroundColor(getResources().getColor(color2));
		share_tv.setTextColor(getResources().getColor(color2));
		share.setBackgroundColor(getResources().getColor(color3));
		// Status bar colouring exists only from Lollipop (API 21), where the flag is needed for
		// setStatusBarColor to take effect; older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(color));
		}

	}

	private void shareCalsaNor() {
		String shareBody = "\u201cCheck out OVAL - an easy-to-use smart sensor that helps you protect the people, pets and things you care about. www.meetoval.com";
		// ACTION_SEND with type text/plain lets any app that accepts plain text take the message,
		// and createChooser shows the picker titled "Share Using" every time.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share Using"));
	}

}

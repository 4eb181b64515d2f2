/*
 * Shows the screen for adding a new sensor. It styles the prompt line with two typefaces and
 * colours the layout and status bar from the saved theme. A tap on the add icon goes to the search
 * screen, and the back label or back key goes to the sensor list.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.CustomTypefaceSpan;

/**
 * WelcomeNewOvalActivity activity class for presenting UI to add a new OVAL
 * sensor
 */
public class WelcomeNewOvalActivity extends Activity implements OnClickListener {
	private Activity mActivity = this;
	private TextView back,enter_default_noti_option;
	private String theme = "";
	private TitilliumTextView gateway_info;
	private ImageView welcome_new_oval;
	private RelativeLayout welcome_main_layout;
	private View welcome_new_oval_VIEW_FF;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_new_oval_layout);
		init();
	}

	/**
	 * Init method for module level declaration & set theme as per user
	 * selection
	 */
	private void init() {
		welcome_main_layout = (RelativeLayout) findViewById(R.id.welcome_main_layout);
		welcome_new_oval_VIEW_FF		 = findViewById(R.id.welcome_new_oval_VIEW_FF);
		gateway_info = (TitilliumTextView) findViewById(R.id.gateway_info);
		welcome_new_oval = (ImageView) findViewById(R.id.welcome_new_oval);
		enter_default_noti_option = (TextView) findViewById(R.id.enter_default_noti_option);
		back = (TextView) findViewById(R.id.back);



		// Both typefaces are loaded from the app's assets on every init; createFromAsset throws if
		// a name does not match an asset file.
		Typeface font = Typeface.createFromAsset(getAssets(), "AvenirBook.otf" );
		Typeface font2 = Typeface.createFromAsset(getAssets(), "MostraThree.ttf" );


		String textStr = "Tap the new OVAL sensor icon to get started!";
		SpannableStringBuilder SS = new SpannableStringBuilder(textStr);
		// The three spans cover index ranges [0,11), [11,15) and [15,43) of the 44-character
		// prompt, with the second typeface in the middle range. The indices are fixed, so they
		// must be revised if the prompt text changes.
		SS.setSpan (new CustomTypefaceSpan("", font), 0, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		SS.setSpan (new CustomTypefaceSpan("", font2), 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		SS.setSpan (new CustomTypefaceSpan("", font), 15, 43, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		enter_default_noti_option.setText(SS);

		// Must follow the findViewById calls above, because setCustomTheme colours those views.
		setTheme();


		welcome_new_oval.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * Onclick listener for implementing click event on button
	 */
	@Override
	public void onClick(View view) {
		// One listener serves the back label and the add icon, told apart by view id; any other id
		// does nothing.
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.welcome_new_oval:
			goToSearch();
			break;

		default:
			break;
		}

	}

	/**
	 * onBackPressed activity for back button on android device
	 */
	@Override
	public void onBackPressed() {
		// Opens the sensor list as a new task rather than finishing this screen, so both the back
		// key and the back label lead there.
		Intent intent = new Intent(mActivity, MySensorFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/** Opens the screen searching for a new Oval */

	private void goToSearch() {
		Intent i = new Intent(this, SearchingOvalActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}



	/**
	 * Set theme as per user's selection
	 */
	private void setTheme() {
		SharedPreferences prefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme = prefs.getString("theme", "");

		// Matching ignores case; an empty or unknown saved theme uses the red icon and colours.
		if (theme.equalsIgnoreCase("BLUE")){
			welcome_new_oval.setBackgroundResource(R.drawable.blue_plus_icon_small);
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue);
		}
		else if (theme.equalsIgnoreCase("GREEN")) {
			welcome_new_oval.setBackgroundResource(R.drawable.green_plus_icon);
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green);
		}
		else if (theme.equalsIgnoreCase("PURPLE")) {
			welcome_new_oval.setBackgroundResource(R.drawable.purple_plus_icon_small);
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple);
		}
		else if (theme.equalsIgnoreCase("GRAY")) {
			welcome_new_oval.setBackgroundResource(R.drawable.gray_plus_icon_small);
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey);
		}
		else{
			//default
			welcome_new_oval.setBackgroundResource(R.drawable.red_plus_icon_small);
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red);
		}
	}
	
	private void setCustomTheme(int background, int viewColor){
		welcome_main_layout.setBackgroundColor(getResources().getColor(background));
		gateway_info.setTextColor(getResources().getColor(viewColor));
		welcome_new_oval_VIEW_FF.setBackgroundColor(getResources().getColor(viewColor));
		// Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}
	}

}

/*
 * Shows the themed splash screen and runs a looping logo animation on a main-thread Handler. It
 * reads the saved theme name, colours the layout, button and status bar, and loads the four frames
 * for that theme. The same theming step also starts a background Google Cloud Messaging
 * registration, and a non-empty id is stored through Utills.saveDeviceId. The start button opens
 * HomeActivity without finishing this screen, so returning here calls onRestart, which restarts
 * the loop that onStop cancelled.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.Utills;

public class SplashActivity extends Activity {

	private TitilliumTextView getStartedTV;
	private ImageView splash_Logo;
	private RelativeLayout splash_layout_main;
	/**
	 * Holds four drawable ids; currentIndex is the frame about to be shown, and startIndex and
	 * endIndex (0 and 3) are the bounds where the two stepping methods turn around.
	 */
	private int[] imageArray;
	private int currentIndex;
	private int startIndex;
	private int endIndex;
	private ImageView splashRedSensorIcon;
	private String theme = "";
	GoogleCloudMessaging gcm;
	private String regId = "";
	/**
	 * Every animation step is posted through this one Handler, so a single
	 * removeCallbacksAndMessages(null) in onStop cancels the whole pending chain.
	 */
	private final Handler animationHandler = new Handler();
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_screen);
		init();

	}

	private void init() {

		getStartedTV = (TitilliumTextView) findViewById(R.id.getStartedTV);
		splash_Logo = (ImageView) findViewById(R.id.splash_Logo);
		splashRedSensorIcon = (ImageView) findViewById(R.id.splash_SS);
		splash_layout_main = (RelativeLayout) findViewById(R.id.splash_layout_main);

		SharedPreferences prefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		// theme must be set before setCustomTheme runs, because that method reads the field again
		// to pick the frame set.
		theme = prefs.getString("theme", "");
		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.grey_first_name_bg);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.red_first_name_bg);
		}
		getStartedTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(SplashActivity.this, HomeActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}
		});

	}

	/**
	 * This runs on the main thread, so the Handler binds to the main looper, and each step
	 * posts the next one. Frames 0 to 3 show 300 ms apart. After frame 3, currentIndex is reset to
	 * 0, so previousImage shows frame 0, drops to -1 and hands back 500 ms later. Frame 0
	 * therefore stays up about 800 ms per cycle.
	 */
	public void nextImage() {
		splash_Logo.setImageResource(imageArray[currentIndex]);
		currentIndex++;

		animationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentIndex > endIndex) {
					currentIndex = 0;
					previousImage();
				} else {
					nextImage();
				}
			}
		}, 300);

	}

	/**
	 * Shows the current frame, steps down and reschedules itself every 500 ms until the index
	 * falls below startIndex. It then moves the index back up to startIndex and hands over to
	 * nextImage, so the two methods keep the loop going between them.
	 */
	public void previousImage() {
		splash_Logo.setImageResource(imageArray[currentIndex]);
		currentIndex--;

		animationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentIndex < startIndex) {
					currentIndex++;
					nextImage();
				} else {
					previousImage();
				}
			}
		}, 500);

	}
	@Override
	protected void onStop() {
		super.onStop();
		// Removing all pending callbacks stops the self-rescheduling chain while the screen is
		// hidden. Without this, onRestart would start a second chain that runs alongside the old
		// one.
		animationHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The reset is needed because onStop can cancel the chain while currentIndex is -1, just
		// after previousImage stepped down; nextImage with -1 would index outside imageArray.
		currentIndex = 0;
		nextImage();
	}

	@Override
	public void onBackPressed() {

		// Unlike the other screens, this one only finishes and sets no closing transition.
		this.finish();

	}

	/**
	 * color fills the layout and the status bar, and color2 fills the start button. This method
	 * also fills imageArray, sets the frame bounds and starts both the animation and the
	 * registration, so each call starts another animation chain.
	 */
	private void setCustomTheme(int color, int color2) {
		splash_layout_main.setBackgroundColor(getResources().getColor(color));
		getStartedTV.setBackgroundColor(getResources().getColor(color2));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(color));
		}
		// The four slots match endIndex 3, so adding frames means changing both the array size and
		// endIndex.
		imageArray = new int[4];

		if (theme.equalsIgnoreCase("BLUE")) {
			imageArray[0] = R.drawable.blue_splash_a;
			imageArray[1] = R.drawable.blue_splash_b;
			imageArray[2] = R.drawable.blue_splash_c;
			imageArray[3] = R.drawable.blue_splash_d;

		} else if (theme.equalsIgnoreCase("GREEN")) {

			imageArray[0] = R.drawable.green_splash_a;
			imageArray[1] = R.drawable.green_splash_b;
			imageArray[2] = R.drawable.green_splash_c;
			imageArray[3] = R.drawable.green_splash_d;
		} else if (theme.equalsIgnoreCase("PURPLE")) {

			imageArray[0] = R.drawable.purple_splash_a;
			imageArray[1] = R.drawable.purple_splash_b;
			imageArray[2] = R.drawable.purple_splash_c;
			imageArray[3] = R.drawable.purple_splash_d;
		} else if (theme.equalsIgnoreCase("GRAY")) {

			imageArray[0] = R.drawable.gray_splash_a;
			imageArray[1] = R.drawable.gray_splash_b;
			imageArray[2] = R.drawable.gray_splash_c;
			imageArray[3] = R.drawable.gray_splash_d;
		} else {

			imageArray[0] = R.drawable.red_splash_a;
			imageArray[1] = R.drawable.red_splash_b;
			imageArray[2] = R.drawable.red_splash_c;
			imageArray[3] = R.drawable.red_splash_d;
		}

		startIndex = 0;
		endIndex = 3;
		nextImage();

		gcm = GoogleCloudMessaging.getInstance(this);
		registerInBackground();

	}

	/**
	 * register blocks on the network, so it runs in doInBackground off the main thread, and gcm is
	 * created there if it is still null. If it throws, regId keeps its earlier value (empty at
	 * first), so nothing is saved.
	 */
	private void registerInBackground() {
		new AsyncTask() {

			@Override
			protected String doInBackground(Object... params) {

				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(SplashActivity.this);

					}
					regId = gcm.register(SENDER_ID);

					if (!regId.equalsIgnoreCase("")) {
						Utills.saveDeviceId(SplashActivity.this, regId);
					}

				} catch (Exception ex) {
					String msg = "Error :" + ex.getMessage();
				}
				return regId;
			}
		}.execute(null, null, null);
	}


}

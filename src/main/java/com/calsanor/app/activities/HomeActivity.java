/*
 * Landing screen that offers login and registration, tints itself from the saved theme and loops a
 * four-frame logo animation. init reads the "OvalTheme" preferences and starts a background GCM
 * registration only when no device id is stored. It then finds the views and applies the theme.
 * setCustomTheme builds the theme's frame list and starts the nextImage/previousImage loop, which
 * runs on animationHandler until onDestroy clears it. Back opens the splash screen.
 */
package com.calsanor.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

@SuppressLint("HandlerLeak")
public class HomeActivity extends Activity
{
	private RelativeLayout login_in_layout, sign_up_layout, home_layout_main;
	private ImageView home_logo, redSensorIconHomeLayout;
	private int[] imageArray;
	/**
	 * currentIndex is the next frame to show. startIndex and endIndex bound it at 0 and 3 once
	 * setCustomTheme has run.
	 */
	private int currentIndex, startIndex, endIndex;
	private String theme = "";
	private RelativeLayout loginLayout, signUpLayout;
	TitilliumTextView logInText, signUpText;
	private String deviceId = "";

	private GoogleCloudMessaging gcm;
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private String regId = "";
	/**
	 * Both animation methods post every frame step here, so clearing this handler in onDestroy
	 * stops the whole loop.
	 */
	private final Handler animationHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		init();
	}

	private void init()
	{
		SharedPreferences preferences = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = preferences.getString("theme", "");
		// An empty device_id triggers the registration below; any stored value skips it.
		deviceId = preferences.getString("device_id", "");

		gcm = GoogleCloudMessaging.getInstance(HomeActivity.this);

		if (deviceId.equalsIgnoreCase(""))
		{
			registerInBackground();
		}

		// Views are looked up before the theme branch, because setCustomTheme colors these layouts
		// and starts the animation on home_logo.
		home_logo = (ImageView) findViewById(R.id.home_logo);
		redSensorIconHomeLayout = (ImageView) findViewById(R.id.redSensorIconHomeLayout);

		login_in_layout = (RelativeLayout) findViewById(R.id.login_in_layout);
		sign_up_layout = (RelativeLayout) findViewById(R.id.sign_up_layout);
		home_layout_main = (RelativeLayout) findViewById(R.id.home_layout_main);

		// These fields hold the same two layouts as login_in_layout and sign_up_layout;
		// setCustomTheme colors them through these names.
		loginLayout = (RelativeLayout) findViewById(R.id.login_in_layout);
		signUpLayout = (RelativeLayout) findViewById(R.id.sign_up_layout);

		logInText = (TitilliumTextView) findViewById(R.id.logInText);
		signUpText = (TitilliumTextView) findViewById(R.id.signUpText);

		// The stored theme is matched ignoring case; empty or unknown values fall back to red.
		if (theme.equalsIgnoreCase("BLUE"))
		{
			setCustomTheme(R.color.custom_theme_blue_color, R.color.blue_first_name_bg, R.drawable.blue_plus_icon_small);
		}
		else if (theme.equalsIgnoreCase("GREEN"))
		{
			setCustomTheme(R.color.custom_theme_green_color, R.color.green_first_name_bg, R.drawable.green_plus_icon);
		}
		else if (theme.equalsIgnoreCase("PURPLE"))
		{
			setCustomTheme(R.color.custom_theme_purple_color, R.color.purple_first_name_bg, R.drawable.purple_plus_icon_small);
		}
		else if (theme.equalsIgnoreCase("GRAY"))
		{
			setCustomTheme(R.color.custom_theme_grey_color, R.color.grey_first_name_bg, R.drawable.gray_plus_icon_small);
		}
		else
		{
			setCustomTheme(R.color.custom_theme_red_color, R.color.red_first_name_bg, R.drawable.red_plus_icon_small);
		}

		login_in_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		sign_up_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(HomeActivity.this, RegistrationActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	// Steps the logo animation forward, then hands over to previousImage past the last frame
	private void nextImage()
	{
		// Each forward frame stays 300 ms. Example: with currentIndex 3 this shows frame 3 and
		// leaves 4, so the posted check 4 > 3 resets the index to 0 and switches direction.
		home_logo.setImageResource(imageArray[currentIndex]);
		currentIndex++;
		animationHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (currentIndex > endIndex)
				{
					currentIndex = 0;
					previousImage();
				}
				else
				{
					nextImage();
				}
			}
		}, 300);
	}

	/**
	 * Shows the current frame for 500 ms, then steps back. nextImage resets the index to 0 before
	 * calling this, so it shows frame 0, drops to -1, then steps up to 0 and restarts forward.
	 * Frames run 0,1,2,3,0,0,1,2,3,0 and so on, until the screen is destroyed.
	 */
	private void previousImage()
	{
		home_logo.setImageResource(imageArray[currentIndex]);
		currentIndex--;
		animationHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (currentIndex < startIndex)
				{
					currentIndex++;
					nextImage();
				}
				else
				{
					previousImage();
				}
			}
		}, 500);
	}

	@Override
	protected void onDestroy()
	{
		// Drops every pending frame step. Without this the runnables would keep rescheduling each
		// other after the screen is destroyed.
		animationHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Finishes this screen and explicitly opens SplashActivity with the reverse slide
		// animation, rather than only finishing.
		finish();
		Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Colors the main layout, both buttons and, on API 21 and later, the status bar. It then fills
	 * imageArray from the theme field, not from the arguments, and starts the animation. It must
	 * therefore run after the views are found and theme is read.
	 */
	@SuppressLint("NewApi")
	private void setCustomTheme(int color, int FirstNameBGColor, int plusImg)
	{
		home_layout_main.setBackgroundColor(getResources().getColor(color));
		loginLayout.setBackgroundColor(getResources().getColor(FirstNameBGColor));
		signUpLayout.setBackgroundColor(getResources().getColor(FirstNameBGColor));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(color));

		}

		// Four frames, index 0 to 3, matching endIndex below; adding frames means raising endIndex
		// too.
		imageArray = new int[4];
		if (theme.equalsIgnoreCase("BLUE"))
		{
			imageArray[0] = R.drawable.blue_splash_a;
			imageArray[1] = R.drawable.blue_splash_b;
			imageArray[2] = R.drawable.blue_splash_c;
			imageArray[3] = R.drawable.blue_splash_d;
		}
		else if (theme.equalsIgnoreCase("GREEN"))
		{
			imageArray[0] = R.drawable.green_splash_a;
			imageArray[1] = R.drawable.green_splash_b;
			imageArray[2] = R.drawable.green_splash_c;
			imageArray[3] = R.drawable.green_splash_d;
		}
		else if (theme.equalsIgnoreCase("PURPLE"))
		{
			imageArray[0] = R.drawable.purple_splash_a;
			imageArray[1] = R.drawable.purple_splash_b;
			imageArray[2] = R.drawable.purple_splash_c;
			imageArray[3] = R.drawable.purple_splash_d;
		}
		else if (theme.equalsIgnoreCase("GRAY"))
		{
			imageArray[0] = R.drawable.gray_splash_a;
			imageArray[1] = R.drawable.gray_splash_b;
			imageArray[2] = R.drawable.gray_splash_c;
			imageArray[3] = R.drawable.gray_splash_d;
		}
		else
		{
			imageArray[0] = R.drawable.red_splash_a;
			imageArray[1] = R.drawable.red_splash_b;
			imageArray[2] = R.drawable.red_splash_c;
			imageArray[3] = R.drawable.red_splash_d;
		}

		// currentIndex still holds its default 0 here, so the loop opens on frame 0.
		startIndex = 0;
		endIndex = 3;
		nextImage();
	}

	@SuppressWarnings(
	{
			"unchecked",
			"rawtypes"
	})
	private void registerInBackground()
	{
		// Runs register off the main thread, since GoogleCloudMessaging.register is a blocking
		// network call.
		new AsyncTask()
		{
			@Override
			protected String doInBackground(Object... params)
			{
				String msg = "";
				try
				{
					if (gcm == null)
					{
						gcm = GoogleCloudMessaging.getInstance(HomeActivity.this);
					}
					// regId is a field written from the worker thread. The device id is saved only
					// when register returns a non-empty id.
					regId = gcm.register(SENDER_ID);

					if (!regId.equalsIgnoreCase(""))
					{
						Utills.saveDeviceId(HomeActivity.this, regId);
					}
				}
				catch (Exception ex)
				{
					// On any exception nothing is saved, and regId keeps its earlier value, which
					// starts out empty.
					msg = "Error :" + ex.getMessage();
				}
				return regId;
			}
		}.execute(null, null, null);
	}
}

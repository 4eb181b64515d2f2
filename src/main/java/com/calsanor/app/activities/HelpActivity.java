/*
 * Shows a help web page in a WebView. The page address and the screen colors both come from the
 * theme name saved in the "OvalTheme" preferences. init finds the views, applies the theme and
 * then starts loading. The inner client keeps followed links inside the same WebView and hides the
 * loading overlay when a page finishes. The back label and the back key both close the screen with
 * a slide-right animation.
 */
package com.calsanor.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.AppConstants;

public class HelpActivity extends Activity
{
	private TitilliumTextView back;
	private WebView webView;
	private RelativeLayout loader, mainRelativeLayout;
	private String theme = "";
	String HELP_URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		init();
	}

	private void init()
	{
		// Views must be found before the theme branch, because setCustomTheme paints
		// mainRelativeLayout and webView.
		back = (TitilliumTextView) findViewById(R.id.back);
		loader = (RelativeLayout) findViewById(R.id.loader);
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
		webView = (WebView) findViewById(R.id.webview);

		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelpActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		// Theme matching ignores case, so "blue" picks the blue branch. A missing, empty or
		// unknown value falls through to the red page and colors.
		SharedPreferences preferences = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = preferences.getString("theme", "");
		if (theme.equalsIgnoreCase("BLUE"))
		{
			HELP_URL = AppConstants.HELP_BLUE;
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.blue_first_name_bg);
		}
		else if (theme.equalsIgnoreCase("GREEN"))
		{
			HELP_URL = AppConstants.HELP_GREEN;
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.green_first_name_bg);
		}
		else if (theme.equalsIgnoreCase("PURPLE"))
		{
			HELP_URL = AppConstants.HELP_PURPLE;
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.purple_first_name_bg);
		}
		else if (theme.equalsIgnoreCase("GRAY"))
		{
			HELP_URL = AppConstants.HELP_GREY;
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.grey_first_name_bg);
		}
		else
		{
			HELP_URL = AppConstants.HELP_RED;
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.red_first_name_bg);
		}

		// The client is set before loadUrl so that the first page's onPageFinished reaches it and
		// can hide the loader.
		webView.setWebViewClient(new WebViewCustomClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(HELP_URL);
		// The loader stays visible until WebViewCustomClient.onPageFinished sets it to GONE.
		loader.setVisibility(View.VISIBLE);
	}

	// Keeps navigation inside the WebView and hides the loader once a page is done
	public class WebViewCustomClient extends WebViewClient
	{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			loader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Closes the screen outright rather than stepping back through pages opened inside the
		// WebView.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Fills the layout and the WebView background with color. On API 21 and later, where
	 * setStatusBarColor exists, it also tints the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
	 * lets the window paint that bar.
	 */
	@SuppressLint("NewApi")
	private void setCustomTheme(int color, int textColor, int logOutBGColor, int FirstNameBGColor)
	{
		mainRelativeLayout.setBackgroundColor(getResources().getColor(color));
		webView.setBackgroundColor(getResources().getColor(color));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(color));
		}
	}
}

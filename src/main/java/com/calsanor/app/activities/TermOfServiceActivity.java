/*
 * Shows the terms of service in a WebView. The saved theme name picks both the page address from
 * AppConstants and the background and status bar colours. A loading overlay stays visible until
 * the first page finishes. Links followed inside the page load in the same WebView, and the back
 * label and back key both close the screen with a slide-out animation.
 */
package com.calsanor.app.activities;

import android.app.Activity;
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

public class TermOfServiceActivity extends Activity {
	private RelativeLayout mainRelativeLayout;
	private TitilliumTextView back;
	private WebView webView;
	private RelativeLayout loader;
	private String theme = "";
	String TERM_CONDITION_URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.term_service_layout);

		init();

	}

	private void init() {
		back = (TitilliumTextView) findViewById(R.id.back);
		loader = (RelativeLayout) findViewById(R.id.loader);
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);

		webView = (WebView) findViewById(R.id.webview);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		SharedPreferences prefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme = prefs.getString("theme", "");
		// A missing or unknown theme name, including the empty default, falls to the red page and
		// colours.
		if (theme.equalsIgnoreCase("BLUE")) {
			TERM_CONDITION_URL = AppConstants.TERMS_CONDITIONS_BLUE;
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg,R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			TERM_CONDITION_URL = AppConstants.TERMS_CONDITIONS_GREEN;
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg,R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			TERM_CONDITION_URL = AppConstants.TERMS_CONDITIONS_PURPLE;
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg,R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			TERM_CONDITION_URL = AppConstants.TERMS_CONDITIONS_GREY;
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg,R.color.grey_first_name_bg);
		} else {
			TERM_CONDITION_URL = AppConstants.TERMS_CONDITIONS_RED;
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg,R.color.red_first_name_bg);
		}
		// The client is set before loadUrl so that the first load already goes through
		// WebViewCustomClient, and JavaScript is switched on for every page shown.
		webView.setWebViewClient(new WebViewCustomClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(TERM_CONDITION_URL);

		// Showing the loader after loadUrl still works, because loading is asynchronous and
		// onPageFinished reaches the main thread only after init returns.
		loader.setVisibility(View.VISIBLE);
	}

	public class WebViewCustomClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs for every finished page, but only init makes the loader visible, so later
			// link loads happen without it.
			loader.setVisibility(View.GONE);

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void setCustomTheme(int color, int color2, int color3,int color4) {
		mainRelativeLayout.setBackgroundColor(getResources().getColor(color));
		// The WebView gets the theme colour too, so the area shown before the page draws matches
		// the layout.
		webView.setBackgroundColor(getResources().getColor(color));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(color));
		}

	}

}

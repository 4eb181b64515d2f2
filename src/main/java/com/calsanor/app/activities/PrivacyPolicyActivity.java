/*
 * Shows the privacy policy page that matches the current theme in a WebView. The "theme" value in
 * "OvalTheme" preferences selects both the URL constant and the background and status-bar color,
 * with empty or unknown values falling back to red. A loader overlay is shown when loading starts
 * and hidden when WebViewCustomClient reports a finished page. The back label and the back button
 * both finish the activity with a slide-out animation.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.AppConstants;

public class PrivacyPolicyActivity extends Activity {

	private TitilliumTextView back;
	private String theme = "";
	private RelativeLayout loader,mainRelativeLayout;
	private WebView webView;
	String PRIVACY_POLICY_URL = "";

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

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme","");

		// Themes are matched case-insensitively; note that "GRAY" selects the PRIVACY_POLICY_GREY
		// constant.
		if(theme.equalsIgnoreCase("BLUE")) {
			PRIVACY_POLICY_URL = AppConstants.PRIVACY_POLICY_BLUE;
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg,R.color.blue_first_name_bg);
		} else if(theme.equalsIgnoreCase("GREEN")) {
			PRIVACY_POLICY_URL = AppConstants.PRIVACY_POLICY_GREEN;
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg,R.color.green_first_name_bg);
		} else if(theme.equalsIgnoreCase("PURPLE")) {
			PRIVACY_POLICY_URL = AppConstants.PRIVACY_POLICY_PURPLE;
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg,R.color.purple_first_name_bg);
		} else if(theme.equalsIgnoreCase("GRAY")) {
			PRIVACY_POLICY_URL = AppConstants.PRIVACY_POLICY_GREY;
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg,R.color.grey_first_name_bg);
		} else {
			PRIVACY_POLICY_URL = AppConstants.PRIVACY_POLICY_RED;
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg,R.color.red_first_name_bg);
		}

		// The client is attached before loadUrl so that the first page's onPageFinished reaches
		// WebViewCustomClient and hides the loader; JavaScript is enabled for the loaded page.
		webView.setWebViewClient(new WebViewCustomClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(PRIVACY_POLICY_URL);
		// loadUrl returns before loading is done, so the loader shown here is hidden later by
		// onPageFinished.
		loader.setVisibility(View.VISIBLE);
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Paints the root layout and the WebView in the background color. On API 21 and later it also
	 * colors the status bar, for which FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set first.
	 */
	private void setCustomTheme(int background, int viewColor, int logOutBGColor, int firstNameBG) {
		mainRelativeLayout.setBackgroundColor(getResources().getColor(background));
		webView.setBackgroundColor(getResources().getColor(background));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}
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
			// onPageFinished can fire once per page, including redirects and followed links;
			// hiding an already hidden loader has no effect.
			loader.setVisibility(View.GONE);
		} 

	} 

}

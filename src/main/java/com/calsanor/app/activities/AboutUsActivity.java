/*
 * Shows an about page in a WebView, themed to match the colour scheme saved in shared preferences.
 * onCreate inflates the layout and calls init. init wires the back button, picks the page address
 * and background colour for the stored theme, starts loading the page with JavaScript enabled, and
 * shows the loader. The inner client keeps link navigation inside the view and hides the loader
 * when a page finishes. The back button and system back both close the screen with the same slide
 * animation.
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

public class AboutUsActivity extends Activity {
    private TitilliumTextView back;
    private RelativeLayout loader;
    private RelativeLayout mainRelativeLayout;
    private WebView webView;
    private String theme = "";
    /**
     * Assigned by init from the theme, so it must be set before loadUrl is called.
     */
    String ABOUT_US_URL = "";

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        init();
    }

    private void init() {
        this.back = (TitilliumTextView) findViewById(R.id.back);
        this.loader = (RelativeLayout) findViewById(R.id.loader);
        this.mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
        this.webView = (WebView) findViewById(R.id.webview);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                AboutUsActivity.this.finish();
                AboutUsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Reads from the private OvalTheme preferences. A missing key yields the empty string,
        // which matches none of the named branches below.
        this.theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme", "");
        // Matching ignores case, so a stored "blue" or "Blue" also selects this branch.
        if (this.theme.equalsIgnoreCase("BLUE")) {
            this.ABOUT_US_URL = AppConstants.ABOUT_US_BLUE;
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.blue_first_name_bg);
        } else if (this.theme.equalsIgnoreCase("GREEN")) {
            this.ABOUT_US_URL = AppConstants.ABOUT_US_GREEN;
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.green_first_name_bg);
        } else if (this.theme.equalsIgnoreCase("PURPLE")) {
            this.ABOUT_US_URL = AppConstants.ABOUT_US_PURPLE;
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.purple_first_name_bg);
        } else if (this.theme.equalsIgnoreCase("GRAY")) {
            // The stored name GRAY maps to the grey page and colour resources.
            this.ABOUT_US_URL = AppConstants.ABOUT_US_GREY;
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.grey_first_name_bg);
        } else {
            this.ABOUT_US_URL = AppConstants.ABOUT_US_RED;
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.red_first_name_bg);
        }
        // The client is attached before loadUrl so that the first page's finish event reaches it
        // and hides the loader.
        this.webView.setWebViewClient(new WebViewCustomClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(this.ABOUT_US_URL);
        // The loader stays up until the page finishes loading.
        this.loader.setVisibility(View.VISIBLE);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Behaves the same as the back button. The transition call follows finish so the closing
        // screen slides out to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Applies customThemeBGColor to the root layout, to the WebView background and, from Lollipop
     * on, to the status bar.
     */
    private void setCustomTheme(int customThemeBGColor, int colorCodeForEnglishText, int logOutBGColor, int firstNameBG) {
        this.mainRelativeLayout.setBackgroundColor(getResources().getColor(customThemeBGColor));
        this.webView.setBackgroundColor(getResources().getColor(customThemeBGColor));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag, setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(customThemeBGColor));
        }
    }

    public class WebViewCustomClient extends WebViewClient {
        public WebViewCustomClient() {
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested link in this same view. Returning true marks the load as
            // handled here, so the link does not go to another app.
            view.loadUrl(url);
            return true;
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs after every finished page, including followed links.
            AboutUsActivity.this.loader.setVisibility(View.GONE);
        }
    }
}

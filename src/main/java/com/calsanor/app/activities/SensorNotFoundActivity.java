/*
 * Shows a screen saying that no sensor was found and offers two ways out of it. onCreate inflates
 * the layout, then init looks up the views and wires the clicks. The try-again text closes this
 * screen and opens SearchingOvalActivity. The back text and the device back button only close it,
 * each with the same slide animation. onResume reads the saved theme name and recolours the views
 * and status bar through setCustomTheme, which depends on the views init has already looked up.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;

public class SensorNotFoundActivity extends Activity{

    private Context mContext;

    private TitilliumTextView sensorNotFoundBackTV;

    private ImageView no_sensor_found_img;

    private TitilliumTextView try_again;

    private TitilliumTextView no_sensor_found_text;

    private TitilliumTextView please_ensure_text;

    /**
     * Holds the theme name last read from preferences; an unset preference reads as empty and
     * falls through to the red branch.
     */
    private String theme = "";

    private RelativeLayout sensor_not_found_main_layout;

    private View sensors_not_found_VIEW_FF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sensor_not_found_layout);

        init();

    }

    /***
     * Init method to declare variables
     */
    private void init() {

        // Kept as the Context for the Intent that goBack builds.
        mContext = this;

        no_sensor_found_img = (ImageView) findViewById(R.id.no_sensor_found_img);

        try_again = (TitilliumTextView) findViewById(R.id.try_again);

        no_sensor_found_text = (TitilliumTextView) findViewById(R.id.no_sensor_found_text);

        please_ensure_text = (TitilliumTextView) findViewById(R.id.please_ensure_text);

        sensor_not_found_main_layout = (RelativeLayout) findViewById(R.id.sensor_not_found_main_layout);

        sensors_not_found_VIEW_FF = findViewById(R.id.sensors_not_found_VIEW_FF);


        // Try-again goes through goBack, which opens the search screen; the back text below only
        // closes this screen.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        sensorNotFoundBackTV = (TitilliumTextView) findViewById(R.id.sensorNotFoundBackTV);
        sensorNotFoundBackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


    }

    /**
     * Get application theme
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The theme is read on every resume, not once in onCreate, so a theme chosen on another
        // screen is shown when the user comes back here.
        theme = this.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).getString("theme", "");

        // The comparisons ignore case, so "blue" or "Blue" also match; any other value, including
        // the empty default, takes the red branch at the end.
        if (theme.equalsIgnoreCase("BLUE")) {
            no_sensor_found_img.setBackgroundResource(R.drawable.blue_search_icon);
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            no_sensor_found_img.setBackgroundResource(R.drawable.green_search_icon);
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            no_sensor_found_img.setBackgroundResource(R.drawable.purple_search_icon);
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            no_sensor_found_img.setBackgroundResource(R.drawable.gray_search_icon);
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg);
        } else {
            no_sensor_found_img.setBackgroundResource(R.drawable.red_search_icon);
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg);
        }

    }

    /***
     * Mobile or tab back button pressed
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Go back to the sensor searching screen
     */
    private void goBack() {

        // finish only marks this activity to close, so the following startActivity still runs; the
        // search screen then takes this screen's place and going back from it does not return
        // here.
        finish();
        Intent intent = new Intent(mContext, SearchingOvalActivity.class);
        startActivity(intent);
        // Called after startActivity so the slide animation applies to this switch of screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Sets custom theme colors
     *
     * @param theme_background_color
     * @param view_sign_in_color
     * @param accent_color
     */
    private void setCustomTheme(int theme_background_color, int view_sign_in_color,
                                int accent_color) {
        // The three arguments are colour resource ids that getColor resolves: the first colours
        // the page and status bar, the second the divider view and both texts, the third the
        // try-again button.
        sensor_not_found_main_layout.setBackgroundColor(getResources().getColor(theme_background_color));
        sensors_not_found_VIEW_FF.setBackgroundColor(getResources().getColor(view_sign_in_color));
        try_again.setBackgroundColor(getResources().getColor(accent_color));
        no_sensor_found_text.setTextColor(getResources().getColor(view_sign_in_color));
        please_ensure_text.setTextColor(getResources().getColor(view_sign_in_color));

        // setStatusBarColor exists only from API 21, and the flag makes the window draw the bar's
        // background so the colour shows; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(theme_background_color));
        }
    }
 }

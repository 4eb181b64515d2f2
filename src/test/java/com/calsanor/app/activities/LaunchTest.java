/*
 * Checks the app's entry path and the theme colour of the splash screen. The first test resolves
 * the launcher intent from the package manager, confirms it targets SplashActivity, and follows
 * Get started to HomeActivity and then to the login and sign-up screens. The second stores a theme
 * name in the OvalTheme preferences, starts the splash, and splashBackground maps the background
 * colour back to a colour resource.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.calsanor.app.R;
import com.calsanor.app.StandIn;
import com.calsanor.app.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void getStartedLeadsToLoginAndSignUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so a change of launch activity fails the
        // assertion below.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Ui.start(SplashActivity.class, launch);

        Ui.click(splash, R.id.getStartedTV);
        Activity home = Ui.follow(splash, HomeActivity.class);
        Ui.click(home, R.id.login_in_layout);
        Ui.follow(home, LoginActivity.class);
        // Both taps are made on the same home screen; the login screen is only followed, never
        // used.
        Ui.click(home, R.id.sign_up_layout);
        Ui.follow(home, RegistrationActivity.class);
    }

    @Test
    public void savedThemeColoursTheSplashAndUnknownFallsBackToRed() {
        assertEquals(R.color.custom_theme_blue_color, splashBackground("BLUE"));
        // ORANGE is not one of the themes checked for, so red is expected as the fallback.
        assertEquals(R.color.custom_theme_red_color, splashBackground("ORANGE"));
    }

    private int splashBackground(String theme) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the theme is stored before the splash
        // starts.
        context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).edit().putString("theme", theme).commit();
        SplashActivity splash = Ui.start(SplashActivity.class, new Intent(context, SplashActivity.class));
        // The background is cast to a plain ColorDrawable; any other kind of drawable makes this
        // cast throw.
        int colour = ((ColorDrawable) splash.findViewById(R.id.splash_layout_main).getBackground()).getColor();
        // The colour is matched against each theme colour resource; for example, a background
        // equal to the blue colour returns R.color.custom_theme_blue_color.
        for (int id : new int[]{R.color.custom_theme_blue_color, R.color.custom_theme_green_color,
                R.color.custom_theme_purple_color, R.color.custom_theme_grey_color, R.color.custom_theme_red_color}) {
            if (context.getResources().getColor(id) == colour) {
                return id;
            }
        }
        // 0 means no theme colour matched, and that fails either assertion because resource ids
        // are never 0.
        return 0;
    }
}

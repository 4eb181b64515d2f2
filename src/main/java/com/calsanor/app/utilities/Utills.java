/*
 * Static helpers called directly by the screens: dialogs and keyboard, SharedPreferences writers,
 * email checking and server time formatting, camera image rotation and MediaStore storage, device
 * id and app version, and log-only tracking. The class keeps no state of its own. Each preference
 * writer opens its file by name, puts its keys and calls commit. commit writes synchronously, so
 * the values are stored before the method returns. Readers elsewhere depend on the exact file
 * names and key strings used here.
 */
package com.calsanor.app.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.shortcutbadger.ShortcutBadgeException;
import com.calsanor.app.shortcutbadger.ShortcutBadger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens. Session data is kept in the "Oval" preferences and
 * theme, device token and tab state in "OvalTheme"; each writer below uses the key its readers
 * read.
 */
public class Utills {

    private static final String TAG = "Utills";

    /* ----------------------------- Dialogs and keyboard ----------------------------- */

    /**
     * One-button alert built from R.layout.dialog_alert. mContext must be able to host a window,
     * such as an Activity.
     */
    public static void showAlertDialog(Context mContext, String message) {
        // The dialog is held in a final local so the OK listener can dismiss the same instance.
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_alert);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // findViewById works only after setContentView. If these ids are absent from dialog_alert,
        // the lookups return null and setText throws NullPointerException.
        TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
        TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
        alert_message.setText(message);
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called after setContentView and before show().
     */
    public static void dialogMakeFullWidth(Dialog dialog) {
        // MATCH_PARENT replaces the narrower default dialog width, and WRAP_CONTENT keeps the
        // height to the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hides the soft keyboard. With no focused view the window's decor view token is used.
     */
    public static void hideSOftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened. The call asks the system about the
        // window behind the token, not about the view itself.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Same behaviour as hideSOftKeyboard.
     */
    public static void hideKeyBoard(Activity activity) {
        hideSOftKeyboard(activity);
    }

    /* ----------------------------- Preferences ----------------------------- */

    public static void setCustomTheme(Context context, String theme) {
        // The value is stored under "theme" in "OvalTheme" and replaces any earlier theme.
        SharedPreferences.Editor editor = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).edit();
        editor.putString("theme", theme);
        editor.commit();
    }

    /**
     * Tab that MySensorFragmentActivity opens on resume: "", "my_notification" or "my_setting".
     */
    public static void setMyFragment(Context context, String myFragment) {
        SharedPreferences.Editor editor = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).edit();
        editor.putString("myfragment", myFragment);
        editor.commit();
    }

    public static void setWhereGo(Context context, String whereGo) {
        SharedPreferences.Editor editor = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).edit();
        // The value is stored under "whereGo" in "OvalTheme". It is written exactly as given, with
        // no check.
        editor.putString("whereGo", whereGo);
        editor.commit();
    }

    /**
     * Push registration id. Called from background threads.
     */
    public static void saveDeviceId(Context context, String regId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).edit();
        // Replaces any previous id. commit blocks until the write finishes.
        editor.putString("device_id", regId);
        editor.commit();
    }

    public static void saveCountryCode(Context context, String countryCode) {
        // The country code goes to "Oval", the session file, not to "OvalTheme".
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        editor.putString("country_code", countryCode);
        editor.commit();
    }

    /**
     * Calendar repeat days, e.g. "Mon,Wed" or "Never".
     */
    public static void saveRepeatDay(Context context, String daysStr) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        // The whole selection is kept as one string under "daysStr", in whatever format the caller
        // passes.
        editor.putString("daysStr", daysStr);
        editor.commit();
    }

    public static void saveLoginDetails(Context context, String user_id, String username, String first_name,
                                        String last_name, String gateway_mac_address, String master_gateway_id,
                                        String email) {
        // All seven keys are committed through one editor, so readers never see a mix of old and
        // new login values. A null argument removes that key instead of storing it.
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", user_id);
        editor.putString("username", username);
        editor.putString("first_name", first_name);
        editor.putString("last_name", last_name);
        editor.putString("gateway_mac_address", gateway_mac_address);
        editor.putString("master_gateway_id", master_gateway_id);
        editor.putString("email", email);
        editor.commit();
    }

    public static void saveSensorData(Context context, String user_sensor_id, String gateway_sensor_code) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        // Only one sensor is kept at a time; each call overwrites both keys.
        editor.putString("user_sensor_id", user_sensor_id);
        editor.putString("gateway_sensor_code", gateway_sensor_code);
        editor.commit();
    }

    /**
     * Local copy of the notification screen's text-message numbers, e-mails and call numbers,
     * read back by NotificationActivity.
     */
    public static void saveMobileNumberLocalNotification(Context context, String callMessageFirst,
                                                         String callMessageSecond, String callMessageThird,
                                                         String callMessageFour, String emailFirst,
                                                         String emailSecond, String emailThird, String emailFour,
                                                         String callFirst, String callSecond, String callThird,
                                                         String callFour) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        // Twelve keys are written in one commit: four text-message numbers, four e-mails, four
        // call numbers.
        editor.putString("callMessageFirst", callMessageFirst);
        editor.putString("callMessageSecond", callMessageSecond);
        editor.putString("callMessageThird", callMessageThird);
        editor.putString("callMessageFour", callMessageFour);
        editor.putString("emailFirst", emailFirst);
        editor.putString("emailSecond", emailSecond);
        editor.putString("emailThird", emailThird);
        editor.putString("emailFour", emailFour);
        editor.putString("callFirst", callFirst);
        editor.putString("callSecond", callSecond);
        editor.putString("callThird", callThird);
        editor.putString("callFour", callFour);
        editor.commit();
    }

    /**
     * Clears the launcher badge and the count MySensorFragmentActivity.updateBadgeCount keeps.
     */
    public static void removeBadge(Context context) {
        // A launcher that rejects badges only causes a printed stack trace, so the stored count
        // below is still reset.
        try {
            ShortcutBadger.setBadge(context, 0);
        } catch (ShortcutBadgeException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit();
        // The count is kept as the string "0", not as an int, so readers must parse it.
        editor.putString("badgeCount", "0");
        editor.commit();
    }

    /* ----------------------------- Validation and formatting ----------------------------- */

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Server time "HH:mm:ss" to "hh:mm AM" form, e.g. "19:30:00" gives "07:30 PM". The input is
     * returned unchanged if it does not parse.
     */
    public static String parseTime(String time) {
        // A new formatter is made on each call, so nothing is shared between threads. The display
        // format uses ENGLISH so the marker is always AM or PM.
        SimpleDateFormat serverFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        try {
            // parse reads from the start and may ignore trailing text, so "19:30:00.5" still gives
            // "07:30 PM".
            return displayFormat.format(serverFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Server date-time "yyyy-MM-dd HH:mm:ss" to display text: "Today 07:30 PM" for today,
     * otherwise e.g. "Mar 05, 2024 07:30 PM". The input is returned unchanged if it does not
     * parse.
     */
    public static String parseTodaysDate(String dateTime) {
        // Parsing and the "today" check both use the device time zone.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = serverFormat.parse(dateTime);
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar now = Calendar.getInstance();
            // Both year and day-of-year must match, so the same day number in another year is not
            // shown as today.
            if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                // This uses the default locale, so the AM/PM marker here can differ from the
                // ENGLISH marker that parseTime returns.
                return "Today " + new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(date);
            }
            return new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }

    public static boolean isMashmallow() {
        // True on API level 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /* ----------------------------- Images ----------------------------- */

    /**
     * Turns the camera shot at imageUri upright according to its EXIF orientation and writes it
     * back to the same Uri, which is returned.
     */
    public static Uri rotateCameraImage(Context context, Uri imageUri, Bitmap bitmap) throws IOException {
        // EXIF is read from the stored image, not from the bitmap, because a decoded Bitmap
        // carries no EXIF. The stream is closed once the tags are read.
        InputStream in = context.getContentResolver().openInputStream(imageUri);
        ExifInterface exif = new ExifInterface(in);
        in.close();
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only 90, 180 and 270 are handled. Every other orientation value, including mirrored
        // ones, leaves degrees at 0 and nothing is rewritten.
        int degrees = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // For 90 and 270 the width and height swap, so a 4000×3000 bitmap becomes 3000×4000.
            // The last argument turns on filtering so the result is smoothed.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            OutputStream out = context.getContentResolver().openOutputStream(imageUri);
            // The rotated image replaces the original at the same Uri as a quality-100 JPEG.
            // Bitmap.compress writes no EXIF orientation, so a second pass finds
            // ORIENTATION_NORMAL and does not rotate again.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        }
        return imageUri;
    }

    /**
     * Stores the bitmap as a new MediaStore image and returns its content Uri, which the crop
     * step reads and overwrites.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Sensor Picture");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Each call inserts a new MediaStore row titled "Sensor Picture". The image bytes are
        // written to that row next.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return uri;
    }

    /* ----------------------------- Device and app ----------------------------- */

    public static String getUdid(Context context) {
        // Reads Settings.Secure.ANDROID_ID on each call; nothing is cached.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's versionName, or "" if the package cannot be found.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for basic package info only, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /* ----------------------------- Analytics (log only) ----------------------------- */

    public static void trackScreenView(Context context, String screenName) {
        // Tracking only writes a debug log line under TAG; nothing is sent anywhere.
        Log.d(TAG, "Screen: " + screenName);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.d(TAG, "Event: " + category + " / " + action + " / " + label);
    }

    public static void logUserInformations(String username, String email, String userId) {
        // Joins the three values with " / " into one debug log line.
        Log.d(TAG, "User: " + username + " / " + email + " / " + userId);
    }
}

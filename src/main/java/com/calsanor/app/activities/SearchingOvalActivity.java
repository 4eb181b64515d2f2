/*
 * Shows an animated searching screen while it asks the server for new sensors, then moves on to
 * the sensor list or a not-found screen. init picks four frame drawables and colours from the
 * stored theme, then starts a frame loop. In that loop nextImage and previousImage repost each
 * other every 500 ms and step the shared currentIndex between startIndex and endIndex. Each
 * onResume reads the user and gateway ids from preferences and posts the SENSORS_FOUND request 5
 * seconds later; the reply comes back through onResponse or onError. The running flag, cleared on
 * back and on destroy, stops the frame loop and makes late replies do nothing.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CustomTypefaceSpan;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchingOvalActivity extends Activity implements ResponseHandler {

    private ImageView search_image_oval;
    private Context mContext;
    private Dialog dialog;
    private TitilliumTextView back;
    /**
     * Four frame drawable ids, filled by init from the theme; index 0 is the same medium oval in
     * every theme.
     */
    private int[] imageArray;
    private TextView searchig_text_new_oval;
    private String theme = "";
    /**
     * Inclusive bounds of the frame loop over imageArray; every theme branch sets 0 and 3.
     */
    private int startIndex, endIndex;
    /**
     * Read from the Oval preferences on each resume and sent with every search request, including
     * retries from the error dialog.
     */
    private String user_id = "";
    private String gateway_mac_address = "";
    private String master_gateway_id = "";

    /**
     * Shared stop flag: the frame Runnables return early once it is false, and onError and
     * sensorFoundResponse then ignore replies, so no dialog or navigation happens after the screen
     * is left.
     */
    private boolean running = true;

    private RelativeLayout search_oval_main_layout;
    private View search_oval_VIEW_ff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_oval_layout);
        init();
    }

    private void init() {
        mContext = this;

        search_image_oval = (ImageView) findViewById(R.id.search_image_oval);
        search_oval_main_layout= (RelativeLayout)findViewById(R.id.search_oval_main_layout);
        search_oval_VIEW_ff= findViewById(R.id.search_oval_VIEW_ff);

        searchig_text_new_oval = (TextView) findViewById(R.id.searchig_text_new_oval);
        String SearchingText = "Searching for new OVAL sensors";

        Typeface fontAvenirBook   = Typeface.createFromAsset(getAssets(), "AvenirBook.otf" );
        Typeface fontMostra   = Typeface.createFromAsset(getAssets(), "MostraThree.ttf" );

        SpannableStringBuilder SS = new SpannableStringBuilder(SearchingText);
        // Offsets match the fixed text: 0–18 is "Searching for new ", 18–22 is "OVAL" in the
        // Mostra face, and 22–30 is " sensors", which ends at the string's length of 30.
        SS.setSpan(new CustomTypefaceSpan("", fontAvenirBook), 0, 18,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", fontMostra), 18, 22,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", fontAvenirBook), 22, 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        searchig_text_new_oval.setText(SS);

        imageArray = new int[4];
        back = (TitilliumTextView) findViewById(R.id.searchingBackTV);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                running = false;
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // An empty or unknown theme value falls through to the final branch, which uses the red
        // colours and the plain oval frames.
        theme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).
                getString("theme", "");
        if(theme.equalsIgnoreCase("BLUE")){

            imageArray[0] = R.drawable.oval_search_medium;
            imageArray[1] = R.drawable.blue_oval_search_a;
            imageArray[2] = R.drawable.blue_oval_search_b;
            imageArray[3] = R.drawable.blue_oval_search_c;
            startIndex = 0;
            endIndex = 3;
            // Starts the frame loop from currentIndex, which is 0 by default. The loop reposts
            // itself every 500 ms until running is cleared.
            nextImage();

            setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue);

        } else if(theme.equalsIgnoreCase("GREEN")){

            imageArray[0] = R.drawable.oval_search_medium;
            imageArray[1] = R.drawable.green_oval_search_a;
            imageArray[2] = R.drawable.green_oval_search_b;
            imageArray[3] = R.drawable.green_oval_search_c;
            startIndex = 0;
            endIndex = 3;
            nextImage();

            setCustomTheme(R.color.custom_theme_green_color,R.color.text_green);

        } else if(theme.equalsIgnoreCase("PURPLE")){

            imageArray[0] = R.drawable.oval_search_medium;
            imageArray[1] = R.drawable.purple_oval_search_a;
            imageArray[2] = R.drawable.purple_oval_search_b;
            imageArray[3] = R.drawable.purple_oval_search_c;
            startIndex = 0;
            endIndex = 3;
            nextImage();

            setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple);

        } else if(theme.equalsIgnoreCase("GRAY")){

            imageArray[0] = R.drawable.oval_search_medium;
            imageArray[1] = R.drawable.gray_oval_search_a;
            imageArray[2] = R.drawable.gray_oval_search_b;
            imageArray[3] = R.drawable.gray_oval_search_c;
            startIndex = 0;
            endIndex = 3;
            nextImage();

            setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey);

        } else{

            imageArray[0] = R.drawable.oval_search_medium;
            imageArray[1] = R.drawable.oval_search_b;
            imageArray[2] = R.drawable.oval_search_c;
            imageArray[3] = R.drawable.oval_search_d;
            startIndex = 0;
            endIndex = 3;
            nextImage();

            setCustomTheme(R.color.custom_theme_red_color,R.color.text_red);

        }
    }

    @Override
    protected void onResume() {

        Utills.trackScreenView(mContext, "Search Sensor Screen");

        SharedPreferences prefs = getSharedPreferences("Oval",
                Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        gateway_mac_address = prefs.getString("gateway_mac_address", "");
        master_gateway_id = prefs.getString("master_gateway_id", "");

        // Each resume schedules one more request 5 seconds out. The Runnable does not check
        // running, so a request still goes out if the screen is left within those 5 seconds. The
        // running checks in onError and sensorFoundResponse keep its reply from showing a dialog
        // or opening a screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchSensor(user_id, gateway_mac_address, master_gateway_id);
            }
        },5000);

        // Reapplies the colours so that a theme changed on another screen shows on return; the
        // frame drawables chosen in init stay as they were.
        theme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).
                getString("theme", "");
        if(theme.equalsIgnoreCase("BLUE")){

            setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue);

        } else if(theme.equalsIgnoreCase("GREEN")){

            setCustomTheme(R.color.custom_theme_green_color,R.color.text_green);

        } else if(theme.equalsIgnoreCase("PURPLE")){

            setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple);

        } else if(theme.equalsIgnoreCase("GRAY")){

            setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey);

        } else{

            setCustomTheme(R.color.custom_theme_red_color,R.color.text_red);

        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing running here ends the frame loop at its next tick and makes any reply that
        // still arrives do nothing.
        running = false;
    }

    @Override
    public void onBackPressed() {
        // Clearing running before finish keeps a pending frame tick or search reply from acting on
        // the closing screen.
        running = false;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void searchSensor(String user_id, String gateway_mac_address, String master_gateway_id) {
        RequestParams param = new RequestParams();
        param.put(NetworkKeys.user_id.toString(), user_id);
        param.put(NetworkKeys.master_gateway_id.toString(), master_gateway_id);
        param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);
        // The result is delivered asynchronously to this activity's onResponse or onError, tagged
        // with RequestType.SENSORS_FOUND.
        RestHttpClient.postParams(mContext, this, RequestType.SENSORS_FOUND, WebService.SENSORS_FOUND, param);
    }

    @Override
    public void onResponse(String response, int requestType) {
        // Other request types are ignored, since this screen only issues SENSORS_FOUND.
        if (requestType == RequestType.SENSORS_FOUND) {
            sensorFoundResponse(response);
        }
    }

    @Override
    public void onError(String error, int requestType) {
        if(requestType == RequestType.SENSORS_FOUND){
            if(running) {
                showDialogNetworkError();
            }
        }
    }

    private void sensorFoundResponse(String res) {
        try {
            // The JSON is parsed before the running check, so a malformed reply is logged even
            // when the screen is gone.
            final JSONObject response = new JSONObject(res);
            if(running) {
                // getString throws JSONException when a key is missing, so a reply without any of
                // the keys read here ends in the catch with no navigation.
                String code = response.getString(ParserKeys.authCode.toString());
                response.getString(ParserKeys.authMessage.toString());

                // A code matching neither the success nor the error constant does nothing, leaving
                // the animation running with no new request scheduled.
                if (code.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                    String count = response.getString(ParserKeys.sensorFound.toString());
                    String params = response.getString(ParserKeys.params.toString());
                    // The searching screen finishes before the next one starts, so back from the
                    // list does not return here. The params string is passed unparsed, and
                    // SensorListActivity reads it as a JSON array from sensorList.
                    finish();
                    Intent intent = new Intent(mContext, SensorListActivity.class);
                    intent.putExtra("sensorList", params);
                    intent.putExtra("sensorFound", count);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (code.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                    finish();
                    Intent intent = new Intent(mContext, SensorNotFoundActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the frame at currentIndex, advances the index, and after 500 ms either continues
     * forward or, once past endIndex, resets to 0 and hands over to previousImage. Trace from 0:
     * frames 0, 1, 2 and 3 are shown and currentIndex becomes 4. Since 4 exceeds 3, it is reset to
     * 0, previousImage shows frame 0 again, and the index moves to -1.
     */
    public void nextImage(){

        search_image_oval.setImageResource(imageArray[currentIndex]);
        currentIndex++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!running){
                    return;
                }

                if(currentIndex > endIndex){
                    currentIndex = 0;
                    previousImage();
                } else{
                    nextImage();
                }
            }
        },500);

    }

    /**
     * Shows the frame at currentIndex and steps back, switching to nextImage once the index drops
     * below startIndex. Continuing the trace: -1 is below 0, so the index is raised to 0 and
     * nextImage restarts, giving the repeating order 0,1,2,3,0,0,1,2,3.
     */
    public void previousImage(){

        search_image_oval.setImageResource(imageArray[currentIndex]);
        currentIndex--;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!running){
                    return;
                }

                if(currentIndex < startIndex){
                    currentIndex++;
                    nextImage();
                } else{
                    previousImage();
                }

            }
        },500);

    }
    /**
     * Frame position shared by nextImage and previousImage; it starts at 0 because nothing assigns
     * it before the first nextImage.
     */
    private int currentIndex;
    /**
     * Colours the layout and the view from the given colour resource ids. The status bar takes the
     * layout colour only on Lollipop and later, where setStatusBarColor exists and needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
     */
    private void setCustomTheme(int mainLayoutColor,int viewColor){

        search_oval_main_layout.setBackgroundColor(getResources().getColor(mainLayoutColor));
        search_oval_VIEW_ff.setBackgroundColor(getResources().getColor(viewColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(mainLayoutColor));
        }
    }

    private void showDialogNetworkError() {
        // A new Dialog is built on each error and stored in dialog, so the click handlers below
        // dismiss the latest one.
        dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_network_error);
        // A transparent window background lets the dialog layout's own background show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView cancel=(TextView)dialog.findViewById(R.id.cancel);
        TextView retry=(TextView)dialog.findViewById(R.id.retry);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no further request is scheduled, so the screen keeps
                // animating until the user leaves.
                dialog.dismiss();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Retry waits the same 5 seconds as the first request, then resends with the ids
                // read at the last resume.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchSensor(user_id, gateway_mac_address, master_gateway_id);

                    }
                },5000);
            }
        });
        dialog.show();
    }
}

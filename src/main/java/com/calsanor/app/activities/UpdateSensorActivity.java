/*
 * Lists the user's sensors that can take a firmware or version update, fetched from the server
 * every time the screen resumes. init reads the user id and colour theme from preferences and
 * colours the layout, and onResume posts that id through RestHttpClient. The reply comes back
 * through onResponse or onError, matched by request type. A successful reply fills arrayOfList and
 * two version strings shared by all rows, which goToNext hands to UpdateSensorSingleActivity for
 * the chosen position. On a network error a dialog lets the user send the same request again.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.adapter.SensorUpdateAdapter;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.UpdateSensorModel;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSensorActivity extends Activity implements ResponseHandler {

    private Context mContext;
    private TitilliumTextView back, textAbout;
    private SensorUpdateAdapter adapter;
    private ListView listView;
    /**
     * Backs the list adapter and is cleared on every reply, so a position passed to goToNext
     * refers to the rows of the latest reply.
     */
    private ArrayList<UpdateSensorModel> arrayOfList;
    private RelativeLayout loader, main_layout;
    /**
     * The two version fields come from the reply's versions object and apply to every row; they
     * stay empty until a successful reply arrives.
     */
    private String theme = "", userId = "", getSensorCurrentVersion = "", getSensorNewVersion = "";
    private Dialog dialog;
    private View top_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sensor_activity);
        init();

    }

    private void init() {
        mContext = UpdateSensorActivity.this;
        listView = (ListView) findViewById(R.id.list_sensor_update);
        loader = (RelativeLayout) findViewById(R.id.loader);
        textAbout = (TitilliumTextView) findViewById(R.id.textAbout);
        back = (TitilliumTextView) findViewById(R.id.back);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        top_view = findViewById(R.id.top_view);
        // Theme and user id live in separate preference files; a missing value reads as an empty
        // string, which sends the theme chain below to its red branch.
        SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
        SharedPreferences pref = getSharedPreferences("Oval", Context.MODE_PRIVATE);
        userId = pref.getString("user_id", "");
        theme = prefsTheme.getString("theme", "");
        // Matching ignores case, so "blue" and "BLUE" both pick the blue palette; any unknown name
        // falls through to red.
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.blue_first_name_bg);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.green_first_name_bg);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.purple_first_name_bg);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.grey_first_name_bg);
        } else {
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.red_first_name_bg);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as onBackPressed: finish, then slide the screen out to the right.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Created here, before onResume, so the response handler always has a list to clear.
        arrayOfList = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utills.trackScreenView(mContext, "Sensor Update Screen");
        // Running in onResume reloads the list whenever the screen comes back, for example after
        // returning from the single-sensor screen.
        getSensorUpdateList(userId);
    }

    private void getSensorUpdateList(String id) {
        // The loader stays up until getAllSensorListResponse or onError hides it.
        loader.setVisibility(View.VISIBLE);
        RequestParams param = new RequestParams();
        param.put(NetworkKeys.user_id.toString(), id);
        // The reply is delivered to this activity's onResponse or onError, tagged with
        // GET_ALL_SENSOR_LIST.
        RestHttpClient.postParams(mContext, UpdateSensorActivity.this, RequestType.GET_ALL_SENSOR_LIST, WebService.GET_ALL_SENSOR_LIST, param);

    }

    @Override
    public void onResponse(String response, int requestType) {
        if (requestType == RequestType.GET_ALL_SENSOR_LIST) {
            getAllSensorListResponse(response);
        }
    }

    @Override
    public void onError(String error, int requestType) {
        if (requestType == RequestType.GET_ALL_SENSOR_LIST) {
            retryDialogShow();
            loader.setVisibility(View.GONE);
        }
    }

    private void getAllSensorListResponse(String response) {
        loader.setVisibility(View.GONE);
        // Clearing and notifying before parsing removes old rows even when the reply carries an
        // error code or fails to parse.
        arrayOfList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            JSONObject object = new JSONObject(response);
            String authCode = object.getString(ParserKeys.authCode.toString());
            String authMessage = object.getString(ParserKeys.authMessage.toString());
            if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
                // params and versions are read as text and then parsed a second time as an array
                // and an object.
                String params = object.getString(ParserKeys.params.toString());
                String versions = object.getString(ParserKeys.versions.toString());
                JSONObject jsonObjVersion = new JSONObject(versions);
                getSensorCurrentVersion = jsonObjVersion.getString("current_version");
                getSensorNewVersion = jsonObjVersion.getString("new_sensor_version");
                JSONArray jsonParamArray = new JSONArray(params);
                // Each array element becomes one row; a missing key throws JSONException, which
                // skips the adapter step below and only prints the trace.
                for (int i = 0; i < jsonParamArray.length(); i++) {
                    JSONObject jsonParamObj = jsonParamArray.getJSONObject(i);
                    UpdateSensorModel model = new UpdateSensorModel();
                    model.setSensorMacAddress(jsonParamObj.getString("sensor_mac_address"));
                    model.setSensorName(jsonParamObj.getString("sensor_name"));
                    model.setVersionStatus(jsonParamObj.getString("update_version_status"));
                    model.setSensorID(jsonParamObj.getString("user_sensor_id"));
                    arrayOfList.add(model);
                }
            } else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
                // Only the error code shows the server's message; any other code just leaves the
                // list empty.
                Utills.showAlertDialog(mContext, authMessage);
            }
            // A new adapter is set only when there is at least one row; for example, two entries
            // in params give two rows. With zero rows the list keeps whatever adapter it had.
            if (arrayOfList.size() > 0) {
                adapter = new SensorUpdateAdapter(UpdateSensorActivity.this, UpdateSensorActivity.this, R.layout.row_sensor_update, arrayOfList);
                listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * colorId fills the main layout and the status bar, viewColor the top strip, and first_name_bg
     * the header text background.
     */
    private void setCustomTheme(int colorId, int viewColor, int logOutBGColor, int first_name_bg) {

        main_layout.setBackgroundColor(getResources().getColor(colorId));
        top_view.setBackgroundColor(getResources().getColor(viewColor));
        textAbout.setBackgroundColor(getResources().getColor(first_name_bg));
        // Status bar colouring needs API 21 or later; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    /**
     * position indexes arrayOfList; position 0 sends the first sensor's name, id and MAC address
     * together with the two version strings shared by all rows.
     */
    public void goToNext(int position) {
        Intent intent = new Intent(UpdateSensorActivity.this, UpdateSensorSingleActivity.class);
        intent.putExtra("sensorName", arrayOfList.get(position).getSensorName());
        intent.putExtra("user_sensor_id", arrayOfList.get(position).getSensorID());
        intent.putExtra("sensor_mac_address", arrayOfList.get(position).getSensorMacAddress());
        intent.putExtra("getSensorCurrentVersion", getSensorCurrentVersion);
        intent.putExtra("getSensorNewVersion", getSensorNewVersion);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void retryDialogShow() {
        // A new dialog is built for each error; Cancel only closes it and leaves the list as it
        // was.
        dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_network_error);
        // A transparent window background lets only the layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView retry = (TextView) dialog.findViewById(R.id.retry);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry sends the same request with the stored userId, which shows the loader
                // again.
                getSensorUpdateList(userId);
            }
        });
        dialog.show();
    }
}

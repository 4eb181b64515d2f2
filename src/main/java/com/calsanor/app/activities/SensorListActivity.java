/*
 * Lists the sensors found by the search screen and opens setup for the one tapped. The JSON array
 * and the count arrive as the sensorList and sensorFound intent extras. Each onResume reapplies
 * the stored theme and calls getSensorList, which rebuilds the heading and refills arrayOfSensors,
 * the same list that backs the SensorAdapter. A tap uses its position to index arrayOfSensors and
 * passes that sensor's fields to SensorNameImgFirstActivity.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsanor.app.R;
import com.calsanor.app.adapter.SensorAdapter;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.SensorModel;
import com.calsanor.app.utilities.CustomTypefaceSpan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorListActivity extends Activity {
  private ListView listView;
  private Context mContext;
  private TextView searchFoundText;
  private TitilliumTextView search_list_sensorBackTV;
  private ArrayList<SensorModel> arrayOfSensors;
  /**
   * Raw extras from the search screen; they stay empty when the intent carries no extras.
   */
  String sensorList = "";
  String sensorCount = "";
  private String theme = "";

  private RelativeLayout sensor_list_main_layout;
  private View sensors_list_VIEW_FF;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sensors_list_layout);
    init();
  }

  @Override
  protected void onResume() {

    theme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).
            getString("theme", "");
    // Empty or unknown theme values fall through to the red colours.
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

    // Called on every resume, so the heading and list are rebuilt from the same extras each time
    // the screen comes back to the front.
    getSensorList();
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  private void init() {
    mContext = this;

    searchFoundText = (TextView) findViewById(R.id.search_found_sensors);
    listView = (ListView) findViewById(R.id.sensorList);
    sensor_list_main_layout= (RelativeLayout)findViewById(R.id.sensor_list_main_layout);
    sensors_list_VIEW_FF= findViewById(R.id.sensors_list_VIEW_FF);

    arrayOfSensors = new ArrayList<>();


    search_list_sensorBackTV= (TitilliumTextView)findViewById(R.id.search_list_sensorBackTV);
    search_list_sensorBackTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      }
    });

    // Sets a red background at once; onResume then applies the stored theme colours over it.
    redTheme();

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arrayOfSensors directly. This lines up because the adapter was built on
        // this same list, in the same order.
        Intent intent = new Intent(mContext,
                SensorNameImgFirstActivity.class);
        intent.putExtra("sensorName", arrayOfSensors.get(position).getSensorName());
        intent.putExtra("gatewaySensorCode", arrayOfSensors.get(position).getGateWaySensorCode());
        intent.putExtra("sensorMacAddress", arrayOfSensors.get(position).getSensorMacAddress());
        intent.putExtra("sensor_register", arrayOfSensors.get(position).getSensorRegister());
        intent.putExtra("sensor_id", arrayOfSensors.get(position).getSensor_id());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
      }
    });

  }

  private void getSensorList() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      try {
        // getString returns null for a missing key, and a null sensorCount then appears as "null"
        // in the heading text.
        sensorList = extras.getString("sensorList");
        sensorCount = extras.getString("sensorFound");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }


    String SearchingText = sensorCount + " OVAL sensors found\nSelect the sensor you'd like to setup";

    Typeface fontAvenirBook   = Typeface.createFromAsset(getAssets(), "AvenirBook.otf" );
    Typeface fontMostra   = Typeface.createFromAsset(getAssets(), "MostraThree.ttf" );

    SpannableStringBuilder SS = new SpannableStringBuilder(SearchingText);
    // These offsets are fixed, so which characters get each face depends on how long sensorCount
    // is. The text after the count is 57 characters, so end 56 stays inside the string even when
    // sensorCount is empty.
    SS.setSpan(new CustomTypefaceSpan("", fontAvenirBook), 0, 3,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    SS.setSpan(new CustomTypefaceSpan("", fontMostra), 4, 7,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    SS.setSpan(new CustomTypefaceSpan("", fontAvenirBook), 8, 56, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    searchFoundText.setText(SS);

    // Clearing first keeps repeated resumes from appending the same sensors twice.
    arrayOfSensors.clear();

    try {
      // An empty or malformed sensorList, or an object missing any of the five keys read below,
      // throws JSONException, and the adapter is then not set on this pass.
      JSONArray jsonArray = new JSONArray(sensorList);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        SensorModel model = new SensorModel();
        model.setSensorName(jsonObject.getString("sensor_name"));
        model.setSensorMacAddress(jsonObject.getString("sensor_mac_address"));
        model.setGateWaySensorCode(jsonObject.getString("gateway_sensor_code"));
        model.setSensorRegister(jsonObject.getString("sensor_register"));
        model.setSensor_id(jsonObject.getString("sensor_id"));
        arrayOfSensors.add(model);
      }
      SensorAdapter adapter = new SensorAdapter(SensorListActivity.this,R.layout.row_sensor_list, arrayOfSensors);
      listView.setAdapter(adapter);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void redTheme() {
    sensor_list_main_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
  }

  private void setCustomTheme(int mainLayoutColor,int viewColor){

    sensor_list_main_layout.setBackgroundColor(getResources().getColor(mainLayoutColor));
    sensors_list_VIEW_FF.setBackgroundColor(getResources().getColor(viewColor));
    // The heading text takes the same colour as the view, so it follows the theme.
    searchFoundText.setTextColor(getResources().getColor(viewColor));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(mainLayoutColor));
    }
  }
}

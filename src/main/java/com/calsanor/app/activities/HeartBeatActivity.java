/*
 * Shows a sensor's heartbeat refresh rate, battery level and remaining life span, and lets the
 * user pick a new rate from eight options. On creation it reads the user id and colour theme from
 * shared preferences and the sensor details from the launching intent, then posts a GET_HEART_BEAT
 * request. onResponse marks the current rate by showing one indicator view. Tapping an option that
 * is not already marked stores its code in strHeartBeat and posts SET_HEARTBEAT; on success that
 * same code is marked. A loader overlay covers each request until its response or error, and
 * network errors open a dialog whose retry repeats the failed request.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class is used for change sensor refresh rate.
 * -------------------------------------------------------------------------
 */

public class HeartBeatActivity extends Activity implements OnClickListener, ResponseHandler
{
	/**
	 * Various layouts
	 * -------------------------------------------------------------------------
	 */
	private RelativeLayout loader,
			tenSecondLayout,
			fifteenMinutsLayout,
			oneMinutsLayout,
			thirtyMinutsLayout,
			fiveMinutsLayout,
			tenMinutsLayout,
			oneHourLayout,
			twoHourLayout,
			heartbeat_layout,
			heartbeat_layout_SS;
	/**
	 * Kept as the context for network calls, image loading and dialogs, so the anonymous listeners
	 * below can reach the activity without a qualified this.
	 */
	private Activity mActivity=this;
	private CircularImageView sensorImgRoundHeartBeat;
	private TitilliumTextView sensorNameHeartBeat,
			sensorLifeSpanET,
			batteryCapacityET,
			back,
			heartbeat_first_text,
			heartbeat_bottom_text_first,
			heartbeat_bottom_text_second,
			heartbeat_second_text,
			sensorLifeSpanTV,
			batteryCapacityTV;


	/**
	 * Each of these thin views is the indicator for one refresh-rate row, and its visibility is
	 * the selection state: exactly the row whose view is VISIBLE is the current rate, and onClick
	 * ignores taps on that row.
	 */
	private View view_heartbeat_VIEW_FF,viewTenSecond,
			viewFifteenMinuts,
			viewOneMinuts,
			viewThirtyMinuts,
			viewFiveMinuts,
			viewOneHour,
			viewTwoHour,viewTenMinuts;
	/**
	 * Fallback image shown in place of the round thumbnail when no thumbnail path or URL was
	 * passed in.
	 */
	private ImageView sensorImgOvalHeartBeat;
	/**
	 * Variables
	 * ---------------------------------------------------------------------
	 */

	private String 
	userId = "", 
	user_sensor_id = "",
	sensorName = "", 
	sensorThumb = "", 
	ovalImg = "", 
	sensorMacAddress = "",
	gateway_mac_address = "",
	gatewaySensorCode = "",
	theme="",
	heart_beat_code="",
	user_gateway_id="",
	get_user_sensor_id="",
	get_user_id="",
	strHeartBeat="";

	/**
	 * Holds whichever network-error dialog was opened last, so its cancel and retry listeners can
	 * dismiss it.
	 */
	private Dialog dialog;

	/**
	 * Called when the activity is first created.
	 * ----------------------------------------------------------------------
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id from it.
		setContentView(R.layout.heartbeat_layout);
		// init finds the views, applies the theme, then reads the intent and starts the first
		// request, in that order.
		init();
	}

	/**
	 * Initialize the controls
	 * ----------------------------------------------------------------
	 */

	private void init()
	{	
		loader=(RelativeLayout)findViewById(R.id.loader);
		view_heartbeat_VIEW_FF=findViewById(R.id.view_heartbeat_VIEW_FF);
		heartbeat_layout=(RelativeLayout)findViewById(R.id.heartbeat_layout);
		heartbeat_layout_SS=(RelativeLayout)findViewById(R.id.heartbeat_layout_SS);
		sensorImgRoundHeartBeat=(CircularImageView)findViewById(R.id.sensorImgRoundHeartBeat);
		sensorImgOvalHeartBeat=(ImageView)findViewById(R.id.sensorImgOvalHeartBeat);
		sensorNameHeartBeat=(TitilliumTextView)findViewById(R.id.sensorNameHeartBeat);
		sensorLifeSpanET=(TitilliumTextView)findViewById(R.id.sensorLifeSpanET);
		batteryCapacityET=(TitilliumTextView)findViewById(R.id.batteryCapacityET);
		heartbeat_first_text=(TitilliumTextView)findViewById(R.id.heartbeat_first_text);
		heartbeat_bottom_text_first=(TitilliumTextView)findViewById(R.id.heartbeat_bottom_text_first);
		heartbeat_bottom_text_second=(TitilliumTextView)findViewById(R.id.heartbeat_bottom_text_second);
		heartbeat_second_text=(TitilliumTextView)findViewById(R.id.heartbeat_second_text);
		sensorLifeSpanTV=(TitilliumTextView)findViewById(R.id.sensorLifeSpanTV);
		batteryCapacityTV=(TitilliumTextView)findViewById(R.id.batteryCapacityTV);

		// The eight option rows; each carries this activity as its click listener, and onClick
		// maps its id to a heartbeat code.
		tenSecondLayout=(RelativeLayout)findViewById(R.id.ten_second_rel_layout);
		fifteenMinutsLayout=(RelativeLayout)findViewById(R.id.fifteen_minut_rel_layout);
		oneMinutsLayout=(RelativeLayout)findViewById(R.id.one_minut_rel_layout);
		thirtyMinutsLayout=(RelativeLayout)findViewById(R.id.thirteen_minuts_rel_layout);
		tenMinutsLayout=(RelativeLayout)findViewById(R.id.ten_minut_rel_layout);
		oneHourLayout=(RelativeLayout)findViewById(R.id.one_hour_rel_layout);
		twoHourLayout=(RelativeLayout)findViewById(R.id.two_hour_rel_layout);
		fiveMinutsLayout=(RelativeLayout)findViewById(R.id.five_minut_rel_layout);

		// Indicator views paired with the rows above; setHeartBeat and hideViews toggle them and
		// setCustomTheme colours them.
		viewTenSecond=findViewById(R.id.view_ten_second);
		viewFifteenMinuts=findViewById(R.id.view_fifteen_minut);
		viewOneMinuts=findViewById(R.id.view_one_minut_rel);
		viewThirtyMinuts=findViewById(R.id.view_thirteen_minuts);
		viewFiveMinuts=findViewById(R.id.view_five_minut);
		viewOneHour=findViewById(R.id.view_one_hour);
		viewTwoHour=findViewById(R.id.view_two_hour);
		viewFiveMinuts=findViewById(R.id.view_five_minut);
		viewTenMinuts=findViewById(R.id.view_ten_minut);

		tenSecondLayout.setOnClickListener(this);
		fifteenMinutsLayout.setOnClickListener(this);
		oneMinutsLayout.setOnClickListener(this);
		thirtyMinutsLayout.setOnClickListener(this);
		fiveMinutsLayout.setOnClickListener(this);
		oneHourLayout.setOnClickListener(this);
		twoHourLayout.setOnClickListener(this);
		fiveMinutsLayout.setOnClickListener(this);
		tenMinutsLayout.setOnClickListener(this);

		back = (TitilliumTextView) findViewById(R.id.heartBeatBackTV);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); // slide pending transition
			}
		});
		// The user id comes from the "Oval" preferences file and defaults to an empty string,
		// which is then sent as-is in both requests.
		SharedPreferences sp = getSharedPreferences("Oval", MODE_PRIVATE);
		userId = sp.getString("user_id", "");
		SharedPreferences spTheme = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme = spTheme.getString("theme", "");
		// The theme name is matched case-insensitively, so "blue" and "BLUE" give the same
		// colours; an empty or unknown name falls through to the red set.
		if(theme.equalsIgnoreCase("BLUE")){
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg,R.color.view_blue);
		}else if(theme.equalsIgnoreCase("GREEN")){
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg,R.color.view_green);
		}else if(theme.equalsIgnoreCase("PURPLE")){
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg,R.color.view_purple);
		}else if(theme.equalsIgnoreCase("GRAY")){
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg,R.color.view_grey);
		}else{
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg,R.color.view_red);
		}
		// Runs last because it fills views and starts a request whose response touches views found
		// above.
		getPreviousData();
	}
	
	/**
	 * Used for receive data from previous class
	 * ----------------------------------------------------------------------
	 */

	private void getPreviousData()
	{
		// Without extras nothing is shown and no request is sent, so the rate rows stay unmarked.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {		
			try {
				sensorName = extras.getString("sensorName");
				// The thumbnail is read from the "ovalImg" key and may be either a web URL or a
				// local file path.
				sensorThumb = extras.getString("ovalImg");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address = extras.getString("gateway_mac_address");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				user_sensor_id = extras.getString("user_sensor_id");
			} catch (Exception e) {
				e.printStackTrace();			
			}
			// The fetch starts before the image and name are filled in; its reply arrives later
			// through onResponse.
			getRefreshRateData(userId,user_sensor_id,gateway_mac_address);
			// An empty thumbnail swaps the round image for the default oval drawable.
			if(sensorThumb.equalsIgnoreCase("")){
				sensorImgRoundHeartBeat.setVisibility(View.GONE);
				sensorImgOvalHeartBeat.setVisibility(View.VISIBLE);
				sensorImgOvalHeartBeat.setBackgroundResource(R.drawable.oval_small);
			}
			// A value containing "http" is loaded from the network into the round image view.
			if(!sensorThumb.equalsIgnoreCase("") && sensorThumb.contains("http")){
				sensorImgRoundHeartBeat.setVisibility(View.VISIBLE);
				sensorImgOvalHeartBeat.setVisibility(View.GONE);
				Picasso.with(mActivity)
				.load(sensorThumb)
				.into(sensorImgRoundHeartBeat);
			}
			// Any non-empty value also reaches this block and is treated as a local file path; the
			// bitmap is decoded and shown only when a file exists at that path, otherwise the
			// round view keeps whatever it already shows.
			if(!sensorThumb.equalsIgnoreCase("")){
				sensorImgRoundHeartBeat.setVisibility(View.VISIBLE);
				sensorImgOvalHeartBeat.setVisibility(View.GONE);
				File imgFile = new  File(sensorThumb);
				if(imgFile.exists()){
					sensorImgRoundHeartBeat.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					sensorImgRoundHeartBeat.setImageBitmap(myBitmap);
				}	
			}
			// The name view keeps its layout text when the passed name is empty.
			if(!sensorName.equalsIgnoreCase("")){
				sensorNameHeartBeat.setText(sensorName);
			}
		}	
	}

	/**
	 * This method is used for set view on click listener
	 * ----------------------------------------------------------------------
	 */

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.ten_second_rel_layout:
			// Each case sends a request only when that row's indicator is GONE, i.e. the row is
			// not the rate currently shown, so tapping the selected row does nothing. The code is
			// kept in strHeartBeat so the success handler and the retry dialog reuse it.
			if(viewTenSecond.getVisibility()==View.GONE){
				strHeartBeat="01";  //10 second
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		case R.id.fifteen_minut_rel_layout:
			if(viewFifteenMinuts.getVisibility()==View.GONE){
				strHeartBeat="0B"; //15 minute
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		case R.id.one_minut_rel_layout:
			if(viewOneMinuts.getVisibility()==View.GONE){
				strHeartBeat="06"; //1 minute
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}	
			break;
		case R.id.thirteen_minuts_rel_layout:
			if(viewThirtyMinuts.getVisibility()==View.GONE){
				strHeartBeat="0C"; //30 minute
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		case R.id.five_minut_rel_layout:
			if(viewFiveMinuts.getVisibility()==View.GONE){
				strHeartBeat="09"; //5 minute
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		case R.id.one_hour_rel_layout:
			if(viewOneHour.getVisibility()==View.GONE){
				strHeartBeat="0D";  //1 hour
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		case R.id.ten_minut_rel_layout:
			if(viewTenMinuts.getVisibility()==View.GONE){
				strHeartBeat="05";  //10 minute
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		case R.id.two_hour_rel_layout:
			if(viewTwoHour.getVisibility()==View.GONE){
				strHeartBeat="04";  //2 hour
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This method is used for get refresh rate from our server and set the values according to that.
	 * ----------------------------------------------------------------------
	 * @param user_id
	 * @param user_sensor_id
	 * @param user_gateway_id
	 */

	private void getRefreshRateData(String user_id,String user_sensor_id,String user_gateway_id){
		// The loader overlay stays visible until onResponse or onError hides it for this request
		// type.
		loader.setVisibility(View.VISIBLE);
		RequestParams param =new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		param.put(NetworkKeys.gateway_mac_address.toString(), user_gateway_id);
		// This activity is passed as the handler, and onResponse and onError tell this request
		// apart by the GET_HEART_BEAT tag.
		RestHttpClient.postParams(mActivity, this, RequestType.GET_HEART_BEAT, WebService.GET_HEART_BEAT, param);
	}

	/**
	 * This method is used for set the refresh rate to our server
	 * ----------------------------------------------------------------------
	 * @param user_id
	 * @param user_sensor_id
	 * @param user_gateway_id
	 * @param heart_beat_code
	 */

	private void setRefreshRate(String user_id,String user_sensor_id,String user_gateway_id,String heart_beat_code){
		// Same three parameters as the fetch, plus the chosen heartbeat code, sent under the
		// SET_HEARTBEAT tag.
		loader.setVisibility(View.VISIBLE);
		RequestParams param =new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		param.put(NetworkKeys.gateway_mac_address.toString(), user_gateway_id);
		param.put(NetworkKeys.heart_beat_code.toString(), heart_beat_code);
		RestHttpClient.postParams(mActivity, this, RequestType.SET_HEARTBEAT, WebService.SET_HEARTBEAT, param);
	}

	/**
	 * On response of the http request
	 * ----------------------------------------------------------------------
	 * @param response
	 * @param requestType
	 */

	@Override
	public void onResponse(String response, int requestType) 
	{
		// The loader is hidden before parsing, so a malformed reply leaves the screen usable with
		// no error shown, only a printed stack trace.
		if(requestType==RequestType.GET_HEART_BEAT){
			loader.setVisibility(View.GONE);
			try {
				JSONObject object = new JSONObject(response);
				String authCode = object.getString(ParserKeys.authCode.toString());
				String authMessage = object.getString(ParserKeys.authMessage.toString());
				// Only the success code fills the screen; the error code shows the server's
				// message, and any other code is ignored.
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					String params = object.getString(ParserKeys.params.toString());
					JSONObject jsonObj = new JSONObject(params);
					// Battery status is shown as text with a percent sign appended, e.g. "80"
					// becomes "80%", without checking that it is numeric.
					batteryCapacityET.setText(jsonObj.getString("battery_status")+"%");
					// These values are stored in fields, but only heart_beat_code is used
					// afterwards, to mark the current row.
					heart_beat_code=jsonObj.getString("heart_beat_code");
					user_gateway_id=jsonObj.getString("gateway_mac_address");
					get_user_id=jsonObj.getString("user_id");
					get_user_sensor_id=jsonObj.getString("user_sensor_id");
					String sensorLifeSpan=jsonObj.getString("sensor_life_span");
					try {
						// only show the life span if it is a number
						Integer.parseInt(sensorLifeSpan);
						sensorLifeSpanET.setText(sensorLifeSpan+" days");
					} catch (NumberFormatException e) {
						sensorLifeSpanET.setText("0 days");
					}
					// Marks the row matching the server's code; an unknown code leaves every row
					// unmarked and therefore clickable.
					setHeartBeat(heart_beat_code);

				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					Utills.showAlertDialog(mActivity, authMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestType==RequestType.SET_HEARTBEAT){
			loader.setVisibility(View.GONE);
			try {
				JSONObject object = new JSONObject(response);
				String authCode = object.getString(ParserKeys.authCode.toString());
				String authMessage = object.getString(ParserKeys.authMessage.toString());
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
					// The indicator moves to the row the user picked before the rest of the reply
					// is parsed, so it still moves if the life span or availability fields are
					// missing and a JSONException follows.
					setHeartBeat(strHeartBeat);
					String life_span=object.getString("life_span");
					// In this reply the life span is nested: the "life_span" value is itself a
					// JSON object string holding "sensor_life_span".
					JSONObject jsonLifeSpan=new JSONObject(life_span);
					String sensor_life_span=jsonLifeSpan.getString("sensor_life_span");
					try {
						// only show the life span if it is a number
						Integer.parseInt(sensor_life_span);
						sensorLifeSpanET.setText(sensor_life_span+" days");
					} catch (NumberFormatException e) {
						sensorLifeSpanET.setText("0 days");
					}
					
					// The server's availability text is shown as an alert unless it equals the
					// offline constant, in which case nothing is shown.
					String sensorAvailable=object.getString("sensor_available");
					if(!sensorAvailable.equalsIgnoreCase(AppConstants.YOUR_SENSOR_IS_OFFLINE)){
						Utills.showAlertDialog(mActivity, sensorAvailable);
					}
				} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					Utills.showAlertDialog(mActivity, authMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On Network Error the http request
	 * ----------------------------------------------------------------------
	 * @param error
	 * @param requestType
	 */

	@Override
	public void onError(String error, int requestType) 
	{
		// Each request type gets its own dialog so that retry repeats the right call: the fetch
		// for GET_HEART_BEAT, the last chosen code for SET_HEARTBEAT.
		if(requestType==RequestType.GET_HEART_BEAT){
			loader.setVisibility(View.GONE);
			showSecondDialogNetworkError();
		} else if (requestType == RequestType.SET_HEARTBEAT) {
			loader.setVisibility(View.GONE);
			showDialogNetworkError();
		}
	}

	/**
	 * On pressed Back Button
	 * ----------------------------------------------------------------------
	 */

	@Override
	public void onBackPressed()
	{
		// Uses the same slide-out animation as the on-screen back text, so both exits look alike.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); // slide pending transition
	}

	/**
	 * This method hides all refresh rate indicator views
	 * ----------------------------------------------------------------------
	 */

	private void hideViews() {
		// Clears every indicator so setHeartBeat can then make at most one visible.
		viewTenSecond.setVisibility(View.GONE);
		viewFifteenMinuts.setVisibility(View.GONE);
		viewOneMinuts.setVisibility(View.GONE);
		viewThirtyMinuts.setVisibility(View.GONE);
		viewFiveMinuts.setVisibility(View.GONE);
		viewOneHour.setVisibility(View.GONE);
		viewTwoHour.setVisibility(View.GONE);
		viewTenMinuts.setVisibility(View.GONE);
	}

	/**
	 * This method sets the view visible or gone accroding to response string
	 * ----------------------------------------------------------------------
	 * @param heartBeat
	 */

	private void setHeartBeat(String heartBeat){
		// The codes here must match the ones onClick sends, e.g. tapping the one-minute row sends
		// "06" and a success reply makes viewOneMinuts visible; comparison ignores case, so "0b"
		// matches "0B".
		hideViews();
		if (heartBeat.equalsIgnoreCase("01")) {
			viewTenSecond.setVisibility(View.VISIBLE);
		} else if (heartBeat.equalsIgnoreCase("0B")) {
			viewFifteenMinuts.setVisibility(View.VISIBLE);
		} else if (heartBeat.equalsIgnoreCase("06")) {
			viewOneMinuts.setVisibility(View.VISIBLE);
		} else if (heartBeat.equalsIgnoreCase("0C")) {
			viewThirtyMinuts.setVisibility(View.VISIBLE);
		} else if (heartBeat.equalsIgnoreCase("05")) {
			viewTenMinuts.setVisibility(View.VISIBLE);
		}  else if (heartBeat.equalsIgnoreCase("0D")) {
			viewOneHour.setVisibility(View.VISIBLE);
		}  else if (heartBeat.equalsIgnoreCase("04")) {
			viewTwoHour.setVisibility(View.VISIBLE);
		}  else if (heartBeat.equalsIgnoreCase("09")) {
			viewFiveMinuts.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * This method is used for set custom theme at each view
	 * ----------------------------------------------------------------------
	 * @param background
	 * @param textColor
	 * @param firstNameBG
	 * @param view_color
	 */

	private void setCustomTheme(int background,int textColor,int firstNameBG,int view_color){
		// textColor is used both as a background (the divider view) and as the text colour of the
		// labels.
		view_heartbeat_VIEW_FF.setBackgroundColor(getResources().getColor(textColor));
		heartbeat_layout.setBackgroundColor(getResources().getColor(background));
		heartbeat_layout_SS.setBackgroundColor(getResources().getColor(firstNameBG));
		heartbeat_first_text.setTextColor(getResources().getColor(textColor));
		heartbeat_bottom_text_first.setTextColor(getResources().getColor(textColor));
		heartbeat_bottom_text_second.setTextColor(getResources().getColor(textColor));
		heartbeat_second_text.setTextColor(getResources().getColor(textColor));
		sensorLifeSpanTV.setTextColor(getResources().getColor(textColor));
		batteryCapacityTV.setTextColor(getResources().getColor(textColor));

		// Row backgrounds take the same colour as heartbeat_layout_SS, while the indicators use
		// view_color so the selected row stands out.
		tenSecondLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		fifteenMinutsLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		oneMinutsLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		thirtyMinutsLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		fiveMinutsLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		oneHourLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		twoHourLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		tenMinutsLayout.setBackgroundColor(getResources().getColor(firstNameBG));

		viewTenSecond.setBackgroundColor(getResources().getColor(view_color));
		viewFifteenMinuts.setBackgroundColor(getResources().getColor(view_color));
		viewOneMinuts.setBackgroundColor(getResources().getColor(view_color));
		viewThirtyMinuts.setBackgroundColor(getResources().getColor(view_color));
		viewFiveMinuts.setBackgroundColor(getResources().getColor(view_color));
		viewOneHour.setBackgroundColor(getResources().getColor(view_color));
		viewTwoHour.setBackgroundColor(getResources().getColor(view_color));
		viewFiveMinuts.setBackgroundColor(getResources().getColor(view_color));
		viewTenMinuts.setBackgroundColor(getResources().getColor(view_color));

		// Status bar colouring needs API 21; the system-bar flag must be set for setStatusBarColor
		// to take effect, and older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// let the window draw the system bar backgrounds:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(getResources().getColor(background));
		}
	}

	/**
	 * This method is used for show alert dialog on getting error form network
	 * ----------------------------------------------------------------------
	 */

	private void showDialogNetworkError(){
		// A new dialog is built on each error and stored in the field, replacing the reference to
		// any earlier one.
		dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.dialog_network_error);
		// The transparent window background lets the layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
		TextView retry= (TextView)dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry resends strHeartBeat, which still holds the code of the row tapped before
				// the failure.
				setRefreshRate(userId,user_sensor_id,gateway_mac_address,strHeartBeat);
			}
		});
		dialog.show();

	}

	/**
	 * This method is used for show alert dialog on getting error form network
	 * ----------------------------------------------------------------------
	 */

	private void showSecondDialogNetworkError(){
		// Same dialog layout as the set-rate error, but its retry repeats the initial fetch
		// instead.
		dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
		TextView retry= (TextView)dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Shows the loader again and resends the fetch with the ids from preferences and
				// the intent.
				getRefreshRateData(userId,user_sensor_id,gateway_mac_address);
			}
		});
		dialog.show();

	}
}

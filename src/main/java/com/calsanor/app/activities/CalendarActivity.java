/*
 * Screen for viewing and editing one sensor's calendar schedule: an on/off toggle, start and end
 * times, repeat days and a time zone, all loaded from and saved to a server. onCreate binds the
 * views, applies the saved colour theme, reads the sensor details from the launching intent and
 * sends the load request. The reply comes back through onResponse or onError and fills the fields
 * and views. Time pickers and the repeat-days screen change what is shown, and the save click
 * reads the shown text back and posts it. API_CALL_NUMBER decides which request the network-error
 * retry repeats, and flag decides which time label the picker result goes to.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.TimePicker;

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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the rows and as the ResponseHandler that RestHttpClient calls
 * back. Each callback is told apart by its request type.
 */
public class CalendarActivity extends Activity implements OnClickListener,ResponseHandler{
	private RelativeLayout enableCalendarLayout,calendatStartLayout, calendatEndtLayout,calendatRepeatLayout;
	private RelativeLayout calendatTimeZoneLayout;
	private RelativeLayout calendat_layout_SS,mainRelativeLayout,loader,loader_save;
	private TitilliumTextView back,startTime,endTime,repeatDaysET,timeZoneET,sensorNameCalendar,save_calendar;
	/**
	 * The visibility of view_right_calendar is the only record of the enabled toggle: VISIBLE is
	 * sent as "Yes" and GONE as "No".
	 */
	private View view_right_calendar,view_calendar_VIEW_FF;
	private Context mContext;
	private String startHour,startMinut;
	/**
	 * userId comes from preferences and is used only for the load request. user_id further down is
	 * filled from the load reply and is the one sent on save.
	 */
	private String userId="",user_sensor_id="",sensorName="",sensorThumb="",ovalImg="",sensorMacAddress="",gateway_mac_address="",gatewaySensorCode="";
	private String is_calendar_enabled="",repeat_as="",schedule_start="",schedule_end="",sensor_id="",timezone_name="",timezone="";
	private String user_gateway_id="",user_id="",theme="";
	private CircularImageView sensorImgRoundCalendar;
	private ImageView sensorImgOvalCalendar;
	/**
	 * Set to 1 by the load request and to 2 by the save request, so the retry button in the
	 * network-error dialog repeats whichever ran last.
	 */
	private int API_CALL_NUMBER;
	private Dialog dialog;
	SharedPreferences prefs;
	String timeFrom="";
	/**
	 * Hold the values of the last save click, so a retry resends exactly those values and not the
	 * current text.
	 */
	private String getStartTime="",getEndTime="",timeStart="",timeEnd="",getRepeatDay="";
	private int pHour,pMinute;
	/**
	 * Starting values for the two time pickers. They stay zero until a load reply or a picker
	 * selection sets them.
	 */
	private int hourStart,minuteStart,hourEnd,minutEnd;
	String starthrs,endhrs,aTime;
	/**
	 * Set to 1 before the start picker opens and to 2 before the end picker opens. The update
	 * methods write to the start label only when it is 1.
	 */
	int flag;
	
	/**
	 * Passed to showDialog and matched in onCreateDialog to pick the start or end picker.
	 */
	final int TIME_DIALOG_ID_START = 1111; 
	final int TIME_DIALOG_ID_END = 2222; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_layout);
		init();
		
	}
	/**
	 * Pads to two digits, e.g. 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c)
	{
	    if (c >= 10)
	        return String.valueOf(c);
	    else
	        return "0" + String.valueOf(c);
	}
	private void init(){
		loader = (RelativeLayout)findViewById(R.id.loader);
		loader_save = (RelativeLayout)findViewById(R.id.loader_save);
		
		// pHour and pMinute capture the device clock's hour (0–23) and minute at screen creation.
		final Calendar cal = Calendar.getInstance();
	    pHour = cal.get(Calendar.HOUR_OF_DAY);
	    pMinute = cal.get(Calendar.MINUTE);
		
		mContext = this;
		
		mainRelativeLayout = (RelativeLayout)findViewById(R.id.main_relative_layout);
		enableCalendarLayout = (RelativeLayout)findViewById(R.id.enableCalendarLayout);
		calendatStartLayout = (RelativeLayout)findViewById(R.id.calendatStartLayout);
		calendatEndtLayout = (RelativeLayout)findViewById(R.id.calendatEndtLayout);
		calendatRepeatLayout = (RelativeLayout)findViewById(R.id.calendatRepeatLayout);
		calendatTimeZoneLayout = (RelativeLayout)findViewById(R.id.calendatTimeZoneLayout);
		calendat_layout_SS = (RelativeLayout)findViewById(R.id.calendat_layout_SS);
		view_calendar_VIEW_FF = findViewById(R.id.view_calendar_VIEW_FF);
		view_right_calendar = findViewById(R.id.view_right_calendar);
		
		startTime = (TitilliumTextView)findViewById(R.id.startTime);
		endTime = (TitilliumTextView)findViewById(R.id.endTime);
		timeZoneET = (TitilliumTextView)findViewById(R.id.timeZoneET);
		repeatDaysET = (TitilliumTextView)findViewById(R.id.repeatDaysET);
		save_calendar = (TitilliumTextView)findViewById(R.id.save_calendar);
		
		sensorImgRoundCalendar = (CircularImageView)findViewById(R.id.sensorImgRoundCalendar);
		sensorImgOvalCalendar = (ImageView)findViewById(R.id.sensorImgOvalCalendar);
		sensorNameCalendar = (TitilliumTextView)findViewById(R.id.sensorNameCalendar);
		back = (TitilliumTextView)findViewById(R.id.back);
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes with the same slide-out animation used by onBackPressed and by a
				// successful save.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		calendatStartLayout.setOnClickListener(CalendarActivity.this);
		calendatEndtLayout.setOnClickListener(CalendarActivity.this);
		calendatRepeatLayout.setOnClickListener(CalendarActivity.this);
		calendatTimeZoneLayout.setOnClickListener(CalendarActivity.this);
		repeatDaysET.setOnClickListener(CalendarActivity.this);
		save_calendar.setOnClickListener(CalendarActivity.this);
		enableCalendarLayout.setOnClickListener(CalendarActivity.this);
		
		// A missing "user_id" gives an empty string, which is then sent as is in the load request.
		prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		userId = prefs.getString("user_id", "");
		
		SharedPreferences themePrefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme = themePrefs.getString("theme", "");
		
		// The theme name is compared case-insensitively. Any other value, including an empty or
		// missing one, falls through to the red colours.
		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue,
					R.color.blue_first_name_bg, R.color.view_blue, R.color.sensor_background_blue);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green,
					R.color.green_first_name_bg, R.color.view_green, R.color.sensor_background_green);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple,
					R.color.purple_first_name_bg, R.color.view_purple, R.color.sensor_background_purple);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey,
					R.color.grey_first_name_bg, R.color.view_grey, R.color.sensor_background_grey);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red,
					R.color.red_first_name_bg, R.color.view_red, R.color.sensor_background_red);
		}
		
		// Runs after every view is bound, because both the image setup and the load reply write
		// into those views.
		getPreviousData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on each return from the repeat-days screen, so the repeat
		// text is reloaded from "daysStr". On first start, a successful load reply later
		// overwrites it with repeat_as.
		String daysStr = prefs.getString("daysStr", "");
		repeatDaysET.setText(daysStr);
	}
	
	private void getPreviousData() {
		Bundle extras = getIntent().getExtras();
		// With no extras, nothing is read and no load request is sent, so every field keeps its
		// empty default.
		if (extras != null) {
			try {
				sensorName = extras.getString("sensorName");
				sensorThumb = extras.getString("ovalImg");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address = extras.getString("gateway_mac_address");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				user_sensor_id = extras.getString("user_sensor_id");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The request is asynchronous, so the image and name below are set before any reply
			// arrives.
			getCalenderData(userId, user_sensor_id, gateway_mac_address);
			
			sensorImgRoundCalendar = (CircularImageView)findViewById(R.id.sensorImgRoundCalendar);
			sensorImgOvalCalendar = (ImageView)findViewById(R.id.sensorImgOvalCalendar);
			
			// These three checks are not exclusive. An http URL goes to Picasso and then also
			// through the file check. A non-empty value that is neither a URL nor an existing file
			// leaves the round view visible with no image set here.
			if (sensorThumb.equalsIgnoreCase("")) {
				sensorImgRoundCalendar.setVisibility(View.GONE);
				sensorImgOvalCalendar.setVisibility(View.VISIBLE);
				sensorImgOvalCalendar.setBackgroundResource(R.drawable.oval_small);
			}
			
			if (!sensorThumb.equalsIgnoreCase("") && sensorThumb.contains("http")) {
				sensorImgRoundCalendar.setVisibility(View.VISIBLE);
				sensorImgOvalCalendar.setVisibility(View.GONE);
				Picasso.with(mContext).load(sensorThumb).into(sensorImgRoundCalendar);
			}
			
			if (!sensorThumb.equalsIgnoreCase("")) {
				sensorImgRoundCalendar.setVisibility(View.VISIBLE);
				sensorImgOvalCalendar.setVisibility(View.GONE);
				File imgFile = new  File(sensorThumb);
				// Only an existing file is decoded. The drawable is cleared first so the decoded
				// bitmap replaces any earlier image.
				if(imgFile.exists()){
					sensorImgRoundCalendar.setImageDrawable(null);
				    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				    sensorImgRoundCalendar.setImageBitmap(myBitmap);
				}
			}
			
			if (!sensorName.equalsIgnoreCase("")) {
				sensorNameCalendar.setText(sensorName);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_calendar:
			// Save reads the displayed labels, not the picker fields. For example, "7:30 PM" is
			// sent as "19:30", and text that does not parse is sent as "".
			getStartTime = startTime.getText().toString().trim();
			getEndTime = endTime.getText().toString().trim();
			
			timeStart = getTwentyFourFormat(getStartTime);
			timeEnd = getTwentyFourFormat(getEndTime);
			getRepeatDay = repeatDaysET.getText().toString().trim();
			
			// The enabled flag is derived from the toggle's visibility at the moment of the click.
			if (view_right_calendar.getVisibility() == View.VISIBLE) {
				is_calendar_enabled = "Yes";
			} else {
				is_calendar_enabled = "No";
			}
			
			// user_id and the gateway address are the values from the last successful load reply.
			// Before one arrives, user_id is still "".
			setCalenderData(user_id,user_sensor_id, gateway_mac_address.trim(),
					is_calendar_enabled.trim(), timeStart.trim(),
					timeEnd.trim(), getRepeatDay.trim(),timezone.trim(),timezone_name.trim());
			break;
			
		case R.id.enableCalendarLayout:
			// Only flips visibility. Nothing is sent until save is tapped.
			if(view_right_calendar.getVisibility() == View.GONE){
				view_right_calendar.setVisibility(View.VISIBLE);
			}else{
				view_right_calendar.setVisibility(View.GONE);
			}
			break;
	
		case R.id.calendatStartLayout:
			if(view_right_calendar.getVisibility() == View.VISIBLE){
				// flag must be set before showDialog so that the picker's result is written to the
				// start label.
				flag = 1;
				// With managed dialogs, onCreateDialog runs only on the first showDialog for an
				// id, and later calls reuse that dialog. Its initial hour and minute therefore
				// come from the fields at the first opening.
				showDialog(TIME_DIALOG_ID_START);
			}else{
				Utills.showAlertDialog(mContext, "Please enable the calendar");
			}
			break;
			
		case R.id.calendatEndtLayout:
			if(view_right_calendar.getVisibility() == View.VISIBLE){
				flag = 2;
				showDialog(TIME_DIALOG_ID_END);
			}else{
				Utills.showAlertDialog(mContext, "Please enable the calendar");
			}
			break;
			
		case R.id.calendatRepeatLayout:
			if(view_right_calendar.getVisibility() == View.VISIBLE){
				// The gateway address goes under the key "userGateWayId". When that screen closes,
				// onResume reloads the repeat text from preferences.
				Intent i = new Intent(mContext, RepearTimeActivity.class);
				i.putExtra("sensorName", sensorName);
				i.putExtra("ovalImg", sensorThumb);
				i.putExtra("sensorMacAddress", sensorMacAddress);
				i.putExtra("userGateWayId", gateway_mac_address);
				i.putExtra("gatewaySensorCode", gatewaySensorCode);
				i.putExtra("user_sensor_id", user_sensor_id);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Utills.showAlertDialog(mContext, "Please enable the calendar");
			}
			break;
			
		case R.id.repeatDaysET:
			if(view_right_calendar.getVisibility() == View.VISIBLE){
				// Tapping the repeat text itself opens the same screen with the same extras as the
				// repeat row.
				Intent iRepeat = new Intent(mContext, RepearTimeActivity.class);
				iRepeat.putExtra("sensorName", sensorName);
				iRepeat.putExtra("ovalImg", sensorThumb);
				iRepeat.putExtra("sensorMacAddress", sensorMacAddress);
				iRepeat.putExtra("userGateWayId", gateway_mac_address);
				iRepeat.putExtra("gatewaySensorCode", gatewaySensorCode);
				iRepeat.putExtra("user_sensor_id", user_sensor_id);
				startActivity(iRepeat);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Utills.showAlertDialog(mContext, "Please enable the calendar");
			}
			break;
		}		
	}
	
	/**
	 * Converts the picker text to the 24-hour "HH:mm" form sent on save, e.g. "07:30 PM" becomes
	 * "19:30". The AM/PM markers are parsed as English text. On a ParseException the
	 * result is an empty string, and that empty value is sent as is.
	 */
	private String getTwentyFourFormat(String time){
		String resultTime = "";
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
		SimpleDateFormat twentyFourTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		try {
			// "hh" takes hours 1–12. For example, "12:15 AM" becomes "00:15", "12:15 PM" stays
			// "12:15", and "7:05 PM" becomes "19:05".
			Date twelveHourFormatDate = timeFormat.parse(time);
			resultTime = twentyFourTimeFormat.format(twelveHourFormatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return resultTime;
	}
	
	private void getCalenderData(String user_id,String user_sensor_id, String user_gateway_id) {
		// Marks the load as the request to retry and shows the loader. getCalendar or onError
		// hides it again.
		API_CALL_NUMBER = 1;
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id );
		param.put(NetworkKeys.gateway_mac_address.toString(), user_gateway_id);
		// Posts with this activity as the handler, so the reply arrives in onResponse or onError
		// tagged GET_CALENDER.
		RestHttpClient.postParams(mContext, this, RequestType.GET_CALENDER, WebService.GET_CALENDER, param);
	}
	
	private void setCalenderData(String user_id,String user_sensor_id, String user_gateway_id,
			String is_calendar_enabled, String schedule_start,
			String schedule_end, String repeat_as,String timezone,String timezone_name ) {
		RequestParams param = new RequestParams();
		// The save button is hidden while the request runs so it cannot be tapped twice. The reply
		// or the error handler shows it again.
		API_CALL_NUMBER = 2;
		save_calendar.setVisibility(View.GONE);
		loader_save.setVisibility(View.VISIBLE);
		try {
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
			param.put(NetworkKeys.gateway_mac_address.toString(),
					user_gateway_id);
			param.put("is_calendar_enabled", is_calendar_enabled);
			param.put("schedule_start", schedule_start);
			param.put("schedule_end", schedule_end);
			param.put("repeat_as", repeat_as);
			param.put("time_zone", timezone);
			// Time zone values are sent unchanged from the last load reply; the request key is
			// "time_zone" while the reply field is "timezone".
			param.put("timezone_name", timezone_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RestHttpClient.postParams(mContext, this, RequestType.SET_CALENDER, WebService.SET_CALENDER, param);
	}

	@Override
	public void onResponse(String response, int requestType) {
		// Replies of any other request type are ignored.
		if (requestType == RequestType.GET_CALENDER) {
			getCalendar(response);
		} else if (requestType == RequestType.SET_CALENDER) {
			setCalenderData(response);
		}
	}

	@Override
	public void onError(String error, int requestType) {
		// Each branch restores only the indicators its own request changed, then offers the retry
		// dialog.
		if (requestType == RequestType.GET_CALENDER) {
			loader.setVisibility(View.GONE);
			showDialogNetworkError();
		} else if (requestType == RequestType.SET_CALENDER) {
			save_calendar.setVisibility(View.VISIBLE);
			loader_save.setVisibility(View.GONE);
			showDialogNetworkError();
		}
	}
	
	private void getCalendar(String response) {
		// The loader is hidden before parsing, so even a malformed reply clears it. A
		// JSONException is only logged, and the fields keep their earlier values.
		loader.setVisibility(View.GONE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			// Only the success and error codes are handled. Any other code leaves the screen
			// unchanged without a message.
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				String params = object.getString(ParserKeys.params.toString());
				JSONObject jsonObj = new JSONObject(params);
				is_calendar_enabled = jsonObj.getString("is_calendar_enabled");
				repeat_as = jsonObj.getString("repeat_as");
				schedule_end = jsonObj.getString("schedule_end");
				schedule_start = jsonObj.getString("schedule_start");
				sensor_id = jsonObj.getString("sensor_id");
				timezone_name = jsonObj.getString("timezone_name");
				timezone = jsonObj.getString("timezone");
				// Overwrites the gateway address that came from the intent and fills user_id. Save
				// and retry use both of these afterwards.
				gateway_mac_address = jsonObj.getString("gateway_mac_address");
				user_id = jsonObj.getString("user_id");
				
				Utills.saveRepeatDay(mContext, repeat_as);
				
				Date now = new Date(System.currentTimeMillis());
				DateFormat formatter = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
				String localTime = formatter.format(now);
				
				// Default end time is eight hours from now
				Calendar eightHoursLater = Calendar.getInstance();
				eightHoursLater.setTimeInMillis(System.currentTimeMillis()); 
				// The date part is dropped. For example, at 6:15 PM the default end text becomes
				// "06:15 AM"... actually "02:15 AM", since 6:15 PM plus eight hours is 2:15 AM.
				eightHoursLater.add(Calendar.HOUR, 8);
				Date afterDate = eightHoursLater.getTime();
				DateFormat dateAfter = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
				String timeAfterStr = dateAfter.format(afterDate);
				
				// Expects schedule_start in "HH:mm:ss" form, e.g. "07:30:00" gives startHour "07"
				// and startMinut "30".
				String[] startTimeStr = schedule_start.split(":");
				
			    startHour = startTimeStr[0];
			    startMinut = startTimeStr[1];
			    
				String parseStartTime = Utills.parseTime(schedule_start);
				String parseEndTime = Utills.parseTime(schedule_end);
				
				// These labels may be replaced below when the loaded time is "00:00:00".
				startTime.setText(parseStartTime);
				endTime.setText(parseEndTime);
				
				timeZoneET.setText(timezone_name);
				repeatDaysET.setText(repeat_as);
				
				// The parsed text must look like "hh:mm AM"; the pickers take its 24-hour form. On a bad
				// number the previous hourStart and minuteStart stay as they were.
				try {
					System.out.print("parseStartTime>>>> " + parseStartTime);
					String[] startTimeSplit = parseStartTime.split(" ");
					String startTimeMinutH = startTimeSplit[1];
					
					// For example, "07:30 PM" gives "19:30", so hourStart is 19 and minuteStart is
					// 30. An unparsable text gives "", and parseInt("") then throws the
					// NumberFormatException caught below.
					String[] startHourMinute = getTwentyFourFormat(parseStartTime).split(":");
					
					hourStart = Integer.parseInt(startHourMinute[0]);
					minuteStart = Integer.parseInt(startHourMinute[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				try {
					String[] endHourMinute = getTwentyFourFormat(parseEndTime).split(":");
					
					hourEnd = Integer.parseInt(endHourMinute[0]);
					minutEnd = Integer.parseInt(endHourMinute[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				// Normalises any casing of "yes" to "Yes". Every other value turns the toggle off.
				if (is_calendar_enabled.equalsIgnoreCase("Yes")) {
					is_calendar_enabled = "Yes";
					view_right_calendar.setVisibility(View.VISIBLE);
				} else {
					is_calendar_enabled = "No";
					view_right_calendar.setVisibility(View.GONE);
				}
				
				// An all-zero start is shown as the current time. The picker fields still hold the
				// values parsed from the loaded time.
				if (schedule_start.equalsIgnoreCase("00:00:00")) {
					startTime.setText(localTime);
				}
				
				if (schedule_end.equalsIgnoreCase("00:00:00")) {
					endTime.setText(timeAfterStr);
				}
				
				// An empty repeat value is shown as "Never", and because save reads this label,
				// "Never" is what gets sent back.
				if (repeat_as.equalsIgnoreCase("")) {
					repeatDaysET.setText("Never");
				}
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				Utills.showAlertDialog(mContext,authMessage );
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setCalenderData(String response) {
		// The button and loader are restored before parsing, so a malformed reply still re-enables
		// saving.
		save_calendar.setVisibility(View.VISIBLE);
		loader_save.setVisibility(View.GONE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				// A successful save closes the screen with the same slide animation as back.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void setCustomTheme(int MainBackground, int viewBackground,int firstNameLayout, int viewRight,int enableCalendarLayoutColor) {

		mainRelativeLayout.setBackgroundColor(getResources().getColor(MainBackground));
		view_calendar_VIEW_FF.setBackgroundColor(getResources().getColor(viewBackground));
		view_right_calendar.setBackgroundColor(getResources().getColor(viewRight));
		calendatStartLayout.setBackgroundColor(getResources().getColor(firstNameLayout));
		calendatEndtLayout.setBackgroundColor(getResources().getColor(firstNameLayout));
		calendatRepeatLayout.setBackgroundColor(getResources().getColor(firstNameLayout));
		calendatTimeZoneLayout.setBackgroundColor(getResources().getColor(firstNameLayout));
		calendat_layout_SS.setBackgroundColor(getResources().getColor(firstNameLayout));
		enableCalendarLayout.setBackgroundColor(getResources().getColor(enableCalendarLayoutColor));

		// The status bar is coloured only on API 21 and above, where setStatusBarColor exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(MainBackground));
		}
	}
	
	private void showDialogNetworkError() {
		// A new dialog is built for each error. The field keeps a reference to it so the listeners
		// can dismiss it.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);
		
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
				// A save retry resends the values captured at the last save click, not the labels
				// as they are now.
				if (API_CALL_NUMBER == 1) {
					getCalenderData(userId, user_sensor_id, gateway_mac_address);
				} else if (API_CALL_NUMBER == 2) {
					setCalenderData(user_id,user_sensor_id, gateway_mac_address,
							is_calendar_enabled, timeStart,timeEnd, getRepeatDay,timezone,timezone_name);
				}
			}
		});
		
		dialog.show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
	    // is24HourView is false, so the picker shows 12-hour time with AM/PM.
	    case TIME_DIALOG_ID_START: 
	    	return new TimePickerDialog(this,
	                timePickerListenerStart, hourStart, minuteStart,false);
	    case TIME_DIALOG_ID_END:
	    	return new TimePickerDialog(this,
	                timePickerListenerEnd,hourEnd, minutEnd,false);
	   
	    }
		// Any other id gets no dialog.
		return null;
	} 
	
	private TimePickerDialog.OnTimeSetListener timePickerListenerStart = 
            new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view,int selectedHour, int selectedMinute) {
            // The chosen values are kept so they stay the start picker's values for later use.
            hourStart = selectedHour;
            minuteStart = selectedMinute; 
            updateStartTime(hourStart,minuteStart);
        }
    };
    
    private TimePickerDialog.OnTimeSetListener timePickerListenerEnd = 
            new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view,int selectedHour, int selectedMinute) {
        	hourEnd = selectedHour;
        	minutEnd = selectedMinute; 
        	updateEndTime(hourEnd,minutEnd);
        }
    };
    
    private void updateEndTime(int hours, int mins) {
    	 
        String timeSet = "";
        // Maps 0 to 12 AM, 12 to 12 PM, 13–23 to 1–11 PM and 1–11 to AM. For example, (19, 5)
        // gives "7:05 PM". The hour is not zero-padded, and getTwentyFourFormat still parses that
        // text.
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";
 
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);
 
        // Append in a StringBuilder
        aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        
        // The label is chosen by flag, not by which update method runs. flag 1 writes the start
        // label and any other value writes the end label.
        if(flag == 1){
        	startTime.setText(aTime);
        	starthrs = aTime;
        }else{
        	endTime.setText(aTime);
        	endhrs = aTime;
       
        }
    }
    
    /**
     * Uses the same conversion as updateEndTime, e.g. (0, 0) gives "12:00 AM". It also writes to
     * whichever label flag selects.
     */
    private void updateStartTime(int hours, int mins){
    	 
        String timeSet="";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";
 
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);
 
        // Append in a StringBuilder
        aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        
        if(flag == 1){
        	startTime.setText(aTime);
        	starthrs = aTime;
        }else{
        	endTime.setText(aTime);
        	endhrs = aTime;
       
        }
    }

}

/*
 * Lets the user pick the weekdays something repeats on by toggling a check image for each day,
 * then saves the choice when the screen is left. init finds the views, restores the checks from
 * the "daysStr" preference, applies a colour theme and shows the sensor name and picture passed in
 * the launching intent. Each tap on a day row flips that day's check image between VISIBLE and
 * GONE, and that visibility is the only record of the selection. On leaving, getDay turns the
 * visible checks into a comma-separated list that is stored through Utills.saveRepeatDay, or
 * "Never" when no day is checked.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.Utills;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Serves as click listener for the seven day rows; the back label uses its own anonymous listener.
 */
public class RepearTimeActivity extends Activity implements OnClickListener
{
	
	private CircularImageView sensorImgRoundCalendar;
	private ImageView sensorImgOvalCalendar;
	private TitilliumTextView sensorNameCalendar,repeatTimeBackTV;
	private RelativeLayout repeat_main_layout,calendat_layout_SS,sundayLayout,mondayLayout,tuesdayLayout,wednesDayLayout,thursdayLayout,fridayLayout,saturdayLayout;
	/**
	 * The check images are also the selection model: getDay reads their visibility, so any code
	 * that hides one also deselects that day.
	 */
	private ImageView sunday_img,monday_img,twesday_img,wednesday_img,thursday_img,friday_img,saturday_img;
	/**
	 * These views only receive the theme's viewColor in setCustomTheme; none of them is for
	 * Wednesday.
	 */
	private View view_calendar_VIEW_FF,view_sunday,view_monday,view_tuesday,view_thursday,view_friday,view_saturday,view_never;
	private Context mContext;
	
	/**
	 * dayString holds the saved day list read in init and is only used to set the initial checks.
	 */
	private String dayString = "",userId = "";
	private String user_sensor_id = "";
	private String sensorName = "";
	/**
	 * Filled from the "ovalImg" extra; it is treated as a URL when it contains "http" and as a
	 * local file path otherwise, and it decides which picture view is shown.
	 */
	private String sensorThumb = "";
	private String ovalImg = "";
	private String sensorMacAddress = "";
	private String gateway_mac_address = "";
	private String gatewaySensorCode = "";
	private String theme = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_time_layout);
		init();
	}
	
	/**
	 * Saves the selection before closing in the same way as the back label's listener, so both
	 * exits store identical values.
	 */
	@Override
	public void onBackPressed()
	{
		// If Mon and Wed are checked, getDay returns "Mon,Wed," and "Mon,Wed" is stored. With
		// nothing checked it returns "" and "Never" is stored instead, which also keeps substring
		// from being called with an end index of -1.
		String datStr=getDay();
		if(!datStr.equalsIgnoreCase(""))
		{
			// drop the trailing comma
			String result = datStr.substring(0, datStr.length() - 1);
			Utills.saveRepeatDay(mContext, result);
		}
		else
		{
			Utills.saveRepeatDay(mContext, "Never");
		}
		// overridePendingTransition comes right after finish so the slide animation applies to
		// this activity's exit.
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	/**
	 * Must run after setContentView because every findViewById here searches that layout; it also
	 * sets mContext, which the save calls and getPreviousData use.
	 */
	private void init()
	{
		mContext=this;
		sensorImgRoundCalendar = (CircularImageView) findViewById(R.id.sensorImgRoundCalendar);
		sensorImgOvalCalendar = (ImageView) findViewById(R.id.sensorImgOvalCalendar);
		sensorNameCalendar = (TitilliumTextView) findViewById(R.id.sensorNameCalendar);
		
		repeat_main_layout=(RelativeLayout) findViewById(R.id.repeat_main_layout);
		view_calendar_VIEW_FF=findViewById(R.id.view_calendar_VIEW_FF);
		calendat_layout_SS=(RelativeLayout) findViewById(R.id.calendat_layout_SS);
		
		view_sunday=findViewById(R.id.view_sunday);
		view_monday=findViewById(R.id.view_monday);
		view_tuesday=findViewById(R.id.view_tuesday);
		view_thursday=findViewById(R.id.view_thursday);
		view_friday=findViewById(R.id.view_friday);
		view_saturday=findViewById(R.id.view_saturday);
		view_never=findViewById(R.id.view_never);
		
		sunday_img=(ImageView) findViewById(R.id.sunday_img);
		monday_img=(ImageView) findViewById(R.id.monday_img);
		twesday_img=(ImageView) findViewById(R.id.twesday_img);
		wednesday_img=(ImageView) findViewById(R.id.wednesday_img);
		thursday_img=(ImageView) findViewById(R.id.thursday_img);
		friday_img=(ImageView) findViewById(R.id.friday_img);
		saturday_img=(ImageView) findViewById(R.id.saturday_img);
	
		sundayLayout=(RelativeLayout) findViewById(R.id.sundayLayout);
		mondayLayout=(RelativeLayout) findViewById(R.id.mondayLayout);
		tuesdayLayout=(RelativeLayout) findViewById(R.id.tuesdayLayout);
		wednesDayLayout=(RelativeLayout) findViewById(R.id.wednesDayLayout);
		thursdayLayout=(RelativeLayout) findViewById(R.id.thursdayLayout);
		fridayLayout=(RelativeLayout) findViewById(R.id.fridayLayout);
		saturdayLayout=(RelativeLayout) findViewById(R.id.saturdayLayout);
		
		// Only the day rows get this activity as listener; onClick tells them apart by view id.
		sundayLayout.setOnClickListener(this);
		mondayLayout.setOnClickListener(this);
		tuesdayLayout.setOnClickListener(this);
		wednesDayLayout.setOnClickListener(this);
		thursdayLayout.setOnClickListener(this);
		fridayLayout.setOnClickListener(this);
		saturdayLayout.setOnClickListener(this);

		repeatTimeBackTV=(TitilliumTextView) findViewById(R.id.repeatTimeBackTV);
		repeatTimeBackTV.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same saving rules as onBackPressed; a change to what is stored has to be made in
				// both places.
				String datStr=getDay();
				if(!datStr.equalsIgnoreCase(""))
				{
					String result = datStr.substring(0, datStr.length() - 1);
					Utills.saveRepeatDay(mContext, result);
				}
				else
				{
					Utills.saveRepeatDay(mContext, "Never");
				}
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		
		// Restoring uses substring matching: a stored "Mon,Thu" checks Monday and Thursday, while
		// a stored "Never" or an empty value matches no day and leaves every check as the layout
		// set it.
		SharedPreferences prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		userId = prefs.getString("user_id", "");
		dayString=prefs.getString("daysStr", "");
		if(dayString.contains("Sun"))
		{
			sunday_img.setVisibility(View.VISIBLE);
		}
		if(dayString.contains("Mon"))
		{
			monday_img.setVisibility(View.VISIBLE);
		}
		if(dayString.contains("Tue"))
		{
			twesday_img.setVisibility(View.VISIBLE);
		}
		if(dayString.contains("Wed"))
		{
			wednesday_img.setVisibility(View.VISIBLE);
		}
		if(dayString.contains("Thu"))
		{
			thursday_img.setVisibility(View.VISIBLE);
		}
		if(dayString.contains("Fri"))
		{
			friday_img.setVisibility(View.VISIBLE);
		}
		if(dayString.contains("Sat"))
		{
			saturday_img.setVisibility(View.VISIBLE);
		}
		
		// Any theme value other than BLUE, GREEN, PURPLE or GRAY, including the empty default,
		// falls through to the red colours; the comparison ignores case.
		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", MODE_PRIVATE);
	    theme = prefsTheme.getString("theme", "");
		if(theme.equalsIgnoreCase("BLUE"))
		{
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg);
		}
		else if(theme.equalsIgnoreCase("GREEN"))
		{
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg);
		}
		else if(theme.equalsIgnoreCase("PURPLE"))
		{
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg);
		}
		else if(theme.equalsIgnoreCase("GRAY"))
		{
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg);
		}
		else
		{
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg);
		}
		
		// Runs last in init because it relies on mContext and sensorNameCalendar assigned above.
		getPreviousData();
		
	}
	

	/**
	 * Does nothing when the activity was started without extras. Only sensorName and the "ovalImg"
	 * value change the screen; the other extras are just kept in fields.
	 */
	private void getPreviousData()
	{
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			try
			{
				sensorName = extras.getString("sensorName");
				sensorThumb = extras.getString("ovalImg");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address = extras.getString("userGateWayId");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				user_sensor_id = extras.getString("user_sensor_id");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
			sensorImgRoundCalendar = (CircularImageView) findViewById(R.id.sensorImgRoundCalendar);
			sensorImgOvalCalendar = (ImageView) findViewById(R.id.sensorImgOvalCalendar);	
			// An empty thumbnail hides the round view and shows the oval placeholder drawable
			// instead.
			if(sensorThumb.equalsIgnoreCase(""))
			{
				sensorImgRoundCalendar.setVisibility(View.GONE);
				sensorImgOvalCalendar.setVisibility(View.VISIBLE);
				sensorImgOvalCalendar.setBackgroundResource(R.drawable.oval_small);
			}
			// A value containing "http" is loaded by Picasso into the round view in the
			// background.
			if(!sensorThumb.equalsIgnoreCase(""))
			{
				if(sensorThumb.contains("http"))
				{
					sensorImgRoundCalendar.setVisibility(View.VISIBLE);
					sensorImgOvalCalendar.setVisibility(View.GONE);
					Picasso.with(mContext).load(sensorThumb).into(sensorImgRoundCalendar);
					
				}
			}
			// Every non-empty value, URL or not, also reaches this block, which shows the round
			// view and replaces its picture with the decoded bitmap only when a file exists at
			// that path.
			if(!sensorThumb.equalsIgnoreCase(""))
			{
				sensorImgRoundCalendar.setVisibility(View.VISIBLE);
				sensorImgOvalCalendar.setVisibility(View.GONE);
				File imgFile = new  File(sensorThumb);
				if(imgFile.exists())  
				{
					// Clears the current drawable before the decoded bitmap is set.
					sensorImgRoundCalendar.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					sensorImgRoundCalendar.setImageBitmap(myBitmap);
				}
			}
			if(!sensorName.equalsIgnoreCase(""))
			{
				sensorNameCalendar.setText(sensorName);
			}
		}
	}
	
	/**
	 * Takes colour resource ids, not colour values: background fills the main layout and the
	 * status bar, viewColor tints the thin views, and firstNameBG colours calendat_layout_SS.
	 */
	private void setCustomTheme(int background, int viewColor, int firstNameBG)
	{
		repeat_main_layout.setBackgroundColor(getResources().getColor(background));
		view_calendar_VIEW_FF.setBackgroundColor(getResources().getColor(viewColor));
		calendat_layout_SS.setBackgroundColor(getResources().getColor(firstNameBG));
		view_sunday.setBackgroundColor(getResources().getColor(viewColor));
		view_monday.setBackgroundColor(getResources().getColor(viewColor));
		view_tuesday.setBackgroundColor(getResources().getColor(viewColor));
		view_thursday.setBackgroundColor(getResources().getColor(viewColor));
		view_friday.setBackgroundColor(getResources().getColor(viewColor));
		view_saturday.setBackgroundColor(getResources().getColor(viewColor));
		view_never.setBackgroundColor(getResources().getColor(viewColor));
		// setStatusBarColor exists only from Lollipop (API 21), so older devices keep their
		// default status bar colour; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to
		// draw that colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(background));
			}
	}
	
	/**
	 * Builds the day list from the check images in fixed Sun-to-Sat order, each entry followed by
	 * a comma; for example, Sunday and Friday checked gives "Sun,Fri,". Callers strip the final
	 * comma. Thursday is written as "Thu", the same text init searches for when restoring.
	 */
	private String getDay()
	{
		
		String Sun="", Mon="", Tue="", Wed="", Thur="", Fri="", Sat="";
		// Looks the check images up again from the current layout, which yields the same views
		// init stored in these fields.
		sunday_img=(ImageView) findViewById(R.id.sunday_img);
		monday_img=(ImageView) findViewById(R.id.monday_img);
		twesday_img=(ImageView) findViewById(R.id.twesday_img);
		wednesday_img=(ImageView) findViewById(R.id.wednesday_img);
		thursday_img=(ImageView) findViewById(R.id.thursday_img);
		friday_img=(ImageView) findViewById(R.id.friday_img);
		saturday_img=(ImageView) findViewById(R.id.saturday_img);
		
		if (sunday_img.getVisibility() == View.VISIBLE)
		{
			Sun = "Sun,";
		}
		if (monday_img.getVisibility() == View.VISIBLE)
		{
			Mon = "Mon,";
		}
		if (twesday_img.getVisibility() == View.VISIBLE)
		{
			Tue = "Tue,";
		}
		if (wednesday_img.getVisibility() == View.VISIBLE)
		{
			Wed = "Wed,";
		}
		if (thursday_img.getVisibility() == View.VISIBLE)
		{
			Thur = "Thu,";
		}if (friday_img.getVisibility() == View.VISIBLE)
		{
			Fri = "Fri,";
		}
		if (saturday_img.getVisibility() == View.VISIBLE)
		{
			Sat = "Sat,";
		}
		String value = Sun+Mon+Tue+Wed+Thur+Fri+Sat;
		return value.trim();
	}
	
	/**
	 * Each case toggles one day: a GONE check becomes VISIBLE and any other visibility becomes
	 * GONE. Ids that match no case are ignored.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sundayLayout:
				
				if(sunday_img.getVisibility()==View.GONE)
				{
					sunday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					sunday_img.setVisibility(View.GONE);
				}
				break;
			case R.id.mondayLayout:
				if(monday_img.getVisibility()==View.GONE)
				{
					monday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					monday_img.setVisibility(View.GONE);
				}
				break;
			case R.id.tuesdayLayout:
				if(twesday_img.getVisibility()==View.GONE)
				{
					twesday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					twesday_img.setVisibility(View.GONE);
				}
				break;
			case R.id.wednesDayLayout:
				if(wednesday_img.getVisibility()==View.GONE)
				{
					wednesday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					wednesday_img.setVisibility(View.GONE);
				}
				break;
			case R.id.thursdayLayout:
				if(thursday_img.getVisibility()==View.GONE)
				{
					thursday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					thursday_img.setVisibility(View.GONE);
				}
				break;
			case R.id.fridayLayout:
				if(friday_img.getVisibility()==View.GONE)
				{
					friday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					friday_img.setVisibility(View.GONE);
				}
				break;
			case R.id.saturdayLayout:
				if(saturday_img.getVisibility()==View.GONE)
				{
					saturday_img.setVisibility(View.VISIBLE);
				}
				else
				{
					saturday_img.setVisibility(View.GONE);
				}
				break;
			
		}
		
	}
}

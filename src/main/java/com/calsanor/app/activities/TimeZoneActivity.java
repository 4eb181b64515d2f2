/*
 * Shows a searchable list of time zones fetched from the server and posts the user's pick back to
 * it. init binds the views, reads the stored user id and theme, colours the screen and then
 * requests the list. onResponse fills the list and attaches fullListClick. Each keystroke in the
 * search field builds a new adapter from the matching entries and installs a click handler tied to
 * that filtered copy, so a tap reads from the same list the visible adapter was built from. A tap
 * calls setTimeZone and keeps the chosen pair in fields, so the error dialog's Retry can resend
 * it.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.adapter.TimeZoneAdapter;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.TimeZoneModel;
import com.calsanor.app.network.Parser;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import java.util.ArrayList;

public class TimeZoneActivity extends Activity implements View.OnClickListener,ResponseHandler{
	
	private TitilliumTextView tvBack;
	private RelativeLayout mainRelLayout,loader;
	private View topView;
	private Context mContext;
	private ListView lvTimeZone;
	private String theme="";
	private String userId="";
	private EditText etTimeZone;
	/**
	 * Holds the entries from the last list response; onResponse replaces this reference with the
	 * parser's result rather than refilling it, and the search filter rescans it on every
	 * keystroke.
	 */
	private ArrayList<TimeZoneModel> arrayOfTimeZone;
	/**
	 * timeZone and timeZoneLoc keep the last tapped selection, because the SET_TIME_ZONE response
	 * handler and the Retry path run later and have no row position to read from.
	 */
	private String timeZone;
	private String timeZoneLoc;
	private Dialog dialog;
	/**
	 * Set by onError to pick what Retry repeats: "GetAsyncSaveData" reloads the list and
	 * "GetAsync" resends the save.
	 */
	private String retryStr = "";
	/** Picks the tapped zone from the full list; the search field sets its own for the filtered one. */
	private final AdapterView.OnItemClickListener fullListClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Utills.hideSOftKeyboard(TimeZoneActivity.this);
			// The position indexes arrayOfTimeZone, so it matches the row only while the list's
			// adapter was built from that same list.
			timeZoneLoc=arrayOfTimeZone.get(position).getTimeZoneLocation();
			timeZone=arrayOfTimeZone.get(position).getTimeZone();
			setTimeZone(userId,timeZoneLoc,timeZone);
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_zone);
		init();
	}

	/*
	 * Get reference of UI components
	 */
	
	private void init() {
		mContext=this;
		loader=(RelativeLayout)findViewById(R.id.loader);
		arrayOfTimeZone=new ArrayList<TimeZoneModel>();
		lvTimeZone=(ListView)findViewById(R.id.lv_time_zone);
		etTimeZone=(EditText)findViewById(R.id.et_time_zone);
		tvBack=(TitilliumTextView)findViewById(R.id.tv_back);
		mainRelLayout=(RelativeLayout)findViewById(R.id.main_rel_layout);
		topView=findViewById(R.id.top_view);
		tvBack.setOnClickListener(this);
	
		lvTimeZone.setOnItemClickListener(fullListClick);
		
		
		// An empty string is used when no id is stored, and it is sent as-is in the save request.
		SharedPreferences  prefs =getSharedPreferences("Oval", Context.MODE_PRIVATE); 
    	userId=prefs.getString("user_id", "");
    	
        SharedPreferences  prefT =getSharedPreferences("OvalTheme", Context.MODE_PRIVATE); 
    	theme=prefT.getString("theme", "");
        // Any stored value that matches none of the four constants, including the empty default,
        // falls through to the red palette.
        if (theme.equalsIgnoreCase(AppConstants.BLUE_THEME)) {
    		setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg,R.color.blue_first_name_bg);
    	}else if (theme.equalsIgnoreCase(AppConstants.GREEN_THEME)) {
    		setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg,R.color.green_first_name_bg);
    	}else if (theme.equalsIgnoreCase(AppConstants.PURPLE_THEME)) {
    		setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg,R.color.purple_first_name_bg);
    	}else if (theme.equalsIgnoreCase(AppConstants.GRAY_THEME)) {
    		setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg,R.color.grey_first_name_bg);
    	}else {
    		setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg,R.color.red_first_name_bg);
    	}
        
        // The list is requested before the search watcher is attached. Until the reply arrives,
        // filtering scans an empty list and shows no rows.
        getTimeZoneList();
		etTimeZone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-insensitive substring test on the location only, after
				// trimming. An empty or blank field matches every entry, so clearing the search
				// shows the whole list again as fresh copies.
				String getText = etTimeZone.getText().toString().trim();
			    final ArrayList<TimeZoneModel> temp = new ArrayList<TimeZoneModel>();
				temp.clear();
				for (int i = 0; i < arrayOfTimeZone.size(); i++) {
					if (arrayOfTimeZone.get(i)
							.getTimeZoneLocation().toUpperCase()
							.contains(getText.toUpperCase())) {
						TimeZoneModel model=new TimeZoneModel();
						model.setTimeZoneLocation(arrayOfTimeZone.get(i).getTimeZoneLocation());
						model.setTimeZone(arrayOfTimeZone.get(i).getTimeZone());
						temp.add(model);
					}
				}
				TimeZoneAdapter adapter = new TimeZoneAdapter(mContext, R.layout.row_timezone_layout, temp);
				lvTimeZone.setAdapter(adapter);
				// The handler must be replaced, because positions now index temp. If fullListClick
				// stayed attached, tapping row 0 of a three-row filtered list would save the first
				// entry of the full list instead.
				lvTimeZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Utills.hideSOftKeyboard(TimeZoneActivity.this);
						timeZoneLoc=temp.get(position).getTimeZoneLocation();
						timeZone=temp.get(position).getTimeZone();
						setTimeZone(userId,temp.get(position).getTimeZoneLocation(),temp.get(position).getTimeZone());
					}
				});
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utills.trackScreenView(mContext, "TimeZone Screen");
	}	
	
	/*
	 * 
	 * GET TIME - ZONE
	 * 
	 */
	private void getTimeZoneList() {
		// The loader stays visible until onResponse or onError hides it.
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		// The same constant is sent as both the key and the value.
		param.put(AppConstants.TIME_ZONE, AppConstants.TIME_ZONE);
		RestHttpClient.postParams(mContext, TimeZoneActivity.this, RequestType.TIMEZONE, WebService.TIMEZONE,
				param);

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			goBack();
			break;
		default:
			break;
		}
		
	}
	
	
	
	/*
	 *
	 * NETWORK CALLBACK  
	 * 
	 */
	
	@Override
	public void onResponse(String response, int requestType) {
		   if(requestType==RequestType.TIMEZONE){
			loader.setVisibility(View.GONE);
			arrayOfTimeZone.clear();
			arrayOfTimeZone=Parser.getTimeZone(TimeZoneActivity.this, response);
			// The adapter and handler are only replaced when the parser returns at least one
			// entry.
			if (arrayOfTimeZone.size() > 0) {
				TimeZoneAdapter adapter = new TimeZoneAdapter(mContext, R.layout.row_timezone_layout, arrayOfTimeZone);
				lvTimeZone.setAdapter(adapter);	
				// This restores the full-list handler, undoing any filtered one the search watcher
				// may have installed earlier.
				lvTimeZone.setOnItemClickListener(fullListClick);
			}
		}else if (requestType==RequestType.SET_TIME_ZONE) {
			loader.setVisibility(View.GONE);
			// The stored selection is passed along, so the parser can act on the values that were
			// just saved.
			Parser.setTimeZone(TimeZoneActivity.this, response,timeZone,timeZoneLoc);
		}
	}

	@Override
	public void onError(String error, int requestType) {
		// The loader is hidden for any failed request, but the dialog only appears for the two
		// request types handled here.
		loader.setVisibility(View.GONE);
		if (requestType == RequestType.TIMEZONE) {
			retryStr = "GetAsyncSaveData";
			showGetTimeZoneNetworkError();
		} else if (requestType == RequestType.SET_TIME_ZONE) {
			retryStr = "GetAsync";
			showGetTimeZoneNetworkError();
		}
	}
	
	/*
	 * BACK PRESS
	 */
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/*
	 * 
	 * SET CUSTOM THEME
	 */
	private void setCustomTheme(int background,int viewColor,int logOutBGColor,int firstNameBG) {		
		mainRelLayout.setBackgroundColor(getResources().getColor(background));
		topView.setBackgroundColor(getResources().getColor(viewColor));
		etTimeZone.setBackgroundColor(getResources().getColor(firstNameBG));
		
		// Setting the status bar colour needs API 21 or higher; older devices keep their default
		// bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = TimeZoneActivity.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));		
			}
	}
	
	/*
	 * GO BACK
	 */
	private void goBack() {
		Utills.hideSOftKeyboard(TimeZoneActivity.this);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		
	}
	
	/**
	 * The location is sent as the timezone name and the zone value as the time zone, in that order
	 * from every caller.
	 */
	private void setTimeZone(String user_id,String timezone_name,String time_zone) {
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(AppConstants.TIMEZONE_NAME, timezone_name);
		param.put(AppConstants.TIME_ZONE, time_zone);
		RestHttpClient.postParams(mContext, TimeZoneActivity.this, RequestType.SET_TIME_ZONE, WebService.SET_TIME_ZONE,
				param);

	}
	
	private void showGetTimeZoneNetworkError() {
        // A new dialog is built on each failure and kept in a field, so both button listeners
        // dismiss the one that is currently showing.
        dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_network_error);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                // Any other retryStr value only closes the dialog without sending a request.
                if (retryStr.equalsIgnoreCase("GetAsync")) {
                	setTimeZone(userId,timeZoneLoc,timeZone);
                } else if (retryStr.equalsIgnoreCase("GetAsyncSaveData")) {
                	getTimeZoneList();
                }
            }
        });
        dialog.show();
    }
	

}

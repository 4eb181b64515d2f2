/*
 * Hosts three tabs (notifications, sensors, settings) in one container and swaps in a fresh
 * fragment whenever the user changes tab. Each switch first paints all three tab views in the
 * theme's unselected color, then paints the chosen one in the selected color; the theme comes from
 * "OvalTheme" preferences, and an empty or unknown value falls back to red. Tab taps hand
 * "my_notification", "my_setting" or "" to Utills.setMyFragment, and onResume picks its tab from
 * the "myfragment" key of "OvalTheme" using those same strings. A local "push_notification"
 * broadcast refreshes the bell icon and raises a launcher badge counter kept in "Oval"
 * preferences. While deviceId is empty, a GCM registration runs in the background, and
 * uploadDeviceToken can post the result to "users/device".
 */
package com.calsanor.app.activities;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fragment.MyNotificationFrag;
import com.calsanor.app.fragment.MySensorFrag;
import com.calsanor.app.fragment.SettingFrag;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.shortcutbadger.ShortcutBadgeException;
import com.calsanor.app.shortcutbadger.ShortcutBadger;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.Utills;

import io.fabric.sdk.android.Fabric;

/**
 * Listens for clicks on the three tab views, and is the callback target handed to
 * RestHttpClient.postParams in uploadDeviceToken.
 */
public class MySensorFragmentActivity extends FragmentActivity implements View.OnClickListener,ResponseHandler {
	
	private RelativeLayout notificationIcon,mySensorIcon,settingIcon;
	/**
	 * whereIm holds the current tab as "first" (notifications), "second" (sensors) or "third"
	 * (settings), so onClick can ignore a tap on the tab already shown; theme is matched
	 * case-insensitively by the coloring methods.
	 */
	private String whereIm = "", theme = "",comeFrom = "";
	private Dialog dialog;
	boolean isFromOnNewIntent = false;
	
	private String  user_id = "",email = "",username = "";
	
	/**
	 * GCM registration id; the empty string means "not registered yet" and makes init and onResume
	 * start registerInBackground, which writes this field from its worker thread.
	 */
	public String deviceId = ""; 
	private GoogleCloudMessaging gcm;
	private ImageView iconPushNotification;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sensor_layout);

		// init must run before the receiver is registered, because the receiver's callback touches
		// iconPushNotification, which init looks up.
		init();
		/********************************************************
		 * Used locally broadcast manager to receiver push notification broadcast
		 ********************************************************/
		LocalBroadcastManager.getInstance(MySensorFragmentActivity.this).registerReceiver(mMessageReceiver, new IntentFilter("push_notification"));
	}  

	@Override
	public void onBackPressed() {
		// Back does not finish the activity; it opens the exit confirmation dialog instead.
		showAlertDialog();
	}


	private void init() {
		mContext = MySensorFragmentActivity.this;
		whereIm = "second";
		notificationIcon = (RelativeLayout) findViewById(R.id.notificationIcon);
		mySensorIcon = (RelativeLayout) findViewById(R.id.mySensorIcon);
		settingIcon = (RelativeLayout) findViewById(R.id.settingIcon);
		iconPushNotification = (ImageView) findViewById(R.id.icon_push_notification);
		
		notificationIcon.setOnClickListener(this);
		mySensorIcon.setOnClickListener(this);
		settingIcon.setOnClickListener(this);

		// Passes the sensor tab's empty marker, the same value a tap on the sensor tab passes.
		Utills.setMyFragment(MySensorFragmentActivity.this, "");
		
		// "Oval" preferences hold the user identity read here, plus the notification read/unread
		// status and badge count used further down.
		SharedPreferences mPrefs = getSharedPreferences("Oval", MODE_PRIVATE);
		user_id = mPrefs.getString("user_id","");
		email = mPrefs.getString("email","");
		username = mPrefs.getString("username","");
		
		gcm = GoogleCloudMessaging.getInstance(MySensorFragmentActivity.this);
		
		SharedPreferences theme_prefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme = theme_prefs.getString("theme","");
		
		/********************************************************************
		  Used fabric to integrate crashlytics
		*********************************************************************/
		Fabric.with(mContext, new Crashlytics());
		
		/*********************************************************************************
		   Used Fabric to send user information with crash log
		 *********************************************************************************/
		Utills.logUserInformations(username,email,user_id);
		
		/***********************************************************************************
		                       Register Device To GCM Server
		 ***********************************************************************************/
		if(deviceId.equalsIgnoreCase("")) {
			// onResume runs right after onCreate and checks the same condition, so a second
			// registration task can start before this one has set deviceId.
			registerInBackground();
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		/***********************************************************************************
         							Register Device To GCM Server
		 ***********************************************************************************/
		if(deviceId.equalsIgnoreCase("")) {
			registerInBackground();
		}

		// The theme is re-read on every resume, so a theme value changed while the activity was in
		// the background is applied to the tab colors below.
		SharedPreferences theme_prefs = getSharedPreferences("OvalTheme", MODE_PRIVATE);
		theme = theme_prefs.getString("theme","");
		
		pushNotificationIconChange();
		Utills.setWhereGo(MySensorFragmentActivity.this, "TabActivity");
		// Empty or unrecognized values fall through to the sensor tab, e.g. "" shows MySensorFrag
		// with whereIm "second".
		String myFragment = theme_prefs.getString("myfragment","");
		if(myFragment.equalsIgnoreCase("my_notification")) {
			whereIm = "first";
			setBackground();
			selectedNotification();
			addFragment(new MyNotificationFrag());	
		} else if(myFragment.equalsIgnoreCase("my_setting")) {
			whereIm = "third";
			setBackground();
			selectedSetting();
			addFragment(new SettingFrag());	
		} else {
			whereIm = "second";
			setBackground();
			selectedSensor();
			addFragment(new MySensorFrag());
		}

		// A launch from a tapped notification overrides the tab chosen above: the extra is removed
		// so a later resume with the same intent does not jump to notifications again, and the
		// notification fragment replaces the one just added. The stored fragment choice is not
		// updated on this path.
		try {
			if(getIntent() != null) {
				String push_notification = getIntent().getStringExtra("push_notification");
				if(push_notification != null && push_notification.equalsIgnoreCase("click_notification")) {
					getIntent().removeExtra("push_notification");
					isFromOnNewIntent = false;
					// Go on Notification Screen
					whereIm = "first";
					setBackground();
					selectedNotification();
					addFragment(new MyNotificationFrag());	
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Pairs with the registration in onCreate; a failure here is only printed.
			LocalBroadcastManager.getInstance(MySensorFragmentActivity.this).unregisterReceiver(mMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		
		
		// Each case acts only when its tab is not already current, so repeated taps do not rebuild
		// the fragment.
		switch(v.getId()) {
		case R.id.notificationIcon:
			if(!whereIm.equalsIgnoreCase("first")) {
				Utills.setMyFragment(MySensorFragmentActivity.this, "my_notification");
				whereIm = "first";
				setBackground();
				selectedNotification();
				addFragment(new MyNotificationFrag());	
			}
			break;
		case R.id.mySensorIcon:
			if(!whereIm.equalsIgnoreCase("second")) {
				Utills.setMyFragment(MySensorFragmentActivity.this, "");
				whereIm = "second";
				setBackground();
				selectedSensor();
				addFragment(new MySensorFrag());	
			}
			break;
		case R.id.settingIcon:
			if(!whereIm.equalsIgnoreCase("third")) {
				Utills.setMyFragment(MySensorFragmentActivity.this, "my_setting");
				whereIm = "third";
				setBackground();
				selectedSetting();
				addFragment(new SettingFrag());	
			}
			break;
		}
	}

	/**
	 * replace removes whatever fragment the container holds, and no back-stack entry is added, so
	 * tabs are not revisited with the back button. The fragments are platform
	 * android.app.Fragment, hence the platform getFragmentManager.
	 */
	private void addFragment(Fragment frag) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.container, frag);
		fragmentTransaction.commit();
	}
	
	/**
	 * Resets all three tabs to the theme's unselected color; callers follow it with exactly one
	 * selected* call to highlight the active tab. Example: theme "blue" gives the blue pair, while
	 * "" or "ORANGE" gives the red pair.
	 */
	private void setBackground() {
		if(theme.equalsIgnoreCase("BLUE")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_blue));
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_blue));
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_blue));		
		} else if(theme.equalsIgnoreCase("GREEN")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_green));
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_green));
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_green));		 
		} else if(theme.equalsIgnoreCase("PURPLE")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_purple));
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_purple));
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_purple));		 
		} else if(theme.equalsIgnoreCase("GRAY")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_gray));
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_gray));
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_gray));		 
		} else {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_red));
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_red));
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_unselect_red));		
		}
	}

	/**
	 * Only the notification tab is recolored, so this relies on setBackground having reset the
	 * other two first.
	 */
	private void selectedNotification() {
		if(theme.equalsIgnoreCase("BLUE")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_blue));
		} else if(theme.equalsIgnoreCase("GREEN")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_green));
		} else if(theme.equalsIgnoreCase("PURPLE")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_purple));
		} else if(theme.equalsIgnoreCase("GRAY")) {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_gray));
		} else {
			notificationIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_red));
		}
	}
	
	/**
	 * Same pattern as selectedNotification for the sensor tab.
	 */
	private void selectedSensor() {
		if(theme.equalsIgnoreCase("BLUE")) {
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_blue));
		} else if(theme.equalsIgnoreCase("GREEN")) {
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_green));
		} else if(theme.equalsIgnoreCase("PURPLE")) {
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_purple));
		} else if(theme.equalsIgnoreCase("GRAY")) {
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_gray));
		} else {
			mySensorIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_red));
		}
	}
	
	/**
	 * Same pattern for the settings tab.
	 */
	private void selectedSetting() {
		if(theme.equalsIgnoreCase("BLUE")) {
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_blue));
		} else if(theme.equalsIgnoreCase("GREEN")) {
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_green));
		} else if(theme.equalsIgnoreCase("PURPLE")) {
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_purple));
		} else if(theme.equalsIgnoreCase("GRAY")) {
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_gray));
		} else {
			settingIcon.setBackgroundColor(getResources().getColor(R.color.my_sensor_select_red));
		}
	}

	/**
	 * A new dialog is built on each back press. Cancel only dismisses it; Exit starts the home
	 * screen through an ACTION_MAIN / CATEGORY_HOME intent rather than calling finish, so this
	 * activity stays in its task.
	 */
	private void showAlertDialog() {

		dialog = new Dialog(MySensorFragmentActivity.this);
		dialog.setContentView(R.layout.exit_dialog);
		// A transparent window background leaves only the exit_dialog layout's own drawing
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel_exit_ok = (TextView) dialog.findViewById(R.id.cancel_exit_ok);
		TextView exit_ok = (TextView) dialog.findViewById(R.id.exit_ok);
		
		cancel_exit_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
		
		exit_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/***************************************************************************
	   Marks the notification icon as read and stores the given status
	 ***************************************************************************/
	
	public void saveNotificationState(String status) {
		// The icon is set to the read drawable whatever status is passed; the next
		// pushNotificationIconChange derives it again from the stored value.
		iconPushNotification.setBackgroundResource(R.drawable.notification);
		SharedPreferences mPrefs = getSharedPreferences("Oval", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("push_notification_status", status);
		editor.commit();
	}
	
	/************************************************************************************
	    Method to check SharedPrefence for push notification status and  Change the icon    
	 ************************************************************************************/
	public void pushNotificationIconChange() {
		SharedPreferences mPrefs = getSharedPreferences("Oval", MODE_PRIVATE);
		String pushNotificationStatus = mPrefs.getString("push_notification_status", "");
		// Only "read" and "unread" change the icon; an empty or other value leaves the current
		// drawable in place.
		if(pushNotificationStatus.equalsIgnoreCase("read")) {
			iconPushNotification.setBackgroundResource(R.drawable.notification);
		} else if(pushNotificationStatus.equalsIgnoreCase("unread")) {
			iconPushNotification.setBackgroundResource(R.drawable.notification_active);
		} 
	}
	
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
		return super.registerReceiver(receiver,filter,broadcastPermission, scheduler);
	}
	
	/*****************************************************************
	                        Push Notification Receiver 
	 *****************************************************************/
	
	
	
	public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		// Runs on the main thread for each local "push_notification" broadcast: the bell is
		// refreshed from the stored status, then the badge count goes up by one.
		@Override
		public void onReceive(Context context, Intent intent) {
			pushNotificationIconChange();
			// Used ShortCutBadger Library To show push notification on bage counter on app icon for mobile launcher
			updateBadgeCount(context);
		}
	};

	
	/******************************************************************************************
	        ShortCutBadger Library to showing push notifiction count on mobile launcher icon
	 ******************************************************************************************/
	
	public void updateBadgeCount(Context mContext) {
		// The count is stored as a decimal string under "badgeCount": "" becomes 1, and "4"
		// becomes 5. A non-numeric stored value makes parseInt throw NumberFormatException, which
		// is not caught here. The new count is committed before the launcher call, so a
		// ShortcutBadgeException is printed and the count still advances. If the stored count were
		// Integer.MAX_VALUE, the sum would wrap to a negative number and the badge > 0 check would
		// skip the launcher call.
		SharedPreferences mPrefs = getSharedPreferences("Oval", MODE_PRIVATE);
		String badgeCount = mPrefs.getString("badgeCount", "");
		SharedPreferences.Editor editor = mPrefs.edit();
		int badge = 0;
		if(badgeCount.equalsIgnoreCase("")) {
			badge = 1;
		} else {
			badge = Integer.parseInt(badgeCount) +1;
		}
		badgeCount = String.valueOf(badge);
		editor.putString("badgeCount",badgeCount);
		editor.commit();
		if(badge > 0) {
			try {
				ShortcutBadger.setBadge(mContext, badge);
			} catch (ShortcutBadgeException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * gcm.register does network I/O, so it runs in an AsyncTask off the main thread. Any exception
	 * resets deviceId to "", which lets the next onResume try again.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			
			
			@Override
			protected String doInBackground(Void... params) {
				String message;
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(MySensorFragmentActivity.this);
					}
					
					 deviceId = gcm.register(AppConstants.SENDER_ID);

				} catch (Exception ex) {
					message = "Error :" + ex.getMessage();
					deviceId = "";
				}
				return deviceId;
			}

		}.execute(null, null, null);
	}
	
	/**
	 * Posts the user id, the device type, the current GCM token and the id from Utills.getUdid to
	 * "users/device"; if registration has not finished, deviceId is sent as "". The reply arrives
	 * in onResponse or onError with type UPDATE_TOKEN.
	 */
	public void uploadDeviceToken() {
        
		RequestParams param = new RequestParams();
        param.put(AppConstants.USER_ID,  user_id);
        param.put(NetworkKeys.device_type.toString(),AppConstants.ANDROID);
        param.put(NetworkKeys.device_token.toString(), deviceId);
        param.put(AppConstants.ANDROID_DEVICE_ID, Utills.getUdid(mContext));
        RestHttpClient.postParams(mContext, this,RequestType.UPDATE_TOKEN,  "users/device", param);
	}

	@Override
	public void onResponse(String response, int type) {
		switch (type) {
		case RequestType.UPDATE_TOKEN:
			
			break;
		}
	}

	@Override
	public void onError(String error, int type) {
	}
}

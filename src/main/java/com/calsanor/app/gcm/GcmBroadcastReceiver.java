/*
 * Handles each push message in three steps on the receiving thread. First the unread flag is
 * committed to preferences, then a local "push_notification" broadcast goes out, then a system
 * notification with the message text is posted. The flag is written before the broadcast, so any
 * listener that reads it already sees "unread".
 */
package com.calsanor.app.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.calsanor.app.R;
import com.calsanor.app.activities.MySensorFragmentActivity;

/**
 * Receives the push service's messages (com.google.android.c2dm.intent.RECEIVE). It marks the
 * notification log unread, tells an open MySensorFragmentActivity, and posts a notification whose
 * tap opens the log tab.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * createNotificationChannel with an ID that already exists makes no duplicate, so calling it
	 * on every message leaves one channel.
	 */
	private static final String CHANNEL_ID = "push_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSharedPreferences("Oval", Context.MODE_PRIVATE).edit().putString("push_notification_status", "unread").commit();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push_notification"));

		Intent open = new Intent(context, MySensorFragmentActivity.class);
		open.putExtra("push_notification", "click_notification");
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
		// extras each time.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 a notification shows only in a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alerts",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.notification)
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// The ID is fixed at 0, so a new message replaces the notification already shown instead
		// of adding another.
		manager.notify(0, builder.build());
	}
}

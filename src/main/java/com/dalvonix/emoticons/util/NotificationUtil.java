/*
 * Posts and removes a persistent status-bar notification that opens the main screen when tapped.
 * Both methods use the same notification ID, so clearNotification removes exactly what
 * showNotification posted, and calling showNotification again replaces the existing one rather
 * than adding a second.
 */
package com.dalvonix.emoticons.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalvonix.emoticons.R;

public class NotificationUtil {

	/**
	 * 显示常驻通知
	 */
	public static void showNotification(Context context) {

		Intent intent = new Intent("com.dalvonix.emoticons.activity.MainActivity");
		// Marks this launch as coming from the notification, for the receiving activity to read.
		intent.putExtra("notification", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification.Builder builder = new Notification.Builder(context);
		Notification noti = builder.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notif_content)).setSmallIcon(R.drawable.icon)
				.setContentIntent(contentIntent).build();
		// FLAG_NO_CLEAR keeps the notification from being removed by clear-all; the plain
		// assignment replaces any flags that build() had set.
		noti.flags = Notification.FLAG_NO_CLEAR;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1002, noti);
	}

	/**
	 * 取消常驻通知
	 */
	public static void clearNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1002);
	}
}

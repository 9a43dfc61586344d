// Stand-in for the Umeng push message handler: custom messages go to dealWithCustomMessage, the
// others are shown through getNotification, and a tap on them opens the app (its launcher intent).
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	private static int nextId = 1;

	public void handleMessage(Context context, UMessage msg) {
		if ("custom".equals(msg.display_type)) {
			dealWithCustomMessage(context, msg);
			return;
		}
		Notification notification = getNotification(context, msg);
		if (notification == null)
			return;
		if (notification.icon == 0)
			notification.icon = getSmallIconId(context, msg);
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		notification.contentIntent = PendingIntent.getActivity(context, 0,
				open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(nextId++, notification);
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setContentTitle(msg.title).setContentText(msg.text)
				.setSmallIcon(getSmallIconId(context, msg)).setAutoCancel(true).build();
	}

	/** 应用自带的 umeng_push_notification_default_small_icon，没有时用应用图标 */
	public int getSmallIconId(Context context, UMessage msg) {
		int id = context.getResources().getIdentifier("umeng_push_notification_default_small_icon",
				"drawable", context.getPackageName());
		return id != 0 ? id : context.getApplicationInfo().icon;
	}
}

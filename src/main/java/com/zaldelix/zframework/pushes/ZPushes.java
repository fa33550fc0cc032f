/*
 * Builds and posts a status-bar notification from a push message's extras bundle. sendNotification
 * takes the title from the app label and the text from a "payload" or "message" extra. Tapping the
 * notification relaunches the app's launch activity with the "p" extra attached. One value taken
 * from the current time in milliseconds serves as both the PendingIntent request code and the
 * notification id, so calls at different times post separate notifications instead of replacing
 * one.
 */
package com.zaldelix.zframework.pushes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zaldelix.zbuild.ZR;
import com.zaldelix.zframework.utils.ZLog;

import java.util.Date;
import java.util.Set;

public class ZPushes {

	private static final String TAG = "ZPushes";
	
	/**
	 * A code is kept only when strictly longer than this: "abc123" (6 chars) is kept, while
	 * "abcde" (5 chars) yields "".
	 */
	private static final Integer pCodeLength = 5;
	
	public static void sendNotification(Context context, Bundle extras) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		long when = System.currentTimeMillis();

		CharSequence contentTitle = getApplicationName(context);
		CharSequence contentText = getMessageText(extras);

		Intent notificationIntent = getLaunchIntent(context);
		notificationIntent.putExtra("p", getCode(extras));
		
		// Casting the millisecond clock to int keeps only its low 32 bits, which is enough to vary
		// the value between calls.
		int uniqueID = (int) new Date().getTime();

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				uniqueID, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notification = new NotificationCompat.Builder(context.getApplicationContext());

		int icon = ZR.getCurrentResourceId("icon", "drawable");
		notification.setSmallIcon(icon);
		notification.setContentIntent(contentIntent);
		notification.setTicker(contentText);
		notification.setContentText(contentText);
		notification.setContentTitle(contentTitle);
		notification.setWhen(when);
		// Auto-cancel removes the notification once it is tapped. The defaults give lights and
		// sound but no vibration.
		notification.setAutoCancel(true);
		notification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);

		mNotificationManager.notify(uniqueID, notification.build());
	}

	private static CharSequence getCode(Bundle extras) {
		String pCode = "";
		try {
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				// Keys are compared ignoring case, so "P" also matches. If several keys match, the
				// last one iterated wins.
				if (key.compareToIgnoreCase("p") == 0) {
					// A matching key holding a non-string value makes getString return null, and
					// the NullPointerException is caught below. A null extras bundle is caught the
					// same way, and both cases give "".
					if (extras.getString(key).length() > pCodeLength) {
						pCode = extras.getString(key);
					}
				}
			}
		} catch (NullPointerException e) {
			pCode = "";
		}
		return pCode;
	}

	private static CharSequence getMessageText(Bundle extras) {
		String txt = "";
		try {
			Set<String> keys = extras.keySet();
			// The first matching key in the bundle's iteration order decides the text. An empty
			// "payload" is skipped so that a later "message" can still be used, but a "message" is
			// returned even when empty.
			for (String key : keys) {
				if (key.compareToIgnoreCase("payload") == 0) {
					txt = extras.getString(key);
					if (txt != null && txt.length() > 0) {
						ZLog.d(TAG, String.format("onMessage: %s = %s", key, txt));
						return txt;
					}
				}
				
				if (key.compareToIgnoreCase("message") == 0) {
					txt = extras.getString(key);
					if (txt != null) {
						return txt;
					}
				}
			}
			return "";
		} catch (NullPointerException e) {
			txt = "";
		}

		return txt;
	}

	private static String getApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// Falls back to "(unknown)" when the package's own info cannot be found.
		return (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");
	}

	private static Intent getLaunchIntent(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.getLaunchIntentForPackage(context.getPackageName());
	}

}

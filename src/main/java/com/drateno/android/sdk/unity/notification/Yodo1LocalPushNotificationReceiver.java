/*
 * Receives a broadcast and, off the main thread, posts a status-bar notification built from the
 * intent's extras, but only when the app's own process is not in the foreground. Tapping the
 * notification reopens the package's launcher activity, which is looked up through the package
 * manager, with single-top and clear-top flags. The id extra is the notification id, so a later
 * broadcast with the same id replaces the earlier notification. Failures while building or posting
 * are printed and dropped.
 */
package com.drateno.android.sdk.unity.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.drateno.sdk.kit.YLog;

import java.util.List;

public class Yodo1LocalPushNotificationReceiver  extends BroadcastReceiver {
	private static final String TAG = Yodo1LocalPushNotificationReceiver.class.getSimpleName();
	/**
	 * Reassigned inside each background task before it is used, so it carries nothing from one
	 * broadcast to the next.
	 */
	private NotificationManager mManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is only logged, and control still goes on to doNotification.
		if (intent == null) Log.e(TAG, "Drateno Notification intent is null");
		doNotification(context, intent);
	}

	

	
	private void doNotification(final Context context, final Intent intent){
		YLog.d("Yodo1SDK, Unity call Android --- doNotification ...");

		// The work runs off the main thread. The receiver returns before the task finishes;
		// goAsync keeps the broadcast, and so the process, alive until the task finishes it
		// (a direct call, not from a broadcast, gets none).
		final PendingResult pending = goAsync();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Log.i(TAG, "doInBackground(Params... params) called");

				mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// While the app is visible nothing is posted, but the pending broadcast is still
				// finished below.
				if (!isAppOnForeground(context)){

					try{
						// A missing id extra gives 1, so broadcasts without an id share one slot
						// and replace each other.
						int notifyID = intent.getIntExtra("id", 1);

			            // An empty name, returned when no launch intent exists, makes
			            // Class.forName throw; the catch takes it and no notification is posted.
			            Class<?> mainClass = Class.forName(getMainActivityName(context));
			            Intent notificatonIntent = new Intent(context.getApplicationContext(), mainClass);
			            notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the
			            // same PendingIntent, so all taps open the same activity.
			            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
			            		notificatonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			            
		              NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		              // Both icons are resource ids taken from extras, and a missing extra gives
		              // 0.
		              notificationBuilder.setSmallIcon(intent.getIntExtra("smallicon", 0));
		              notificationBuilder.setContentTitle(intent.getStringExtra("title"));
		              notificationBuilder.setContentText(intent.getStringExtra("msg"));
		              notificationBuilder.setTicker(intent.getStringExtra("title"));
		              notificationBuilder.setAutoCancel(true);
		              notificationBuilder.setContentIntent(pendingNotificationIntent);
		              notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
		              notificationBuilder.setWhen(System.currentTimeMillis());
		              notificationBuilder.setNumber(1);
		              notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),intent.getIntExtra("icon", 0)));
		              mManager.notify(notifyID, notificationBuilder.build());
					} catch (Exception e){
						e.printStackTrace();
					}
				}
				// Exceptions inside the try are caught, so the posting path and the foreground
				// path both reach finish.
				if (pending != null) {
					pending.finish();
				}
				return null;
			}
		}.execute();
	}
	
	
	private String getMainActivityName(Context context)
    {
        String mainClassName = "";
        try
        {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // getLaunchIntentForPackage gives null when the package has no launcher activity; the
            // null dereference is caught and the empty name is returned.
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());// 获取一个启动的main Activity
            mainClassName = intent.getComponent().getClassName();
        }
        catch (Exception e)
        {

        }
        
        return mainClassName;
    }
	
	/**
	 * True only if a running process named exactly like the package has foreground importance. A
	 * null process list counts as background, and processes with other names are ignored.
	 */
	private boolean isAppOnForeground(Context context) { 
		ActivityManager activityManager = 
				(ActivityManager) context.getApplicationContext().
				getSystemService(Context.ACTIVITY_SERVICE); 
		String packageName = context.getApplicationContext().getPackageName(); 
		boolean flag = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses=activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
				if(appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					flag = true;
					break;
				}
			}
		}

		return flag; 
	} 

}

/*
 * Schedules and cancels one-shot wake-up alarms that later broadcast to LocalPushBroadcastReceiver
 * with an optional "message" extra. schedule and cancel both build their PendingIntent through
 * createSender with the same receiver and lnid request code, so cancel(lnid) matches the alarm set
 * for that lnid. Intent extras take no part in that match.
 */
package com.zaldelix.zframework.pushes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ZPushesLocalScheduler {

	private Context context;
	
	public ZPushesLocalScheduler(final Context context) {
	    this.context = context;
	}
	
	public void schedule(final int lnid, final String message, final int seconds) {
	    Calendar cal = Calendar.getInstance();
	    // The offset is relative to now, so 60 gives one minute from the call. A zero or negative
	    // value gives a time already past, which AlarmManager fires at once.
	    cal.add(Calendar.SECOND, seconds);
	    
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), createSender(lnid, message));
	}
	
	public void cancel(final int lnid) {
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    am.cancel(createSender(lnid, null));
	}
	
	private PendingIntent createSender(final int lnid, final String message) {
	    Intent intent = new Intent(context, LocalPushBroadcastReceiver.class);
	    if (message != null) {
	    	intent.putExtra("message", message);
	    }
	    // With FLAG_UPDATE_CURRENT, scheduling the same lnid again reuses the PendingIntent and
	    // replaces its message. Setting an alarm with an equal PendingIntent replaces the earlier
	    // alarm.
	    return PendingIntent.getBroadcast(context, lnid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
}

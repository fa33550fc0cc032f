package com.drateno.android.sdk.unity.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.YLog;

/**
 * Schedules and cancels local notifications for Unity. Each one is an alarm that broadcasts to
 * Yodo1LocalPushNotificationReceiver with the extras it reads ("id", "title", "msg", "icon",
 * "smallicon"). A notification is identified by its key (the Intent action) and its id (the
 * request code), so pushing the same key and id again replaces the earlier one.
 */
public class Yodo1LocalPushNotification {
    private static final String ACTION_PREFIX = "com.drateno.android.sdk.unity.notification.LOCAL_PUSH.";

    private static Yodo1LocalPushNotification instance = null;

    /**
     * Takes no Context: the bridge creates it before the SDK has an activity, so the activity is
     * read at call time.
     */
    public static Yodo1LocalPushNotification getInstance() {
        if (instance == null) {
            instance = new Yodo1LocalPushNotification();
        }
        return instance;
    }

    /**
     * Uses the application context, so alarms and intents do not hold the activity. It is null
     * until Unity has an activity.
     */
    private Context getContext() {
        Activity activity = UnityYodo1SDK.getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    private PendingIntent createSender(Context context, String notificationKey, int notificationId, Intent extras) {
        Intent intent = new Intent(context, Yodo1LocalPushNotificationReceiver.class);
        // The key goes in the action, which takes part in intent matching; extras do not. The same
        // key and id therefore always find the same PendingIntent.
        intent.setAction(ACTION_PREFIX + notificationKey);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // FLAG_UPDATE_CURRENT swaps in the new extras on a match. Newer platform levels require a
        // mutability flag.
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * @param alertTime seconds from now until the notification shows
     */
    public void pushNotification(String notificationKey, int notificationId, long alertTime, int icon, int smallIcon, String title, String msg) {
        Context context = getContext();
        if (context == null) {
            YLog.e("Yodo1LocalPushNotification, pushNotification, activity is null");
            return;
        }
        Intent extras = new Intent();
        extras.putExtra("id", notificationId);
        extras.putExtra("title", title);
        extras.putExtra("msg", msg);
        extras.putExtra("icon", icon);
        extras.putExtra("smallicon", smallIcon);
        // Converts seconds to ms: 3600 gives a trigger 3,600,000 ms, one hour, ahead. RTC_WAKEUP
        // follows the wall clock, so changing the device time moves the alert.
        long triggerAt = System.currentTimeMillis() + alertTime * 1000L;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set may be delivered late, since the platform can batch inexact alarms.
        am.set(AlarmManager.RTC_WAKEUP, triggerAt, createSender(context, notificationKey, notificationId, extras));
        YLog.d("Yodo1LocalPushNotification, push key = " + notificationKey + ", id = " + notificationId + ", in " + alertTime + " s");
    }

    /**
     * Cancels the pending alarm and removes the notification if it is already showing.
     */
    public void cancelNotification(String notificationKey, String notificationId) {
        Context context = getContext();
        if (context == null) {
            YLog.e("Yodo1LocalPushNotification, cancelNotification, activity is null");
            return;
        }
        // The id comes as text here; a non-numeric value throws NumberFormatException.
        int id = Integer.parseInt(notificationId);
        PendingIntent sender = createSender(context, notificationKey, id, null);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        // Cancelling the PendingIntent too leaves nothing for a later getBroadcast to match.
        sender.cancel();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches by id alone, without the key.
        nm.cancel(id);
        YLog.d("Yodo1LocalPushNotification, cancel key = " + notificationKey + ", id = " + id);
    }
}

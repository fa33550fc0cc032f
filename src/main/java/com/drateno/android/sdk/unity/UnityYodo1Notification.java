/*
 * Forwards local notification requests from Unity to Yodo1LocalPushNotification. Icon resource ids
 * are stored once through setIcon and attached to every later notification. Ids and alert times
 * arrive as strings and are parsed before forwarding.
 */
package com.drateno.android.sdk.unity;

import com.drateno.android.sdk.unity.notification.Yodo1LocalPushNotification;
import com.drateno.sdk.kit.YLog;

public class UnityYodo1Notification {
    private static final String TAG = UnityYodo1Notification.class.getSimpleName();

    private static UnityYodo1Notification instance = null;
    /**
     * Both icons stay 0 until setIcon is called.
     */
    private int mIcon = 0;
    private int smallIcon = 0;

    public static UnityYodo1Notification getInstance() {
        if (instance == null) {
            instance = new UnityYodo1Notification();
        }
        return instance;
    }

    public UnityYodo1Notification() {
        Yodo1LocalPushNotification.getInstance();
    }

    public void setIcon(int icon, int smallicon) {
        mIcon = icon;
        smallIcon = smallicon;
    }

    public void pushNotification(String notificationKey, String notificationId, String alertTime, String title, String msg) {
        YLog.d("Yodo1SDK, Unity call Android --- pushNotification ...");
        // parseInt and parseLong throw NumberFormatException on a non-numeric id or time, and
        // nothing is scheduled.
        Yodo1LocalPushNotification.getInstance().pushNotification(notificationKey, Integer.parseInt(notificationId), Long.parseLong(alertTime), mIcon, smallIcon, title, msg);
    }

    public void cancelNotification(String notificationKey, String notificationId) {
        YLog.d("Yodo1SDK, Unity call Android --- cancelNotification ...");
        // The id is passed on as a string here, while pushNotification parses it to an int.
        Yodo1LocalPushNotification.getInstance().cancelNotification(notificationKey, notificationId);
    }
}

package com.zaldelix.zframework.pushes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that ZPushesLocalScheduler sets and posts their "message" as a
 * notification.
 */
public class LocalPushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras is null when the alarm's intent carries no extras; it is passed on as it is.
        ZPushes.sendNotification(context, intent.getExtras());
    }
}

// Stand-in for the GameAnalytics SDK's activity hooks (com.gameanalytics.sdk.GAPlatform): keeps
// the lifecycle calls it gets, in order, as "resumed"/"paused"/"stopped".
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GAPlatform {

    private static final List<String> activityEvents = new ArrayList<String>();

    public static synchronized void onActivityResumed(Activity activity) {
        activityEvents.add("resumed");
    }

    public static synchronized void onActivityPaused(Activity activity) {
        activityEvents.add("paused");
    }

    public static synchronized void onActivityStopped(Activity activity) {
        activityEvents.add("stopped");
    }

    // ---- read-back for tests ----

    public static synchronized List<String> getActivityEvents() {
        return new ArrayList<String>(activityEvents);
    }

    public static synchronized void reset() {
        activityEvents.clear();
    }
}

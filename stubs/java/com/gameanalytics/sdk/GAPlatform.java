// Stand-in for the GameAnalytics SDK's activity hooks (com.gameanalytics.sdk.GAPlatform): the
// lifecycle calls do nothing.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GAPlatform {

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityStopped(Activity activity) {
    }
}

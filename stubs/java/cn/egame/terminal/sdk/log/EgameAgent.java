// Stand-in for the China Telecom (Egame) SDK's usage statistics agent (the vendor SDK can't be had
// here): it only keeps which activity is in front.
package cn.egame.terminal.sdk.log;

import android.app.Activity;

public class EgameAgent {
    private static Activity resumed;

    public static synchronized void onResume(Activity activity) {
        resumed = activity;
    }

    public static synchronized void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}

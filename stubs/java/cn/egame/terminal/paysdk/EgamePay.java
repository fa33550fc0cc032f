// Stand-in for the China Telecom (Egame) billing SDK's EgamePay (the vendor SDK can't be had
// here). A pay call answers once, on the UI thread: cancelled, unless a test's own call to
// setNextPayResult(true) made the next one paid; failed when init was never called.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {
    /** payFailed error: pay before init. */
    private static final int ERROR_NOT_INIT = -1;

    private static boolean initialized = false;
    private static boolean nextPaid = false;
    private static Map<String, String> lastPayParams;

    /**
     * Test hook: the next pay answers paid (true) or cancelled (false). Consumed by that call.
     */
    public static synchronized void setNextPayResult(boolean paid) {
        nextPaid = paid;
    }

    /**
     * Test hook: a copy of the parameters of the last pay (toolsAlias offline; toolsPrice and
     * cpParams online; priority), null before any.
     */
    public static synchronized Map<String, String> getLastPayParams() {
        return lastPayParams == null ? null : new HashMap<String, String>(lastPayParams);
    }

    public static synchronized void init(Activity activity) {
        initialized = true;
    }

    public static void pay(Activity activity, Map<String, String> params, final EgamePayListener listener) {
        final boolean ready;
        final boolean paid;
        final Map<String, String> answer = new HashMap<String, String>(params);
        synchronized (EgamePay.class) {
            ready = initialized;
            paid = nextPaid;
            nextPaid = false;
            lastPayParams = new HashMap<String, String>(params);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.payFailed(answer, ERROR_NOT_INIT);
                } else if (paid) {
                    listener.paySuccess(answer);
                } else {
                    listener.payCancel(answer);
                }
            }
        });
    }
}

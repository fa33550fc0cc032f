// Stand-in for the China Unicom billing SDK's Utils (the vendor SDK can't be had here). A pay call
// answers once, on the UI thread: cancelled, unless a test's own call to setNextPayResult(true)
// made the next one paid.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
    /** Result flags of PayResult. */
    private static final int PAY_SUCCESS = 1;
    private static final int PAY_CANCEL = 3;

    private static Utils instance;

    private boolean nextPaid = false;
    private String lastPayCode;

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String msg);
    }

    private Utils() {
    }

    public static synchronized Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Test hook: the next pay answers paid (true) or cancelled (false). Consumed by that call.
     */
    public static void setNextPayResult(boolean paid) {
        Utils utils = getInstances();
        synchronized (utils) {
            utils.nextPaid = paid;
        }
    }

    /** Test hook: the pay code of the last pay, null before any. */
    public static String getLastPayCode() {
        Utils utils = getInstances();
        synchronized (utils) {
            return utils.lastPayCode;
        }
    }

    public void pay(Context context, final String paycode, final UnipayPayResultListener listener) {
        final boolean paid;
        synchronized (this) {
            paid = nextPaid;
            nextPaid = false;
            lastPayCode = paycode;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.PayResult(paycode, PAY_SUCCESS, 0, "支付成功");
                } else {
                    listener.PayResult(paycode, PAY_CANCEL, 0, "支付取消");
                }
            }
        });
    }
}

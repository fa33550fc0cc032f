// Stand-in for the China Mobile (CMCC) game billing SDK's GameInterface (the vendor SDK can't be
// had here). A pay call answers once, on the UI thread: cancelled, unless a test's own call to
// setNextPayResult(true) made the next one paid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class GameInterface {
    /** Result codes of doBilling. */
    private static final int BILLING_SUCCESS = 1;
    private static final int BILLING_CANCELLED = 3;

    private static boolean nextPaid = false;
    private static String lastBillingIndex;
    private static final Set<String> activated = new HashSet<String>();

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object arg);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /**
     * Test hook: the next doBilling answers paid (true) or cancelled (false). Consumed by that call.
     */
    public static synchronized void setNextPayResult(boolean paid) {
        nextPaid = paid;
    }

    /** Test hook: the billing index (pay code) of the last doBilling, null before any. */
    public static synchronized String getLastBillingIndex() {
        return lastBillingIndex;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean useSms, final boolean isRepeated, final String billingIndex,
                                 String cpParam, final IPayCallback callback) {
        final boolean paid;
        synchronized (GameInterface.class) {
            paid = nextPaid;
            nextPaid = false;
            lastBillingIndex = billingIndex;
            if (paid && !isRepeated) {
                activated.add(billingIndex);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onResult(BILLING_SUCCESS, billingIndex, "0");
                } else {
                    callback.onResult(BILLING_CANCELLED, billingIndex, "");
                }
            }
        });
    }

    /**
     * @return true once a non-repeatable item with this billing index has been paid
     */
    public static synchronized boolean getActivateFlag(String billingIndex) {
        return activated.contains(billingIndex);
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    /** The carrier's game portal; there is none to open here. */
    public static void viewMoreGames(Activity activity) {
    }

    /** The carrier's exit question: yes confirms, no or Back cancels. */
    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}

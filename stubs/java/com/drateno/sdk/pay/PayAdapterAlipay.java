// Stand-in for the Alipay wallet's pay SDK, and the base of the WeChat Pay one (billing services
// that can't be had here). A pay
// answers once, on the UI thread: cancelled (status 2), unless a test's own call to
// setNextPayResult(true) made the next one paid (status 1). needQueryOrder keeps the base's true:
// a wallet confirms payments to the publisher's server, so after a paid answer the SDK polls the
// order there; a test marks that order (getLastOrderId()) paid at the OPS stand-in itself. The two
// wallets share the test hooks: they set and read the next wallet pay, whichever wallet it is.
package com.drateno.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.YLog;

import org.w3c.dom.Element;

public class PayAdapterAlipay extends PayAdapterBase {
    private static boolean nextPaid = false;
    private static String lastOrderId;

    /**
     * Test hook: the next pay answers paid (true) or cancelled (false). Consumed by that call.
     */
    public static synchronized void setNextPayResult(boolean paid) {
        nextPaid = paid;
    }

    /** Test hook: the order id of the last pay, null before any. */
    public static synchronized String getLastOrderId() {
        return lastOrderId;
    }

    @Override
    public void pay(Activity activity, ChannelPayInfo payinfo, Element payelement, String orderExtra, ChannelSDKUser role, final ChannelSDKCallback callback) {
        final boolean paid;
        final String orderId = payinfo.getOrderId();
        synchronized (PayAdapterAlipay.class) {
            paid = nextPaid;
            nextPaid = false;
            lastOrderId = orderId;
        }
        YLog.i(getClass().getSimpleName() + ", pay, orderId = " + orderId + ", productId = " + payinfo.getProductId() + ", price = " + payinfo.getProductPrice());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onResult(1, 0, orderId);
                } else {
                    callback.onResult(2, 0, orderId);
                }
            }
        });
    }
}

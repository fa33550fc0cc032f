/*
 * Wraps the CMCC billing GameInterface in static calls. init initialises it for an activity, and
 * moreGame opens its more-games view. pay starts billing for the pay info's channel fee id and
 * turns each accepted billing result into a callback triple: code 1 gives status 1, code 3 gives
 * 2, and any other code gives 0. exit reports 1 on confirm and 2 on cancel.
 */
package com.drateno.sdk.basic;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.kit.YLog;

import org.w3c.dom.Element;

public class CmccIniter {
    /**
     * Static, so the one-second debounce is shared by every pay call, not kept per purchase.
     */
    private static long callTime = 0;

    public static void init(Activity activity) {
        GameInterface.initializeApp(activity);
    }

    public static void pay(Activity activity, ChannelPayInfo payinfo, Element payelement, String orderExtra, ChannelSDKUser role, final ChannelSDKCallback callback) {

        final String marketId = payinfo.getChannelFid();
        YLog.e("计费点  ：" + marketId);

        // The fee id comes from the pay info's channel fid; the repeat flag comes from payinfo,
        // and the second argument is always true.
        GameInterface.doBilling(activity, true, payinfo.isRepeated(), marketId, null, new GameInterface.IPayCallback() {

            @Override
            public void onResult(int resultCode, String billingIndex, Object arg) {
                //判断间隔时间，避免多次回调
                if (System.currentTimeMillis() - callTime >= 1000) {
                    callTime = System.currentTimeMillis();
                } else {
                    return;
                }

                switch (resultCode) {
                    case 1:
                        YLog.e("支付  BillingResult.SUCCESS");
                        // A result-1 callback whose arg reads "10" is reported as (0, 202, "")
                        // instead of (1, 0, "").
                        if ("10".equals(arg.toString())) {
                            if (callback != null) {
                                callback.onResult(0, 202, "");
                            }
                        } else {
                            YLog.e("支付  SUCCESS");
                            if (callback != null) {
                                callback.onResult(1, 0, "");
                            }
                        }
                        break;
                    case 3:
                        YLog.e("BillingResult.CANCELLED");
                        if (callback != null) {
                            callback.onResult(2, 0, "");
                        }
                        break;
                    // Every result code other than 1 and 3 reports (0, 0, "") and logs the code
                    // and billing index.
                    default:
                        YLog.e("BillingResult.STATUS_FAILED  == " + resultCode + "   billingIndex :" + billingIndex);
                        if (callback != null) {
                            callback.onResult(0, 0, "");
                        }
                        break;
                }
            }
        });
    }

    public static void moreGame(Activity activity) {
        GameInterface.viewMoreGames(activity);
    }

    public static void exit(Activity activity, final ChannelSDKCallback callback) {
        // Both exit callbacks check for null, so exit may be called without a callback.
        GameInterface.exit(activity, new GameInterface.GameExitCallback() {

            @Override
            public void onConfirmExit() {
                if (callback != null) {
                    callback.onResult(1, 0, "");
                }
            }

            @Override
            public void onCancelExit() {
                if (callback != null) {
                    callback.onResult(2, 0, "");
                }
            }
        });
    }
}

/*
 * Routes exit and more-games requests to the UI adapter of the current channel. exit and moreGame
 * post their work to the activity's UI thread, while hasMoreGame asks the same adapter on the
 * caller's thread. exit wraps the caller's callback: after a confirmed exit from a channel other
 * than CMCC, a registered CMCC exit also runs and answers the caller. Otherwise a confirmed exit
 * reports 1 after 500 ms, and any other result reports 2 at once.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.os.Handler;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * SDK帮助类，UI（退出、更多游戏）
 */
public class Yodo1UIHelper {
    private static Yodo1UIHelper instance;

    private Yodo1UIHelper() {
    }

    public static Yodo1UIHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1UIHelper();
        }
        return instance;
    }

    /**
     * 退出
     */
    public void exit(final Activity activity, final ChannelSDKCallback callback) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                //调用渠道的方法
                final String channelCode = Yodo1Builder.getInstance().getChannelCode(); //渠道
                // The adapter is looked up when the runnable runs. If the channel has no UI
                // adapter, nothing is shown and the callback is never invoked.
                UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.exit(activity, new ChannelSDKCallback() {
                        @Override
                        public void onResult(int resultCode, int subCode, String msg) {
                            // Only result 1 from the channel counts as a confirmed exit; every
                            // other code is reported to the caller as 2.
                            if (resultCode == 1) {
                                //非CMCC渠道时，也调用CMCC的退出
                                if(!"CMCC".equals(channelCode)){
                                    // A CMCC exit runs only when a CMCC channel adapter and its UI
                                    // adapter both exist. For example, a non-CMCC channel returns
                                    // 1, CMCC's exit then gets the original callback, and the
                                    // delayed report below is skipped.
                                    ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter("CMCC");
                                    if (channelAdapterBase != null) {
                                        UIAdapterBase uiAdapterBase = channelAdapterBase.getUIAdapter();
                                        if (uiAdapterBase != null) {
                                            // CMCC's exit answers the caller itself, once
                                            uiAdapterBase.exit(activity, callback);
                                            return;
                                        }
                                    }
                                }
                                // With no CMCC exit to answer, code 1 is reported after 500 ms.
                                // The Handler is created on the UI thread's looper because this
                                // code runs inside runOnUiThread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //退出
                                        callback.onResult(1, 0, "");
                                    }
                                },500);
                            } else {
                                // Any result other than 1, such as 0, reaches the caller as 2 with
                                // subCode 0 and an empty message. The channel's own subCode and
                                // msg are not passed on.
                                callback.onResult(2, 0, "");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 更多游戏
     */
    public void moreGame(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                //调用渠道的方法
                String channelCode = Yodo1Builder.getInstance().getChannelCode(); //渠道
                // As in exit, the adapter is looked up when the runnable runs on the UI thread,
                // and no UI adapter means nothing is shown.
                UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.moreGame(activity);
                }
            }
        });
    }

    public boolean hasMoreGame() {
        // Runs on the caller's thread, unlike exit and moreGame, and returns false when the
        // channel has no UI adapter.
        String channelCode = Yodo1Builder.getInstance().getChannelCode(); //渠道
        UIAdapterBase uiAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getUIAdapter();
        if (uiAdapterBase != null) {
            return uiAdapterBase.hasMoreGame();
        } else
            return false;
    }
}

package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1UIHelper;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

/**
 * The SDK's public UI API (exit dialog, more games); every call goes to Yodo1UIHelper.
 */
public class Yodo1UI {

    /**
     * The outcome of the exit dialog comes through the callback.
     */
    public static void exit(Activity activity, ChannelSDKCallback callback) {
        Yodo1UIHelper.getInstance().exit(activity, callback);
    }

    /**
     * No callback or result comes back from this call.
     */
    public static void moreGame(Activity activity) {
        Yodo1UIHelper.getInstance().moreGame(activity);
    }

    public static boolean hasMoreGame() {
        return Yodo1UIHelper.getInstance().hasMoreGame();
    }
}

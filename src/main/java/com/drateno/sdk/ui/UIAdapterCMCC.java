/*
 * Adapts the shared UI calls to the CMCC SDK: it always reports a more-games page, and CmccIniter
 * handles both the more-games and the exit flows, with the exit callback passed through.
 */
package com.drateno.sdk.ui;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.basic.CmccIniter;
import com.drateno.sdk.kit.YLog;

public class UIAdapterCMCC extends UIAdapterBase {
   @Override
    public boolean hasMoreGame() {
        return true;
    }

    @Override
    public void moreGame(Activity activity) {
        CmccIniter.moreGame(activity);
    }

    @Override
    public void exit(Activity activity, ChannelSDKCallback channelSDKCallback) {
    	YLog.e("cmcc   exit");
        CmccIniter.exit(activity, channelSDKCallback);
    }
    
    /**
     * Static, so no adapter instance is needed; the Activity argument is unused and the answer
     * comes straight from GameInterface.
     */
    public static boolean isMusicEnabled(Activity activity){
    	return GameInterface.isMusicEnabled();
    }

   
}

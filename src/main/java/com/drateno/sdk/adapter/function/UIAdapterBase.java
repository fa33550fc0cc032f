package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;

/**
 * 渠道UI基类（退出、更多游戏、闪屏logo）
 */
public class UIAdapterBase {

    /**
     * false means there is no more-games entry, and moreGame below does nothing.
     */
    public boolean hasMoreGame() {
        return false;
    }

    public void moreGame(Activity activity) {
    }

    /**
     * Asks whether to leave the game. Yes reports 1 and, since a channel without its own exit
     * flow leaves the game to the SDK, finishes the activity; no reports 2.
     */
    public void exit(final Activity activity, final ChannelSDKCallback callback) {
        // Because the dialog is not cancelable, Back or a touch outside cannot close it, so it
        // closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(RR.stringTo(activity, "drateno_string_dialog_exit_message"))
                .setCancelable(false)
                .setPositiveButton(RR.stringTo(activity, "drateno_string_dialog_btn_yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs before finish is called.
                        callback.onResult(1, 0, "");
                        activity.finish();
                    }
                })
                .setNegativeButton(RR.stringTo(activity, "drateno_string_dialog_btn_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(2, 0, "");
                    }
                })
                .show();
    }

    /**
     * Draws the channel's own splash logo into the layout; channels without one draw nothing.
     */
    public void showChannelLogo(Activity activity, FrameLayout layout, String channelName) {
    }

    /**
     * @return the name of the channel's splash logo, null when it has none
     */
    public String getChannelLogoName(Activity activity) {
        return null;
    }

    /**
     * Defaults to true, so the splash shows the Yodo1 logo unless a channel overrides this.
     */
    public boolean isShowYodo1Logo(Activity activity) {
        return true;
    }
}

/*
 * Default account adapter for a channel with no account SDK. hasSupport reports false, login and
 * submitUser do nothing, and logout reports success at once. Each leaderboard and achievement
 * method returns false. A subclass overrides only the members its SDK backs.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;

/**
 * 渠道账号基类：默认不支持账号功能
 */
public class AccountAdapterBase {

    public boolean hasSupport() {
        return false;
    }

    public void login(Activity activity, boolean isChange, String params, ChannelSDKLoginCallback callback) {
    }

    /**
     * A channel without its own account SDK has nothing to sign out of, so logout succeeds.
     */
    public void logout(Activity activity, ChannelSDKCallback callback) {
        // The callback must not be null: this call would throw NullPointerException.
        callback.onResult(1, 0, "");
    }

    public void submitUser(Activity activity, ChannelSDKUser user) {
    }

    /**
     * A false return tells the caller that nothing was opened or sent on this channel.
     */
    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    public boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
        return false;
    }

    public boolean updateScore(Activity activity, String leaderboardId, long score) {
        return false;
    }

    public boolean achievementsUnlock(Activity activity, String achievementId, int steps) {
        return false;
    }

    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    public boolean getAchievementSteps(Activity activity, ChannelSDKCallback callback) {
        return false;
    }
}

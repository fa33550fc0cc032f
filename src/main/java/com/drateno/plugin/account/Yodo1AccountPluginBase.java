/*
 * Gives every account feature a default: boolean queries answer false, and the remaining methods
 * do nothing. A plugin therefore overrides only what it supports. Methods that take an
 * AccountPluginCallback never call it here, so a caller waiting on a result gets none unless a
 * subclass overrides that method. AccountPluginFactory builds instances by class name with the
 * no-argument constructor and keeps them typed as this class.
 */
package com.drateno.plugin.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 账号插件基类（第三方登录、排行榜、成就、云存档、录屏），默认都不支持
 */
public class Yodo1AccountPluginBase {

    /**
     * Callers can check this before using the plugin; the base reports no support.
     */
    public boolean hasSupport() {
        return false;
    }

    /**
     * On success the callback's result is JSON {"uid", "token", "extra"}.
     */
    public void login(Activity activity, boolean changeAccount, String extra, AccountPluginCallback callback) {
    }

    public void logout(Activity activity, AccountPluginCallback callback) {
    }

    public boolean isLoggin(Context context) {
        return false;
    }

    public void showVideo(Activity activity) {
    }

    public boolean isCaptureSupported(Activity activity) {
        return false;
    }

    public void openLeaderboards(Activity activity) {
    }

    public void openAssignLeaderboards(Activity activity, String leaderboardId) {
    }

    /**
     * The base drops the score; only an overriding plugin sends it anywhere.
     */
    public void updateScore(Activity activity, String leaderboardId, long score) {
    }

    public void achievementsUnlock(Activity activity, String achievementId, int steps) {
    }

    public void achievementsOpen(Activity activity) {
    }

    /**
     * The base never calls the callback, so no step count ever arrives without an override.
     */
    public void getAchievementSteps(Activity activity, AccountPluginCallback callback) {
    }

    public void saveToCloud(Context context, String key, String value) {
    }

    /**
     * Like getAchievementSteps, the base never answers, so a caller must not wait on this callback
     * unless a plugin overrides it.
     */
    public void loadToCloud(Context context, String key, AccountPluginCallback callback) {
    }

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}

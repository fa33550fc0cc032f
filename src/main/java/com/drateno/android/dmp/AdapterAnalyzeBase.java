/*
 * Serves as the base for analytics adapters: a subclass must supply getAnalyzeCode and init, and
 * every other hook does nothing or returns null by default, so an adapter overrides only the calls
 * its service handles.
 */
package com.drateno.android.dmp;

import android.content.Context;

import java.util.HashMap;

public abstract class AdapterAnalyzeBase implements AnalyticsLifecycle {
    /**
     * Yodo1AnalyticsAdapterFactory uses this value as the key in its adapter map, so when two
     * adapters return the same code, only the one loaded last is kept.
     */
    public abstract String getAnalyzeCode();

    public abstract void init(Context context);

    public void initOnlineConfig(Context context) {
    }

    /**
     * Returns null unless overridden, so callers must treat null as no value for the key.
     */
    public String getConfigParam(Context context, String key) {
        return null;
    }

    public void setAccount(Yodo1DMPAccount account) {
    }

    public void login(Yodo1DMPAccount account) {
    }

    public void logout() {
    }

    public void setPlayerLevel(int level) {
    }

    public void onReward(double virtualCurrencyAmount, int reason, String source) {
    }

    public void onPurchanse(String item, int number, double priceInVirtualCurrency) {
    }

    public void onUse(String item, int number, double priceInVirtualCurrency) {
    }

    public void createRole(String roleName) {
    }

    public void onTrack(Context context, String eventId) {
    }

    public void saveTrack(String eventName, String propertyName, Object propertyValue) {
    }

    public void submitTrack(Context context, String eventName) {
    }

    public void onEvent(Context context, String eventId, HashMap<String, Object> parameters) {
    }

    /**
     * Takes a numeric event id in place of the String one; by default it also ignores every
     * argument.
     */
    public void onEvent(Context context, int eventId, HashMap<String, Object> parameters) {
    }

    public void onRegisterSuperProperty(Context context, String key, Object params) {
    }

    public void onUnregisterSuperProperty(Context context, String key) {
    }

    public String onGetSuperProperty(Context context, String propertyName) {
        return null;
    }

    /**
     * Returns null unless overridden, the same default as onGetSuperProperty.
     */
    public String onGetSuperPropertys(Context context) {
        return null;
    }

    public void onClearSuperProperties(Context context) {
    }

    public void setCustomDimension01(String CustomDimension01) {
    }

    public void setCustomDimension02(String CustomDimension02) {
    }

    public void setCustomDimension03(String CustomDimension03) {
    }

    public void missionBegin(String missionId) {
    }

    public void missionCompleted(String missionId) {
    }

    public void missionFailed(String missionId, String message) {
    }

    public void onChargeRequest(final Yodo1DMPPay pay) {
    }

    public void onChargeSuccess(final Yodo1DMPPay pay) {
    }
}

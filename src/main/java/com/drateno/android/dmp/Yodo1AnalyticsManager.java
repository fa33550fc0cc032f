/*
 * Sends each analytics call on to every plugin the factory holds, in the order its map yields
 * them. The init methods store the application context that event and getOnlineConfigParams later
 * hand to plugins, so those calls belong after initialization; before it, plugins get a null
 * context. Account and charge JSON becomes one Yodo1DMPAccount or Yodo1DMPPay, and that same
 * object goes to every plugin. A charge request waits in a static map keyed by order id until
 * onChargeSuccess takes it out, so both calls must use the same order id.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Dispatcher that Yodo1AnalyticsHelper reaches by reflection: every method is looked up by name
 * with exact parameter types and called on a new instance, so each one is public, declared here,
 * and all state is static. Each call goes to every plugin registered in
 * Yodo1AnalyticsAdapterFactory.
 */
public class Yodo1AnalyticsManager {

    /**
     * Application context kept from initOnlineConfig / initWithAnalytics, for the plugin calls
     * that need a context the caller does not give.
     */
    private static Context sContext = null;

    /**
     * Charge requests by order id, kept until the order's success is reported.
     */
    private static final Map<String, Yodo1DMPPay> sPayRequests = new HashMap<String, Yodo1DMPPay>();

    /**
     * Keeps no state of its own; every instance works on the same static fields, so making a new
     * one for each call loses nothing.
     */
    public Yodo1AnalyticsManager() {
    }

    /**
     * Copies the factory's values into a new list, so a plugin added or removed while a loop runs
     * does not disturb that loop; the order is whatever the factory's map yields.
     */
    private static List<AdapterAnalyzeBase> adapters() {
        return new ArrayList<AdapterAnalyzeBase>(Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values());
    }

    public void initWithAnalytics(Context context) {
        // Storing the application context rather than the one passed in keeps the static field
        // from holding an activity; each plugin's init still receives the context as passed.
        sContext = context.getApplicationContext();
        for (AdapterAnalyzeBase adapter : adapters()) {
            YLog.d("Yodo1AnalyticsManager, init " + adapter.getAnalyzeCode());
            adapter.init(context);
        }
    }

    public void initOnlineConfig(Context context) {
        // Sets the same static context as initWithAnalytics, so either init is enough for the
        // later calls that read sContext.
        sContext = context.getApplicationContext();
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.initOnlineConfig(context);
        }
    }

    public void event(String eventName, Map eventData) {
        // The map is built once, and the same instance goes to every plugin, so a plugin that
        // changes it changes what later plugins see.
        HashMap<String, Object> params = toHashMap(eventData);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onEvent(sContext, eventName, params);
        }
    }

    public void event(int eventId, Map eventData) {
        HashMap<String, Object> params = toHashMap(eventData);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onEvent(sContext, eventId, params);
        }
    }

    /**
     * Keys become strings through String.valueOf, so {1:"a", "lvl":3} becomes {"1":"a", "lvl":3}
     * and a null key becomes "null". Keys with the same string form collapse into one entry, and
     * the later one in iteration order wins. A null map gives an empty map.
     */
    private static HashMap<String, Object> toHashMap(Map eventData) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (eventData != null) {
            for (Object key : eventData.keySet()) {
                params.put(String.valueOf(key), eventData.get(key));
            }
        }
        return params;
    }

    /**
     * The first non-empty value a plugin knows for the key, or "" when none knows it.
     */
    public String getOnlineConfigParams(String key) {
        // TextUtils.isEmpty skips both null and "", so a plugin that answers "" does not end the
        // search; the result is never null.
        for (AdapterAnalyzeBase adapter : adapters()) {
            String value = adapter.getConfigParam(sContext, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        YLog.d("Yodo1AnalyticsManager, no online config param for key = " + key);
        return "";
    }

    public void onCreate(Activity activity) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onCreate(activity);
        }
    }

    public void onResume(Activity activity) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onPause(activity);
        }
    }

    /**
     * Forwards to each plugin's onDestroy under this method name as it stands, since a lookup by
     * exact name would miss a renamed method.
     */
    public void onDestory(Activity activity) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onDestroy(activity);
        }
    }

    public void missionBegin(String missionId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionBegin(missionId);
        }
    }

    public void missionCompleted(String missionId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionCompleted(missionId);
        }
    }

    public void missionFailed(String missionId, String cause) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionFailed(missionId, cause);
        }
    }

    /**
     * Account JSON keys: accountId, level, age, accountName, gameServerId, gender, from. The
     * account type is the channel code in "from"; a missing level is "not set".
     */
    private static Yodo1DMPAccount toAccount(JSONObject account) {
        // Only accountId, from and level are read; the other listed keys are ignored. For
        // {"accountId":"p1"}, from becomes "" and level falls back to LEVEL_UNSET (-100).
        return new Yodo1DMPAccount(account.optString("accountId"), account.optString("from"),
                account.optInt("level", Yodo1DMPAccount.LEVEL_UNSET));
    }

    public void setAccount(JSONObject account) {
        Yodo1DMPAccount dmpAccount = toAccount(account);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setAccount(dmpAccount);
        }
    }

    public void login(JSONObject account) {
        Yodo1DMPAccount dmpAccount = toAccount(account);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.login(dmpAccount);
        }
    }

    public void logout() {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.logout();
        }
    }

    public void setPlayerLevel(int level) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setPlayerLevel(level);
        }
    }

    /**
     * Charge JSON keys: orderId, channel, productName, productPrice, currencyType, coin,
     * channelDescription. The charge is kept by order id for onChargeSuccess.
     */
    public void onChargeRequest(JSONObject payInfo) {
        // A missing orderId becomes "", and a second request with the same id replaces the pending
        // charge. A missing channel gives 0, and a missing price or coin gives 0.0.
        String orderId = payInfo.optString("orderId");
        Yodo1DMPPay pay = new Yodo1DMPPay(payInfo.optInt("channel"), payInfo.optString("currencyType"),
                payInfo.optDouble("productPrice", 0), payInfo.optString("productName"), payInfo.optDouble("coin", 0));
        // The lock is needed because HashMap is not thread-safe and request and success may come
        // from different threads. The charge is stored before any plugin hears of it.
        synchronized (sPayRequests) {
            // An entry leaves only through onChargeSuccess, so an order that never succeeds stays
            // in the map.
            sPayRequests.put(orderId, pay);
        }
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onChargeRequest(pay);
        }
    }

    /**
     * Reports the charge requested earlier under this order id; an order never requested is only
     * logged.
     */
    public void onChargeSuccess(String orderId) {
        Yodo1DMPPay pay;
        synchronized (sPayRequests) {
            // Removing inside the lock means a repeated success for one order is reported at most
            // once; the second call finds nothing. The plugins run outside the lock.
            pay = sPayRequests.remove(orderId);
        }
        if (pay == null) {
            YLog.e("Yodo1AnalyticsManager, onChargeSuccess, no charge request for orderId = " + orderId);
            return;
        }
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onChargeSuccess(pay);
        }
    }

    public void onReward(double virtualCurrencyAmount, int reason, String source) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onReward(virtualCurrencyAmount, reason, source);
        }
    }

    public void onPurchanse(String item, int number, double priceInVirtualCurrency) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onPurchanse(item, number, priceInVirtualCurrency);
        }
    }

    public void onUse(String item, int number, double priceInVirtualCurrency) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onUse(item, number, priceInVirtualCurrency);
        }
    }

    public void createRole(String roleName) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.createRole(roleName);
        }
    }

    public void onTrack(Context context, String eventName) {
        // Uses the caller's context, not sContext, so this works before either init.
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onTrack(context, eventName);
        }
    }

    public void saveTrack(String eventName, String propertyName, Object propertyValue) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.saveTrack(eventName, propertyName, propertyValue);
        }
    }

    public void submitTrack(Context context, String eventName) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.submitTrack(context, eventName);
        }
    }

    public void onRegisterSuperProperty(Context context, String propertyName, Object propertyValue) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onRegisterSuperProperty(context, propertyName, propertyValue);
        }
    }

    public void onUnregisterSuperProperty(Context context, String propertyName) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onUnregisterSuperProperty(context, propertyName);
        }
    }

    /**
     * The first value a plugin holds for the property, or null when none holds it.
     */
    public String onGetSuperProperty(Context context, String propertyName) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Unlike getOnlineConfigParams, an empty string counts as an answer and ends the
            // search; only null moves on to the next plugin.
            String value = adapter.onGetSuperProperty(context, propertyName);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * The first plugin's answer that is not null, or null when no plugin keeps super properties.
     */
    public String onGetSuperPropertys(Context context) {
        // When several plugins keep super properties, only the first one's answer is returned,
        // following the factory map's order.
        for (AdapterAnalyzeBase adapter : adapters()) {
            String value = adapter.onGetSuperPropertys(context);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public void onClearSuperProperties(Context context) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onClearSuperProperties(context);
        }
    }

    public void setCustomDimension01(String dimension) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setCustomDimension01(dimension);
        }
    }

    public void setCustomDimension02(String dimension) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setCustomDimension02(dimension);
        }
    }

    public void setCustomDimension03(String dimension) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setCustomDimension03(dimension);
        }
    }
}

/*
 * Mediates ad display between the game and the loaded ad networks. Each public show call reports
 * its call event and checks the placement's online switch (the interstitial also checks its
 * interval). It then picks a network, either by weights and past displays or, for the splash, the
 * caller's code. show hands the request to that network's adapter, wrapped in an AdvertRelay. The
 * relay writes displayCounts and lastInterstitialTime on DISPLAY, and pick and the interval check
 * read them back on later calls, so this singleton carries that state for the whole process. The
 * Activity lifecycle methods forward each callback to every loaded network.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.drateno.advert.AdvertAdapterBase;
import com.drateno.android.sdk.callback.Yodo1AdvertCallback;
import com.drateno.android.sdk.constants.Yodo1AnalyticsConst;
import com.drateno.android.sdk.entity.AdError;
import com.drateno.android.sdk.entity.AdEvent;
import com.drateno.android.sdk.factory.Yodo1AdvertAdapterFactory;
import com.drateno.android.sdk.factory.Yodo1AdvertAdapterFactory.AdvertType;
import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK帮助类，广告mediation: decides every show call from the online switches, the interstitial
 * interval and the network weights (YOnlineConfigUtils), hands it to one network loaded by
 * Yodo1AdvertAdapterFactory and reports analytics events (Yodo1AnalyticsConst).
 * A show call returns false when nothing is shown; then nothing comes through the callback. After
 * true the network reports through the callback on the UI thread: DISPLAY ... CLOSE (a finished
 * video also FINISH), or onAdError.
 */
public class Yodo1AdvertHelper {

    /**
     * Each placement with its ad type for the online config (none for the banner) and its
     * analytics events: show call, show call per network, result, result per network.
     */
    private enum Placement {
        /**
         * The splash never goes through pick; its type only feeds the per-network switch check in
         * isUsable.
         */
        SPLASH(AdvertType.Splash, Yodo1AnalyticsConst.EVENT_SPLASH_SHOW_CALL, Yodo1AnalyticsConst.EVENT_SPLASH_SHOW_CALL_CHANNEL,
                Yodo1AnalyticsConst.EVENT_SPLASH_SHOW_RESULT, Yodo1AnalyticsConst.EVENT_SPLASH_SHOW_RESULT_CHANNEL),
        INTERSTITIAL(AdvertType.Interstitial, Yodo1AnalyticsConst.EVENT_INTERSTITAL_SHOW_CALL, Yodo1AnalyticsConst.EVENT_INTERSTITAL_SHOW_CALL_CHANNEL,
                Yodo1AnalyticsConst.EVENT_INTERSTITAL_SHOW_RESULT, Yodo1AnalyticsConst.EVENT_INTERSTITAL_SHOW_RESULT_CHANNEL),
        /**
         * Shares AdvertType.Interstitial with INTERSTITIAL, so it reads the same weights and
         * per-network switches. Its displays are counted under its own key, and it neither checks
         * nor restarts the interstitial interval.
         */
        IAP_INTERSTITIAL(AdvertType.Interstitial, Yodo1AnalyticsConst.EVENT_IAP_INTERSTITAL_SHOW_CALL, Yodo1AnalyticsConst.EVENT_IAP_INTERSTITAL_SHOW_CALL_CHANNEL,
                Yodo1AnalyticsConst.EVENT_IAP_INTERSTITAL_SHOW_RESULT, Yodo1AnalyticsConst.EVENT_IAP_INTERSTITAL_SHOW_RESULT_CHANNEL),
        VIDEO(AdvertType.Video, Yodo1AnalyticsConst.EVENT_REWARDVIDEO_PLAY_CALL, Yodo1AnalyticsConst.EVENT_REWARDVIDEO_PLAY_CALL_CHANNEL,
                Yodo1AnalyticsConst.EVENT_REWARDVIDEO_PLAY_RESULT, Yodo1AnalyticsConst.EVENT_REWARDVIDEO_PLAY_RESULT_CHANNEL),
        /**
         * A null type makes pick skip the online weights, so every loaded network shares equally,
         * and makes isUsable skip the per-network switch.
         */
        BANNER(null, Yodo1AnalyticsConst.EVENT_BANNER_SHOW_CALL, Yodo1AnalyticsConst.EVENT_BANNER_SHOW_CALL_CHANNEL,
                Yodo1AnalyticsConst.EVENT_BANNER_SHOW_RESULT, Yodo1AnalyticsConst.EVENT_BANNER_SHOW_RESULT_CHANNEL);

        final AdvertType type;
        /**
         * call is reported with the from-all label on each public show call; callChannel is
         * reported only once a network is chosen, labelled with that network's code.
         */
        final String call;
        final String callChannel;
        /**
         * result gets success on DISPLAY and failed when nothing is shown or the network errors;
         * resultChannel carries the per-network outcome, which is display, click, finish, unfinish
         * or failed.
         */
        final String result;
        final String resultChannel;

        Placement(AdvertType type, String call, String callChannel, String result, String resultChannel) {
            this.type = type;
            this.call = call;
            this.callChannel = callChannel;
            this.result = result;
            this.resultChannel = resultChannel;
        }
    }

    /**
     * One shared instance, so the display counts and the interval timer span every show call in
     * the process.
     */
    private static Yodo1AdvertHelper instance;

    /**
     * elapsedRealtime of the last displayed interstitial, -1 before the first one.
     */
    private long lastInterstitialTime = -1;

    /**
     * Displayed ads per placement and network ("VIDEO_Ny"), to keep each network at its share.
     */
    private Map<String, Integer> displayCounts = new HashMap<>();

    private Yodo1AdvertHelper() {
    }

    public static Yodo1AdvertHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertHelper();
        }
        return instance;
    }

    /**
     * 广告的初始化: loads the networks named by config "advert_code".
     */
    public void init(Application application) {
        // The show, check and lifecycle methods below all look networks up in the factory's
        // adapter map that this call fills.
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(application);
    }

    /**
     * The lifecycle forwarders walk this collection in the factory map's iteration order.
     */
    private Iterable<AdvertAdapterBase> adapters() {
        return Yodo1AdvertAdapterFactory.getInstance().getAllAdapters().values();
    }

    public void onCreate(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onPause(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onRestart(activity);
        }
    }

    public void onStop(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onDestroy(activity);
        }
    }

    /**
     * Every network receives each result, whatever its requestCode; nothing here filters by code.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (AdvertAdapterBase adapter : adapters()) {
            adapter.onNewIntent(activity, intent);
        }
    }

    /**
     * 开屏广告, from the given network only (the splash passes "Ny").
     */
    public boolean showSplashAd(String advertCode, Activity activity, Yodo1AdvertCallback callback) {
        // The call event is reported before the switch check, so every attempt is counted even
        // when the splash is switched off.
        report(Placement.SPLASH.call, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        if (!YOnlineConfigUtils.isTrunOnAdvertSplash()) {
            return notShown(Placement.SPLASH, "switch off");
        }
        // The splash ignores weights and display counts. The caller's code is used only if that
        // network is loaded and switched on; otherwise show gets null, reports a failure and
        // returns false.
        return show(Placement.SPLASH, isUsable(Placement.SPLASH, advertCode) ? advertCode : null, activity, callback);
    }

    /**
     * 插屏广告, at most one per online interval.
     */
    public boolean showInterstitialAd(Activity activity, Yodo1AdvertCallback callback) {
        report(Placement.INTERSTITIAL.call, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        if (!YOnlineConfigUtils.isTrunOnAdvertInterstitial()) {
            return notShown(Placement.INTERSTITIAL, "switch off");
        }
        long interval = YOnlineConfigUtils.getIntervalAdvertInterstitial();
        // Before the first display lastInterstitialTime is -1, and the test below skips the
        // interval. Example: interval 30000, last display at 100000, now 120000. That gives passed
        // 20000, which is below 30000, so nothing is shown and the log says "10000 ms left".
        long passed = SystemClock.elapsedRealtime() - lastInterstitialTime;
        if (lastInterstitialTime >= 0 && passed < interval) {
            return notShown(Placement.INTERSTITIAL, "interval, " + (interval - passed) + " ms left");
        }
        // The timer is set only when the relay sees DISPLAY, so an interstitial that errors or
        // never displays does not start a new interval.
        return show(Placement.INTERSTITIAL, pick(Placement.INTERSTITIAL), activity, callback);
    }

    /**
     * IAP插屏广告, through the networks' interstitials.
     */
    public boolean showIapInterstitialAd(Activity activity, Yodo1AdvertCallback callback) {
        report(Placement.IAP_INTERSTITIAL.call, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        if (!YOnlineConfigUtils.isTrunOnAdvertIapInterstitial()) {
            return notShown(Placement.IAP_INTERSTITIAL, "switch off");
        }
        // No interval check here, and its displays do not restart the interstitial timer.
        return show(Placement.IAP_INTERSTITIAL, pick(Placement.IAP_INTERSTITIAL), activity, callback);
    }

    /**
     * 视频广告
     */
    public boolean showVideoAd(Activity activity, Yodo1AdvertCallback callback) {
        report(Placement.VIDEO.call, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        if (!YOnlineConfigUtils.isTrunOnAdvertVideo()) {
            return notShown(Placement.VIDEO, "switch off");
        }
        return show(Placement.VIDEO, pick(Placement.VIDEO), activity, callback);
    }

    /**
     * 视频广告是否加载好了: the video switch is on and a usable network has a video ready.
     */
    public boolean videoAdIsLoaded(Activity activity) {
        report(Yodo1AnalyticsConst.EVENT_REWARDVIDEO_CHECKCACHE_CALL, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        boolean loaded = false;
        if (YOnlineConfigUtils.isTrunOnAdvertVideo()) {
            // The first usable network with a ready video ends the loop. Weights and counts are
            // not consulted, so the network that answers true may differ from the one showVideoAd
            // later picks.
            for (Map.Entry<String, AdvertAdapterBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAllAdapters().entrySet()) {
                if (isUsable(Placement.VIDEO, entry.getKey()) && entry.getValue().videoAdIsLoaded(activity)) {
                    loaded = true;
                    break;
                }
            }
        }
        report(Yodo1AnalyticsConst.EVENT_REWARDVIDEO_CHECKCACHE_RESULT, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL,
                loaded ? Yodo1AnalyticsConst.LABEL_VALUE_SUCCESS : Yodo1AnalyticsConst.LABEL_VALUE_FAILED);
        return loaded;
    }

    /**
     * Banner广告: no online switch exists for it, so the first loaded network shows it.
     */
    public boolean showBannerAd(Activity activity, Yodo1AdvertCallback callback) {
        report(Placement.BANNER.call, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        // The banner has no switch and no weights, so any loaded network can be picked, by fewest
        // banner displays.
        return show(Placement.BANNER, pick(Placement.BANNER), activity, callback);
    }

    /**
     * 移除banner广告 of the given network; false when it shows none on the activity.
     */
    public boolean removeBannerAd(Activity activity, String advertCode) {
        String from = Yodo1AnalyticsConst.LABEL_KEY_FROM + advertCode;
        report(Yodo1AnalyticsConst.EVENT_BANNER_CLOSE_CALL, from, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        AdvertAdapterBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapter(advertCode);
        // An unknown or unloaded code counts as not removed; the && keeps removeBannerAd from
        // being called on null.
        boolean removed = adapter != null && adapter.removeBannerAd(activity);
        report(Yodo1AnalyticsConst.EVENT_BANNER_CLOSE_RESULT, from,
                removed ? Yodo1AnalyticsConst.LABEL_VALUE_SUCCESS : Yodo1AnalyticsConst.LABEL_VALUE_FAILED);
        return removed;
    }

    private boolean show(Placement placement, String advertCode, Activity activity, Yodo1AdvertCallback callback) {
        // Null comes from pick or showSplashAd when no network is usable; the failure is then
        // reported with the from-all label only.
        if (advertCode == null) {
            return notShown(placement, "no network to show it");
        }
        report(placement.callChannel, Yodo1AnalyticsConst.LABEL_KEY_FROM + advertCode, Yodo1AnalyticsConst.LABEL_VALUE_CALL);
        YLog.i("Yodo1Advert, show " + placement + " from " + advertCode);
        AdvertAdapterBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapter(advertCode);
        // A fresh relay per show call, so the finished flag of one video never carries into the
        // next.
        AdvertRelay relay = new AdvertRelay(placement, callback);
        // Both interstitial placements use the network's interstitial; the relay's placement keeps
        // their counts and events apart. default covers BANNER.
        switch (placement) {
            case SPLASH:
                adapter.showSplashAd(activity, relay);
                break;
            case INTERSTITIAL:
            case IAP_INTERSTITIAL:
                adapter.showInterstitialAd(activity, relay);
                break;
            case VIDEO:
                adapter.showVideoAd(activity, relay);
                break;
            default:
                adapter.showBannerAd(activity, relay);
                break;
        }
        // true only means the request was handed to a network; the display or error arrives later
        // through the relay.
        return true;
    }

    private boolean notShown(Placement placement, String reason) {
        YLog.i("Yodo1Advert, " + placement + " not shown: " + reason);
        report(placement.result, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_FAILED);
        return false;
    }

    /**
     * A network is usable when it is loaded and its own online switch ("Video_Ny_<version>") is
     * not "off"; the banner has no such switch.
     */
    private boolean isUsable(Placement placement, String advertCode) {
        // The loaded check comes first, so the online switch is never read for a code the factory
        // does not hold.
        return Yodo1AdvertAdapterFactory.getInstance().getAdapter(advertCode) != null
                && (placement.type == null || YOnlineConfigUtils.isTrunOnAdvertForChannel(placement.type, advertCode));
    }

    /**
     * Picks the network for a placement. The online weight is the list of advert codes and the
     * percentage their shares, for the publish channel, else the versioned default, else the
     * unversioned default; with none, the loaded networks in config order share equally. Of the
     * usable codes it takes the one furthest below its share (fewest displays per share; ties go
     * to the earlier code); a share of 0 leaves a code out. Null when no code is usable.
     */
    private String pick(Placement placement) {
        String[] codes = new String[0];
        float[] shares = new float[0];
        if (placement.type != null) {
            // Channel-specific weights come first; the two defaults below are tried only while the
            // list is still empty.
            String channel = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE_PUBLISH");
            codes = YOnlineConfigUtils.getWeightAdvertForChannelNoVersion(placement.type, channel);
            shares = YOnlineConfigUtils.getPercentageAdvertForChannelNoVersion(placement.type, channel);
            if (codes.length == 0) {
                codes = YOnlineConfigUtils.getWeightAdvertForDefault(placement.type);
                shares = YOnlineConfigUtils.getPercentageAdvertForDefault(placement.type);
            }
            if (codes.length == 0) {
                codes = YOnlineConfigUtils.getWeightAdvertForAllDefault(placement.type);
                shares = YOnlineConfigUtils.getPercentageAdvertForAllDefault(placement.type);
            }
        }
        // Also reached for the banner, whose null type skips the online lookup, and when every
        // online list is empty.
        if (codes.length == 0) {
            codes = Yodo1AdvertAdapterFactory.getInstance().getAllAdapters().keySet().toArray(new String[0]);
        }
        String best = null;
        // bestScore's start value is never compared, because best == null lets the first usable
        // code win outright.
        float bestScore = 0;
        for (int i = 0; i < codes.length; i++) {
            // When the percentages are missing or do not line up with the codes, every code gets
            // share 1, so the code with the fewest displays wins.
            float share = shares.length == codes.length ? shares[i] : 1;
            if (share <= 0 || !isUsable(placement, codes[i])) {
                continue;
            }
            // The +1 lets codes with no displays still rank by share. Example: shares 70 and 30
            // with displays 7 and 2 give 8/70 = 0.114 and 3/30 = 0.1, so the second code is
            // picked.
            float score = (displayCount(placement, codes[i]) + 1) / share;
            // Strict < keeps the earlier code on equal scores.
            if (best == null || score < bestScore) {
                best = codes[i];
                bestScore = score;
            }
        }
        return best;
    }

    private int displayCount(Placement placement, String advertCode) {
        // A placement and network with no display yet has no entry and counts as 0.
        Integer count = displayCounts.get(placement + "_" + advertCode);
        return count == null ? 0 : count;
    }

    private void report(String eventId, String key, String value) {
        Map<String, Object> data = new HashMap<>();
        // Each event carries a single label, the key and value given.
        data.put(key, value);
        Yodo1Analytics.eventAnalytics(eventId, data);
    }

    /**
     * Sits between a network and the caller's callback: counts displays, starts the interstitial
     * interval, reports the results, then passes every event and error on.
     */
    private class AdvertRelay implements Yodo1AdvertCallback {
        private final Placement placement;
        private final Yodo1AdvertCallback callback;
        /**
         * Set by FINISH; a video CLOSE without it is reported as unfinished.
         */
        private boolean finished = false;

        AdvertRelay(Placement placement, Yodo1AdvertCallback callback) {
            this.placement = placement;
            this.callback = callback;
        }

        @Override
        public void onEvent(AdEvent event, String advertCode) {
            YLog.d("Yodo1Advert, " + placement + " " + advertCode + " event " + event.getName());
            String from = Yodo1AnalyticsConst.LABEL_KEY_FROM + advertCode;
            switch (event) {
                case DISPLAY:
                    // Only DISPLAY is counted, so requests that error or never display do not move
                    // a network's share in pick.
                    displayCounts.put(placement + "_" + advertCode, displayCount(placement, advertCode) + 1);
                    if (placement == Placement.INTERSTITIAL) {
                        // Only INTERSTITIAL restarts the interval, not IAP_INTERSTITIAL.
                        lastInterstitialTime = SystemClock.elapsedRealtime();
                    }
                    // Success is reported at display, not at close, so a displayed ad counts as
                    // shown however it ends.
                    report(placement.result, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_SUCCESS);
                    report(placement.resultChannel, from, Yodo1AnalyticsConst.LABEL_VALUE_DISPLAY);
                    break;
                case CLICK:
                    report(placement.resultChannel, from, Yodo1AnalyticsConst.LABEL_VALUE_CLICK);
                    break;
                case FINISH:
                    finished = true;
                    report(placement.resultChannel, from, Yodo1AnalyticsConst.LABEL_VALUE_FINISH);
                    break;
                case CLOSE:
                    // CLOSE reports nothing for non-video placements and nothing for a finished
                    // video.
                    if (placement == Placement.VIDEO && !finished) {
                        report(placement.resultChannel, from, Yodo1AnalyticsConst.LABEL_VALUE_UNFINISH);
                    }
                    break;
                // Any other event is reported as a per-network failure, though the from-all result
                // is left as is.
                default:
                    report(placement.resultChannel, from, Yodo1AnalyticsConst.LABEL_VALUE_FAILED);
                    break;
            }
            // A null callback is allowed; counting and analytics still happen.
            if (callback != null) {
                callback.onEvent(event, advertCode);
            }
        }

        @Override
        public void onAdError(AdError error, String advertCode) {
            YLog.e("Yodo1Advert, " + placement + " " + advertCode + " error " + error);
            // An error reports failure both from all and per network, and leaves the display
            // counts and the interval timer untouched.
            report(placement.result, Yodo1AnalyticsConst.LABEL_KEY_FROM_ALL, Yodo1AnalyticsConst.LABEL_VALUE_FAILED);
            report(placement.resultChannel, Yodo1AnalyticsConst.LABEL_KEY_FROM + advertCode, Yodo1AnalyticsConst.LABEL_VALUE_FAILED);
            if (callback != null) {
                callback.onAdError(error, advertCode);
            }
        }
    }
}

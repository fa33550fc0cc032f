/*
 * Stand-in for the "Ny" ad network (its SDK and its mediation adapter are not part of the build).
 * Loaded by Yodo1AdvertAdapterFactory for config advert_code=Ny. It holds one ready ad per
 * full-screen kind (splash, interstitial, video): a show reports DISPLAY at once, and after the
 * ad's time on screen (FINISH for a video, then) CLOSE, when the next ad of that kind is ready
 * again. A show while that kind has no ready ad reports onAdError(ERROR_NO_FILL). A banner is a
 * small "AD" bar added to the activity's content until removeBannerAd. All callbacks run on the
 * main looper.
 */
package com.drateno.advert.channel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateno.advert.AdvertAdapterBase;
import com.drateno.android.sdk.callback.Yodo1AdvertCallback;
import com.drateno.android.sdk.entity.AdError;
import com.drateno.android.sdk.entity.AdEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdvertAdapterNy extends AdvertAdapterBase {

    public static final String ADVERT_CODE = "Ny";
    /** Time a splash or interstitial stays on screen. */
    public static final long SHOW_TIME_MS = 3000;
    /** Time a video plays. */
    public static final long VIDEO_TIME_MS = 5000;

    private static final String SPLASH = "splash";
    private static final String INTERSTITIAL = "interstitial";
    private static final String VIDEO = "video";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private final Map<Activity, View> banners = new HashMap<>();
    private final Map<Activity, Yodo1AdvertCallback> bannerCallbacks = new HashMap<>();

    public AdvertAdapterNy() {
        ready.add(SPLASH);
        ready.add(INTERSTITIAL);
        ready.add(VIDEO);
    }

    @Override
    public void showSplashAd(Activity activity, Yodo1AdvertCallback callback) {
        showFullScreen(SPLASH, SHOW_TIME_MS, callback);
    }

    @Override
    public void showInterstitialAd(Activity activity, Yodo1AdvertCallback callback) {
        showFullScreen(INTERSTITIAL, SHOW_TIME_MS, callback);
    }

    @Override
    public void showVideoAd(Activity activity, Yodo1AdvertCallback callback) {
        showFullScreen(VIDEO, VIDEO_TIME_MS, callback);
    }

    @Override
    public boolean videoAdIsLoaded(Activity activity) {
        return ready.contains(VIDEO);
    }

    private void showFullScreen(final String kind, long time, final Yodo1AdvertCallback callback) {
        if (!ready.remove(kind)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdError(new AdError(AdError.ERROR_NO_FILL, "Ny: no " + kind + " ad ready"), ADVERT_CODE);
                }
            });
            return;
        }
        System.out.println("ad Ny: show " + kind);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(AdEvent.DISPLAY, ADVERT_CODE);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VIDEO.equals(kind)) {
                    callback.onEvent(AdEvent.FINISH, ADVERT_CODE);
                }
                ready.add(kind);
                callback.onEvent(AdEvent.CLOSE, ADVERT_CODE);
            }
        }, time);
    }

    @Override
    public void showBannerAd(Activity activity, final Yodo1AdvertCallback callback) {
        if (!banners.containsKey(activity)) {
            TextView bar = new TextView(activity);
            bar.setText("AD");
            bar.setGravity(Gravity.CENTER);
            bar.setTextColor(Color.WHITE);
            bar.setBackgroundColor(0xff1565c0);
            activity.addContentView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            banners.put(activity, bar);
        }
        bannerCallbacks.put(activity, callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(AdEvent.DISPLAY, ADVERT_CODE);
            }
        });
    }

    @Override
    public boolean removeBannerAd(Activity activity) {
        View bar = banners.remove(activity);
        final Yodo1AdvertCallback callback = bannerCallbacks.remove(activity);
        if (bar == null) {
            return false;
        }
        ((ViewGroup) bar.getParent()).removeView(bar);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(AdEvent.CLOSE, ADVERT_CODE);
            }
        });
        return true;
    }

    /**
     * The banner goes with its activity.
     */
    @Override
    public void onDestroy(Activity activity) {
        banners.remove(activity);
        bannerCallbacks.remove(activity);
    }
}

package com.drateno.advert;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.callback.Yodo1AdvertCallback;

/**
 * Base of an ad-network adapter, loaded by Yodo1AdvertAdapterFactory as
 * com.drateno.advert.channel.AdvertAdapter&lt;advert_code&gt;. A show call reports its outcome
 * through the callback on the UI thread: DISPLAY ... CLOSE, or onAdError when the network has
 * nothing to show.
 */
public abstract class AdvertAdapterBase {

    /**
     * Abstract, so every adapter must provide it, even for a network without splash ads; such a
     * network answers through onAdError.
     */
    public abstract void showSplashAd(Activity activity, Yodo1AdvertCallback callback);

    /**
     * Also serves the IAP interstitial placement.
     */
    public abstract void showInterstitialAd(Activity activity, Yodo1AdvertCallback callback);

    public abstract void showVideoAd(Activity activity, Yodo1AdvertCallback callback);

    /**
     * Lets a caller ask whether a video is ready before calling showVideoAd.
     */
    public abstract boolean videoAdIsLoaded(Activity activity);

    /**
     * A banner shown here is taken down again through removeBannerAd on the same activity.
     */
    public abstract void showBannerAd(Activity activity, Yodo1AdvertCallback callback);

    /**
     * @return false when no banner of this network is shown on the activity
     */
    public abstract boolean removeBannerAd(Activity activity);

    // Activity lifecycle, forwarded by Yodo1AdvertHelper; a network overrides what it needs.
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

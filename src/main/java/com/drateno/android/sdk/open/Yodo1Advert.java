package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AdvertCallback;
import com.drateno.android.sdk.helper.Yodo1AdvertHelper;

/**
 *  广告mediation类
 */
public class Yodo1Advert {
    /**
     * Created once when the class loads; every static method below delegates to this single helper
     * instance.
     */
    private static Yodo1AdvertHelper helper = Yodo1AdvertHelper.getInstance();

    /**
     * 获取添加IAP InterstitialAd广告
     *
     * @param activity 当前activity
     * @param callback 回调
     * @return 返回是否成功
     */
    public static boolean showIapInterstitialAd(Activity activity,
                                                Yodo1AdvertCallback callback) {
        return helper.showIapInterstitialAd(activity, callback);
    }

    /**
     * 获取添加InterstitialAd广告
     *
     * @param activity 当前activity
     * @param callback 回调
     * @return 返回是否成功
     */
    public static boolean showInterstitialAd(Activity activity,
                                             Yodo1AdvertCallback callback) {
        return helper.showInterstitialAd(activity, callback);
    }

    /**
     * 开启视频
     * @param activity, 当前activity
     * @param callback  回调
     * @return 返回开启视频广告是否成功      true  表示成功  ；false 表示失败.
     */
    public static boolean showVideoAd(Activity activity, Yodo1AdvertCallback callback) {
        return helper.showVideoAd(activity, callback);
    }
    /**
     * 广告是否加载好了
     *
     * @param activity 当前activity
     * @return 返回广告是否加载好了，true 表示已加载， false 表示未加载.
     */
    public static boolean videoAdIsLoaded(Activity activity) {
        return helper.videoAdIsLoaded(activity);
    }
    /**
     * 获取添加Banner广告
     *
     * @param activity 当前activity
     * @param callback 回调
     * @return 返回是否成功
     */
    public static boolean showBannerAd(Activity activity,
                                       Yodo1AdvertCallback callback) {
        return helper.showBannerAd(activity, callback);
    }
    /**
     * 显示开屏广告
     *
     * @param activity 当前activity
     * @param callback 回调
     * @return 返回是否成功
     */
    public static boolean SplashAd(Activity activity,
                                   Yodo1AdvertCallback callback) {
        // Passes the same "Ny" literal that removeBannerAd passes. Here it is the first argument,
        // but there it is the last, so keep both in step if it changes.
        return helper.showSplashAd("Ny", activity, callback);
    }
    /**
     * 移除banner广告
     *
     * @param activity 当前activity
     * @return 返回移除banner广告是否成功
     */
    public static boolean removeBannerAd(Activity activity) {
        // "Ny" goes last here but first in showSplashAd, matching each helper method's own
        // parameter order.
        return helper.removeBannerAd(activity, "Ny");
    }

}

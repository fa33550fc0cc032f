/*
 * Reads advertising switches, the interstitial interval and per-channel weight and percentage
 * lists from the online config parameters returned by Yodo1Analytics.getOnlineConfigParams. init
 * must run before any versioned lookup, because most keys end with "_" plus the cached
 * _versionName. Those lookups first try the version as given and then with dots turned into
 * underscores. Weight lookups return the raw comma-split strings, and the matching percentage
 * lookups parse the same list format into floats.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.factory.Yodo1AdvertAdapterFactory;
import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

public class YOnlineConfigUtils {
    /**
     * App version name cached by init and shared by every versioned key builder below; after init
     * it is never null, only possibly empty.
     */
    public static String _versionName;

    public static void init(Context context) {
        _versionName = SysUtils.getVersionName(context);
        // TextUtils.isEmpty also treats null as empty, so a missing version name becomes "" and
        // the later _versionName.replace calls get a non-null string.
        if (TextUtils.isEmpty(_versionName)) {
            _versionName = "";
        }
    }

    /**
     * 是否开启渠道开关，验证命名是否加上版本号
     */
    public static boolean isTrunOnAdvertForChannel(Yodo1AdvertAdapterFactory.AdvertType type, String channelId) {
        String value;
        // Stays "" for any type other than the three handled, giving a key of just "_" plus the
        // version.
        String keyMark = "";
        //根据渠道类型转换命名
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial) {
            keyMark = "Interstitial_" + channelId;
        } else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash) {
            keyMark = "Splash_" + channelId;
        } else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video) {
            keyMark = "Video_" + channelId;
        }

        // Example: Video, channelId "abc", version "1.2.0" looks up "Video_abc_1.2.0" first and,
        // if that is empty, "Video_abc_1_2_0".
        value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName.replace(".", "_"));

        //如果是off，不开启，其他情况一律开启
        return !"off".equals(value.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * Splash is off by default: a missing key returns false. Unlike the interstitial and video
     * switches, there is no unversioned "Splash_All" fallback.
     */
    public static boolean isTrunOnAdvertSplash() {
        String value = Yodo1Analytics.getOnlineConfigParams("Splash_All_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams("Splash_All_" + _versionName.replace(".", "_"));
        // The logged key always shows the dotted version, even when the value came from the
        // underscore form.
        YLog.d("Yodo1Advert, 获取开屏开关, Splash_All_" + _versionName + "=" + value);

        // The value is trimmed and lower-cased before the comparison, so " ON " enables splash
        // while "yes" or "1" do not.
        return !TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 获取插屏开关
     */
    public static boolean isTrunOnAdvertInterstitial() {
        // Lookup order is versioned dotted key, then versioned underscore key, then the
        // unversioned "Interstitial_All"; the first non-empty value wins.
        String value = Yodo1Analytics.getOnlineConfigParams("Interstitial_All_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams("Interstitial_All_" + _versionName.replace(".", "_"));
        YLog.d("Yodo1Advert, 获取插屏开关, Interstitial_All_" + _versionName + "=" + value);
        // Only reached when neither versioned key has a value, so a versioned "off" is never
        // overridden by the global key.
        if (TextUtils.isEmpty(value)) {
            value = Yodo1Analytics.getOnlineConfigParams("Interstitial_All");
            YLog.d("Yodo1Advert, 获取无版本插屏开关, Interstitial_All");
        }

        return !TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 获取视频开关
     */
    public static boolean isTrunOnAdvertVideo() {
        // Same three-step lookup as the interstitial switch, ending at the unversioned "Video_All"
        // key.
        String value = Yodo1Analytics.getOnlineConfigParams("Video_All_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams("Video_All_" + _versionName.replace(".", "_"));
        YLog.d("Yodo1Advert, 获取视频开关, Video_All_" + _versionName + "=" + value);
        if (TextUtils.isEmpty(value)) {
            value = Yodo1Analytics.getOnlineConfigParams("Video_All");
            YLog.d("Yodo1Advert, 获取无版本视频开关, Video_All");
        }

        // Video defaults to on: if all three keys are empty the result is true; otherwise only
        // "on" after trim and lower-casing enables it, so "off" and "yes" both give false.
        return TextUtils.isEmpty(value) || !TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 获取android插屏广告时间间隔
     *
     * @return 单位毫秒（后台配置单位为秒）
     */
    public static long getIntervalAdvertInterstitial() {
        // Stays 0 when the key is absent or the value fails to parse, so callers get 0 ms in both
        // cases.
        long interval = 0;
        String value = Yodo1Analytics.getOnlineConfigParams("FullScreenAdInterval_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams("FullScreenAdInterval_" + _versionName.replace(".", "_"));
        if (!TextUtils.isEmpty(value)) {
            try {
                // The value is in seconds and is converted to milliseconds, e.g. "30" becomes
                // 30000. A decimal such as "1.5" or a value with spaces throws before the
                // assignment, leaving interval at 0.
                interval = Long.parseLong(value);
                interval = interval * 1000;
            } catch (NumberFormatException e) {
                YLog.e("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }

        return interval;
    }

    /**
     * 获取各渠道配置，App不带版本控制，手机都会获取
     */
    public static String[] getWeightAdvertForChannelNoVersion(Yodo1AdvertAdapterFactory.AdvertType type, String channelId) {
        // The key is built from the type prefix and channelId only, with no version; value stays
        // null for other types, which yields an empty array.
        String value = null;
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            value = Yodo1Analytics.getOnlineConfigParams("InterstitialOnlineConfigWeight_" + channelId);
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            value = Yodo1Analytics.getOnlineConfigParams("VideoOnlineConfigWeight_" + channelId);
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            value = Yodo1Analytics.getOnlineConfigParams("SplashOnlineConfigWeight_" + channelId);

        String[] weight;
        if (!TextUtils.isEmpty(value)) {
            // Full-width commas become ASCII commas, then only ASCII spaces are stripped. Example:
            // "a， b,c" becomes "a,b,c" and then ["a","b","c"]. String.split drops trailing empty
            // entries ("a,b," gives two items) but keeps leading ones (",a" gives "" and "a").
            value = value.replaceAll("，", ",");
            value = value.replaceAll(" ", "");
            weight = value.split(",");
        } else {
            weight = new String[0];
        }

        return weight;
    }

    public static float[] getPercentageAdvertForChannelNoVersion(Yodo1AdvertAdapterFactory.AdvertType type, String channelId) {
        String value = null;
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            value = Yodo1Analytics.getOnlineConfigParams("InterstitialOnlineConfigPercentage_" + channelId);
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            value = Yodo1Analytics.getOnlineConfigParams("VideoOnlineConfigPercentage_" + channelId);
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            value = Yodo1Analytics.getOnlineConfigParams("SplashOnlineConfigPercentage_" + channelId);

        // A value equal to "null" in any letter case is treated the same as a missing key.
        if (TextUtils.isEmpty(value) || "null".equals(value.toLowerCase(Locale.getDefault()))) {
            return new float[0];
        } else {
            value = value.replaceAll("，", ",");
            value = value.replaceAll(" ", "");
            String[] strings = value.split(",");

            // split never returns null here, but the array can be empty, e.g. a value of ","
            // splits to zero entries and the method returns an empty array.
            if (strings != null && strings.length > 0) {
                float[] pers = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    try {
                        // An entry that fails to parse becomes 0 instead of being dropped, so
                        // positions stay aligned with the split list. Example: "50,abc,30" gives
                        // [50.0, 0.0, 30.0].
                        pers[i] = Float.parseFloat(strings[i]);
                    } catch (NumberFormatException e) {
                        YLog.e("YOnlineConfigUtils, 获取插屏广告的播放量占比异常 >>> 类型转换失败，请检查后台填写是否有错");
                        pers[i] = 0;
                        e.printStackTrace();
                    }
                }

                return pers;
            } else {
                return new float[0];
            }

        }
    }

    /**
     * 获取各渠道的广告权重
     *
     * @param type          广告类型
     * @param moduleVersion 渠道模块版本
     */
    public static String[] getWeightAdvertForChannel(Yodo1AdvertAdapterFactory.AdvertType type, String moduleVersion) {
        // Key combines type, moduleVersion and app version. Example: Interstitial, moduleVersion
        // "m1", version "1.2" tries "InterstitialOnlineConfigWeight_m1_1.2", then
        // "InterstitialOnlineConfigWeight_m1_1_2".
        String keyMark = "";
        //根据渠道类型转换命名
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            keyMark = "InterstitialOnlineConfigWeight_" + moduleVersion;
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            keyMark = "VideoOnlineConfigWeight_" + moduleVersion;
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            keyMark = "SplashOnlineConfigWeight_" + moduleVersion;

        String value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName);

        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName.replace(".", "_"));

        String[] weight;
        if (!TextUtils.isEmpty(value)) {
            //全角逗号转半角逗号
            value = value.replaceAll("，", ",");
            //去除空格
            value = value.replaceAll(" ", "");
            //分割
            weight = value.split(",");
        } else {
            weight = new String[0];
        }

        return weight;
    }

    /**
     * Percentage counterpart of getWeightAdvertForChannel, with the same key scheme and
     * "Percentage" in place of "Weight". It parses the list the same way: bad entries become 0,
     * and empty or "null" values give an empty array.
     */
    public static float[] getPercentageAdvertForChannel(Yodo1AdvertAdapterFactory.AdvertType type, String moduleVersion) {
        String keyMark = "";
        //根据渠道类型转换命名
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            keyMark = "InterstitialOnlineConfigPercentage_" + moduleVersion;
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            keyMark = "VideoOnlineConfigPercentage_" + moduleVersion;
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            keyMark = "SplashOnlineConfigPercentage_" + moduleVersion;

        // For a type outside the three handled, keyMark is "", so the key is just "_" plus the
        // version.
        String value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName);

        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName.replace(".", "_"));

        if (TextUtils.isEmpty(value) || "null".equals(value.toLowerCase(Locale.getDefault()))) {
            return new float[0];
        } else {
            //全角逗号转半角逗号
            value = value.replaceAll("，", ",");
            //去除空格
            value = value.replaceAll(" ", "");
            //分割
            String[] strings = value.split(",");

            if (strings != null && strings.length > 0) {
                float[] pers = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    try {
                        pers[i] = Float.parseFloat(strings[i]);
                    } catch (NumberFormatException e) {
                        YLog.e("YOnlineConfigUtils, 获取插屏广告的播放量占比异常 >>> 类型转换失败，请检查后台填写是否有错");
                        pers[i] = 0;
                        e.printStackTrace();
                    }
                }
                return pers;
            } else {
                return new float[0];
            }

        }
    }

    /**
     * 获取默认权重
     */
    public static String[] getWeightAdvertForDefault(Yodo1AdvertAdapterFactory.AdvertType type) {
        // Default weights drop the channel part. Example: Video with version "1.2" tries
        // "VideoOnlineConfigWeight_1.2", then "VideoOnlineConfigWeight_1_2".
        String keyMark = "";
        //根据渠道类型转换命名
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            keyMark = "InterstitialOnlineConfigWeight";
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            keyMark = "VideoOnlineConfigWeight";
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            keyMark = "SplashOnlineConfigWeight";

        String value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName.replace(".", "_"));

        String[] weight;
        if (!TextUtils.isEmpty(value)) {
            //全角逗号转半角逗号
            value = value.replaceAll("，", ",");
            //去除空格
            value = value.replaceAll(" ", "");
            //分割
            weight = value.split(",");
        } else {
            weight = new String[0];
        }

        return weight;
    }

    /**
     * Default percentages use the same versioned key scheme as getWeightAdvertForDefault, with
     * "Percentage" in place of "Weight".
     */
    public static float[] getPercentageAdvertForDefault(Yodo1AdvertAdapterFactory.AdvertType type) {
        String keyMark = "";
        //根据渠道类型转换命名
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            keyMark = "InterstitialOnlineConfigPercentage";
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            keyMark = "VideoOnlineConfigPercentage";
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            keyMark = "SplashOnlineConfigPercentage";

        String value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams(keyMark + "_" + _versionName.replace(".", "_"));

        if (TextUtils.isEmpty(value) || "null".equals(value.toLowerCase(Locale.getDefault()))) {
            return new float[0];
        } else {
            //全角逗号转半角逗号
            value = value.replaceAll("，", ",");
            //去除空格
            value = value.replaceAll(" ", "");
            //分割
            String[] strings = value.split(",");

            if (strings != null && strings.length > 0) {
                float[] pers = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    try {
                        pers[i] = Float.parseFloat(strings[i]);
                    } catch (NumberFormatException e) {
                        YLog.e("YOnlineConfigUtils, 获取插屏广告的播放量占比异常 >>> 类型转换失败，请检查后台填写是否有错");
                        pers[i] = 0;
                        e.printStackTrace();
                    }
                }
                return pers;
            } else {
                return new float[0];
            }

        }
    }

    /**
     * 获取默认权重，不带版本控制，手机都会获取
     */
    public static String[] getWeightAdvertForAllDefault(Yodo1AdvertAdapterFactory.AdvertType type) {
        // Reads the bare type key with no channel and no version; value stays null for other
        // types, which yields an empty array.
        String value = null;
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            value = Yodo1Analytics.getOnlineConfigParams("InterstitialOnlineConfigWeight");
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            value = Yodo1Analytics.getOnlineConfigParams("VideoOnlineConfigWeight");
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            value = Yodo1Analytics.getOnlineConfigParams("SplashOnlineConfigWeight");

        String[] weight;
        if (!TextUtils.isEmpty(value)) {
            //全角逗号转半角逗号
            value = value.replaceAll("，", ",");
            //去除空格
            value = value.replaceAll(" ", "");
            //分割
            weight = value.split(",");
        } else {
            weight = new String[0];
        }

        return weight;
    }

    /**
     * Unversioned, channel-less percentage list, parsed the same way as the other percentage
     * getters.
     */
    public static float[] getPercentageAdvertForAllDefault(Yodo1AdvertAdapterFactory.AdvertType type) {
        String value = null;
        if (type == Yodo1AdvertAdapterFactory.AdvertType.Interstitial)
            value = Yodo1Analytics.getOnlineConfigParams("InterstitialOnlineConfigPercentage");
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Video)
            value = Yodo1Analytics.getOnlineConfigParams("VideoOnlineConfigPercentage");
        else if (type == Yodo1AdvertAdapterFactory.AdvertType.Splash)
            value = Yodo1Analytics.getOnlineConfigParams("SplashOnlineConfigPercentage");


        if (TextUtils.isEmpty(value) || "null".equals(value.toLowerCase(Locale.getDefault()))) {
            return new float[0];
        } else {
            //全角逗号转半角逗号
            value = value.replaceAll("，", ",");
            //去除空格
            value = value.replaceAll(" ", "");
            //分割
            String[] strings = value.split(",");

            if (strings != null && strings.length > 0) {
                float[] pers = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    try {
                        pers[i] = Float.parseFloat(strings[i]);
                    } catch (NumberFormatException e) {
                        YLog.e("YOnlineConfigUtils, 获取插屏广告的播放量占比异常 >>> 类型转换失败，请检查后台填写是否有错");
                        pers[i] = 0;
                        e.printStackTrace();
                    }
                }
                return pers;
            } else {
                return new float[0];
            }

        }
    }

    /**
     * 是否开启iap插屏
     */
    public static boolean isTrunOnAdvertIapInterstitial() {
        // Off by default, with only the two versioned keys and no unversioned fallback; only "on"
        // after trim and lower-casing enables it.
        String value = Yodo1Analytics.getOnlineConfigParams("IapInterstitial_All_" + _versionName);
        if (TextUtils.isEmpty(value))
            value = Yodo1Analytics.getOnlineConfigParams("IapInterstitial_All_" + _versionName.replace(".", "_"));
        YLog.e("Yodo1Advert, 获取iap插屏开关, IapInterstitial_All_" + _versionName + "=" + value);
        return !TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()));
    }
}

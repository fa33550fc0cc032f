package com.drateno.android.sdk.factory;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.AdvertAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告工厂 应用场景 ： 通过工厂方法 反射实例化 广告网络
 */
public class Yodo1AdvertAdapterFactory {

    public enum AdvertType {
        Splash, Interstitial, Video
    }

    //广告具体实现包名
    private final static String PACKAGE_NAME = "com.drateno.advert.channel.AdvertAdapter";

    /**
     * Keyed by advert code, in the order of config "advert_code".
     */
    private Map<String, AdvertAdapterBase> adapters = new LinkedHashMap<>();
    private static Yodo1AdvertAdapterFactory instance;

    private Yodo1AdvertAdapterFactory() {
    }

    public static Yodo1AdvertAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertAdapterFactory();
        }
        return instance;
    }

    public Map<String, AdvertAdapterBase> getAllAdapters() {
        return adapters;
    }

    /**
     * 获取广告实现类, null when that code was not loaded
     */
    public AdvertAdapterBase getAdapter(String advertCode) {
        return adapters.get(advertCode);
    }

    /**
     * 初始化广告网络: config "advert_code" is a comma list of codes, each loaded as PACKAGE_NAME + code,
     * e.g. "Ny" gives com.drateno.advert.channel.AdvertAdapterNy. A code without a class is skipped; a
     * code loaded again replaces the earlier instance.
     */
    public void initAdvertAdapters(Context context) {
        String codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("advert_code");
        YLog.d("AdvertAdapterFactory , advert_code = " + codes);
        // A missing or empty config leaves the map as it is, which is empty on the first call.
        if (TextUtils.isEmpty(codes)) {
            return;
        }
        // Entries are trimmed and empty ones skipped: " Ny, ,Ab " loads Ny, then Ab.
        for (String code : codes.split(",")) {
            code = code.trim();
            if (code.length() == 0) {
                continue;
            }
            String className = PACKAGE_NAME + code;
            try {
                // asSubclass makes a class that is not an AdvertAdapterBase throw
                // ClassCastException. It is caught below and skipped like a missing class.
                Class<? extends AdvertAdapterBase> clz = Class.forName(className).asSubclass(AdvertAdapterBase.class);
                // newInstance needs an accessible no-arg constructor. A repeated code replaces the
                // instance but keeps its first position in the LinkedHashMap.
                adapters.put(code, clz.newInstance());
                YLog.i("AdvertAdapterFactory --- 实例化广告插件" + code + ", 地址 = " + className);
            } catch (Exception e) {
                // One failing code is only logged, and the codes after it still load.
                YLog.e("AdvertAdapterFactory --- 未找到广告插件 " + className + " : " + e);
            }
        }
    }
}

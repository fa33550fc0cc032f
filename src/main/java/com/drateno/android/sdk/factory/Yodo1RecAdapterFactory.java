/*
 * Lazily created singleton that builds a recording adapter by reflection. initRecAdapter reads the
 * "rec_code" config parameter, appends it to a fixed class-name prefix, instantiates that class
 * and stores it in a map keyed by the code. getAdapter returns the map entry for the code read by
 * the most recent initRecAdapter call, so it gives null before that call.
 */
package com.drateno.android.sdk.factory;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.rec.AdapterRecBase;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 录屏工厂 应用场景 ： 通过工厂方法 反射实例化 录屏
 */
public class Yodo1RecAdapterFactory {

    //录屏具体实现包名
    private final static String PACKAGE_NAME = "com.drateno.rec.channel.AdapterRec";

    private Map<String, AdapterRecBase> adapters = new HashMap<>();
    private String channel_code = "";
    private static Yodo1RecAdapterFactory instance;

    private Yodo1RecAdapterFactory() {
    }

    public static Yodo1RecAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1RecAdapterFactory();
        }
        return instance;
    }

    public Map<String, AdapterRecBase> getAdapters() {
        return adapters;
    }

    /**
     * 获取录屏实现类
     */
    public AdapterRecBase getAdapter() {
        // channel_code starts as "", so before initRecAdapter runs, or when the config gives an
        // empty or null code, this returns null without a lookup.
        if (!TextUtils.isEmpty(channel_code)) {
            return adapters.get(channel_code);
        }
        return null;
    }

    /**
     * 初始化录屏接口 应用场景 ： 通过工厂方法 反射实例化 特定的 录屏类
     */
    public void initRecAdapter(Context context) {

        channel_code = Yodo1GameUtils.getConfigParameter("rec_code");

        // For example, code "X" gives the class name "com.drateno.rec.channel.AdapterRecX".
        String rec_name = PACKAGE_NAME + channel_code;

        try {
            // If the class is missing, is not an AdapterRecBase, or lacks an accessible
            // no-argument constructor, the exception is printed below and nothing is put in the
            // map. channel_code still holds the new code, so getAdapter then returns null.
            Class clz = Class.forName(rec_name);
            //通过反射机制 获取子类的录屏具体实现类
            AdapterRecBase recAdapter = (AdapterRecBase) clz.newInstance();

            adapters.put(channel_code, recAdapter);

            YLog.i("AdvertAdapterFactory --- 实例化录屏插件" + channel_code + ", 地址 = " + rec_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

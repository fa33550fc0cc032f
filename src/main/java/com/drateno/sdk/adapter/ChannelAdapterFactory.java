/*
 * Builds the registry of channel adapters from config parameters read through Yodo1GameUtils. The
 * codes are joined into one comma list, split, trimmed, and each new code's class is built by
 * name. An adapter is stored under the code that its getChannelCode returns. Failures are logged
 * and skipped, so one missing channel class does not stop the others.
 */
package com.drateno.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 渠道工厂：通过反射实例化 com.drateno.sdk.channel.ChannelAdapter + 渠道代码
 */
public class ChannelAdapterFactory {

    private final static String PACKAGE_NAME = "com.drateno.sdk.channel.ChannelAdapter";

    private static ChannelAdapterFactory instance;

    private final Map<String, ChannelAdapterBase> adapters = new LinkedHashMap<String, ChannelAdapterBase>();

    private ChannelAdapterFactory() {
    }

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Registers the build's channel (CHANNEL_CODE), the pay SDKs of sdk_code and the wallets that
     * drateno_used_alipay / drateno_used_wx_pay turn on. Codes already registered are kept.
     */
    public synchronized void initChannelAdapters(Context context) {
        // Example: CHANNEL_CODE "X", sdk_code "A, B" and Alipay turned on give "X,A, B,ALIPAY",
        // which trimming turns into X, A, B and ALIPAY. Empty pieces, such as one left by an empty
        // sdk_code, are skipped below.
        StringBuilder codes = new StringBuilder(Yodo1GameUtils.getConfigParameter("CHANNEL_CODE"));
        codes.append(',').append(Yodo1GameUtils.getConfigParameter("sdk_code"));
        if ("true".equals(Yodo1GameUtils.getConfigParameter("drateno_used_alipay"))) {
            codes.append(",ALIPAY");
        }
        if ("true".equals(Yodo1GameUtils.getConfigParameter("drateno_used_wx_pay"))) {
            codes.append(",WECHAT");
        }
        for (String code : codes.toString().split(",")) {
            code = code.trim();
            // Skipping relies on the map key matching the listed code, which holds when
            // getChannelCode returns that same code.
            if (TextUtils.isEmpty(code) || adapters.containsKey(code)) {
                continue;
            }
            try {
                ChannelAdapterBase adapter = (ChannelAdapterBase) Class.forName(PACKAGE_NAME + code).newInstance();
                adapters.put(adapter.getChannelCode(), adapter);
                YLog.i("ChannelAdapterFactory --- 实例化渠道插件" + code);
            } catch (Exception e) {
                YLog.e("ChannelAdapterFactory, 渠道插件不存在: " + code + ", " + e);
            }
        }
    }

    /**
     * @return the adapter registered for the code, null when there is none
     */
    public ChannelAdapterBase getChannelAdapter(String code) {
        return adapters.get(code);
    }

    /**
     * Returns the live map, in registration order.
     */
    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return adapters;
    }
}

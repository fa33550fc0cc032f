/*
 * Keeps one process-wide registry of account plugins loaded by class name. For each of the four
 * codes, the class named by the prefix plus the code is built with its no-argument constructor and
 * stored under that code. A code whose class is missing or cannot be built is only logged at debug
 * level. Callers then reach a plugin through getPlugin or the whole map.
 */
package com.drateno.plugin.account;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号插件工厂：通过反射实例化 com.drateno.plugin.account.channel.AccountPlugin + 插件代码
 */
public class AccountPluginFactory {

    private final static String PACKAGE_NAME = "com.drateno.plugin.account.channel.AccountPlugin";

    private final static String[] CODES = {"GooglePlay", "QQ", "WECHAT", "SINA"};

    private static AccountPluginFactory instance;

    /**
     * A LinkedHashMap keeps the order of CODES when callers iterate getAllPlugins.
     */
    private final Map<String, Yodo1AccountPluginBase> plugins = new LinkedHashMap<String, Yodo1AccountPluginBase>();

    private AccountPluginFactory() {
    }

    public static synchronized AccountPluginFactory getInstance() {
        if (instance == null) {
            instance = new AccountPluginFactory();
        }
        return instance;
    }

    /**
     * Registers each plugin of the known codes that this build carries; already registered ones
     * are kept.
     */
    public synchronized void initAccountPlugin(Context context) {
        for (String code : CODES) {
            // Skipping codes that are already present lets initAccountPlugin run again without
            // replacing live plugin instances. Codes that failed before are still tried again.
            if (plugins.containsKey(code)) {
                continue;
            }
            try {
                plugins.put(code, (Yodo1AccountPluginBase) Class.forName(PACKAGE_NAME + code).newInstance());
                YLog.i("AccountPluginFactory --- 实例化账号插件" + code);
            } catch (Exception e) {
                YLog.d("AccountPluginFactory, 账号插件不存在: " + code);
            }
        }
    }

    /**
     * @return the plugin of the code, null when the build has none
     */
    public Yodo1AccountPluginBase getPlugin(String code) {
        return plugins.get(code);
    }

    /**
     * Returns the live map, not a copy, so callers see later registrations.
     */
    public Map<String, Yodo1AccountPluginBase> getAllPlugins() {
        return plugins;
    }
}

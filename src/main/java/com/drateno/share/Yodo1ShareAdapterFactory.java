/*
 * Loads share adapters by reflection and keeps them in a map keyed by each adapter's own share
 * code, held in one lazily created instance. initShareAdapters must run before getShareAdapter, or
 * ShareAdapterBase.shareTo, can find anything; until then every lookup returns null.
 */
package com.drateno.share;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

public class Yodo1ShareAdapterFactory {

    private static Yodo1ShareAdapterFactory instance;
    private final String PACKAGE_NAME = "com.drateno.sdk.share.ShareAdapter";
    /**
     * Keyed by the instance's getShareCode(), not by the config token. A later class that reports
     * the same code replaces an earlier one, and since Drateno loads last, its adapter wins any
     * such clash.
     */
    private Map<String, ShareAdapterBase> _shareAdapters;

    private Yodo1ShareAdapterFactory() {
        _shareAdapters = new HashMap<>();
    }

    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    public ShareAdapterBase getShareAdapter(String shareCode) {
        // Returns null for an unknown code, and shareTo treats that as a missing plugin.
        return _shareAdapters.get(shareCode);
    }

    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        // Returns the live map, not a copy, so a caller's edits change later lookups.
        return _shareAdapters;
    }

    /**
     * Builds the class list from "share_code", then the channel code unless it is empty or
     * "Drateno", then "Drateno". For example, share_code "SINA" with channel "TXWX" gives
     * "SINA,TXWX,Drateno".
     */
    public void initShareAdapters(Context context) {
        String classStr = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("share_code");

        // 如果是第三方渠道包，则进行第三方渠道的分享SDK加载, 加载顺序为: 第三方渠道SDK -- yodo1share
        String channelClassStr = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE");
        if (!TextUtils.isEmpty(channelClassStr) && !channelClassStr.equals("Drateno")) {
            classStr = classStr + "," + channelClassStr;
        }

        classStr = classStr + "," + "Drateno";

        YLog.d("ShareAdapterFactory , classStr = " + classStr);
        if (!TextUtils.isEmpty(classStr)) {
            String classes[] = classStr.split(",");
            for (int i = 0; i < classes.length; i++) {
                try {
                    // Class names are PACKAGE_NAME plus the token with no separator, e.g.
                    // "com.drateno.sdk.share.ShareAdapterSINA".
                    String classPathStr = PACKAGE_NAME + classes[i];
                    YLog.d("ShareAdapterFactory , find Class : " + classPathStr);

                    // A token with no matching class throws here, and a class that does not extend
                    // ShareAdapterBase fails at asSubclass. The catch below skips both cases, so
                    // absent plugins are ignored without any log line.
                    Class delegateClass = Class.forName(classPathStr);
                    if (delegateClass != null) {
                        delegateClass.asSubclass(ShareAdapterBase.class);
                        ShareAdapterBase sdkDelegate = (ShareAdapterBase) delegateClass.newInstance();
                        // Instances whose share code is null or empty are created but then
                        // dropped.
                        if (!TextUtils.isEmpty(sdkDelegate.getShareCode())) {
                            _shareAdapters.put(sdkDelegate.getShareCode(), sdkDelegate);
                            YLog.d("ShareAdapterFactory , 实例化分享SDK" + classPathStr + ", 地址 = " + sdkDelegate);
                        }

                    }
                } catch (Exception e) {
                    // 未引入的分享插件直接跳过
                }
            }
        }
    }

}

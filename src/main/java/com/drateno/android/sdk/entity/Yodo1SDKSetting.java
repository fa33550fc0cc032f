/*
 * Bundles an app key, a region code and a Yodo1InitInfo. All three are set once in the constructor
 * and read only through getters. The constructor accepts nulls without checking.
 */
package com.drateno.android.sdk.entity;

/**
 * 初始化数据配置
 */
public class Yodo1SDKSetting {

    private String appkey;
    private String regionCode;
    private Yodo1InitInfo configInfo;

    public Yodo1SDKSetting(String appKey, String regionCode, Yodo1InitInfo configInfo) {
        this.appkey = appKey;
        this.regionCode = regionCode;
        this.configInfo = configInfo;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public Yodo1InitInfo getConfigInfo() {
        return configInfo;
    }
}

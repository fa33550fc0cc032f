/*
 * Holds the name constants that Yodo1AnalyticsAdapterFactory joins into plugin class names, a set
 * of method-name strings, the DMPType list, and a singleton that keeps per-service keys and lists
 * set by callers. Each key and list field stays null until its setter runs. Setters store the
 * given reference, so a list that the caller changes later is seen by later getters.
 */
package com.drateno.android.dmp;

import java.util.ArrayList;

public class Yodo1AnalyticsBuilder {
    /**
     * Each CLASSNAME constant pairs with the PACKAGENAME_SUFFIX constant of the same service; for
     * example, CLASSNAME_GA with PACKAGENAME_SUFFIX_GA gives
     * com.drateno.plugin.dmp.gameanalytics.Yodo1AnalyticsForGameAnalytics.
     */
    public static final String CLASSNAME_FACEBOOK = "Yodo1AnalyticsForFaceBook";
    public static final String CLASSNAME_GA = "Yodo1AnalyticsForGameAnalytics";
    public static final String CLASSNAME_GOOGLE = "Yodo1AnalyticsForGoogle";
    public static final String CLASSNAME_TALKINGDATA = "Yodo1AnalyticsForTD";
    public static final String CLASSNAME_TALKINGDATA_ADTRACK = "Yodo1AnalyticsForTDGAAD";
    public static final String CLASSNAME_TDM = "Yodo1AnalyticsForTDM";
    public static final String CLASSNAME_TONGRD = "Yodo1AnalyticsForTongrd";
    public static final String CLASSNAME_UMENG = "Yodo1AnalyticsForUM";
    /**
     * Most of these strings spell AdapterAnalyzeBase method names exactly, including onPurchanse;
     * onDestory, onPause and onResume are not declared in that class.
     */
    public static final String METHOD_ACCOUNT = "setAccount";
    public static final String METHOD_ACCOUNT_LEVEL = "setPlayerLevel";
    public static final String METHOD_COIN_PURCHANSE = "onPurchanse";
    public static final String METHOD_COIN_REWARD = "onReward";
    public static final String METHOD_COIN_USE = "onUse";
    public static final String METHOD_CREATE_ROLE = "createRole";
    public static final String METHOD_EVENT = "onEvent";
    public static final String METHOD_INIT = "init";
    public static final String METHOD_INIT_ONLINE_CONFIG = "initOnlineConfig";
    public static final String METHOD_LOGOUT = "logout";
    public static final String METHOD_MESSION_BEGIN = "missionBegin";
    public static final String METHOD_MESSION_COMPLETED = "missionCompleted";
    public static final String METHOD_MESSION_FAILED = "missionFailed";
    public static final String METHOD_ONDESTORY = "onDestory";
    public static final String METHOD_ONPAUSE = "onPause";
    public static final String METHOD_ONRESUME = "onResume";
    public static final String METHOD_PAY_REQUEST = "onChargeRequest";
    public static final String METHOD_PAY_SUCCESS = "onChargeSuccess";
    public static final String METHOD_UM_GETCONFIGPARAM = "getConfigParam";
    /**
     * Shared prefix of every plugin class name; the factory appends separator, a suffix, separator
     * again and a class name.
     */
    public static final String PACKAGENAME_COMMON = "com.drateno.plugin.dmp";
    public static final String PACKAGENAME_SUFFIX_FACEBOOK = "facebook";
    public static final String PACKAGENAME_SUFFIX_GA = "gameanalytics";
    public static final String PACKAGENAME_SUFFIX_GOOGLE = "google";
    public static final String PACKAGENAME_SUFFIX_TALKINGDATA = "talkingdata";
    public static final String PACKAGENAME_SUFFIX_TALKINGDATA_ADTRACKING = "tdgaad";
    public static final String PACKAGENAME_SUFFIX_TDM = "tdm";
    public static final String PACKAGENAME_SUFFIX_TONGRD = "tongrd";
    public static final String PACKAGENAME_SUFFIX_UMENG = "umeng";
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static Yodo1AnalyticsBuilder instance = null;
    public static final String separator = ".";
    /**
     * Null until the matching setter runs; the getters return the stored list, not a copy.
     */
    private ArrayList<String> gaCustomDimensions01;
    private ArrayList<String> gaCustomDimensions02;
    private ArrayList<String> gaCustomDimensions03;
    private ArrayList<String> gaResourceCurrencies;
    private ArrayList<String> gaResourceItemTypes;
    /**
     * Null until the matching setter runs; nothing here checks a value when it is set.
     */
    private String key_tongrd_appkey = null;
    private String key_talkingdata_appid = null;
    private String key_talkingdata_channelid = null;
    private String key_tdga_ad_appid = null;
    private String key_tdga_ad_channelid = null;
    private String key_facebook_appid = null;

    /**
     * Yodo1AnalyticsAdapterFactory loads adapters in this order, and each constant needs a
     * matching case in its loadAdapterClass to build a class name.
     */
    public enum DMPType {
        UMeng,
        Tongrd,
        TalkingData,
        Google,
        TalkingDataAdTrack,
        FaceBook,
        TDM,
        GameAnalytics
    }

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private Yodo1AnalyticsBuilder() {
    }

    public static Yodo1AnalyticsBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsBuilder();
        }
        return instance;
    }

    /**
     * Returns null until setKey_facebook_appid has been called.
     */
    public String getKey_facebook_appid() {
        return this.key_facebook_appid;
    }

    public void setKey_facebook_appid(String key_facebook_appid) {
        this.key_facebook_appid = key_facebook_appid;
    }

    public String getKey_tongrd_appkey() {
        return this.key_tongrd_appkey;
    }

    public void setKey_tongrd_appkey(String key_tongrd_appkey) {
        this.key_tongrd_appkey = key_tongrd_appkey;
    }

    public String getKey_talkingdata_appid() {
        return this.key_talkingdata_appid;
    }

    public void setKey_talkingdata_appid(String key_talkingdata_appid) {
        this.key_talkingdata_appid = key_talkingdata_appid;
    }

    public String getKey_talkingdata_channelid() {
        return this.key_talkingdata_channelid;
    }

    public void setKey_talkingdata_channelid(String key_talkingdata_channelid) {
        this.key_talkingdata_channelid = key_talkingdata_channelid;
    }

    public String getKey_tdga_ad_appid() {
        return this.key_tdga_ad_appid;
    }

    public void setKey_tdga_ad_appid(String key_tdga_ad_appid) {
        this.key_tdga_ad_appid = key_tdga_ad_appid;
    }

    public String getKey_tdga_ad_channelid() {
        return this.key_tdga_ad_channelid;
    }

    public void setKey_tdga_ad_channelid(String key_tdga_ad_channelid) {
        this.key_tdga_ad_channelid = key_tdga_ad_channelid;
    }

    /**
     * May return null if setGaCustomDimensions01 has not been called.
     */
    public ArrayList<String> getGaCustomDimensions01() {
        return this.gaCustomDimensions01;
    }

    public void setGaCustomDimensions01(ArrayList<String> gaCustomDimensions01) {
        this.gaCustomDimensions01 = gaCustomDimensions01;
    }

    public ArrayList<String> getGaCustomDimensions02() {
        return this.gaCustomDimensions02;
    }

    public void setGaCustomDimensions02(ArrayList<String> gaCustomDimensions02) {
        this.gaCustomDimensions02 = gaCustomDimensions02;
    }

    public ArrayList<String> getGaCustomDimensions03() {
        return this.gaCustomDimensions03;
    }

    public void setGaCustomDimensions03(ArrayList<String> gaCustomDimensions03) {
        this.gaCustomDimensions03 = gaCustomDimensions03;
    }

    public ArrayList<String> getGaResourceCurrencies() {
        return this.gaResourceCurrencies;
    }

    public void setGaResourceCurrencies(ArrayList<String> gaResourceCurrencies) {
        this.gaResourceCurrencies = gaResourceCurrencies;
    }

    public ArrayList<String> getGaResourceItemTypes() {
        return this.gaResourceItemTypes;
    }

    public void setGaResourceItemTypes(ArrayList<String> gaResourceItemTypes) {
        this.gaResourceItemTypes = gaResourceItemTypes;
    }
}

package com.drateno.android.ops.net;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

/**
 * Holds the game's ops settings (app key, region, publish channel, application context) and
 * builds the server URLs. The base URL is the basic config value {@link #KEY_OPS_URL}.
 */
public class Yodo1OPSBuilder {
    public static final String KEY_OPS_URL = "ops_url";

    private static final String PATH_ACTIVATIONCODE = "/activationcode/verify";

    private static Yodo1OPSBuilder instance;

    private Context applicationContext;
    private String gameAppKey;
    private String gameRegionCode;
    private String gamePublishChannelCode;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    public void create(Activity activity, String appKey, String regionCode, String publishChannelCode) {
        // The application context is kept so that the singleton never holds the activity alive.
        this.applicationContext = activity.getApplicationContext();
        this.gameAppKey = appKey;
        this.gameRegionCode = regionCode;
        this.gamePublishChannelCode = publishChannelCode;
        // Logs the base URL with an empty path, so a missing ops_url is reported as soon as create
        // runs.
        YLog.i("Yodo1OPSBuilder, appKey = " + appKey + ", regionCode = " + regionCode
                + ", publishChannelCode = " + publishChannelCode + ", ops url = " + getOpsUrl(""));
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getGameAppKey() {
        return gameAppKey;
    }

    public String getGameRegionCode() {
        return gameRegionCode;
    }

    public String getGamePublishChannelCode() {
        return gamePublishChannelCode;
    }

    /**
     * @return the activation-code endpoint, without a query string
     */
    public String getActivationcode() {
        return getOpsUrl(PATH_ACTIVATIONCODE);
    }

    /**
     * @param path an endpoint path such as "/pay/order/create"
     * @return the config's base URL (no trailing slash) followed by path; just path when the config
     *         has no {@link #KEY_OPS_URL}, which makes the request fail
     */
    public String getOpsUrl(String path) {
        Yodo1PropertiesUtils properties = Yodo1PropertiesUtils.getInstance();
        // Before create there is no context, so the properties are read without being loaded here
        // first.
        if (applicationContext != null) {
            properties.initProperties(applicationContext);
        }
        String base = properties.getBasicConfigValue(KEY_OPS_URL);
        if (base == null) {
            YLog.e("Yodo1OPSBuilder, config has no " + KEY_OPS_URL);
            base = "";
        }
        // Surrounding spaces and every trailing slash are removed so the join has exactly one
        // slash. For example " host/v1// " becomes "host/v1", and with PATH_ACTIVATIONCODE that
        // gives "host/v1/activationcode/verify".
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}

/*
 * Lazily created singleton for the config properties. initProperties must run with a Context
 * before getBasicConfigValue returns anything but null. Once a load has succeeded, later calls do
 * not read the asset again.
 */
package com.drateno.sdk.kit;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The SDK's basic config, read once from the asset {@link #CONFIG_FILE}.
 */
public class Yodo1PropertiesUtils {

    public static final String CONFIG_FILE = "drateno_config.properties";

    private static Yodo1PropertiesUtils instance;

    private Properties properties;

    public static synchronized Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    public synchronized void initProperties(Context context) {
        // Only a successful load sets properties, so a call after a failed read tries again.
        if (properties != null) {
            return;
        }
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            Properties loaded = new Properties();
            loaded.load(reader);
            // Assigning only after load finishes keeps a partly read file out of properties.
            properties = loaded;
        } catch (Exception e) {
            YLog.e("Yodo1PropertiesUtils, " + CONFIG_FILE + " could not be read: " + e);
        }
    }

    /**
     * @return the value, or null when the key is absent
     */
    public String getBasicConfigValue(String key) {
        return properties == null ? null : properties.getProperty(key);
    }
}

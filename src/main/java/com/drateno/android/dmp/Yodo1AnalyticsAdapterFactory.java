/*
 * Builds a registry of analytics adapters by reflection. For each DMPType it forms a plugin class
 * name from the Yodo1AnalyticsBuilder constants, loads the class, creates it with its no-argument
 * constructor and stores it in a static map keyed by getAnalyzeCode. A type whose class cannot be
 * found or created is skipped after a printed stack trace, so the map holds only the adapters that
 * could be created. initAnalyticsAdapter must run before getAdapters returns anything.
 */
package com.drateno.android.dmp;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

public class Yodo1AnalyticsAdapterFactory {
    /**
     * Set by the first getInstance call and reused by every later one.
     */
    public static Yodo1AnalyticsAdapterFactory instance = null;
    /**
     * Static map shared by every caller and filled only by loadAdapterClass.
     */
    public static Map<String, AdapterAnalyzeBase> _AnalyzeAdapters = new HashMap();

    public static Yodo1AnalyticsAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsAdapterFactory();
        }
        return instance;
    }

    /**
     * Returns the static map itself, not a copy, so changes made through it are seen by every
     * caller.
     */
    public Map<String, AdapterAnalyzeBase> getAdapters() {
        return _AnalyzeAdapters;
    }

    /**
     * Visits the DMPType values in declaration order; calling it again creates fresh adapters that
     * replace entries with the same code.
     */
    public void initAnalyticsAdapter(Context context) {
        for (Yodo1AnalyticsBuilder.DMPType type : Yodo1AnalyticsBuilder.DMPType.values()) {
            loadAdapterClass(type);
        }
    }

    // Loads the adapter class for the given type by reflection and registers an instance of it
    private Class loadAdapterClass(Yodo1AnalyticsBuilder.DMPType type) {
        // Returns the loaded class even when creating the instance fails; it stays null only when
        // Class.forName fails.
        Class clz = null;
        String packageName_common = Yodo1AnalyticsBuilder.PACKAGENAME_COMMON;
        String packageName_channel = "";
        String className = "";
        // A DMPType with no case here leaves both name parts empty, so Class.forName fails and
        // that type is not registered.
        switch (type) {
            case UMeng:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_UMENG;
                className = Yodo1AnalyticsBuilder.CLASSNAME_UMENG;
                break;
            case Tongrd:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_TONGRD;
                className = Yodo1AnalyticsBuilder.CLASSNAME_TONGRD;
                break;
            case TalkingData:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_TALKINGDATA;
                className = Yodo1AnalyticsBuilder.CLASSNAME_TALKINGDATA;
                break;
            case TalkingDataAdTrack:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_TALKINGDATA_ADTRACKING;
                className = Yodo1AnalyticsBuilder.CLASSNAME_TALKINGDATA_ADTRACK;
                break;
            case FaceBook:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_FACEBOOK;
                className = Yodo1AnalyticsBuilder.CLASSNAME_FACEBOOK;
                break;
            case Google:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_GOOGLE;
                className = Yodo1AnalyticsBuilder.CLASSNAME_GOOGLE;
                break;
            case TDM:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_TDM;
                className = Yodo1AnalyticsBuilder.CLASSNAME_TDM;
                break;
            case GameAnalytics:
                packageName_channel = Yodo1AnalyticsBuilder.PACKAGENAME_SUFFIX_GA;
                className = Yodo1AnalyticsBuilder.CLASSNAME_GA;
                break;
        }
        // Builds the plugin's class name from the constants. For example, UMeng gives
        // "com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUM". The result always contains the common
        // prefix, so it is never null or empty.
        String interfaceName = packageName_common + Yodo1AnalyticsBuilder.separator + packageName_channel + Yodo1AnalyticsBuilder.separator + className;
        if (interfaceName != null && !"".equals(interfaceName)) {
            try {
                clz = Class.forName(interfaceName);
                // Throws ClassCastException if the class does not extend AdapterAnalyzeBase; that
                // exception is not among those caught below, so it leaves initAnalyticsAdapter and
                // the remaining types are not loaded.
                clz.asSubclass(AdapterAnalyzeBase.class);
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException is thrown and caught below.
                AdapterAnalyzeBase adapterBase = (AdapterAnalyzeBase) clz.newInstance();
                if (adapterBase instanceof AdapterAnalyzeBase) {
                    _AnalyzeAdapters.put(adapterBase.getAnalyzeCode(), adapterBase);
                    YLog.e("AnalyticsAdapterFactory --- 实例化" + className + ", 地址 = " + adapterBase);
                }
            } catch (ClassNotFoundException e) {
                // Failures are only printed, and loading carries on with the next type.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return clz;
    }
}

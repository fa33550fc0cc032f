package com.zaldelix.zframework;

import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import java.util.Locale;

/**
 * Device and app facts for native code (ZView.SystemInfoJNIKey) and the Java services.
 */
public class ZSystemInfo {

    protected FragmentActivity activity;

    public ZSystemInfo(FragmentActivity activity) {
        this.activity = activity;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * @return the versionName of the installed package, or "" when it cannot be read
     */
    public String getAppVersion() {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // A package with no versionName also yields "", so callers never get null here.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The two-letter language code of the default locale, in the codes the game's texts use:
     * Portuguese is "br" and Hebrew "he" (older platforms report "iw").
     */
    public static String getLocaleStatic() {
        // The region is ignored, so every Portuguese locale, pt_PT too, maps to "br".
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("pt")) {
            return "br";
        }
        if (lang.equals("iw")) {
            return "he";
        }
        return lang;
    }
}

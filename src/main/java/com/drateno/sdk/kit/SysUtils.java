/*
 * Package and process queries. getProcessName scans the running app processes for a pid. The
 * signature and version getters share getPackageInfo, which turns a missing package into null;
 * each getter maps that null to its own fallback (null, 0 or "").
 */
package com.drateno.sdk.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SysUtils {

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when no running process has this pid or the activity service is unavailable.
        return null;
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            YLog.e("SysUtils, " + e);
            return null;
        }
    }

    /**
     * @return the bytes of the app's first signing certificate, or null when there is none
     */
    public static byte[] getSignature(Context context) {
        // Without the GET_SIGNATURES flag, PackageInfo.signatures comes back null.
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        return info.signatures[0].toByteArray();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // versionName is null when the manifest sets none, so that case also maps to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}

/*
 * Finds which permissions, among those the app manifest declares, appear in a fixed list of
 * sensitive permissions and are not yet granted. checkPermission produces that array and request
 * passes it to ActivityCompat.requestPermissions under RESULT_CODE_PERMISSON. check only shows a
 * hint toast when something is missing. A null array means nothing is left to ask for. A separate
 * helper shows a toast and cancels it after a chosen delay.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;

public class YPermissionUtils {
    public static final String FLAG = "hint_permisson_flag";
    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it to recognise this request.
     */
    public static final int RESULT_CODE_PERMISSON = 0x1396;

    /**
     * Only declared permissions found in this list are ever asked for.
     */
    private static String[] permissionList = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_CONTACTS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Returns null both when nothing needs asking and when the package lookup fails, so its result
     * can be passed straight to request.
     */
    public static String[] checkPermission(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        String[] requestPermission = null;
        try {
            PackageInfo pack = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = pack.requestedPermissions;
            requestPermission = getRequestPermission(activity, permissionStrings);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestPermission;
    }

    public static void request(Activity activity, String[] requestPermission) {
        if (requestPermission != null && requestPermission.length > 0) {
            // The grant or denial arrives asynchronously through the activity's permission
            // callback, not as a return value here.
            ActivityCompat.requestPermissions(activity, requestPermission, RESULT_CODE_PERMISSON);
        }
    }

    public static void check(Context context) {
        // Runtime permissions exist only from API 23, so older devices skip the check entirely. On
        // newer ones this only warns with a toast and never requests anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pack = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissionStrings = pack.requestedPermissions;
                String[] requestPermission = getRequestPermission(context, permissionStrings);
                if (requestPermission != null && requestPermission.length > 0) {
                    Toast.makeText(context, RR.stringTo(context, "drateno_string_permisson_hint"), Toast.LENGTH_LONG).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private static String[] getRequestPermission(Context context, String[] permissionStrings) {
        String[] requestPermission;
        // requestedPermissions is null when the manifest declares no permissions
        if (permissionStrings == null) {
            return null;
        }
        ArrayList<String> notGranted = new ArrayList<>();
        for (int i = 0; i < permissionStrings.length; i++) {
            String permission = permissionStrings[i];
            // Each declared permission is compared with every list entry; the list holds no
            // duplicates, so each declared permission is added at most once.
            for (int j = 0; j < YPermissionUtils.permissionList.length; j++) {

                if (permission.equals(YPermissionUtils.permissionList[j])) {
                    int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        notGranted.add(permission);
                        YLog.d("getRequestPermission , add : " + permission);
                    }
                }

            }
        }
        // An empty result is turned into null, which is why request and check test for both null
        // and zero length.
        if (notGranted.size() > 0) {
            String[] result = new String[notGranted.size()];
            requestPermission = notGranted.toArray(result);
        } else {
            requestPermission = null;
        }

        return requestPermission;
    }

    /**
     * Shows a LENGTH_LONG toast and cancels it after time milliseconds, so time can only shorten
     * the display. new Handler() binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    public static void setToatBytTime(Context c, String info, int time) {
        final Toast toast = Toast.makeText(c, info, Toast.LENGTH_LONG);

        toast.show();

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                toast.cancel();
            }

        }, time);
    }

}

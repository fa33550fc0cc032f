/*
 * Gives Unity device, configuration and app queries plus UI actions: more games, the review page,
 * a native alert, the exit flow and activation-code checks. Queries return a string or boolean
 * directly. Actions that finish later report to a game object and method named by the caller
 * through UnityYodo1SDK.unitySendMessage. UI work and the device id use
 * UnityYodo1SDK.getActivity(), while the version, metadata and TalkingData id use the Yodo1Builder
 * activity. The alert and the exit flow are posted with runOnUiThread, so they run on the
 * activity's UI thread whatever thread calls them.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UI;
import com.drateno.android.sdk.open.Yodo1Verify;
import com.drateno.android.sdk.utils.YOperatorUtils;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

import org.json.JSONObject;

public class UnityYodo1Utils {
    private static UnityYodo1Utils instance;

    public static UnityYodo1Utils getInstance() {
        if (instance == null) {
            instance = new UnityYodo1Utils();
        }
        return instance;
    }

    public String getDeviceId() {
        YLog.d("Yodo1SDK, Unity call Android --- getDeviceId ...");
        return Yodo1GameUtils.getDeviceId(UnityYodo1SDK.getActivity());
    }

    public String getTalkingDataDeviceId() {
        YLog.d("Yodo1SDK, Unity call Android --- getTalkingDataDeviceId ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return Yodo1GameUtils.getTalkingDataDeviceId(activity);
    }

    public String getConfigParameter(String key) {
        YLog.d("Yodo1SDK, Unity call Android --- getConfigParameter ...");
        return Yodo1GameUtils.getConfigParameter(key);
    }

    public void moreGame() {
        YLog.d("Yodo1SDK, Unity call Android --- moreGame ...");
        Yodo1UI.moreGame(UnityYodo1SDK.getActivity());
    }

    public boolean hasMoreGame() {
        YLog.d("Yodo1SDK, Unity call Android --- hasMoreGame ...");
        return Yodo1UI.hasMoreGame();
    }

    /**
     * Returns "" when no activity is available or the package lookup throws, otherwise the
     * versionName from the manifest.
     */
    public String getVersion() {
        YLog.d("Yodo1SDK, Unity call Android --- getVersion ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        String version = "";
        if (activity != null) {
            try {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Returns null for a null or empty key, for a missing activity, or when any exception is
     * caught. That includes an application with no metaData bundle, where bundle.getString throws
     * and the catch leaves value null.
     */
    public String getMetaValueForKey(String key) {
        YLog.d("Yodo1SDK, Unity call Android --- getMetaValueForKey ...");
        String value = null;
        Activity activity = Yodo1Builder.getInstance().getActivity();
        if (activity != null && key != null && !key.equals("")) {
            Bundle bundle;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                bundle = ai.metaData;
                value = bundle.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public String getPublishChannelCode() {
        YLog.d("Yodo1SDK, Unity call Android --- getPublishChannelCode ...");
        return Yodo1Builder.getInstance().getPublishChannelCode();
    }

    public void openReviewPage(String url) {
        YLog.d("Yodo1SDK, Unity call Android --- openReviewPage ...");
        Activity activity = UnityYodo1SDK.getActivity();
        // Opens the URL with ACTION_VIEW only when the publish channel code is not "GooglePlay";
        // on that channel the call does nothing.
        if (activity != null && !getPublishChannelCode().equals("GooglePlay")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    /**
     * Reports the pressed button to Unity as a string: positive "1", neutral "2", negative "0",
     * and cancel also "0". Because setCancelable(false) blocks the back key and outside touches,
     * the choice normally comes from a button.
     */
    public void showAlert(final String title, final String message,
                          final String positiveButton, final String negativeButton,
                          final String neutralButton,
                          final String objectName, final String callbackMethod) {
        YLog.d("Yodo1SDK, Unity call Android --- showAlert ...");
        final Activity activity = UnityYodo1SDK.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity,
                            android.R.style.Theme_DeviceDefault_Light);

                    final AlertDialog.Builder builder;
                    // ICE_CREAM_SANDWICH is API level 14; devices at that level or above get the
                    // DeviceDefault light theme, and older devices use the activity's own theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        builder = new AlertDialog.Builder(contextThemeWrapper);
                    } else {
                        builder = new AlertDialog.Builder(activity);
                    }
                    // The title and message are set whenever they are non-null, so an empty string
                    // is still applied.
                    if (title != null) {
                        builder.setTitle(title);
                    }
                    if (message != null) {
                        builder.setMessage(message);
                    }
                    // A null or empty label leaves that button out; for example, only a positive
                    // label "OK" gives a one-button dialog that can answer only "1".
                    if (positiveButton != null && !positiveButton.isEmpty()) {
                        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "1");
                            }
                        });
                    }
                    if (neutralButton != null && !neutralButton.isEmpty()) {
                        builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "2");
                            }
                        });
                    }
                    if (negativeButton != null && !negativeButton.isEmpty()) {
                        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "0");
                            }
                        });
                    }
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            UnityYodo1SDK.unitySendMessage(objectName, callbackMethod, "0");
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            });
        }
    }

    public void exit(final String gameObject, final String callbackName) {
        YLog.d("Yodo1SDK, Unity call Android --- exit ...");
        final Activity activity = UnityYodo1SDK.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the status is forwarded to Unity as {"code": status}; errorCode and
                    // params are not passed on.
                    Yodo1UI.exit(activity, new ChannelSDKCallback() {
                        @Override
                        public void onResult(int status, int errorCode, String params) {
                           try {
                               JSONObject obj = new JSONObject();
                               obj.put("code", status);
                               UnityYodo1SDK.unitySendMessage(gameObject, callbackName, obj.toString());
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                        }
                    });
                }
            });
        }
    }

    public String getCountryCode() {
        // Uses the default locale's region code, which is "" when that locale has no region.
        String country = Locale.getDefault().getCountry();
        YLog.d("Yodo1SDK, Unity call Android --- getCountryCode ： " + country);
        return country;
    }

    public void verifyActivationcode(String activationCode, final String gameObject, final String callbackName) {
        YLog.d("Yodo1SDK, Unity call Android --- verifyActivationcode ...");
        Yodo1Verify.VerifyActivationcode(activationCode, new Yodo1VerifyCodeCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode resultCode, int errorCode, String errorMsg, JSONObject reward, String rewardDes) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", resultCode.value());
                    obj.put("reward", reward);
                    obj.put("rewardDes", rewardDes);
                    obj.put("errorMsg", errorMsg);
                    UnityYodo1SDK.unitySendMessage(gameObject, callbackName, obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getSIM() {
        Activity activity = UnityYodo1SDK.getActivity();
        // The operator channel id is returned to Unity as its decimal string, for example 3
        // becomes "3".
        int operator = YOperatorUtils.getOperatorChannelId(activity);
        YLog.d("Yodo1SDK, Unity call Android --- getSIM ： " + operator);
        return String.valueOf(operator);
    }
}

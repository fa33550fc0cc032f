/*
 * Wraps the Drateno SDK's static APIs for one game: initSDK stores an on/off flag and, when it is
 * on, sets up the SDK, the user center and a device-keyed user, while the lifecycle forwarders
 * pass Activity callbacks to Yodo1Game only while that flag holds. Channel decisions go through
 * the CHANNEL_CODE_PUBLISH value that getChannelName reads from SDK config: payment type in
 * checkPay, whether exit finishes the activity, whether ads, activation codes and sharing are
 * offered. Remote switches and reward amounts come from Yodo1Analytics.getOnlineConfigParams, so
 * those checks also need a network. Dialogs, ads and exit are posted to the UI thread of the
 * activity held by Yodo1Builder, and outcomes reach native code through addReward and
 * setShowActivationCode. Small device, file and stream helpers sit alongside.
 */
package com.zaldelix.zframework.billing.drateno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.callback.Yodo1AdvertCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.entity.AdError;
import com.drateno.android.sdk.entity.AdEvent;
import com.drateno.android.sdk.entity.Yodo1InitInfo;
import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.android.sdk.entity.Yodo1User;
import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Advert;
import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.android.sdk.open.Yodo1Share;
import com.drateno.android.sdk.open.Yodo1UI;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.open.Yodo1Verify;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * Static facade over the Drateno SDK. Every wrapper that checks isUse does nothing until initSDK has
 * been called with use set to true, so the flag passed there switches the whole SDK layer on or
 * off.
 */
public class Yodo1SDKHelper {
    public final static String TAG = Yodo1SDKHelper.class.getSimpleName();

    /**
     * Public and non-final; initSDK reads both when it builds the Yodo1SDKSetting, so a change
     * must happen before initSDK to take effect.
     */
    public static String APP_KEY = "timetravel";
    public static String REGION_CODE = "CN";

    /**
     * Keys looked up in online config by checkUmengPolymerization; each configured value is read
     * as a comma-separated list of channel codes allowed to show the feature.
     */
    private static String UMENG_ACTIVITYCODE_PARAM = "ActivateCode";
    private static String UMENG_VIDEOAD_BUTTON = "VideoAdButton";

    /**
     * Defaults to false, so before initSDK getChannelName reports "none" and every channel
     * comparison that goes through it sees that value.
     */
    private static boolean isUse;
    /**
     * Handed to Yodo1UserCenter.init; each of its four callbacks only logs through YLog, so
     * reacting to login, account switch, logout or registration means changing these bodies.
     */
    private static Yodo1AccountListener listener = new Yodo1AccountListener() {

        @Override
        public void onLogin(LoginType type, Yodo1ResultCallback.ResultCode result, int errorCode) {
            YLog.d("demo, onLogin, result = " + result + ", errorCode = " + errorCode + ", type = " + type);
        }

        @Override
        public void onSwitchAccount(LoginType type, Yodo1ResultCallback.ResultCode result, int errorCode) {
            YLog.d("demo, onSwitchAccount, result = " + result + ", errorCode = " + errorCode + ", type = " + type);
        }

        @Override
        public void onLogout(Yodo1ResultCallback.ResultCode result, int errorCode) {
            YLog.d("demo, onLogout, result = " + result + ", errorCode = " + errorCode);
        }

        @Override
        public void onRegist(Yodo1ResultCallback.ResultCode result, int errorCode) {
            YLog.d("demo, onRegist, result = " + result + ", errorCode = " + errorCode);
        }
    };

    public static long lastShowTime = 0L;

    /**
     * Steps run in a fixed order: settings from APP_KEY and REGION_CODE, SDK init, onCreate,
     * logging on, user center with the listener, then user submission. Calling again with use set
     * to false leaves the SDK as it was but turns every isUse-guarded wrapper into a no-op from
     * then on.
     */
    public static void initSDK(Activity activity, boolean use) {
        isUse = use;

        if (isUse) {
            Log.d(TAG, "=====start====init====sdk====" + System.currentTimeMillis() / 1000);

            // 初始化SDK
            Yodo1SDKSetting sdkSetting = new Yodo1SDKSetting(APP_KEY, REGION_CODE, new Yodo1InitInfo());
            Yodo1Game.initSDK(activity, sdkSetting);

            // 设置SDK声明周期
            Yodo1Game.onCreate(activity);

            //开/闭日志
            YLog.setOnLog(true);

            // 用户中心初始化，包含了账号注册、登录监听
            Yodo1UserCenter.init(listener);

            // 上报用户设备
            String deviceId = Yodo1GameUtils.getDeviceId(activity);
            YLog.d("Demo, DeviceId = " + deviceId);
            // The user is identified by the device id, not by a login result, so the submission
            // happens even if no account is ever signed in.
            Yodo1UserCenter.sumbitUser(activity, new Yodo1User(deviceId));

            Log.d(TAG, "====end====sdk======" + System.currentTimeMillis() / 1000);
        } else {
            Log.d(TAG, "========initSDK=====notUseSdk====");
        }
    }

    /**
     * Each forwarder must be called from the matching Activity callback. Calls made before initSDK
     * are dropped, not queued, so an onStart that arrives before init is never seen by the SDK.
     */
    public static void onRestart(Activity activity) {
        if (isUse) {
            Yodo1Game.onRestart(activity);
        }
    }

    public static void onStart(Activity activity) {
        if (isUse) {
            Yodo1Game.onStart(activity);
        }
    }


    public static void onResume(Activity activity) {
        if (isUse) {
            Yodo1Game.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isUse) {
            Yodo1Game.onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        if (isUse) {
            Yodo1Game.onStop(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        if (isUse) {
            Yodo1Game.onDestroy(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (isUse) {
            Yodo1Game.onNewIntent(activity, intent);
        }
    }

    /**
     * Arguments pass through unchanged so the SDK can match request codes from activities and
     * permission requests it started itself.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent data) {
        if (isUse) {
            Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String permissions[], int[] grantResults) {
        if (isUse) {
            Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Uses whatever activity Yodo1Builder currently holds; checkUmengPolymerization and
     * getVideoAdAwardType call this before any online-config lookup.
     */
    public static boolean isNetworkConnected() {
        Activity currentActivity = Yodo1Builder.getInstance().getActivity();
        return isNetworkAvailable(currentActivity);
    }

    /**
     * Returns false when there is no ConnectivityManager, no network entries, or none in state
     * CONNECTED; the service is taken from the application context, not the activity.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    // Both lines go to standard output, so every entry up to and including the
                    // first connected one is printed before the result is known.
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // Any connected network of any type counts. The loop stops at the first
                    // CONNECTED entry.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    public static String getPhoneIp() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    //获取版本号
    public static String getVersion() {
        // Starts at "0" and is reset to "0" on any exception, so a failed package lookup still
        // gives getVideoAdAwardType a usable key suffix.
        String versionName = "0";

        try {
            PackageManager packageManager = Yodo1Builder.getInstance().getApplication()
                    .getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(Yodo1Builder.getInstance().getApplication()
                    .getPackageName(), 0);
            versionName = packInfo.versionName;
            YLog.d("=========java====versionName======" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "0";
        }

        return versionName;
    }

    /**
     * Online config under targetChannel holds a comma-separated list; the result is true when an
     * entry equals the current channel exactly. With value "A,B,C" and channel "B" it returns
     * true; with "A, B" the entry is " B", which does not match because entries are not trimmed.
     * Offline, no lookup is made and the result is false.
     */
    public static boolean checkUmengPolymerization(String targetChannel) {
        boolean isAllow = false;
        if (isNetworkConnected()) {
            String currentChannel = getChannelName();
            String ret = Yodo1Analytics.getOnlineConfigParams(targetChannel);
            Log.d(TAG, "========ret======" + ret);
            // An empty config value means no channel is listed, so the loop is skipped and the
            // feature stays off.
            if (!ret.equals("")) {
                String[] content = ret.split(",");
                for (String channel : content) {
                    Log.d(TAG, "========channel======" + channel);
                    if (currentChannel.equals(channel)) {
                        isAllow = true;
                        break;
                    }
                }
            }
        }

        return isAllow;
    }

    // 是否使用了渠道SDK
    public static boolean isUseChannelSdk() {
        // The build counts as using a channel SDK whenever its CHANNEL_CODE is anything other than
        // "Drateno".
        return !Yodo1GameUtils.getConfigParameter("CHANNEL_CODE").equals("Drateno");
    }

    /**
     * Exact, case-sensitive comparison against five codes; a match makes checkPay use
     * PayType.channel.
     */
    public static boolean isUseChannelPay() {
        String curChannel = getChannelName();

        return curChannel.equals("CMCC")
                || curChannel.equals("CU")
                || curChannel.equals("CT")
                || curChannel.equals("UC")
                || curChannel.equals("WANDOUJIA");
    }

    /**
     * A match here takes priority in checkPay over isUseChannelPay and lets the player choose the
     * payment type. Comparison is exact, so a code that differs only in letter case is not
     * matched.
     */
    public static boolean isUseChannelAndCarriesPay() {
        String curChannel = getChannelName();
        return curChannel.equals("OPPO")
                || curChannel.equals("vivo");
    }

    // 检测支付
    public static void checkPay(String payId) {
        // Decision order: one channel code first triggers requestData, then the two-code set opens
        // the picker, then the five-code set pays through the channel, and anything else,
        // including "none" before initSDK, pays through carriers.
        String channelName = getChannelName();
        if (channelName.equals("ZCSX")) {
            // requestData is synchronous, so this call waits for the HTTP exchange to finish or
            // fail before the payment path continues; its outcome does not change which payment
            // path follows.
            requestData();
        }

        if (isUseChannelAndCarriesPay()) {
            showSelectPayDialog(payId);
        } else {
            PayType payType;
            if (isUseChannelPay()) {
                payType = PayType.channel;
            } else {
                payType = PayType.carriers;
            }
            pay(payId, payType);
        }
    }

    /**
     * Posts a JSON body with the device IPv4 address from getPhoneIp and a fixed "pass" field.
     * What is logged is the string form of the HttpResponse object. Every exception is printed and
     * swallowed, and nothing is returned to the caller.
     */
    public static void requestData() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://service.example:8888/rw/service/accesswan.html?requestapp=");
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("ip", getPhoneIp());
            paramsObject.put("pass", "1");

            StringEntity entity = new StringEntity(paramsObject.toString(), "UTF-8");
            entity.setContentType("text/json");
            entity.setContentEncoding(new BasicHeader("Content-Type",
                    "application/json"));
            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost);
            StringBuilder sb = new StringBuilder();
            sb.append(response);
            String result = sb.toString();
            Log.d(TAG, "=========requestData=====result====" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built inside runOnUiThread because Android views must be created on the UI
     * thread; currentActivity is captured by the Runnable, so it has to stay effectively final.
     */
    public static void showSelectPayDialog(final String payId) {
        Activity currentActivity = Yodo1Builder.getInstance().getActivity();
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(currentActivity);
                dialog.setTitle("选择一种支付方式");
                final String payTypeNames[] = {
                        "短信支付",
                        "渠道支付",
                };
                dialog.setItems(payTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index picks the label, so payType depends on the exact label
                        // strings below. Renaming an entry in payTypeNames without changing the
                        // matching equals check would leave payType null.
                        String currentPayType = payTypeNames[which];
                        PayType payType = null;
                        if (currentPayType.equals("短信支付")) {
                            payType = PayType.carriers;
                        }
                        if (currentPayType.equals("渠道支付")) {
                            payType = PayType.channel;
                        }

                        // Runs on the UI thread from the dialog click; Cancel never reaches pay,
                        // so no purchase starts.
                        pay(payId, payType);
                    }
                });

                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * payType must not be null, because its val() is read for logging before the try block. An
     * unknown payId ends in ProductNotFindException, which is printed and leaves the purchase
     * unstarted with no callback to the caller. The product is resolved by ProductData.build, and
     * the purchase is started on the Yodo1Builder activity with the fixed extra string "extra".
     */
    public static void pay(String payId, PayType payType) {
        Log.d(TAG, "purchase : " + payId);
        Log.d(TAG, "payType : " + payType.val());

        try {
            ProductData productData = ProductData.build(payId);
            String productId = productData.getProductId();
            Log.d(TAG, "purchase ProductId : " + productId);
            Log.d(TAG, "purchase ChannelFid : " + productData.getChannelFid());

            Yodo1Purchase.pay(Yodo1Builder.getInstance().getActivity(), payType, productData, "extra");
        } catch (ProductNotFindException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "none" when isUse is false or the config value is empty, otherwise the raw
     * CHANNEL_CODE_PUBLISH value. isUseChannelSdk reads the separate CHANNEL_CODE key directly and
     * is not affected by isUse.
     */
    public static String getChannelName() {
        String retName = "none";
        if (isUse) {
            retName = Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH");
            if (retName.equals("")) {
                retName = "none";
            } else {
                Log.d(TAG, "getChannelName : " + retName);
            }
        }
        return retName;
    }

    public static boolean isMusicAvailable() {
        return false;
    }

    //显示更多游戏
    public static void showMoreGames() {
        // Unlike the dialog and ad helpers, this calls the SDK on the calling thread without
        // posting to the UI thread.
        if (isUse) {
            Activity currentActivity = Yodo1Builder.getInstance().getActivity();
            Yodo1UI.moreGame(currentActivity);
            Log.d(TAG, "======showMoreGames=====");
        }
    }

    /**
     * 不同渠道实现退出的方法不同
     */
    public static void handleGameActivityFinish(int status) {
        // Finishes the activity only when the channel is one of five codes and status equals the
        // SDK's Success value. On any other channel, or any other status, nothing happens here and
        // exit is left to the SDK. getChannelName is re-read for each comparison.
        boolean isNeedGameActivityFinish = false;
        if (getChannelName().equals("CMCC") || getChannelName().equals("CU") || getChannelName().equals("CT") || getChannelName().equals("HUAWEI") || getChannelName().equals("UC")) {
            isNeedGameActivityFinish = true;
        }
        if (isNeedGameActivityFinish && status == Yodo1ResultCallback.ResultCode.Success.value()) {
            Yodo1Builder.getInstance().getActivity().finish();
        }
    }

    public static void exitGame() {
        if (isUse) {
            // The SDK exit UI runs on the UI thread; its callback's state becomes the status
            // checked by handleGameActivityFinish, and type is logged as the error code.
            Log.d(TAG, "=======showExitDialog====currentActivity==" + Yodo1Builder.getInstance().getActivity().getClass().getSimpleName());
            Yodo1Builder.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1UI.exit(Yodo1Builder.getInstance().getActivity(), new ChannelSDKCallback() {
                        @Override
                        public void onResult(int state, int type, String extra) {
                            String result = "sdk通知结果 : " + state + ", params = " + extra + "errorCode: = " + type;
                            Log.d(TAG, "======onResult=====" + result);

                            handleGameActivityFinish(state);
                        }
                    });
                }
            });
        }
    }

    public static boolean hasHardBilling() {
        return false;
    }

    /**
     * The three carrier codes return false without any network lookup; every other channel,
     * including "none", needs network and a match in the list stored under the activation-code
     * key.
     */
    public static boolean isShowActivationCode() {
        boolean isNotCarriesChannel = true;
        String channelName = getChannelName();
        if (channelName.equals("CMCC") || channelName.equals("CU") || channelName.equals("CT")) {
            isNotCarriesChannel = false;
        }
        return isNotCarriesChannel ? checkUmengPolymerization(UMENG_ACTIVITYCODE_PARAM) : false;
    }

    /**
     * The visibility check, including its network config lookup, runs on the calling thread; only
     * dialog creation is posted to the UI thread. Empty input is ignored, and only Success or
     * Failed results lead to a second dialog.
     */
    public static void showActivationCodeDialog() {
        if (isShowActivationCode()) {
            Activity currentActivity = Yodo1Builder.getInstance().getActivity();
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final EditText input = new EditText(currentActivity);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(currentActivity);
                    dialog.setTitle("请输入兑换码");
                    dialog.setView(input);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String activationCode = input.getText().toString();
                            Log.d(TAG, "======activationCode======" + activationCode);
                            if (!activationCode.equals("")) {
                                // The entered code is sent as typed, without trimming, so leading
                                // or trailing spaces reach verification.
                                Yodo1Verify.VerifyActivationcode(activationCode, new Yodo1VerifyCodeCallback() {
                                    @Override
                                    public void onResult(Yodo1ResultCallback.ResultCode resultCode, int errorCode, String message,
                                                         JSONObject reward, String rewardDes) {
                                        Log.d(TAG, "resultCode:" + resultCode.toString());
                                        Log.d(TAG, "errorCode:" + errorCode);
                                        Log.d(TAG, "errorMsg:" + message);
                                        Log.d(TAG, "reward:" + reward);
                                        Log.d(TAG, "rewardDes:" + rewardDes);
                                        if (resultCode == Yodo1ResultCallback.ResultCode.Success) {
                                            showActivationCodeResult(1, "激活码验证成功!");
                                        } else if (resultCode == Yodo1ResultCallback.ResultCode.Failed) {
                                            showActivationCodeResult(0, "激活码验证失败!");
                                        }
                                    }
                                });
                            }
                        }
                    });

                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });
        }
    }


    /**
     * Declared native, so the body lives in a loaded JNI library; getVideoAdAwardType calls it
     * only with a positive count.
     */
    public static native void addReward(int count);

    public static native void setExit(boolean exit);

    /**
     * Builds the dialog on whatever thread calls it, without posting to the UI thread. The native
     * flag changes only after the player taps OK: state 1 sets it true, 0 sets it false, and any
     * other value just dismisses.
     */
    public static void showActivationCodeResult(final int state, String msg) {
        final Activity activity = Yodo1Builder.getInstance().getActivity();

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                switch (state) {
                    case 0:
                        setShowActivationCode(false);
                        System.out.println("---------激活码验证失败------------------");
                        break;
                    case 1:
                        System.out.println("---------激活码验证成功------------------");
                        setShowActivationCode(true);
                        break;
                }
            }
        });
        dialog.show();
    }

    public static native void setShowActivationCode(boolean showActivationCode);

    /**
     * The condition compares two fixed, different literals, so as written it is false and the log
     * line does not run; getDebug uses the same comparison.
     */
    public static void debugPoint(String log) {
        if ("release".equals("debug")) {
            Log.d(TAG, "=====log======" + log);
        }
    }

    /**
     * True only for three channel codes; showAds and showVideoAd skip ads when it is true, and
     * isShowActivationCode repeats the same three-code check inline.
     */
    public static boolean isCarriesChannel() {
        boolean isCarriesChannel = false;
        String channelName = getChannelName();
        if (channelName.equals("CMCC") || channelName.equals("CU") || channelName.equals("CT")) {
            isCarriesChannel = true;
        }
        return isCarriesChannel;
    }

    /**
     * Reads a reward count from online config under a version-specific key: version "1.2" gives
     * key "videoRwardType_1.2". A value of "3" calls addReward(3); "0" or a negative number does
     * nothing, as do null, empty or offline. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public static void getVideoAdAwardType() {
        if (isNetworkConnected()) {
            String param = "videoRwardType_" + getVersion();
            Log.d(TAG, "========param======" + param);
            String ret = Yodo1Analytics.getOnlineConfigParams(param);
            Log.d(TAG, "========ret======" + ret);
            if (ret != null && !ret.equals("")) {
                int num = Integer.valueOf(ret);
                if (num > 0) {
                    addReward(num);
                }
            }
        }
    }

    /**
     * Same comma-list check as the activation code, under the video-button key; offline it returns
     * false.
     */
    public static boolean isShowVideoBtn() {
        return checkUmengPolymerization(UMENG_VIDEOAD_BUTTON);
    }

    /**
     * Carrier channels get no interstitial; otherwise the ad is shown on the UI thread and its
     * callbacks only log, granting nothing.
     */
    public static void showAds() {
        if (!isCarriesChannel()) {
            Activity activity = Yodo1Builder.getInstance().getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.showInterstitialAd(Yodo1Builder.getInstance().getActivity(), new Yodo1AdvertCallback() {
                        @Override
                        public void onEvent(AdEvent adEvent, String advertCode) {
                            Log.d(TAG, "=======showAds===onEvent===event======" + adEvent.toString());
                            Log.d(TAG, "=======showAds===onEvent===advertCode======" + advertCode);
                        }

                        @Override
                        public void onAdError(AdError adError, String advertCode) {
                            Log.d(TAG, "=======showAds===onAdError===error======" + adError.toString());
                            Log.d(TAG, "=======showAds===onAdError===advertCode======" + advertCode);
                        }
                    });
                }
            });
        }
    }

    /**
     * The reward amount comes from online config, not from the ad: a FINISH event records the
     * success event, shows a toast and then looks up and grants the reward.
     */
    public static void showVideoAd() {
        if (!isCarriesChannel()) {
            Activity activity = Yodo1Builder.getInstance().getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.showVideoAd(Yodo1Builder.getInstance().getActivity(), new Yodo1AdvertCallback() {
                        @Override
                        public void onEvent(AdEvent adEvent, String advertCode) {
                            Log.d(TAG, "=======showVideo===onEvent===event======" + adEvent.getName());
                            Log.d(TAG, "=======showVideo===onEvent===advertCode======" + advertCode);
                            // Events are compared by their value() codes, so FINISH and ERROR are
                            // matched by number.
                            if (adEvent.value() == AdEvent.FINISH.value()) {
                                eventAnalytics("EVENT_GAME_PLAY_VIDEOAD_SUCCESS", "{\"KEY\":\"EVENT_GAME_PLAY_VIDEOAD_SUCCESS\"}");
                                Toast.makeText(Yodo1Builder.getInstance().getActivity(), "已获得视频广告奖励", Toast.LENGTH_SHORT).show();
                                // This runs inside the ad callback, so the network-dependent
                                // config lookup and any addReward call happen on the thread that
                                // delivers the ad event.
                                getVideoAdAwardType();
                            }
                            // An ERROR event and onAdError both record the same failure event, so
                            // one failed show can be counted twice if the SDK reports it both
                            // ways.
                            if (adEvent.value() == AdEvent.ERROR.value()) {
                                eventAnalytics("EVENT_GAME_PLAY_VIDEOAD_FAIL", "{\"KEY\":\"EVENT_GAME_PLAY_VIDEOAD_FAIL\"}");
                            }
                        }

                        @Override
                        public void onAdError(AdError adError, String advertCode) {
                            eventAnalytics("EVENT_GAME_PLAY_VIDEOAD_FAIL", "{\"KEY\":\"EVENT_GAME_PLAY_VIDEOAD_FAIL\"}");
                            Log.d(TAG, "=======showVideo===onAdError===error======" + adError.mType);
                            Log.d(TAG, "=======showVideo===onAdError===advertCode======" + advertCode);
                        }
                    });
                }
            });


        }
    }

    /**
     * Logging happens even when isUse is false, but the event is sent only when it is true. Null
     * or empty eventData sends a null map; "{\"KEY\":\"A\"}" sends a map with KEY mapped to "A".
     */
    public static void eventAnalytics(String event_id, String eventData) {
        Log.d(TAG, "===eventName====" + event_id + "======eventData=====" + eventData);

        if (isUse) {
            Map<String, Object> map = null;
            if (eventData != null && !eventData.isEmpty()) map = jsonToMap(eventData);

            Yodo1Analytics.eventAnalytics(event_id, map);
        }
    }

    /**
     * Analytics format utility
     */
    public static Map<String, Object> jsonToMap(String json) {
        // Malformed JSON fails in the JSONObject constructor before any put, so the result is an
        // empty map. Values keep their org.json types: nested objects stay JSONObject and JSON
        // null becomes JSONObject.NULL.
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject jsonData = new JSONObject(json);

            for (Iterator<String> iter = jsonData.keys(); iter.hasNext(); ) {
                String key = iter.next();
                Object value = jsonData.get(key);

                result.put(key, value);
            }
        } catch (Exception e) {
            Log.i(TAG, "jsonToMap : " + json + ", " + e.getMessage());
        }

        return result;
    }

    /**
     * State 0 begins a mission and 1 completes it; any other value, such as 2 or -1, records a
     * failure with reason "mission_fail". Unlike eventAnalytics, this is not guarded by isUse.
     */
    public static void missionAnalytics(String id, int state) {
        Log.d(TAG, "===id====" + id + "======state=====" + state);
        if (state == 0) {
            Yodo1Analytics.missionBegin(id);
        } else if (state == 1) {
            Yodo1Analytics.missionCompleted(id);
        } else {
            Yodo1Analytics.missionFailed(id, "mission_fail");
        }
    }

    public static void handleData() {
    }

    public static void showWdjAd() {
    }

    public static boolean showDuoKuExit() {
        return false;
    }

    public static boolean getDebug() {
        return "release".equals("debug");
    }


    private static final String PACKAGE = "com.duoku.gamesearch";
    private static final String FILENAME = "temp.apk";
    private static final String ASSETNAME = "game_market_1.0.2_11652.apk";

    /**
     * Computed once when the class is initialised, so the external storage path is fixed from the
     * first use of Yodo1SDKHelper; StrartAPK joins it with FILENAME.
     */
    private static final String FILEPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public static AlertDialog mDialog;

    /**
     * billingId is mapped to a product id by IapIdProductIdTool. The early true return needs
     * getDebug() to be true and the product id to be "product_activate"; every other path logs and
     * returns sdkIsPaid, which nothing in this method changes from false.
     */
    public static boolean isPaid(String billingId) {
        boolean sdkIsPaid = false;

        String productId = IapIdProductIdTool.getProductId(billingId);
        if (productId != null
                && !"".equals(productId)) {
            if (getDebug() && "product_activate"
                    .equals(productId)) {
                return true;
            } else {
                Log.i("Yodo1SDKHelper", "isPaid(): productId=" + productId);
            }
        }

        if (sdkIsPaid == true) {
            Log.i("<><><><><>", "true:" + billingId);
        } else {
            Log.i("<><><><><>", "false:" + billingId);
        }
        return sdkIsPaid;
    }

    /**
     * Package-private and false by default; it changes only through setPayForCmcc and is read
     * through payForCmcc.
     */
    static boolean isPayForCmcc = false;

    public static boolean payForCmcc() {
        return isPayForCmcc;
    }

    public static void setPayForCmcc(boolean iscmcc) {
        isPayForCmcc = iscmcc;
    }

    //额外需求
    public static String getPhoneModel() {
        // Empty string if reading Build.MODEL throws.
        String pModel = "";
        try {
            pModel = Build.MODEL;
        } catch (Exception e) {
        }
        return pModel;
    }

    /**
     * Looks up "SHOW_FENXIANG_" plus the channel, for example "SHOW_FENXIANG_none" before initSDK.
     * Only the exact value "off" hides sharing; null, "on" or any other text leaves it on. No
     * network check is made first.
     */
    public static boolean isShowFenXiang() {
        String channelName = getChannelName();
        String on_off = Yodo1Analytics.getOnlineConfigParams("SHOW_FENXIANG_" + channelName);
        boolean isOpen = true;
        if (on_off == null) {
            isOpen = true;
        } else {
            if (on_off.equals("on")) {
                isOpen = true;
            } else if (on_off.equals("off")) {
                isOpen = false;
            }
        }
        return isOpen;
    }

    /**
     * Builds share text containing the score and sends it to a single fixed platform type on the
     * calling thread; the result is only logged, so the caller never learns whether sharing
     * succeeded.
     */
    public static void gotoFenXiangActivity(int score) {
        Activity currentActivity = Yodo1Builder.getInstance().getActivity();

        ChannelShareInfo shareInfo = new ChannelShareInfo();

        shareInfo.setshareplatform(Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue());
        shareInfo.setShareText("我在《割绳子2》中获得了" + score + "的高分！求小伙伴们超越！");
        Yodo1Share.share(currentActivity, shareInfo,
                new Yodo1ShareCallback() {
                    @Override
                    public void onResult(int status, String msg, Yodo1SNSType snsType) {
                        Log.d(TAG, "=======share=====msg====" + msg);
                    }
                });
    }

    /**
     * The string is passed to Uri.parse unchanged; if no installed app handles ACTION_VIEW for it,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public static void OpenUri(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        Yodo1Builder.getInstance().getActivity().startActivity(it);
    }

    /**
     * True only for one exact channel code, read through getChannelName, so it is false before
     * initSDK.
     */
    public static boolean isDuoku() {
        // 判断是否是多酷渠道
        return (getChannelName().equals("BAIDU"));
    }

    public static void duokuGameCenter(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void duokuMoreGame() {
        System.out.println("-----------------duokuMoreGame------------------------");
        intentApk();
    }

    private static boolean copyInstallAPK() {

        return false;

    }

    /**
     * 写文件
     */
    public static boolean writeFile(byte[] buffer, String folderPath, String fileName) {
        // A null or empty buffer returns false without touching the filesystem. Missing folders
        // are created, and an existing file with the same name is overwritten. The result becomes
        // true once write returns; a failure while closing afterwards is only printed and does not
        // change it. If folder creation fails, opening the stream throws and false is returned.
        boolean writeSucc = false;

        if (buffer == null || buffer.length == 0) {
            return writeSucc;
        }

        File fileDir = new File(folderPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File file = new File(folderPath, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(buffer);
            writeSucc = true;
        } catch (Exception e) {
            Log.e("FileUtils", "writeFile error:" + e.getStackTrace());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return writeSucc;
    }

    /**
     * 输入流转化为字节码
     */
    public static byte[] toBytes(InputStream in) {
        // Copies one byte per read() call until -1: a 3-byte stream gives a 3-byte array, an empty
        // stream a zero-length array, and null input or an IOException gives null. The input
        // stream is not closed here, so the caller keeps ownership of it.
        if (in == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int ch = 0;
        byte result[] = null;
        try {
            while ((ch = in.read()) != -1) {
                out.write(ch);
            }

            result = out.toByteArray();

            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static void StrartAPK() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(FILEPATH, FILENAME)),
                "application/vnd.android.package-archive");

    }

    public static boolean isInstallApk(Context context, String packageName) {
        return false;
    }


    public static void intentApk() {
    }
}

/*
 * Sends user-centre requests to the ops server. Each public method calls newRequest, which builds
 * a POST to getOpsUrl(path) and already adds the game app key and region code. The method then
 * adds its own form fields and passes the request to send. send attaches a listener that turns
 * isSuccess into Success or Failed and starts the connection. The request types 11 to 17 only
 * label each call in the logs, and the singleton keeps no per-call state.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.android.ops.constants.Yodo1HttpKeys;
import com.drateno.android.ops.net.HttpConnInfo;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode;
import com.drateno.sdk.kit.YLog;

/**
 * The ops user centre: device, channel and game-user (phone) login, verification codes, phone
 * registration and guest-uid transfer/replace. Each call is one form POST; the callback gets
 * Success or Failed with the server's reply text, on the UI thread. Login replies carry
 * {"data":{"uid","token","isnewuser"[,"extra"]}}.
 */
public class Yodo1OpsUserCenter {
    /**
     * Request type codes; they are given to setListener and printed through
     * response.getRequestType().
     */
    public static final int REQUEST_TYPE_deviceLogin = 11;
    public static final int REQUEST_TYPE_channelLogin = 12;
    public static final int REQUEST_TYPE_gameUserLogin = 13;
    public static final int REQUEST_TYPE_verificationCode = 14;
    public static final int REQUEST_TYPE_registerPhone = 15;
    public static final int REQUEST_TYPE_uidTransfer = 16;
    public static final int REQUEST_TYPE_uidReplace = 17;

    /**
     * Paths relative to the ops base URL, one for each public call.
     */
    private static final String PATH_DEVICE_LOGIN = "/uc/device/login";
    private static final String PATH_CHANNEL_LOGIN = "/uc/channel/login";
    private static final String PATH_GAMEUSER_LOGIN = "/uc/gameuser/login";
    private static final String PATH_VERIFICATION_CODE = "/uc/verificationcode";
    private static final String PATH_REGISTER_PHONE = "/uc/phone/register";
    private static final String PATH_UID_TRANSFER = "/uc/device/transfer";
    private static final String PATH_UID_REPLACE = "/uc/device/replace";

    private static Yodo1OpsUserCenter instance;

    /**
     * Created lazily under synchronization, so only one instance exists per process.
     */
    public static synchronized Yodo1OpsUserCenter getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsUserCenter();
        }
        return instance;
    }

    /**
     * Guest login: the device id gives the same uid every time.
     */
    public void userCenterDeviceLogin(String deviceId, String gameAppKey, String regionCode,
                                      String publishChannelCode, Yodo1OpsCallback callback) {
        // Sends the device id under KEY_deviceid together with the publish channel code, not a pay
        // or login channel code.
        HttpConnInfo info = newRequest(PATH_DEVICE_LOGIN, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_deviceid, deviceId);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code_publish, publishChannelCode);
        send(info, REQUEST_TYPE_deviceLogin, callback);
    }

    /**
     * Login with a channel (or plugin) account: the channel's token, uid and extra.
     */
    public void userCenterChannelLogin(String token, String uid, String extra, String gameAppKey,
                                       String regionCode, String channelCode, Yodo1OpsCallback callback) {
        // The channel's token, uid and extra are posted as given. channelCode names the channel
        // that issued them.
        HttpConnInfo info = newRequest(PATH_CHANNEL_LOGIN, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_token, token);
        info.addPostParam(Yodo1HttpKeys.KEY_uid, uid);
        info.addPostParam(Yodo1HttpKeys.KEY_extra, extra);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, channelCode);
        send(info, REQUEST_TYPE_channelLogin, callback);
    }

    /**
     * Login with the publisher's own account (phone number) and password.
     */
    public void userCenterGameUserLogin(String account, String password, String gameAppKey,
                                        String regionCode, String channelCode, Yodo1OpsCallback callback) {
        // The account goes under the username key. The password is posted as given, in the form
        // body.
        HttpConnInfo info = newRequest(PATH_GAMEUSER_LOGIN, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_username, account);
        info.addPostParam(Yodo1HttpKeys.KEY_password, password);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, channelCode);
        send(info, REQUEST_TYPE_gameUserLogin, callback);
    }

    /**
     * Asks the server to send a verification code to the phone.
     *
     * @param type     "1" for registration
     * @param areaCode e.g. "+86"
     */
    public void userCenterGetVerificationCode(String phonenumber, String gameAppKey, String regionCode,
                                              String channelCode, String type, String areaCode,
                                              Yodo1OpsCallback callback) {
        // Uses the upper-case phone, type and area code keys, which differ from the keys used for
        // login.
        HttpConnInfo info = newRequest(PATH_VERIFICATION_CODE, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_PHONENUMBER, phonenumber);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, channelCode);
        info.addPostParam(Yodo1HttpKeys.KEY_TYPE, type);
        info.addPostParam(Yodo1HttpKeys.KEY_AREA_CODE, areaCode);
        send(info, REQUEST_TYPE_verificationCode, callback);
    }

    /**
     * Registers a phone account; the server refuses a known phone (1021) or a wrong code (1026).
     */
    public void userCenterGameUserRegisterForPhonenumber(String phonenumber, String password,
                                                         String verificationCode, String gameAppKey,
                                                         String regionCode, String channelCode,
                                                         Yodo1OpsCallback callback) {
        // The verification code sent is the one the user received after
        // userCenterGetVerificationCode.
        HttpConnInfo info = newRequest(PATH_REGISTER_PHONE, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_PHONENUMBER, phonenumber);
        info.addPostParam(Yodo1HttpKeys.KEY_password, password);
        info.addPostParam(Yodo1HttpKeys.KEY_verification_code, verificationCode);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, channelCode);
        send(info, REQUEST_TYPE_registerPhone, callback);
    }

    /**
     * Binds the device's guest account to the account uid: the device then logs in as uid.
     */
    public void userCenterDeviceUidTransfer(String uid, String deviceId, String gameAppKey,
                                            String regionCode, String channelCode, Yodo1OpsCallback callback) {
        // Sends the same fields as userCenterDeviceUidReplace. Only the path and request type
        // differ, so the server tells the two apart by path.
        HttpConnInfo info = newRequest(PATH_UID_TRANSFER, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_uid, uid);
        info.addPostParam(Yodo1HttpKeys.KEY_deviceid, deviceId);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, channelCode);
        send(info, REQUEST_TYPE_uidTransfer, callback);
    }

    /**
     * Puts the device's guest account in place of the account uid: the logins of uid then give the
     * guest's uid.
     */
    public void userCenterDeviceUidReplace(String uid, String deviceId, String gameAppKey,
                                           String regionCode, String channelCode, Yodo1OpsCallback callback) {
        // Same fields as the transfer: the uid, the device id and the channel code.
        HttpConnInfo info = newRequest(PATH_UID_REPLACE, gameAppKey, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_uid, uid);
        info.addPostParam(Yodo1HttpKeys.KEY_deviceid, deviceId);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, channelCode);
        send(info, REQUEST_TYPE_uidReplace, callback);
    }

    /**
     * Every user-centre call is a POST that starts with the game app key and region code; callers
     * add only their own fields.
     */
    private static HttpConnInfo newRequest(String path, String gameAppKey, String regionCode) {
        HttpConnInfo info = new HttpConnInfo(Yodo1OPSBuilder.getInstance().getOpsUrl(path));
        info.setMethod("POST");
        info.addPostParam(Yodo1HttpKeys.KEY_game_appkey, gameAppKey);
        info.addPostParam(Yodo1HttpKeys.KEY_region_code, regionCode);
        return info;
    }

    /**
     * A null callback leaves only the log line. Cancel is never produced, and the reply text goes
     * to the callback whether the call succeeded or failed.
     */
    private static void send(HttpConnInfo info, int requestType, final Yodo1OpsCallback callback) {
        info.setListener(requestType, null, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = response.getResponseString();
                YLog.d("Yodo1OpsUserCenter, type " + response.getRequestType() + " result = " + result);
                if (callback != null) {
                    callback.onResult(response.isSuccess() ? ResultCode.Success : ResultCode.Failed, result);
                }
            }
        });
        Yodo1HttpManage.getInstance().connect(info);
    }
}

/*
 * Runs the OPS network jobs against the local OpsServer and checks both the answers and what the
 * server received. Before each test the server is started and reset, and the SDK is initialised
 * with app key ttkey and region CN. Each job answers through a callback that appends to a list,
 * and await pumps the main looper until that list fills. The tests cover activation code
 * redemption and its refusals, the HTTP loader's GET, form and multipart requests and its failure
 * when the server is down, and guest account conversion after two logins.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.android.ops.net.AsyncApacheLoader;
import com.drateno.android.ops.net.HttpConnInfo;
import com.drateno.android.ops.net.HttpRequestListener;
import com.drateno.android.ops.net.NetProcessInfo;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.entity.Yodo1InitInfo;
import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.OpsServer;

/** The ops jobs against the running OPS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1OpsTest {
    private static final String OPS = "http://127.0.0.1:" + OpsServer.PORT;

    private Activity activity;

    @Before
    public void startSdkAndServer() {
        OpsServer.start();
        // reset runs before every test; the activation test relies on TTGIFT100 being accepted the
        // first time it is sent.
        OpsServer.reset();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        Yodo1Game.initSDK(activity, new Yodo1SDKSetting("ttkey", "CN", new Yodo1InitInfo()));
    }

    /** Runs the main looper until the list holds n answers (at most 10 s). */
    private static <T> List<T> await(List<T> answers, int n) throws InterruptedException {
        // At most 200 rounds of idle plus a 50 ms sleep, about 10 s; the assertion then fails on
        // fewer or more than n answers, so an extra callback is caught as well.
        for (int i = 0; i < 200 && answers.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(n, answers.size());
        return answers;
    }

    private static Object[] verify(String code) throws InterruptedException {
        final List<Object[]> answers = new ArrayList<Object[]>();
        Yodo1Verify.VerifyActivationcode(code, new Yodo1VerifyCodeCallback() {
            @Override
            public void onResult(ResultCode resultCode, int errorCode, String message, JSONObject reward, String rewardDes) {
                // Keeps all five callback arguments in order, so tests read result code, error
                // code, message, reward and reward text at indexes 0 to 4.
                answers.add(new Object[]{resultCode, errorCode, message, reward, rewardDes});
            }
        });
        return await(answers, 1).get(0);
    }

    @Test
    public void activationCodeRewardsOnceAndReportsServerRefusals() throws Exception {
        Object[] good = verify("TTGIFT100");
        assertEquals(ResultCode.Success, good[0]);
        assertEquals(100, ((JSONObject) good[3]).getInt("coin"));
        assertEquals("新手礼包：100金币", good[4]);
        Map<String, String> sent = OpsServer.lastParams("/activationcode/verify");
        assertEquals("ttkey", sent.get("game_appkey"));
        assertEquals("Drateno", sent.get("channel_code"));

        // Sending the same code a second time is refused with 1102 and a null reward, so a code
        // rewards only once.
        Object[] again = verify("TTGIFT100");
        assertEquals(ResultCode.Failed, again[0]);
        assertEquals(1102, again[1]);
        assertEquals("激活码已被使用", again[2]);
        assertNull(again[3]);

        Object[] unknown = verify("NOSUCHCODE");
        assertEquals(ResultCode.Failed, unknown[0]);
        assertEquals(1101, unknown[1]);
        assertEquals("激活码不存在", unknown[2]);
    }

    /** Sends info through its own loader; the answer is "status body" or "failed". */
    private static String load(HttpConnInfo info) throws InterruptedException {
        final List<String> answers = new ArrayList<String>();
        // A loader of its own with a null argument; every listener outcome, including failure and
        // cancel, becomes exactly one answer in the list.
        AsyncApacheLoader loader = new AsyncApacheLoader(null);
        loader.setListener(new HttpRequestListener() {
            public void onPreConnect() { }
            public void onUpdate(NetProcessInfo processInfo) { }
            public void onPostConnect(int statusCode, byte[] data) {
                answers.add(statusCode + " " + new String(data, StandardCharsets.UTF_8));
            }
            public void onFailed() { answers.add("failed"); }
            public void onCanceled() { answers.add("canceled"); }
        });
        loader.connect(info);
        return await(answers, 1).get(0);
    }

    @Test
    public void transportSendsGetFormAndMultipartAndFailsWhenServerIsDown() throws Exception {
        HttpConnInfo get = new HttpConnInfo(OPS + "/uc/device/login?region_code=CN");
        get.setMethod("GET");
        get.addQueryParam("deviceid", "dev-1");
        assertTrue(load(get).startsWith("200 {\"error_code\":0,\"data\":{\"uid\":\"100001\""));
        assertEquals("GET", OpsServer.lastMethod("/uc/device/login"));
        assertEquals("CN", OpsServer.lastParams("/uc/device/login").get("region_code"));

        HttpConnInfo form = new HttpConnInfo(OPS + "/uc/verificationcode");
        form.setMethod("POST");
        // The number contains a space and an ampersand, so finding the verification code under the
        // exact same string shows the form body was encoded and decoded intact.
        form.addPostParam("phonenumber", "138 0000&0001");
        assertEquals("200 {\"error_code\":0}", load(form));
        assertEquals("POST", OpsServer.lastMethod("/uc/verificationcode"));
        assertNotNull(OpsServer.lastVerificationCode("138 0000&0001"));

        HttpConnInfo multipart = new HttpConnInfo(OPS + "/uc/verificationcode");
        multipart.setMethod("POST");
        // setPostFormData switches the same POST to multipart; the avatar byte array must reach
        // the server as the original UTF-8 text.
        multipart.setPostFormData(true);
        multipart.addPostParam("phonenumber", "13900000002");
        multipart.addPostParam("avatar", "图片".getBytes(StandardCharsets.UTF_8));
        assertEquals("200 {\"error_code\":0}", load(multipart));
        assertEquals("图片", OpsServer.lastParams("/uc/verificationcode").get("avatar"));
        assertNotNull(OpsServer.lastVerificationCode("13900000002"));

        // With the server stopped the connection fails and the loader reports onFailed; the server
        // is restarted in finally so later tests find it running.
        OpsServer.stop();
        try {
            assertEquals("failed", load(new HttpConnInfo(OPS + "/uc/device/login")));
        } finally {
            OpsServer.start();
        }
    }

    /**
     * transfer selects guestUserConvertTransfer, otherwise guestUserConvertReplace; the answer
     * joins the result code and the raw JSON with a space.
     */
    private static String guestConvert(boolean transfer, String uid) throws InterruptedException {
        final List<String> answers = new ArrayList<String>();
        Yodo1ResultCallback callback = new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode resultCode, String result) {
                answers.add(resultCode + " " + result);
            }
        };
        if (transfer) {
            Yodo1UserCenter.guestUserConvertTransfer(RuntimeEnvironment.getApplication(), uid, callback);
        } else {
            Yodo1UserCenter.guestUserConvertReplace(RuntimeEnvironment.getApplication(), uid, callback);
        }
        return await(answers, 1).get(0);
    }

    @Test
    public void guestConversionReportsTheServersAnswer() throws Exception {
        final List<String> logins = new ArrayList<String>();
        Yodo1UserCenter.init(new Yodo1AccountListener() {
            @Override
            public void onLogin(LoginType type, ResultCode result, int errorCode) {
                logins.add(type + " " + result + " " + Yodo1UserCenter.getUser().getPlayerId());
            }

            public void onSwitchAccount(LoginType type, ResultCode result, int errorCode) { }
            public void onLogout(ResultCode result, int errorCode) { }
            public void onRegist(ResultCode result, int errorCode) { }
        });
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        // The player id is the third space-separated field of the recorded login line.
        String guest = await(logins, 1).get(0).split(" ")[2];
        Yodo1UserCenter.login(activity, LoginType.Google, "");
        String account = await(logins, 2).get(1).split(" ")[2];

        // An unknown uid is refused with error 1030; replace answers with the guest's uid, while
        // transfer answers with the account's uid, as the expected JSON prefixes check.
        assertTrue(guestConvert(true, "999").startsWith("Failed {\"error_code\":1030,"));
        assertTrue(guestConvert(false, account).startsWith("Success {\"error_code\":0,\"data\":{\"uid\":\"" + guest + "\""));
        assertTrue(guestConvert(true, account).startsWith("Success {\"error_code\":0,\"data\":{\"uid\":\"" + account + "\""));
    }
}

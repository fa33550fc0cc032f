/*
 * Robolectric tests of the user-center flow against the stub OpsServer: device, account-screen,
 * plugin and Google logins, account switching, logout, registration, user submission and the
 * Google game services. Login state lives in static SDK and plugin objects, so setUp logs out of
 * both before installing a listener that turns every account callback into a "kind type code
 * error" string in events. Server calls answer asynchronously, so tests poll with await,
 * awaitEvents or awaitToast, which idle the main looper between checks, and read what the server
 * recorded through OpsServer and the ops helper.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.entity.Yodo1InitInfo;
import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.android.sdk.entity.Yodo1User;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.plugin.account.channel.AccountPluginGooglePlay;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.timetravel.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.OpsServer;

@RunWith(RobolectricTestRunner.class)
public class Yodo1UserCenterTest {

    /**
     * One entry per listener callback in arrival order, e.g. "login Device Success 0"; tests index
     * into it by position, so every extra callback shifts later indices.
     */
    private final List<String> events = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // reset is called so that lastParams and lastVerificationCode reflect only this test's
        // requests.
        OpsServer.start();
        OpsServer.reset();
        activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        Yodo1Game.initSDK(activity, new Yodo1SDKSetting("appkey", "region", new Yodo1InitInfo()));
        // The SDK keeps the logged-in user between tests; logging out here, before init, makes
        // each test start logged out without the logout reaching events.
        if (Yodo1UserCenter.isLogin()) {
            Yodo1UserCenter.logout(activity);
        }
        // The GooglePlay plugin holds its own login state; logging it out with a null callback
        // resets it without a listener.
        AccountPluginFactory.getInstance().getPlugin("GooglePlay").logout(activity, null);
        Yodo1UserCenter.init(new Yodo1AccountListener() {
            public void onLogin(LoginType type, Yodo1ResultCallback.ResultCode code, int error) {
                events.add("login " + type + " " + code + " " + error);
            }

            public void onSwitchAccount(LoginType type, Yodo1ResultCallback.ResultCode code, int error) {
                events.add("switch " + type + " " + code + " " + error);
            }

            public void onLogout(Yodo1ResultCallback.ResultCode code, int error) {
                events.add("logout " + code + " " + error);
            }

            public void onRegist(Yodo1ResultCallback.ResultCode code, int error) {
                events.add("regist " + code + " " + error);
            }
        });
    }

    @Test
    public void deviceLoginKeepsTheUidAndTokenTheServerIssued() throws Exception {
        // login returning true does not mean the login is done; the test waits for the onLogin
        // event.
        assertTrue(Yodo1UserCenter.login(activity, LoginType.Device, ""));
        awaitEvents(1);
        assertEquals("login Device Success 0", events.get(0));
        // Asks the stub again for the same device id; the assertions hold only if the stub returns
        // the same uid and token it issued to the SDK's own request.
        JSONObject issued = new JSONObject(ops("/uc/device/login?deviceid=" + Yodo1GameUtils.getDeviceId(activity)))
                .getJSONObject("data");
        assertTrue(Yodo1UserCenter.isLogin());
        assertEquals(issued.getString("uid"), Yodo1UserCenter.getUser().getOpsUid());
        assertEquals(issued.getString("token"), Yodo1UserCenter.getUser().getOpsToken());
        assertEquals("Device", Yodo1UserCenter.getUser().getFrom());
    }

    @Test
    public void dratenoChannelLoginOpensTheAccountScreen() throws Exception {
        // Registers the phone directly on the stub: request a code, then register with the code
        // the stub recorded for that number.
        String code = new JSONObject(ops("/uc/verificationcode?phonenumber=13900139000")).getString("error_code");
        assertEquals("0", code);
        ops("/uc/phone/register?phonenumber=13900139000&password=secret1&verificationcode="
                + OpsServer.lastVerificationCode("13900139000"));

        // Back on the account screen ends the channel login with Cancel and error 0.
        openAccountScreen().onBackPressed();
        assertEquals("login Drateno Cancel 0", events.get(0));
        Yodo1AccountActivity screen = openAccountScreen();
        // An empty password fails the local length check: the error text shows, the screen stays
        // open and a null lastParams proves no login request reached the server.
        login(screen, "13900139000", "");
        assertEquals(screen.getString(R.string.drateno_string_message_error_login_input_length),
                ((TextView) screen.findViewById(R.id.drateno_login_error_txt)).getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(OpsServer.lastParams("/uc/gameuser/login"));

        // A wrong password closes the screen at once, before the server's answer; the failure
        // arrives later as the second event.
        login(screen, "13900139000", "wrong99");
        assertTrue(screen.isFinishing());
        awaitEvents(2);
        // loginDrateno reports every failure with the SDK's login-failure code 11 (server said 1024).
        assertEquals("login Drateno Failed 11", events.get(1));
        assertFalse(Yodo1UserCenter.isLogin());

        // A fresh account screen is opened for the correct password because the earlier one is
        // finishing.
        login(openAccountScreen(), "13900139000", "secret1");
        awaitEvents(3);
        assertEquals("login Drateno Success 0", events.get(2));
        assertTrue(Yodo1UserCenter.isLogin());
        assertEquals("Drateno", Yodo1UserCenter.getUser().getFrom());
    }

    @Test
    public void registrationPageChecksThePhoneAndRegistersWithTheServerCode() throws Exception {
        Yodo1AccountActivity screen = openAccountScreen();
        // Switches to the registration page; idle lets the change run before its views are read.
        screen.findViewById(R.id.drateno_login_tv_regist).performClick();
        idle();
        TextView error = (TextView) screen.findViewById(R.id.drateno_regist_error_txt);
        String phoneError = screen.getString(R.string.drateno_string_account_msg_phonenumber);
        // 1380013 is too short and 23800138000 has 11 digits but is still rejected, while
        // 13800138000 clears the error; the check runs as the text changes, which is why type
        // edits in place.
        type(screen, R.id.drateno_regist_et_username, "1380013");
        assertEquals(phoneError, error.getText().toString());
        type(screen, R.id.drateno_regist_et_username, "23800138000");
        assertEquals(phoneError, error.getText().toString());
        type(screen, R.id.drateno_regist_et_username, "13800138000");
        assertEquals("", error.getText().toString());

        // The code request is asynchronous; waiting until the stub has recorded a code for the
        // phone makes the real code known.
        screen.findViewById(R.id.drateno_account_regist_btn_sendcode).performClick();
        final String phone = "13800138000";
        await(new Callable<Boolean>() {
            public Boolean call() {
                return OpsServer.lastVerificationCode(phone) != null;
            }
        });
        String code = OpsServer.lastVerificationCode(phone);
        type(screen, R.id.drateno_regist_et_password, "secret1");
        // Picks a six-digit code that surely differs from the one issued, so registering must fail
        // with the wrong-code toast.
        type(screen, R.id.drateno_account_regist_et_code, code.equals("000000") ? "111111" : "000000");
        awaitToast(screen, R.id.drateno_account_regist_btn_reg, R.string.drateno_string_account_msg_code);

        type(screen, R.id.drateno_account_regist_et_code, code);
        // After success the page returns to login with phone and password filled in, while the
        // stored password preference stays empty.
        awaitToast(screen, R.id.drateno_account_regist_btn_reg, R.string.drateno_string_account_msg_reg_suc);
        assertEquals(phone, ((EditText) screen.findViewById(R.id.drateno_login_et_username)).getText().toString());
        assertEquals("secret1", ((EditText) screen.findViewById(R.id.drateno_login_et_password)).getText().toString());
        assertEquals("", Yodo1SharedPreferences.getString(screen, "drateno_account_password"));

        // Registering the same phone again, with any code, must be answered with the
        // repeat-failure toast.
        screen.findViewById(R.id.drateno_login_tv_regist).performClick();
        idle();
        type(screen, R.id.drateno_regist_et_username, phone);
        type(screen, R.id.drateno_regist_et_password, "secret2");
        type(screen, R.id.drateno_account_regist_et_code, "123456");
        ShadowToast.reset();
        // Reset before the click so the await below can only be satisfied by the toast this
        // request triggers.
        screen.findViewById(R.id.drateno_account_regist_btn_reg).performClick();
        screen.getSupportFragmentManager().popBackStackImmediate(); // back on the login page before the answer
        final String repeat = screen.getString(R.string.drateno_string_account_msg_reg_failed_repeat);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return repeat.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The toast still appears after leaving the registration page, and the failed request does
        // not close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void switchAccountAndLogout() throws Exception {
        // Switching with nobody logged in fails at once with error 12, so the event is there
        // without waiting.
        Yodo1UserCenter.changeAccount(activity, LoginType.Device, "");
        assertEquals("switch Device Failed 12", events.get(0));
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        awaitEvents(2);
        String uid = Yodo1UserCenter.getUser().getOpsUid();
        // Switching to the same type reports a switch success and keeps the uid.
        Yodo1UserCenter.changeAccount(activity, LoginType.Device, "");
        awaitEvents(3);
        assertEquals("switch Device Success 0", events.get(2));
        assertEquals(uid, Yodo1UserCenter.getUser().getOpsUid());

        Yodo1UserCenter.changeAccount(activity, LoginType.Google, ""); // another type: log out, then log in once
        // awaitEvents(5) waits for the logout and switch events; the extra sleep and idle give any
        // late duplicate time to arrive, so the check for exactly two entries proves the login ran
        // once.
        awaitEvents(5);
        Thread.sleep(500);
        idle();
        assertEquals(Arrays.asList("logout Success 0", "switch Google Success 0"), events.subList(3, events.size()));
        assertEquals("GooglePlay", Yodo1UserCenter.getUser().getFrom());

        // logout reports synchronously; afterwards getUser still returns an object but its ops uid
        // is null.
        Yodo1UserCenter.logout(activity);
        assertEquals("logout Success 0", events.get(5));
        assertFalse(Yodo1UserCenter.isLogin());
        assertNull(Yodo1UserCenter.getUser().getOpsUid());
        // A second logout fails with error 12, as when nobody is logged in.
        Yodo1UserCenter.logout(activity);
        assertEquals("logout Failed 12", events.get(6));
    }

    @Test
    public void socialLoginRunsThroughItsPlugin() throws Exception {
        // Installs a fake plugin under key QQ that answers at once with status 1 and a uid/token
        // JSON; the SDK must pass that uid on to /uc/channel/login.
        AccountPluginFactory.getInstance().getAllPlugins().put("QQ", new Yodo1AccountPluginBase() {
            public boolean hasSupport() {
                return true;
            }

            public void login(Activity activity, boolean changeAccount, String extra, AccountPluginCallback callback) {
                callback.onResult(1, 0, "{\"uid\":\"qq-1\",\"token\":\"qq-token\"}");
            }
        });
        try {
            assertTrue(Yodo1UserCenter.login(activity, LoginType.QQ, ""));
            awaitEvents(1);
            assertEquals("login QQ Success 0", events.get(0));
            assertEquals("qq-1", OpsServer.lastParams("/uc/channel/login").get("uid"));
            assertEquals("QQ", Yodo1UserCenter.getUser().getFrom());
        } finally {
            // The plugin map belongs to the factory singleton, so the fake is removed even if an
            // assertion fails, keeping later tests unaffected.
            AccountPluginFactory.getInstance().getAllPlugins().remove("QQ");
        }
    }

    @Test
    public void sumbitUserMergesTheGivenFields() throws Exception {
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        awaitEvents(1);
        String uid = Yodo1UserCenter.getUser().getOpsUid();
        // The first submission sets name, level, gender and server; the second sends level 0 and
        // an age.
        Yodo1UserCenter.sumbitUser(activity, Yodo1User.getUserToJson(
                "{\"nickName\":\"Tom\",\"level\":5,\"gender\":2,\"gameServerId\":\"s1\"}"));
        Yodo1UserCenter.sumbitUser(activity, Yodo1User.getUserToJson("{\"level\":0,\"age\":18}"));
        // Level stays 5 although the second call sent 0, so a zero level does not overwrite; age
        // 18 is added, the other fields survive and playerId follows the ops uid.
        assertEquals(uid, Yodo1UserCenter.getUser().getPlayerId());
        assertEquals("Tom", Yodo1UserCenter.getUser().getNickName());
        assertEquals(5, Yodo1UserCenter.getUser().getLevel());
        assertEquals(18, Yodo1UserCenter.getUser().getAge());
        assertEquals(2, Yodo1UserCenter.getUser().getGender());
        assertEquals("s1", Yodo1UserCenter.getUser().getGameServerId());
    }

    @Test
    public void gameServicesNeedTheGoogleLogin() throws Exception {
        final List<String> answers = new ArrayList<String>();
        Yodo1ResultCallback callback = new Yodo1ResultCallback() {
            public void onResult(ResultCode code, String result) {
                answers.add(code + " " + result);
            }
        };
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        awaitEvents(1);
        // Logged in by device, the Google game-service calls refuse and return false, and
        // loadToCloud answers Failed with an empty result.
        assertFalse(Yodo1UserCenter.updateScore(activity, "best", 10));
        assertFalse(Yodo1UserCenter.achievementsUnlock(activity, "first"));
        assertFalse(Yodo1UserCenter.getAchievementSteps(activity, callback));
        Yodo1UserCenter.saveToCloud(activity, "slot", "v1");
        Yodo1UserCenter.loadToCloud(activity, "slot", callback);
        assertEquals("Failed ", answers.get(0));

        Yodo1UserCenter.logout(activity);
        // events now holds the device login and the logout, so the Google login lands at index 2.
        Yodo1UserCenter.login(activity, LoginType.Google, "");
        awaitEvents(3);
        assertEquals("login Google Success 0", events.get(2));
        assertEquals("GooglePlay", Yodo1UserCenter.getUser().getFrom());
        assertTrue(Yodo1UserCenter.isLoginByChannel(activity));
        AccountPluginGooglePlay google = (AccountPluginGooglePlay) AccountPluginFactory.getInstance().getPlugin("GooglePlay");
        assertTrue(Yodo1UserCenter.updateScore(activity, "best", 10));
        assertTrue(Yodo1UserCenter.openAssignLeaderboards(activity, "best"));
        // The score reaches the GooglePlay plugin, which keeps it per leaderboard id.
        assertEquals(Long.valueOf(10), google.getScore("best"));
        assertTrue(Yodo1UserCenter.achievementsUnlock(activity, "first"));
        assertTrue(Yodo1UserCenter.achievementsUnlock(activity, "runner", 3));
        assertTrue(Yodo1UserCenter.getAchievementSteps(activity, callback));
        assertTrue(answers.get(1).startsWith("Success "));
        // "Success " is 8 characters, so substring(8) leaves the JSON array of steps, whose length
        // is asserted as 2.
        JSONArray steps = new JSONArray(answers.get(1).substring(8));
        assertEquals(2, steps.length());
        Yodo1UserCenter.saveToCloud(activity, "slot", "v2");
        Yodo1UserCenter.loadToCloud(activity, "slot", callback);
        // The load returns the value saved while logged in with Google.
        assertEquals("Success v2", answers.get(2));
    }

    // ---- helpers ----

    private Yodo1AccountActivity openAccountScreen() {
        // LoginType.Channel starts Yodo1AccountActivity from activity; the started intent is
        // checked and used to build the screen through setup, so its views exist when the helper
        // returns.
        assertTrue(Yodo1UserCenter.login(activity, LoginType.Channel, ""));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yodo1AccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Yodo1AccountActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and presses login; the click alone triggers validation and any server
     * request.
     */
    private void login(Activity screen, String username, String password) {
        ((EditText) screen.findViewById(R.id.drateno_login_et_username)).setText(username);
        ((EditText) screen.findViewById(R.id.drateno_login_et_password)).setText(password);
        screen.findViewById(R.id.drateno_login_btn_login).performClick();
    }

    /** Types like a keyboard: the field's own text changes in place. */
    private static void type(Activity screen, int id, String text) {
        // Replacing the content of the existing Editable fires the field's text watchers as typing
        // does.
        EditText field = (EditText) screen.findViewById(id);
        field.getText().replace(0, field.getText().length(), text);
    }

    private void awaitToast(Activity screen, int button, int message) throws Exception {
        // Reset first so a toast with the same text from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        final String expected = screen.getString(message);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits for at least count events, not exactly that many; callers check later entries
     * themselves.
     */
    private void awaitEvents(final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }

    /**
     * Polls the condition every 20 ms for up to 10 seconds, idling the main looper each round so
     * results posted there by background requests are delivered; a timeout fails with "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted alongside the result that satisfied the condition.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the stub directly; the \A delimiter makes next return the whole response body as one
     * token, and next throws on an empty body.
     */
    private static String ops(String pathAndQuery) throws Exception {
        try (Scanner in = new Scanner(new URL("http://127.0.0.1:" + OpsServer.PORT + pathAndQuery).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}

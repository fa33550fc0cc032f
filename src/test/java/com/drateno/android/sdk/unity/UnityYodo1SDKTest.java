/*
 * Drives the Unity bridge classes under Robolectric as a Unity game would: each bridge call runs
 * on a separate thread with no Looper, and each answer is read from the messages UnityPlayer
 * records. Before every test, startUnity resets OpsServer and nulls the static instance field of
 * each bridge class. It then clears the recorded messages, builds a resumed activity, and runs
 * onCreate and initSDK with a JSON config. Tests read answers with message(n) in arrival order,
 * counted from 1, so each index depends on how many answers earlier calls in the same test
 * produced. Between polls, the main looper is idled from the test thread so callbacks posted there
 * can reach UnityPlayer.
 */
package com.drateno.android.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.unity.notification.Yodo1LocalPushNotification;
import com.drateno.android.sdk.unity.notification.Yodo1LocalPushNotificationReceiver;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.channel.AccountPluginGooglePlay;
import com.drateno.timetravel.R;
import com.gameanalytics.sdk.GameAnalytics;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import stub.OpsServer;

/** The bridge as Unity drives it: each call from Unity's own thread, each answer read back from UnityPlayer. */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1SDKTest {

    /**
     * Built fresh for every test in startUnity; the bridge, UnityPlayer.currentActivity and the
     * Android shadows all use this same instance.
     */
    private Activity activity;

    /** Unity's activity starts in a fresh process (no bridge singletons yet): onCreate with its listener, initSDK. */
    @Before
    public void startUnity() throws Exception {
        OpsServer.start();
        // Resetting empties the server's order list, so OpsServer.orderIds() in the payment test
        // holds only the single order that test created.
        OpsServer.reset();
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException and setup fails; clearing the field means no object made by an
        // earlier test is still reachable through it.
        for (Class<?> bridge : Arrays.asList(UnityYodo1SDK.class, UnityYodo1Advertising.class, UnityYodo1Analytics.class,
                UnityYodo1Payment.class, UnityYodo1UserAccount.class, UnityYodo1Utils.class, UnityYodo1Notification.class,
                UnityYodo1Share.class, Yodo1LocalPushNotification.class)) {
            Field instance = bridge.getDeclaredField("instance");
            // Needed because the field is not public; set(null, null) works only because the field
            // is static, since a null receiver on an instance field throws.
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Cleared before onCreate and initSDK run; the tests' message(1) lookups rely on initSDK
        // itself sending nothing to Unity.
        UnityPlayer.clearMessages();
        activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        // Signs out any GooglePlay session left by an earlier test, so a device login here reports
        // isConnected false.
        AccountPluginFactory.getInstance().getPlugin("GooglePlay").logout(activity, null);
        // Assigned before any bridge call, so code that reads UnityPlayer.currentActivity sees
        // this activity.
        UnityPlayer.currentActivity = activity;
        // The listener is UnityPlayer.UnitySendMessage, so every answer the bridge sends lands in
        // the list that message(n) and getMessages() read.
        UnityYodo1SDK.onCreate(activity, UnityPlayer::UnitySendMessage);
        // Each key in this config is checked in the first test: opsAppKey and opsRegionCode reach
        // Yodo1OPSBuilder, gaResourceCurrencies reaches the analytics builder, and
        // gaCustomDimensions01 reaches GameAnalytics.
        call(() -> UnityYodo1SDK.getInstance().initSDK("{\"gameType\":1,\"opsAppKey\":\"ttkey\",\"opsRegionCode\":\"CN\","
                + "\"gaCustomDimensions01\":[\"easy\",\"hard\"],\"gaResourceCurrencies\":[\"gold\"]}"));
    }

    @Test
    public void startUpPassesTheKeysAndDimensionsOnAndLifecycleReachesTheSdk() throws Exception {
        assertSame(activity, Yodo1Builder.getInstance().getActivity());
        assertEquals("ttkey", Yodo1OPSBuilder.getInstance().getGameAppKey());
        assertEquals("CN", Yodo1OPSBuilder.getInstance().getGameRegionCode());
        assertEquals(Arrays.asList("gold"), Yodo1AnalyticsBuilder.getInstance().getGaResourceCurrencies());
        assertEquals(Arrays.asList("easy", "hard"), Arrays.asList(GameAnalytics.getAvailableCustomDimensions01()));

        // The UMGameAgent counters are static and are not reset here, so only the change of one is
        // asserted; onStart must not count as a resume.
        int resumed = UMGameAgent.getResumeCount();
        int paused = UMGameAgent.getPauseCount();
        UnityYodo1SDK.onStart(activity);
        UnityYodo1SDK.onResume(activity);
        UnityYodo1SDK.onPause(activity);
        assertEquals(resumed + 1, UMGameAgent.getResumeCount());
        assertEquals(paused + 1, UMGameAgent.getPauseCount());
        // The cashier screen closing without data reaches the pay helper, whose listener the bridge set up.
        UnityYodo1SDK.onActivityResult(activity, 8018, Activity.RESULT_CANCELED, null);
        // This is message 1, so the result handed to onActivityResult is the first answer of this
        // test: type 2001, code 0, empty orderId.
        assertEquals("{\"resulType\":2001,\"code\":0,\"orderId\":\"\"}", message(1).payload);
        // These calls need only return without throwing; the empty arrays stand for a permission
        // result with nothing in it.
        UnityYodo1SDK.onNewIntent(activity, new Intent());
        UnityYodo1SDK.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        UnityYodo1SDK.onStop(activity);
        UnityYodo1SDK.onDestroy(activity);
        // After onDestroy, Yodo1Builder no longer holds the activity.
        assertNull(Yodo1Builder.getInstance().getActivity());
    }

    @Test
    public void paymentAnswersUnityWithTheBridgesJson() throws Exception {
        UnityYodo1Payment pay = UnityYodo1Payment.getInstance();
        // getPayTypeList answers with a JSON string holding one flag per pay type, read back on
        // the Unity thread.
        assertEquals("{\"wechat\":1,\"alipay\":1,\"channel\":0,\"carriers\":1}", unity(() -> pay.getPayTypeList()));

        // An unknown product is refused with code 2. Message.toString prints it as
        // gameObject.method(payload), here "Shop" and "OnPay".
        call(() -> pay.purchase("no.such.product", 4, "Shop", "OnPay"));
        assertEquals("Shop.OnPay({\"resulType\":2001,\"code\":2,\"orderId\":\"\"})", message(1).toString());
        // The carrier stand-in answers unpaid (SDK code 2): Unity reads 0, with the order and the product.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        Thread.sleep(1000); // Yodo1Purchase.pay drops a call within 1 s of the last one
        call(() -> pay.purchase("com.zaldelix.timetravel.key1", 4, "Shop", "OnPay"));
        // message(2) is the answer to the second purchase. Its orderId must be the only order
        // OpsServer saw, which ties Unity's answer to the server's record.
        JSONObject cancelled = new JSONObject(message(2).payload);
        assertEquals(2001, cancelled.getInt("resulType"));
        assertEquals(0, cancelled.getInt("code"));
        assertEquals("com.zaldelix.timetravel.key1", cancelled.getString("uniformProductId"));
        String orderId = cancelled.getString("orderId");
        assertEquals(Collections.singletonList(orderId), OpsServer.orderIds());

        OpsServer.markPaid(orderId);
        // Delivery runs asynchronously. The loop polls at most 200 times at 50 ms each, about 10
        // s, idles the main looper each round, and stops as soon as the status is
        // STATUS_DELIVERED.
        call(() -> pay.sendGoods(orderId));
        for (int i = 0; i < 200 && OpsServer.orderStatus(orderId) != OpsServer.STATUS_DELIVERED; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(OpsServer.STATUS_DELIVERED, OpsServer.orderStatus(orderId));

        // Asking by one id gives type 2003, code 1, and exactly one product priced 2.0, compared
        // with zero tolerance.
        call(() -> pay.requestProductsDataById("com.zaldelix.timetravel.key1", "Shop", "OnProducts"));
        JSONObject products = new JSONObject(message(3).payload);
        assertEquals(2003, products.getInt("resulType"));
        assertEquals(1, products.getInt("code"));
        assertEquals(1, products.getJSONArray("data").length());
        assertEquals(2.0, products.getJSONArray("data").getJSONObject(0).getDouble("price"), 0);
        // Without an id, every product comes back: 26 entries, against 1 for the single id above.
        call(() -> pay.requestProductsData("Shop", "OnProducts"));
        assertEquals(26, new JSONObject(message(4).payload).getJSONArray("data").length());
        // Nobody is logged in, so there is no uid to restore for: code 0 and no data.
        call(() -> pay.restorePurchases("Shop", "OnRestore"));
        assertEquals("Shop.OnRestore({\"resulType\":2002,\"code\":0})", message(5).toString());
    }

    @Test
    public void accountAnswersUnityWithTheBridgesJson() throws Exception {
        // A login can survive from an earlier test; the messages are then cleared, so this test's
        // answers start at message(1).
        if (Yodo1UserCenter.isLogin()) {
            Yodo1UserCenter.logout(activity);
        }
        UnityPlayer.clearMessages();
        UnityYodo1UserAccount account = UnityYodo1UserAccount.getInstance();
        call(() -> account.login(1, "", "Account", "OnLogin"));
        JSONObject login = new JSONObject(message(1).payload);
        assertEquals(3001, login.getInt("resulType"));
        assertEquals(1, login.getInt("code"));
        // The playerId Unity receives must equal the OPS uid of Yodo1UserCenter's current user and
        // must not be empty.
        String uid = login.getJSONObject("data").getString("playerId");
        assertEquals(Yodo1UserCenter.getUser().getOpsUid(), uid);
        assertFalse(uid.isEmpty());
        // Switching with the same login type answers 3003 and keeps the same playerId.
        call(() -> account.changeAccount(1, "", "Account", "OnSwitch"));
        JSONObject changed = new JSONObject(message(2).payload);
        assertEquals(3003, changed.getInt("resulType"));
        assertEquals(1, changed.getInt("code"));
        assertEquals(uid, changed.getJSONObject("data").getString("playerId"));

        // A device login is not the GooglePlay one: no cloud, the load answers code 2 at once.
        assertFalse(unity(() -> account.isConnected()));
        call(() -> account.loadToCloud("slot", "Account", "OnCloud"));
        assertEquals("{\"resulType\":6001,\"code\":2,\"saveValue\":\"\",\"saveName\":\"slot\"}", message(3).payload);
        call(() -> account.logout("Account", "OnLogout"));
        JSONObject logout = new JSONObject(message(4).payload);
        assertEquals(3002, logout.getInt("resulType"));
        assertEquals(1, logout.getInt("code"));
        // After logout, the answer still carries a data object, with an empty playerId.
        assertEquals("", logout.getJSONObject("data").getString("playerId"));

        // After login type 2, isConnected turns true, so the score, achievement and cloud calls
        // below reach a connected GooglePlay plugin.
        call(() -> account.login(2, "", "Account", "OnLogin"));
        assertEquals(3001, new JSONObject(message(5).payload).getInt("resulType"));
        assertTrue(unity(() -> account.isConnected()));
        // All of these run in one Unity-thread call; only getAchievementSteps and loadToCloud
        // answer Unity, as messages 6 and 7.
        call(() -> {
            account.updateScore("best", 10);
            account.updateScore("low", 0); // dropped by the bridge
            account.leaderboardsOpen();
            account.achievementsUnlock("first");
            account.achievementsUnlock("runner", 3);
            account.saveToCloud("slot", "v1");
            account.getAchievementSteps("Account", "OnSteps");
            account.loadToCloud("slot", "Account", "OnCloud");
        });
        // Scores are checked on the plugin itself: 10 is stored under "best", and nothing is
        // stored under "low".
        AccountPluginGooglePlay google = (AccountPluginGooglePlay) AccountPluginFactory.getInstance().getPlugin("GooglePlay");
        assertEquals(Long.valueOf(10), google.getScore("best"));
        assertNull(google.getScore("low"));
        // The steps answer has no resulType field. Its code is 1, and its data is a string that
        // parses as a JSON array of 2 entries.
        JSONObject steps = new JSONObject(message(6).payload);
        assertFalse(steps.has("resulType"));
        assertEquals(1, steps.getInt("code"));
        assertEquals(2, new JSONArray(steps.getString("data")).length());
        // While connected, loading after saving "v1" returns that value with code 1, whereas the
        // unconnected load above gave code 2 and an empty value.
        assertEquals("Account.OnCloud({\"resulType\":6001,\"code\":1,\"saveValue\":\"v1\",\"saveName\":\"slot\"})",
                message(7).toString());
        // Logs out so the next test does not begin with this login.
        Yodo1UserCenter.logout(activity);
    }

    @Test
    public void analyticsBridgeTypesTheValuesAndSuffixesTheOnlineKeyWithTheVersion() throws Exception {
        // Both recorders keep static lists, so they are emptied before the calls below are
        // counted.
        UMGameAgent.reset();
        UMADplus.reset();
        UnityYodo1Analytics analytics = UnityYodo1Analytics.getInstance();
        // Both the plain key and the version-suffixed key are stored; getting "50" back shows the
        // bridge reads "coins_1_0", with the version 1.0 joined by underscores.
        activity.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, 0).edit().putString("coins", "10")
                .putString("coins_1_0", "50").commit();
        assertEquals("50", unity(() -> analytics.getOnlineConfigParams("coins")));
        // A key absent from the preferences gives an empty string, not null.
        assertEquals("", unity(() -> analytics.getOnlineConfigParams("no_such_param")));

        call(() -> {
            // Behind the signing gate as shipped: refused inside the SDK, nothing recorded, nothing thrown to Unity.
            analytics.onMissionBegion("level_1");
            analytics.customEvent("shop_open", "{\"tab\":2}");
            analytics.onRegisterSuperPropertyWithIntValue("level", "5");
            analytics.onRegisterSuperPropertyWithDoubleValue("ratio", "0.5");
            analytics.onTrack("open_shop");
            analytics.saveTrackWithEventNameIntValue("buy", "count", "3");
            analytics.submitTrack("buy");
            analytics.onSetGACustomDimension01("hard");
        });
        // Only the mission and custom-event calls go to UMGameAgent, and nothing reached it; the
        // super-property, track and dimension calls below did record.
        assertTrue(UMGameAgent.getEvents().isEmpty());
        assertTrue(UMGameAgent.getStartedLevels().isEmpty());
        // The string values are typed on the way in: "5" becomes the int 5 and "0.5" the double
        // 0.5, so the JSON matches {"level":5,"ratio":0.5}.
        assertEquals(new JSONObject("{\"level\":5,\"ratio\":0.5}").toString(), unity(() -> analytics.onGetSuperPropertys()));
        assertEquals("5", unity(() -> analytics.onGetSuperProperty("level")));
        // saveTrack followed by submitTrack gives one track, buy, whose count property is the
        // Integer 3; open_shop carries no properties.
        assertEquals("[open_shop, buy {count=3}]", UMADplus.getTracks().toString());
        assertEquals(Integer.valueOf(3), UMADplus.getTracks().get(1).properties.get("count"));
        // "hard" is one of the values listed for gaCustomDimensions01 in initSDK.
        assertEquals("hard", GameAnalytics.getCustomDimension01());
        call(() -> analytics.onClearSuperProperties());
        // After clearing, the super properties serialize as an empty object.
        assertEquals("{}", unity(() -> analytics.onGetSuperPropertys()));
    }

    @Test
    public void utilitiesAnswerUnity() throws Exception {
        UnityYodo1Utils utils = UnityYodo1Utils.getInstance();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        // The meta-data is written into the package info so that getMetaValueForKey can find
        // "unity_store".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("unity_store", "drateno");
        assertEquals(Yodo1GameUtils.getDeviceId(activity), unity(() -> utils.getDeviceId()));
        assertEquals("Drateno", unity(() -> utils.getConfigParameter("CHANNEL_CODE")));
        assertEquals("1.0", unity(() -> utils.getVersion()));
        assertEquals("drateno", unity(() -> utils.getMetaValueForKey("unity_store")));
        assertNull(unity(() -> utils.getMetaValueForKey("EGAME_CHANNEL"))); // a number, not a string
        assertEquals("CCYX_01", unity(() -> utils.getPublishChannelCode()));
        assertEquals(Locale.getDefault().getCountry(), unity(() -> utils.getCountryCode()));
        // "4" is the answer getSIM gives for the operator set above.
        assertEquals("4", unity(() -> utils.getSIM()));
        // hasMoreGame is false; moreGame is still called and must start nothing, as the null check
        // after the review intent confirms.
        assertFalse(unity(() -> utils.hasMoreGame()));
        call(() -> utils.moreGame());
        call(() -> utils.openReviewPage("market://details?id=com.drateno.timetravel"));
        // The review intent shows up only after the main looper runs, so the bridge posts the
        // start to the main thread.
        idle();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.drateno.timetravel", review.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new dialog is shown for each button. Positive answers 1, neutral 2 and negative 0;
        // these are messages 1 to 3, since nothing clears them in between.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            call(() -> utils.showAlert("Title", "Message", "Yes", "No", "Later", "Dialog", "OnButton"));
            idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertEquals("[Dialog.OnButton(1), Dialog.OnButton(2), Dialog.OnButton(0)]", UnityPlayer.getMessages().toString());

        // The first redemption is message 4, with code 1, a 100-coin reward and its description;
        // the same code again is refused with code 2, because OpsServer remembers it was used.
        call(() -> utils.verifyActivationcode("TTGIFT100", "Gift", "OnCode"));
        JSONObject gift = new JSONObject(message(4).payload);
        assertEquals(1, gift.getInt("code"));
        assertEquals(100, gift.getJSONObject("reward").getInt("coin"));
        assertEquals("新手礼包：100金币", gift.getString("rewardDes"));
        assertEquals("success", gift.getString("errorMsg"));
        call(() -> utils.verifyActivationcode("TTGIFT100", "Gift", "OnCode"));
        assertEquals("{\"code\":2,\"rewardDes\":\"\",\"errorMsg\":\"激活码已被使用\"}", message(5).payload);

        // Exit shows a dialog and is confirmed with its positive button; a second dialog follows.
        // The answer comes only after the looper clock moves on 600 ms, and it is message 6 with
        // code 1.
        call(() -> utils.exit("Game", "OnExit"));
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // CMCC's exit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Game.OnExit({\"code\":1})", message(6).toString());
    }

    @Test
    public void localNotificationIsScheduledPostedInTheBackgroundAndCancelled() throws Exception {
        UnityYodo1Notification notification = UnityYodo1Notification.getInstance();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Taken before scheduling, so the trigger time must fall between before + 60000 and now +
        // 60000, matching the delay argument "60" in seconds.
        long before = System.currentTimeMillis();
        call(() -> {
            notification.setIcon(R.drawable.icon, R.drawable.icon);
            // The id "7" is used as the notification id: posting and cancelling are both checked
            // through getNotification(7).
            notification.pushNotification("daily", "7", "60", "Time Travel", "Your keys are ready");
        });
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);

        // The app goes to the background; the alarm fires: the system hands its broadcast to the manifest receiver.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The ActivityManager now reports just this one process, with background importance.
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));
        // The intent saved in the alarm's PendingIntent is handed straight to the receiver with
        // the application context.
        new Yodo1LocalPushNotificationReceiver().onReceive(activity.getApplicationContext(), shadowOf(alarm.operation).getSavedIntent());
        // Posting is asynchronous: this polls for notification 7 at most 200 times at 50 ms,
        // idling the main looper each time.
        for (int i = 0; i < 200 && shadowOf(notifications).getNotification(7) == null; i++) {
            idle();
            Thread.sleep(50);
        }
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Time Travel", shadowOf(posted).getContentTitle().toString());
        assertEquals("Your keys are ready", shadowOf(posted).getContentText().toString());

        // Cancelling removes both the posted notification and the pending alarm.
        call(() -> notification.cancelNotification("daily", "7"));
        assertNull(shadowOf(notifications).getNotification(7));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    // ---- Unity's side ----

    /** A bridge call as Unity makes it: on Unity's own thread (no Looper); returns its result. */
    @SuppressWarnings("unchecked")
    static <T> T unity(Callable<T> call) throws Exception {
        // Slot 0 holds the result and slot 1 holds anything thrown, including assertion errors
        // raised inside the call.
        Object[] out = new Object[2];
        Thread thread = new Thread(() -> {
            try {
                out[0] = call.call();
            } catch (Throwable e) {
                out[1] = e;
            }
        }, "UnityMain");
        thread.start();
        // join waits for the call to finish and makes the writes to out visible to this thread
        // before they are read.
        thread.join();
        if (out[1] != null) {
            // A throwable from the Unity thread becomes an AssertionError with the original as its
            // cause, so the test fails instead of losing it.
            throw new AssertionError("the bridge threw back to Unity", (Throwable) out[1]);
        }
        return (T) out[0];
    }

    /**
     * Runs a call with no result on the Unity thread; anything it throws is rethrown by unity.
     */
    static void call(Runnable call) throws Exception {
        unity(() -> {
            call.run();
            return null;
        });
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, the way bridge answers posted there
        // reach UnityPlayer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The n-th message Unity got (from 1), once it arrived: runs the main looper for it at most 10 s. */
    private static UnityPlayer.Message message(int n) throws InterruptedException {
        for (int i = 0; i < 200 && UnityPlayer.getMessages().size() < n; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("no answer " + n, UnityPlayer.getMessages().size() >= n);
        // Messages are stored in arrival order, so the n-th one, counted from 1, is at index n -
        // 1.
        return UnityPlayer.getMessages().get(n - 1);
    }
}

/*
 * Drives the game activity under Robolectric: the launch chain from the permission screen, the
 * services its GL view registers, and input, lifecycle, dialogs, platform helpers, video results,
 * local pushes, SDK calls and font setup. Each test keeps its game in the game field, so
 * finishGame can free a held GL thread and finish that game afterwards. Calls meant for the engine
 * are counted in a fixed order: holdGl blocks the GL thread first, the calls under test are made,
 * glQueue counts what waits, then the latch is released and drainGl waits until all of it has run.
 */
package com.zaldelix.zframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.view.Yodo1PermissionActivity;
import com.drateno.android.sdk.view.Yodo1SplashActivity;
import com.drateno.sdk.game.versionActivity;
import com.drateno.timetravel.R;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zaldelix.ctrtt.CTRTTActivity;
import com.zaldelix.ctrtt.CTRTTRenderer;
import com.zaldelix.ctrtt.CTRTTView;
import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;
import com.zaldelix.zframework.billing.drateno.ZYodo1BillingManager;
import com.zaldelix.zframework.cloudstorage.ZFileStorage;
import com.zaldelix.zframework.font.ZFontConfigs;
import com.zaldelix.zframework.font.ZFontGeneratorFactory;
import com.zaldelix.zframework.pushes.LocalPushBroadcastReceiver;
import com.zaldelix.zframework.pushes.ZPushesLocalScheduler;
import com.zaldelix.zframework.pushes.ZPushesManagerOL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.OpsServer;

/**
 * The game: start chain, the engine's input, lifecycle, dialogs, platform helpers, video return, local push, SDK
 * facade and fonts. The engine stand-in only prints, so a native's call is shown by the Java side around it: a call
 * queued for the GL thread is seen in that thread's queue while the test holds the thread, and the thread still runs
 * afterwards (a native missing from the library would have ended it).
 */
@RunWith(RobolectricTestRunner.class)
public class ZActivityTest {

    /** The main game instance of the running test: finished after it (never destroyed: that ends the process). */
    private ZActivity game;
    /** Lets a held GL thread go (Robolectric's reset waits for every GL thread to end). */
    private CountDownLatch glRelease;

    @After
    public void finishGame() {
        // Null when the test never held the GL thread; counting down a latch already at zero does
        // nothing, so tests that released it themselves are unaffected.
        if (glRelease != null) {
            glRelease.countDown();
        }
        // Null in tests that never start a game, such as the local push test, which works on the
        // application context alone.
        if (game != null) {
            game.finish(); // clears the one-instance flag for the next test's game
        }
    }

    /**
     * setup() runs create, start, resume and visible; tests that need to step through pause and
     * resume build their own controller instead of using this.
     */
    private CTRTTActivity startGame() {
        CTRTTActivity activity = Robolectric.buildActivity(CTRTTActivity.class).setup().get();
        game = activity;
        return activity;
    }

    /**
     * Walks the launch chain by asking AppStart.follow for the activity each screen would start
     * next, until it reaches the game. Then it checks the view and its JNI services, and checks
     * that a second game refuses to start.
     */
    @Test
    public void launcherLeadsToTheGameWhoseGlViewHoldsTheEngineServices() throws Exception {
        // AppStart is in the unnamed package, so its follow() is reached by name.
        Method follow = Class.forName("AppStart").getDeclaredMethod("follow", Activity.class);
        // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call
        // follow even if it is not public.
        follow.setAccessible(true);
        List<Class<?>> screens = new ArrayList<Class<?>>();
        Yodo1Builder.getInstance().splashIsLaunch = false; // the splash shows once per process
        Activity screen = Robolectric.buildActivity(Yodo1PermissionActivity.class).setup().get();
        // The loop also stops on null, so a screen that starts nothing ends the walk; the game's
        // own class is never added to screens.
        while (screen != null && !(screen instanceof CTRTTActivity)) {
            screens.add(screen.getClass());
            screen = (Activity) follow.invoke(null, screen);
        }
        // Exactly three screens precede the game, in this order: permission, splash, version.
        assertEquals(Arrays.asList(Yodo1PermissionActivity.class, Yodo1SplashActivity.class, versionActivity.class), screens);
        game = (CTRTTActivity) screen;

        ZView view = game.view;
        assertTrue(view instanceof CTRTTView);
        // A root equal to the window's decor view shows the GL view is attached to the game's
        // window, not only created.
        assertSame(game.getWindow().getDecorView(), view.getRootView());
        // Each pair is a JNI manager key and the type its value must have; isInstance is false for
        // null, so every listed key must also be set.
        Object[][] services = {
                {"loader", ZResourceLoader.class}, {"soundPlayer", ZSoundPlayer.class}, {"videoPlayer", ZVideoPlayer.class},
                {"activities", ZActivities.class}, {"systemInfo", ZSystemInfo.class}, {"preferences", ZPreferences.class},
                {"saveManager", ZFileStorage.class}, {"analytics", ZAnalytics.class},
                {"fontGeneratorFactory", ZFontGeneratorFactory.class}, {"billing", ZYodo1BillingManager.class},
                {"reviewRequest", ZReviewRequest.class}, {"pushLocalScheduler", ZPushesLocalScheduler.class},
                {"pushManager", ZPushesManagerOL.class}, {"renderer", CTRTTRenderer.class}};
        for (Object[] service : services) {
            assertTrue((String) service[0], ((Class<?>) service[1]).isInstance(view.jniManager.get((String) service[0])));
        }
        // These three keys must stay empty: the game registers no ad or game-network service.
        for (String unset : new String[] {"adBanner", "adInterstitial", "gameNetwork"}) {
            assertNull(unset, view.jniManager.get(unset));
        }
        // The renderer holds the same manager instance as the view, so a service registered
        // through one is seen by the other.
        assertSame(view.jniManager, view.renderer.jniManager);

        // Only create() is run: a second game made while the first lives finishes itself during
        // create and builds no view, and the first game keeps running.
        ZActivity second = Robolectric.buildActivity(CTRTTActivity.class).create().get();
        assertTrue(second.isFinishing());
        assertNull(second.view);
        assertFalse(game.isFinishing());
    }

    /**
     * Uses its own controller so pause, resume and state saving can be stepped. With the GL thread
     * held, the queue grows 1, 2, 3, 4 for Menu, pause, resume and Back, and not at all for save
     * or restore.
     */
    @Test
    public void inputAndLifecycleReachTheEngineAndTheSdk() throws Exception {
        ActivityController<CTRTTActivity> controller = Robolectric.buildActivity(CTRTTActivity.class).setup();
        game = controller.get();
        ZView view = game.view;
        // Set during create: the SDK builder's current activity is the game.
        assertSame(game, Yodo1Builder.getInstance().getActivity());
        // Touch goes to the engine on the UI thread.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));

        // From here on the GL thread is blocked, so every call meant for the engine waits in its
        // queue and can be counted.
        CountDownLatch release = holdGl(view);
        game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(1, glQueue(view).size());
        // The agent's counts are read before pause because earlier tests in the process may
        // already have raised them; only the increase by one is checked.
        int pauses = UMGameAgent.getPauseCount();
        int resumes = UMGameAgent.getResumeCount();
        controller.pause();
        assertEquals(2, glQueue(view).size());
        ShadowAudioManager audio = shadowOf((AudioManager) game.getSystemService(Context.AUDIO_SERVICE));
        // The listener given up at pause is the one passed with the last focus request, so the
        // game releases exactly the audio focus it asked for.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
        assertEquals(pauses + 1, UMGameAgent.getPauseCount());
        // Points the SDK builder at another activity, so that the resume below must set it back to
        // the game.
        Activity other = Robolectric.buildActivity(Activity.class).get();
        Yodo1Builder.getInstance().onResumeActivity(other);
        controller.resume();
        assertEquals(3, glQueue(view).size());
        assertEquals(resumes + 1, UMGameAgent.getResumeCount());
        assertSame(game, Yodo1Builder.getInstance().getActivity());

        // Saved and restored state go to the engine on the UI thread.
        Bundle state = new Bundle();
        // The extra key is added after the save, so the restore gets more than the game wrote; the
        // GL count stays at 3 here, so neither call queues an engine event.
        controller.saveInstanceState(state);
        state.putInt("level", 3);
        controller.restoreInstanceState(state);

        // Back is only queued for the GL thread, not handled at once, so right after the key the
        // game is not finishing.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(4, glQueue(view).size());
        assertFalse(game.isFinishing());
        release.countDown();
        // drainGl returns only after the queued Back has run, so the finishing check below sees
        // the engine's answer.
        drainGl(view);
        assertTrue(game.isFinishing()); // the stand-in's Back answers false
    }

    /**
     * Each dialog button answers the engine through the held GL queue: one event for the popup,
     * one each for the OK and Cancel choices, and one for the text input, four in all.
     */
    @Test
    public void dialogsAnswerTheEngineOnTheGlThread() throws Exception {
        ZView view = startGame().view;
        ZActivities activities = (ZActivities) view.jniManager.get("activities");
        CountDownLatch release = holdGl(view);

        activities.showPopup("Title", "Text");
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Text", shadowOf(popup).getMessage());
        // The click's handler is posted to the main looper, so idle() must run before the queue is
        // counted.
        popup.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, glQueue(view).size());

        // Shown twice so that both the positive and the negative answer are counted, taking the
        // queue from 1 to 3.
        activities.showOKCancelPopup("Quit?", "Progress is saved", "Yes", "No");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activities.showOKCancelPopup("Quit?", "Progress is saved", "Yes", "No");
        AlertDialog okCancel = ShadowAlertDialog.getLatestAlertDialog();
        // The fourth argument becomes the negative button's label.
        assertEquals("No", okCancel.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        okCancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, glQueue(view).size());

        activities.showTextInputPopup("Name", "Your name");
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Tim");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, glQueue(view).size());
        // The typed text is also logged under the ZActivities tag, and the newest entry for that
        // tag is this answer.
        List<ShadowLog.LogItem> typed = ShadowLog.getLogsForTag("ZActivities");
        assertEquals("Tim", typed.get(typed.size() - 1).msg);

        release.countDown();
        drainGl(view);
        // Empty after the drain, so all four queued answers ran on the GL thread.
        assertTrue(glQueue(view).isEmpty());
    }

    /**
     * None of these helpers touch the GL thread: each one starts an activity through the game or
     * finishes it, as seen in the shadow's list of started activities.
     */
    @Test
    public void platformHelpersOpenUrlsShareAssertStartAndExit() {
        ZActivities activities = (ZActivities) startGame().view.jniManager.get("activities");
        ShadowActivity started = shadowOf(game);
        // Drops the intents from the game's own start, so getNextStartedActivity returns only what
        // the helpers start.
        started.clearNextStartedActivities();
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        // Only these two intents are resolvable; the third URL below has no handler and starts
        // nothing.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.example/news")), handler());
        packages.addResolveInfoForIntent(new Intent("com.example.GIFT"), handler());

        activities.openUrl("http://game.example/news");
        Intent opened = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://game.example/news"), opened.getData());
        activities.openUrl("intent://com.example.GIFT?code=TT1&count=2");
        opened = started.getNextStartedActivity();
        assertEquals("com.example.GIFT", opened.getAction());
        assertEquals("TT1", opened.getStringExtra("code"));
        assertEquals("2", opened.getStringExtra("count"));
        activities.openUrl("http://nobody.example/");
        assertNull(started.getNextStartedActivity());

        // The first argument titles the chooser; the other two become the subject and text of the
        // plain-text SEND intent inside it.
        activities.share("Share with", "Time travel", "Come and play");
        Intent chooser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Time travel", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT));

        // assertionText is static, so text from earlier tests in the process would otherwise show
        // up in the screen checked below.
        ZAssertActivity.assertionText = "";
        activities.showAssert("first failure");
        activities.showAssert("second failure");
        // Two asserts start two intents; the first is skipped and the second one builds the
        // screen, which must show both messages in order.
        started.getNextStartedActivity();
        Intent assertScreen = started.getNextStartedActivity();
        assertEquals(ZAssertActivity.class.getName(), assertScreen.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ZAssertActivity.class, assertScreen).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        // The message text is the first child of the first child of the content view.
        String text = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        // (?s) lets . match newlines, so any text may come before each message, while the dashed
        // separator line must sit between the two.
        assertTrue(text, text.matches("(?s).*first failure\n --------------- \n.*second failure"));

        activities.start(ZActivities.VIDEO_ACTIVITY);
        assertEquals(ZVideoActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        // Finishes the game at once; no engine round-trip is involved.
        activities.exit();
        assertTrue(game.isFinishing());
    }

    /**
     * playVideo starts the video screen for a result with request code 0. With the GL thread held,
     * a result for code 0 queues one engine event and a result for code 5 queues none, yet the
     * added listener hears both.
     */
    @Test
    public void videoReturnReachesTheEngineOnTheGlThreadAndOtherResultsTheListeners() throws Exception {
        ZView view = startGame().view;
        ((ZVideoPlayer) view.jniManager.get("videoPlayer")).playVideo("/sdcard/intro.mp4");
        ShadowActivity.IntentForResult video = shadowOf(game).getNextStartedActivityForResult();
        // Request code 0 is the one whose result goes on to the engine below.
        assertEquals(0, video.requestCode);
        assertEquals("/sdcard/intro.mp4", video.intent.getStringExtra(ZVideoActivity.EXTRA_PATH));
        final List<Integer> heard = new ArrayList<Integer>();
        view.onActivityResultListeners.add((requestCode, resultCode, data) -> {
            heard.add(requestCode);
            return false;
        });

        CountDownLatch release = holdGl(view);
        shadowOf(game).receiveResult(video.intent, Activity.RESULT_OK, null);
        assertEquals(1, glQueue(view).size());
        Intent other = new Intent(game, ZAssertActivity.class);
        game.startActivityForResult(other, 5);
        shadowOf(game).receiveResult(other, Activity.RESULT_OK, null);
        // Still 1: a result for a code other than the video's adds nothing to the GL queue.
        assertEquals(1, glQueue(view).size());
        // The listener is called for both results, in the order they arrived, even though it
        // returns false each time.
        assertEquals(Arrays.asList(0, 5), heard);
        release.countDown();
        drainGl(view);
    }

    @Test
    public void localPushAlarmPostsANotificationThatOpensTheLauncher() throws Exception {
        // Uses only the application context: no game activity is needed to schedule, fire or show
        // a local push.
        Context app = RuntimeEnvironment.getApplication();
        ZPushesLocalScheduler scheduler = new ZPushesLocalScheduler(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Id 7 with a delay of 3600 seconds, so the alarm should fire at about now + 3 600 000 ms.
        scheduler.schedule(7, "Your keys are ready", 3600);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // A one-minute margin covers the time spent between scheduling and this check.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 3600000L) < 60000L);

        // The alarm's broadcast is explicit, to a manifest receiver without intent filter, which Robolectric does
        // not deliver: the test delivers it as the system would.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Resolving the component through the package manager shows the receiver is declared in
        // the manifest, not only named in the intent.
        assertEquals(LocalPushBroadcastReceiver.class.getName(), app.getPackageManager().getReceiverInfo(fired.getComponent(), 0).name);
        new LocalPushBroadcastReceiver().onReceive(app, fired);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The title is the app's name; the message given to schedule becomes the body.
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your keys are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification starts the permission screen, the first screen of the launch
        // chain.
        assertEquals(Yodo1PermissionActivity.class.getName(), tap.getComponent().getClassName());

        // The alarm for id 7 is still registered, since delivering it by hand does not remove it.
        // Cancelling id 7 after scheduling id 8 leaves one alarm, and its intent carries id 8's
        // message.
        scheduler.schedule(8, "Daily gift", 60);
        scheduler.cancel(7);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("Daily gift", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void sdkFacadeServesTheEngine() throws Exception {
        // The order server is shared across tests in the process, so it is started and then
        // emptied before use.
        OpsServer.start();
        OpsServer.reset();
        startGame();
        // The channel, version and phone model come straight from the SDK helper once the game is
        // up.
        assertEquals("CCYX_01", Yodo1SDKHelper.getChannelName());
        assertEquals("1.0", Yodo1SDKHelper.getVersion());
        assertEquals(Build.MODEL, Yodo1SDKHelper.getPhoneModel());

        // Analytics reach the SDK, whose signing gate refuses them (no digest passes it).
        ShadowLog.clear();
        // One event and three missions with status 0, 1 and 2 make four calls, so four refusal
        // lines must be logged under the tag.
        Yodo1SDKHelper.eventAnalytics("EVENT_LEVEL", "{\"KEY\":\"EVENT_LEVEL\"}");
        Yodo1SDKHelper.missionAnalytics("level1", 0);
        Yodo1SDKHelper.missionAnalytics("level1", 1);
        Yodo1SDKHelper.missionAnalytics("level1", 2);
        assertEquals(4, ShadowLog.getLogsForTag("Drateno").stream().filter(l -> l.msg.contains("验证签名失败")).count());

        // The activation code dialog is online-gated: the online config must list the channel.
        game.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // With the online config cleared, showing the dialog adds nothing: the newest dialog is
        // still the one from before.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Yodo1SDKHelper.showActivationCodeDialog();
        idle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // A comma-separated list that includes this game's channel opens the gate.
        game.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("ActivateCode", "OPPO,CCYX_01").commit();
        // The same code is redeemed twice and must give two different result messages, so a code
        // is not accepted a second time.
        assertEquals("激活码验证成功!", redeem("TTGIFT100"));
        assertEquals("激活码验证失败!", redeem("TTGIFT100"));

        // exitGame shows a dialog; its negative button closes it and leaves the game running.
        Yodo1SDKHelper.exitGame();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    /** Enters the code in the activation dialog, waits for the result dialog, confirms it and returns its text. */
    private static String redeem(String code) throws InterruptedException {
        // Both the dialog and its result arrive through the main looper, so it is idled after each
        // step.
        Yodo1SDKHelper.showActivationCodeDialog();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The title check makes sure the newest dialog is the code prompt and not an earlier one.
        assertEquals("请输入兑换码", shadowOf(ask).getTitle());
        ((EditText) shadowOf(ask).getView()).setText(code);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is computed off the main thread, so the loop idles the main looper and polls
        // for up to 10 s. It stops as soon as a newer dialog has replaced the prompt.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowAlertDialog.getLatestAlertDialog() == ask && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // Fails here if no result dialog came within the 10 s.
        assertNotSame(ask, result);
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // native setShowActivationCode
        idle();
        return shadowOf(result).getMessage().toString();
    }

    /**
     * The font configs are static and an earlier game may already have redefined them, so both are
     * cleared first; starting the game must set them again.
     */
    @Test
    public void gameViewRedefinesTheBigAndSmallFonts() {
        ZFontConfigs.redefineConfig(ZFontConfigs.FONT.BIG, null);
        ZFontConfigs.redefineConfig(ZFontConfigs.FONT.SMALL, null);
        startGame();
        ZFontConfigs.ZFontConfig[] big = ZFontConfigs.getConfig(ZFontConfigs.FONT.BIG).configs;
        ZFontConfigs.ZFontConfig[] small = ZFontConfigs.getConfig(ZFontConfigs.FONT.SMALL).configs;
        // Both fonts have three configs, indexed 0 to 2, checked field by field.
        assertEquals(Arrays.asList(37, 37, 40), Arrays.asList(big[0].size, big[1].size, big[2].size));
        assertEquals(Arrays.asList(10, 12, 15), Arrays.asList(big[0].o_bottom, big[1].o_bottom, big[2].o_bottom));
        assertEquals(Color.GRAY, big[2].strokePaint.getColor());
        // The letter paint's text size matches the config's size of 40.
        assertEquals(40f, big[2].letterPaint.getTextSize(), 0f);
        assertEquals(Arrays.asList(14, 4, 14), Arrays.asList(small[0].o_bottom, small[1].o_bottom, small[2].o_bottom));
        // The middle small config has no stroke paint, only white letters.
        assertNull(small[1].strokePaint);
        assertEquals(Color.WHITE, small[1].letterPaint.getColor());
    }

    /** Runs what waits on the main looper (dialog button clicks arrive through it). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A minimal entry naming an activity in another package, which is enough for the shadow
     * package manager to treat the intent as resolvable.
     */
    private static ResolveInfo handler() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.Main";
        return info;
    }

    /** Holds the GL thread until the returned latch is counted down; events queued meanwhile wait in its queue. */
    private CountDownLatch holdGl(ZView view) throws InterruptedException {
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // Kept in a field so finishGame can free the thread if the test fails before releasing it
        // itself.
        glRelease = release;
        // The runnable signals once it runs, then keeps the GL thread busy until release, so
        // events queued after it must wait.
        view.queueEvent(() -> {
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the GL thread's own loop can see it.
                Thread.currentThread().interrupt();
            }
        });
        // Waits up to 5 s for the blocker to start running, so later queueEvent calls are known to
        // sit behind it.
        assertTrue("GL thread runs", held.await(5, TimeUnit.SECONDS));
        return release;
    }

    /** The events waiting for the GL thread. */
    private static List<?> glQueue(ZView view) throws Exception {
        // mGLThread and mEventQueue are private fields of GLSurfaceView and its thread class, read
        // by reflection.
        Field threadField = GLSurfaceView.class.getDeclaredField("mGLThread");
        threadField.setAccessible(true);
        Object thread = threadField.get(view);
        Field queueField = thread.getClass().getDeclaredField("mEventQueue");
        queueField.setAccessible(true);
        // Returns a copy, so the caller gets a snapshot and never iterates the list the GL thread
        // itself works on.
        return new ArrayList<Object>((List<?>) queueField.get(thread));
    }

    /** Waits until the GL thread has run everything queued so far (it dies on a native missing from the engine). */
    private static void drainGl(ZView view) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // Events run in queue order, so once this marker has run, everything queued before it has
        // run too.
        view.queueEvent(done::countDown);
        // A GL thread that has died never runs the marker, so the wait times out after 5 s and the
        // assertion fails.
        assertTrue("GL thread still runs", done.await(5, TimeUnit.SECONDS));
    }
}

/*
 * Drives the app's launch flow and ad entry points under Robolectric: the permission gate, the
 * splash screen, Yodo1SDKHelper's interstitial and video ads, Yodo1Advert's banner and IAP
 * interstitial, and the permission dialog. Ad switches are set by writing straight into
 * OnlineConfigAgent's shared preferences. Results are read from started intents, the view tree,
 * toasts, dialog callbacks and lines recorded by ShadowLog. idle(ms) advances the main looper
 * clock so timed steps can run. Preference values and builder state carry across calls within a
 * test, so the order of the steps matters.
 */
package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1AdvertCallback;
import com.drateno.android.sdk.entity.AdError;
import com.drateno.android.sdk.entity.AdEvent;
import com.drateno.android.sdk.open.Yodo1Advert;
import com.drateno.sdk.game.versionActivity;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.timetravel.R;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zaldelix.ctrtt.CTRTTActivity;
import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;


@RunWith(RobolectricTestRunner.class)
public class LaunchAndAdvertTest {

    /**
     * Order matters: the requested permissions are compared as an ordered list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * commit writes synchronously, so the switch is visible to the next read of the online config.
     */
    private static void online(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; this is
     * separate from real-time Thread.sleep.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scans every item logged under the tag and looks for an exact match of the message.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void permissionGateAsksThenGoesOnOrSendsToSettings() throws Exception {
        // setup runs create, start and resume, and the gate requests its permissions during that
        // sequence.
        Activity granted = Robolectric.buildActivity(Yodo1PermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(granted).getLastRequestedPermission();
        assertEquals(Yodo1PermissionActivity.REQUEST_CODE, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        int[] all = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // With all three granted, the gate starts the splash activity and finishes.
        granted.onRequestPermissionsResult(Yodo1PermissionActivity.REQUEST_CODE, PERMISSIONS, all);
        assertEquals(Yodo1SplashActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(granted.isFinishing());

        ActivityController<Yodo1PermissionActivity> controller = Robolectric.buildActivity(Yodo1PermissionActivity.class).setup();
        Activity denied = controller.get();
        shadowOf(denied).clearNextStartedActivities(); // the system's permission screen
        denied.onRequestPermissionsResult(Yodo1PermissionActivity.REQUEST_CODE, new String[0], new int[0]); // an interrupted request
        assertNull(shadowOf(denied).getNextStartedActivity());
        // A single denial starts nothing and leaves the gate open.
        denied.onRequestPermissionsResult(Yodo1PermissionActivity.REQUEST_CODE, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(denied).getNextStartedActivity());
        assertFalse(denied.isFinishing());
        // The go-settings button opens the app-details settings screen for this package.
        denied.findViewById(R.id.drateno_permission_gosetting).performClick();
        Intent settings = shadowOf(denied).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + denied.getPackageName(), settings.getDataString());
        shadowOf(denied.getApplication()).grantPermissions(PERMISSIONS);
        // Once the permissions are granted, passing back through restart and resume makes the gate
        // check again and move on.
        controller.pause().stop().restart().start().resume();
        assertEquals(Yodo1SplashActivity.class.getName(), shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
        assertTrue(denied.isFinishing());

        // Without the logo the gate goes to the configured main class; a missing one leaves it here
        Field field = Yodo1PropertiesUtils.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties config = (Properties) field.get(Yodo1PropertiesUtils.getInstance());
        // The properties object is shared, so a copy is taken and put back in finally; otherwise
        // later tests would see the changed values.
        Properties saved = (Properties) config.clone();
        config.setProperty("isshow_drateno_logo", "false");
        config.setProperty("mainClassName", "com.drateno.sdk.game.NoSuchActivity");
        try {
            Activity missing = Robolectric.buildActivity(Yodo1PermissionActivity.class).setup().get();
            // When the configured main class does not exist, nothing is started and the gate stays
            // open.
            assertNull(shadowOf(missing).getNextStartedActivity());
            assertFalse(missing.isFinishing());
        } finally {
            config.putAll(saved);
        }
    }

    @Test
    public void splashShowsLogoThenSplashAdThenStartsTheGameOncePerProcess() throws Exception {
        // Turns on logging so the SDK's lines reach ShadowLog, which logged() reads.
        YLog.setOnLog(true);
        for (String splashSwitch : new String[]{"off", "on"}) {
            online("Splash_All_1.0", splashSwitch);
            // splashIsLaunch is cleared before each run; otherwise the second splash would finish
            // at once, as the last step shows.
            Yodo1Builder.getInstance().splashIsLaunch = false;
            Activity splash = Robolectric.buildActivity(Yodo1SplashActivity.class).setup().get();
            // The root view of the splash layout; the logo is its first child once shown.
            ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
            Intent next = null;
            // Polls for at most 10 s of real time, moving the looper 100 ms per round. While the
            // layout is still empty, no activity may have started, so the game never starts before
            // the logo is shown.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                idle(100);
                Thread.sleep(50);
                if (layout.getChildCount() == 0) {
                    assertNull(shadowOf(splash).peekNextStartedActivity());
                }
                next = shadowOf(splash).getNextStartedActivity();
            }
            // The logo is drawn as a background bitmap stretched to exactly the screen's width and
            // height.
            Bitmap logo = ((BitmapDrawable) layout.getChildAt(0).getBackground()).getBitmap();
            DisplayMetrics screen = splash.getResources().getDisplayMetrics();
            assertEquals(screen.widthPixels, logo.getWidth());
            assertEquals(screen.heightPixels, logo.getHeight());
            assertEquals(versionActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The splash ad's display and close lines are logged only when the switch is "on".
            assertEquals(splashSwitch.equals("on"), logged("Drateno", "Ny  display"));
            assertEquals(splashSwitch.equals("on"), logged("Drateno", "Ny  close"));
        }
        // splashIsLaunch stays set from the second run, so a third splash finishes without
        // starting anything.
        Activity again = Robolectric.buildActivity(Yodo1SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void gameShowsInterstitialAndRewardVideoFromTheOnlineConfig() throws Exception {
        Class.forName(CTRTTActivity.class.getName()); // loads the engine, as the game's start does
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1SDKHelper.initSDK(game, true);

        // With the switch off, nothing is displayed even after 4 s of looper time.
        online("Interstitial_All_1.0", "off");
        Yodo1SDKHelper.showAds();
        idle(4000);
        assertFalse(logged(Yodo1SDKHelper.TAG, "=======showAds===onEvent===event======DISPLAY"));
        // With the switch on, the interstitial is both displayed and closed within 4 s.
        online("Interstitial_All_1.0", "on");
        Yodo1SDKHelper.showAds();
        idle(4000);
        assertTrue(logged(Yodo1SDKHelper.TAG, "=======showAds===onEvent===event======DISPLAY"));
        assertTrue(logged(Yodo1SDKHelper.TAG, "=======showAds===onEvent===event======CLOSE"));

        // The reward type "3" set here appears as "ret======3" in the log after the video ends,
        // along with the reward toast.
        online("Video_All_1.0", "on");
        online("videoRwardType_1.0", "3");
        Yodo1SDKHelper.showVideoAd();
        idle(6000);
        assertEquals("已获得视频广告奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(logged(Yodo1SDKHelper.TAG, "========ret======3")); // then addReward(3) in the engine

        // The button is shown only when the list contains this build's channel code, "CCYX_01".
        online("VideoAdButton", "OPPO,CCYX_01");
        assertTrue(Yodo1SDKHelper.isShowVideoBtn());
        online("VideoAdButton", "OPPO,vivo");
        assertFalse(Yodo1SDKHelper.isShowVideoBtn());
    }

    @Test
    public void bannerAndIapInterstitialShowAndGoAsTheSwitchesSay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        // Each event is recorded as "advertCode eventName", so order and content can be compared
        // as strings.
        Yodo1AdvertCallback callback = new Yodo1AdvertCallback() {
            public void onEvent(AdEvent event, String advertCode) {
                events.add(advertCode + " " + event.getName());
            }

            public void onAdError(AdError error, String advertCode) {
                events.add(advertCode + " error");
            }
        };
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // idle(0) runs posted work without moving the clock. Showing adds one child to content and
        // removing takes it away again. A second removal returns false because no banner is left.
        assertTrue(Yodo1Advert.showBannerAd(activity, callback));
        idle(0);
        assertEquals(1, content.getChildCount());
        assertTrue(Yodo1Advert.removeBannerAd(activity));
        idle(0);
        assertEquals(0, content.getChildCount());
        assertFalse(Yodo1Advert.removeBannerAd(activity));
        assertEquals(Arrays.asList("Ny display", "Ny close"), events);

        events.clear();
        // With the switch off, the call returns false and records no events; after switching on, 3
        // s is enough for display and close.
        online("IapInterstitial_All_1.0", "off");
        assertFalse(Yodo1Advert.showIapInterstitialAd(activity, callback));
        online("IapInterstitial_All_1.0", "on");
        assertTrue(Yodo1Advert.showIapInterstitialAd(activity, callback));
        idle(3000);
        assertEquals(Arrays.asList("Ny display", "Ny close"), events);
    }

    @Test
    public void permissionDialogOkReportsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<Integer>();
        // Clicking the positive button reports status 1 once and dismisses the dialog.
        Yodo1PermissionDialog.show(activity, (status, code, msg) -> results.add(status));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList(1), results);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}

/*
 * Checks the analytics layer that sits between the game helper and its two plugins. startGame
 * brings up the local OpsServer, clears the recorded state of the plugin classes and runs the
 * helper's initSDK on a fresh activity, so each test begins from empty event lists. The tests
 * check the adapters registered at application start and the keys the plugins receive. They check
 * that gated game events and missions are not forwarded while tracks, super properties and a
 * custom dimension are. They also check how online config values are chosen by country.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.exception.Yodo1CheckSignException;
import com.drateno.android.sdk.helper.Yodo1AnalyticsHelper;
import com.drateno.plugin.dmp.gameanalytics.Yodo1AnalyticsForGameAnalytics;
import com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUM;
import com.gameanalytics.sdk.GameAnalytics;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import stub.OpsServer;

@RunWith(RobolectricTestRunner.class)
public class Yodo1AnalyticsTest {

    /** The game's start: Yodo1SDKHelper.initSDK runs the SDK's initSDK, which starts the plugins. */
    private static Activity startGame() {
        OpsServer.start();
        // The plugin classes keep their records in static state, which outlives a single test;
        // resetting here keeps one test's events out of the next.
        UMGameAgent.reset();
        UMADplus.reset();
        GameAnalytics.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Yodo1SDKHelper.initSDK(activity, true);
        // Idling the main looper lets any work that initSDK posted to it run before the test
        // inspects the plugins.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void applicationStartRegistersBothPluginsAndGameStartInitsThemWithTheConfigKeys() {
        // Checked before startGame: the adapters already exist from application start, which the
        // runner performs before the test body runs.
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        assertEquals(new HashSet<String>(Arrays.asList("UMeng", "GameAnalytics")), adapters.keySet());
        assertTrue(adapters.get("UMeng") instanceof Yodo1AnalyticsForUM);
        assertTrue(adapters.get("GameAnalytics") instanceof Yodo1AnalyticsForGameAnalytics);

        Activity activity = startGame();
        assertSame(RuntimeEnvironment.getApplication(), UMGameAgent.getContext());
        assertTrue(GameAnalytics.isInitialized());
        assertEquals("timetravel_ga_gamekey", GameAnalytics.getGameKey());
        assertEquals("timetravel_ga_secretkey", GameAnalytics.getSecretKey());
        assertEquals("1", GameAnalytics.getBuild());
        assertSame(activity, GameAnalytics.getActivity());
    }

    @Test
    public void gatedEventsAreRefusedWhileTracksPropertiesAndDimensionsReachThePlugins() throws Exception {
        Activity activity = startGame();
        Yodo1SDKHelper.eventAnalytics("EVENT_GAME_PLAY_VIDEOAD_SUCCESS", "{\"KEY\":\"EVENT_GAME_PLAY_VIDEOAD_SUCCESS\"}");
        Yodo1SDKHelper.missionAnalytics("level_1", 0);
        // Called directly, missionBegin throws Yodo1CheckSignException, while the helper calls
        // above return without any exception reaching the test.
        try {
            Yodo1AnalyticsHelper.getInstance().missionBegin("level_1");
            fail();
        } catch (Yodo1CheckSignException expected) {
        }
        assertTrue(UMGameAgent.getEvents().isEmpty());
        assertTrue(UMGameAgent.getStartedLevels().isEmpty());
        assertTrue(GameAnalytics.getDesignEvents().isEmpty());
        assertTrue(GameAnalytics.getProgressionEvents().isEmpty());

        Yodo1Analytics.onRegisterSuperProperty(activity, "vip", "gold");
        assertEquals("gold", Yodo1Analytics.onGetSuperProperty(activity, "vip"));
        assertEquals("{\"vip\":\"gold\"}", Yodo1Analytics.onGetSuperPropertys(activity));
        Yodo1Analytics.setCustomDimension01("hard");
        assertEquals("hard", GameAnalytics.getCustomDimension01());
        Yodo1Analytics.onTrack(activity, "open_shop");
        Yodo1Analytics.saveTrack("buy", "item", "hat");
        Yodo1Analytics.submitTrack(activity, "buy");
        // The expected string shows that onTrack records the bare event name, while saveTrack
        // followed by submitTrack records the name together with its saved key/value map.
        assertEquals("[open_shop, buy {item=hat}]", UMADplus.getTracks().toString());
    }

    @Test
    public void onlineConfigServesTheCountryValueFirstAndEmptyForUnknownKeys() {
        Locale saved = Locale.getDefault();
        // With the default locale set to CHINA, ActivateCode_CN wins over ActivateCode, giving
        // "on" rather than "off"; a key with no entry at all yields the empty string.
        Locale.setDefault(Locale.CHINA);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS_NAME, 0).edit()
                    .putString("ActivateCode", "off").putString("ActivateCode_CN", "on")
                    .putString("VideoAdButton", "CCYX_01").commit();
            assertEquals("on", Yodo1Analytics.getOnlineConfigParams("ActivateCode"));
            assertEquals("CCYX_01", Yodo1Analytics.getOnlineConfigParams("VideoAdButton"));
            assertEquals("", Yodo1Analytics.getOnlineConfigParams("no_such_param"));
            startGame();
            assertTrue(Yodo1SDKHelper.isShowVideoBtn());
            assertFalse(Yodo1SDKHelper.checkUmengPolymerization("no_such_param"));
        } finally {
            // Restored in finally because the default locale is process-wide and would otherwise
            // carry into later tests.
            Locale.setDefault(saved);
        }
    }
}

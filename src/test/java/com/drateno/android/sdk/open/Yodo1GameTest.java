/*
 * Checks the SDK's game-facing entry points under Robolectric. It covers what application start
 * registers and that start-up completes when the native carrier library is missing. It also covers
 * how activity lifecycle calls reach the builder and the channel adapters, how the exit dialogs
 * report, and what the utility calls answer from the config. Results are gathered through
 * callbacks into lists, and dialogs are driven by clicking their buttons after idling the main
 * looper.
 */
package com.drateno.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.cu.Yodo1Application;
import com.drateno.android.sdk.entity.Yodo1InitInfo;
import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.basic.BasicAdapterTelecom3C;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.egame.terminal.paysdk.EgamePay;

@RunWith(RobolectricTestRunner.class)
public class Yodo1GameTest {

    @Test
    public void applicationStartRegistersTheConfiguredAdapters() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Yodo1Application);
        assertSame(RuntimeEnvironment.getApplication(), Yodo1Builder.getInstance().getApplication());
        // The lists are compared element by element, so this passes only when the adapter map's
        // key set iterates in exactly this order.
        assertEquals(Arrays.asList("Drateno", "CMCC", "CU", "CT", "ALIPAY", "WECHAT"),
                new ArrayList<String>(ChannelAdapterFactory.getInstance().getAllChannelAdapter().keySet()));
        assertTrue(ChannelAdapterFactory.getInstance().getChannelAdapter("CT").getBasicAdapter() instanceof BasicAdapterTelecom3C);
        assertTrue(Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().containsKey("AndroidSystem"));
    }

    @Test
    public void applicationStartGoesOnWithoutTheCarrierLibrary() {
        // Moves the library file aside under a .aside name so loading it fails; the finally block
        // moves it back even when createApp throws, so later tests still find it.
        File lib = new File(System.getProperty("java.library.path"), System.mapLibraryName("megjb"));
        File aside = new File(lib.getPath() + ".aside");
        assertTrue(lib.renameTo(aside));
        ShadowLog.clear();
        try {
            Yodo1Game.createApp(RuntimeEnvironment.getApplication());
        } finally {
            assertTrue(aside.renameTo(lib));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Drateno");
        // Only the last line logged under that tag is checked: its starting with the
        // end-of-onCreate message shows start-up ran to the end despite the missing library.
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("Yodo1SDK, application onCreate end"));
    }

    @Test
    public void activityLifecycleReachesBuilderAndChannelAdapters() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        Yodo1Game.initSDK(activity, new Yodo1SDKSetting("appkey", "region", new Yodo1InitInfo()));
        Yodo1Game.onCreate(activity);
        assertSame(activity, Yodo1Builder.getInstance().getActivity());
        // The Telecom basic adapter initialises its pay SDK on create: a pay now gets an answer.
        final List<String> answers = new ArrayList<String>();
        // The listener records which of its three callbacks fires; after idling, exactly one
        // "cancel" is expected, which shows the pay SDK was set up on create and answered.
        EgamePay.pay(activity, new java.util.HashMap<String, String>(), new cn.egame.terminal.paysdk.EgamePayListener() {
            public void paySuccess(java.util.Map<String, String> params) { answers.add("paid"); }
            public void payFailed(java.util.Map<String, String> params, int error) { answers.add("failed"); }
            public void payCancel(java.util.Map<String, String> params) { answers.add("cancel"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), answers);
        Yodo1Game.onStart(activity);
        Yodo1Game.onResume(activity);
        Yodo1Game.onPause(activity);
        Yodo1Game.onStop(activity);
        // Pause and stop leave the activity registered with the builder; only onDestroy clears it.
        assertSame(activity, Yodo1Builder.getInstance().getActivity());
        Yodo1Game.onDestroy(activity);
        assertNull(Yodo1Builder.getInstance().getActivity());
        assertTrue(UMGameAgent.isKilled());
    }

    @Test
    public void exitDialogReportsConfirmAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        final List<Integer> results = new ArrayList<Integer>();
        ChannelSDKCallback callback = new ChannelSDKCallback() {
            @Override
            public void onResult(int status, int code, String msg) {
                results.add(status);
            }
        };
        Yodo1UI.exit(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), results);

        // Confirmed on the channel, then CMCC's exit dialog answers once
        for (int cmcc : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Yodo1UI.exit(activity, callback);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(cmcc).performClick();
            // Advances 600 ms of looper time so delayed work after the last click runs, after
            // which the activity is expected to be finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertEquals(Arrays.asList(2, 2, 1), results);
        assertTrue(activity.isFinishing());
        assertFalse(Yodo1UI.hasMoreGame());
    }

    @Test
    public void utilityApiAnswersFromTheConfig() {
        // An unknown config key yields the empty string rather than null.
        assertEquals("", Yodo1GameUtils.getConfigParameter("no_such_key"));
        assertEquals("Drateno", Yodo1GameUtils.getChannelCode());
        assertEquals("CCYX_01", Yodo1Builder.getInstance().getPublishChannelCode());
        String deviceId = Yodo1GameUtils.getDeviceId(RuntimeEnvironment.getApplication());
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, Yodo1GameUtils.getDeviceId(null));
    }
}

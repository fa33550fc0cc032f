/*
 * Hosts an OpenGL ES 2.0 surface with a transparent format and wires the app's Android services to
 * the native renderer. The constructor builds each service and stores it in a ZJNIManager under a
 * string key, and adds some of them to the ZLifecycle and activity-result listener lists.
 * Lifecycle, key and focus events are passed to the renderer as runnables queued onto the GL
 * thread. The same lifecycle calls are also fanned out to every registered ZLifecycle on the
 * caller's thread.
 */
package com.zaldelix.zframework;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.ads.banner.ZAdBanner;
import com.zaldelix.zframework.ads.interstitial.CycleSwitchInterstitial;
import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.billing.drateno.ZYodo1BillingManager;
import com.zaldelix.zframework.cloudstorage.ZCloudStorage;
import com.zaldelix.zframework.cloudstorage.ZFileStorage;
import com.zaldelix.zframework.font.ZFontGeneratorFactory;
import com.zaldelix.zframework.pushes.ZPushesLocalScheduler;
import com.zaldelix.zframework.pushes.ZPushesManagerOL;
import com.zaldelix.zframework.socialgamingnetwork.ZSocialGamingNetwork;

import java.util.ArrayList;

public abstract class ZView extends GLSurfaceView {

    /**
     * The constructor stores services in jniManager under these keys, and finishJobs looks them up
     * by the same keys, so the two must stay identical.
     */
    public static final String AdBannerJNIKey = "adBanner";
    public static final String AdInterstitialJNIKey = "adInterstitial";
    public static final String AnalyticsJNIKey = "analytics";
    public static final String BillingManagerJNIKey = "billing";
    public static final String FontGeneratorFactoryJNIKey = "fontGeneratorFactory";
    public static final String GameNetworkJNIKey = "gameNetwork";
    public static final String LoaderJNIKey = "loader";
    public static final String ActivitiesJNIKey = "activities";
    public static final String PreferencesJNIKey = "preferences";
    public static final String PushLocalScheduler = "pushLocalScheduler";
    public static final String PushManagerJNIKey = "pushManager";
    public static final String ReviewRequestJNIKey = "reviewRequest";
    public static final String RewardsJNIKey = "rewards";
    public static final String SaveManagerJNIKey = "saveManager";
    public static final String SoundPlayerJNIKey = "soundPlayer";
    public static final String SystemInfoJNIKey = "systemInfo";
    public static final String VideoPlayerJNIKey = "videoPlayer";
    public static final String YoutubeServiceJNIKey = "youtubeService";
    public static final String virtualCurrencyManagerJNIKey = "virtualCurrencyManager";
    public static final String FacebookJNIKey = "facebook";

    protected FragmentActivity activity = null;
    protected RelativeLayout mainLayout = null;

    /**
     * Set when the window loses focus and cleared when focus returns. While it is set, onResume
     * defers the native resume until focus comes back.
     */
    protected boolean onFocusChangedFalseReceived = false;

    protected ZSocialGamingNetwork gameNetwork = null;

    /**
     * Never assigned in this class, yet every forwarding method dereferences it. It must be set
     * before any event, touch or state call reaches this view.
     */
    protected ZRenderer renderer = null;
    protected ZJNIManager jniManager = null;

    protected ZAnalytics analytics = null;

    /**
     * Every entry gets zOnPause, zOnResume and zOnDestroy in insertion order, alongside the
     * renderer's native calls.
     */
    protected ArrayList<ZLifecycle> lifecycle = new ArrayList<ZLifecycle>();

    protected ArrayList<ZOnActivityResultListener> onActivityResultListeners =
            new ArrayList<ZOnActivityResultListener>();

    protected ZFontGeneratorFactory fontGeneratorFactory = null;

    protected ZBillingManager billingManager;

    public ZView(FragmentActivity activity, RelativeLayout mainLayout) {
        super(activity);

        this.activity = activity;
        this.mainLayout = mainLayout;

        // A transparent holder format only shows through because the config chooser below asks for
        // 8 alpha bits.
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        // setPreserveEGLContextOnPause exists only from Honeycomb on, hence the version guard. The
        // argument works out to true, so the GL context is kept across pauses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                setPreserveEGLContextOnPause( "release".contains("debug") == false );
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        setEGLContextClientVersion(2);

        // Requests RGBA 8-8-8-8 with a 16-bit depth buffer and an 8-bit stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        ZDeadThreadController deadThreadController = new ZDeadThreadController();
        // This is the process-wide default handler, so it catches uncaught exceptions from any
        // thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler( deadThreadController );


        jniManager = new ZJNIManager();

        ZResourceLoader loader = new ZResourceLoader(activity, this );
        jniManager.put(LoaderJNIKey, loader);

        ZSoundPlayer soundPlayer = new ZSoundPlayer( activity.getAssets() );
        jniManager.put(SoundPlayerJNIKey, soundPlayer);

        ZVideoPlayer videoPlayer = new ZVideoPlayer(activity);
        jniManager.put(VideoPlayerJNIKey, videoPlayer);

        ZActivities activities = new ZActivities(activity);
        jniManager.put(ActivitiesJNIKey, activities);

        ZSystemInfo systemInfo = new ZSystemInfo(activity);
        jniManager.put(SystemInfoJNIKey, systemInfo);

        ZPreferences preferences = new ZPreferences(activity, "TIMETRAVEL");
        jniManager.put(PreferencesJNIKey, preferences);

        ZCloudStorage saveManager = null;
        if (saveManager == null) {
            saveManager = new ZFileStorage();
        }
        jniManager.put(SaveManagerJNIKey, saveManager);

        analytics = new ZAnalytics(activity, systemInfo, preferences);
        jniManager.put(AnalyticsJNIKey, analytics);
        lifecycle.add(analytics);

        fontGeneratorFactory = new ZFontGeneratorFactory();
        jniManager.put(FontGeneratorFactoryJNIKey, fontGeneratorFactory);

        if (gameNetwork != null) {
            jniManager.put(GameNetworkJNIKey, gameNetwork);
        }


        // The casts require the concrete manager to implement ZLifecycle and
        // ZOnActivityResultListener, because it is registered in both lists.
        billingManager = new ZYodo1BillingManager(activity, this);
        lifecycle.add( (ZYodo1BillingManager )billingManager );
        onActivityResultListeners.add( (ZYodo1BillingManager )billingManager );
        if (billingManager != null) {
            jniManager.put(BillingManagerJNIKey, billingManager);
        }

        ZAdBanner adBanner = null;

        if (adBanner != null) {
            jniManager.put(AdBannerJNIKey, adBanner);
        }

        CycleSwitchInterstitial adInterstitial = new CycleSwitchInterstitial();

        if (adInterstitial.size() > 0) {
            jniManager.put(AdInterstitialJNIKey, adInterstitial);
        }

        ZReviewRequest reviewRequest = new ZReviewRequest( activity, this );
        jniManager.put( ReviewRequestJNIKey, reviewRequest );

        ZPushesLocalScheduler pushLocalScheduler = new ZPushesLocalScheduler(activity);
        jniManager.put( PushLocalScheduler, pushLocalScheduler);

        ZPushesManagerOL pushManager = new ZPushesManagerOL();
        // Initialized before it is registered, so the native side never sees an uninitialized push
        // manager.
        pushManager.initialize( activity.getApplicationContext(), activity, preferences, systemInfo);
        jniManager.put( PushManagerJNIKey, pushManager);
        lifecycle.add(pushManager);
    }

    public void onMenuPressed() {
        Runnable r = new Runnable() {
            public void run() {
                renderer.nativeMenuPressed();
            }
        };
        queueEvent(r);
    }

    public void onBackPressed() {
        Runnable r = new Runnable() {
            public void run() {
                // A false result means native code did not consume Back, so the activity is
                // finished. This runs on the GL thread, not the UI thread.
                if (renderer.nativeBackPressed() == false) {
                    activity.finish();
                }
            }
        };
        queueEvent(r);
    }

    /**
     * Not queued, so the renderer receives sensor events on the thread that delivers them.
     */
    public void onSensorChanged(SensorEvent event) {
        renderer.onSensorChanged(event);
    }

    @Override
    public void onPause() {
        Runnable r = new Runnable() {
            public void run() {
                renderer.nativeOnPause();
            }
        };
        // Queued before super.onPause() so the native pause is already in the GL thread's queue
        // when the surface pauses.
        queueEvent(r);

        for( ZLifecycle life : lifecycle ) {
            life.zOnPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Listeners resume before the GL thread restarts, so they are ready before any queued
        // native resume runs.
        for (ZLifecycle life : lifecycle) {
            life.zOnResume();
        }

        super.onResume();

        // Example: pause, then focus lost (flag true), then onResume skips the resume, then focus
        // regained clears the flag and resumes. Without a focus loss, the resume happens here
        // directly.
        if (onFocusChangedFalseReceived == false) {
            resumeRenderer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus == false) {
            onFocusChangedFalseReceived = true;
        } else if (hasFocus && onFocusChangedFalseReceived) {
            onFocusChangedFalseReceived = false;
            resumeRenderer();
        }
    }

    public void resumeRenderer() {
        Runnable r = new Runnable() {
            public void run() {
                renderer.nativeOnResume();
            }
        };
        queueEvent(r);
    }

    public void onDestroy() {
        // A one-element array gives the runnable a final object it can both modify and use as the
        // monitor for notify and wait.
        final boolean[] finished = { false };
        Runnable r = new Runnable() {
            public void run() {
                synchronized(finished) {
                    renderer.nativeOnDestroy();

                    finished[0] = true;
                    finished.notify();
                }
            }
        };
        queueEvent(r);

        // Lifecycle destroy runs on the caller's thread, possibly at the same time as the native
        // destroy on the GL thread.
        for (ZLifecycle life : lifecycle) {
            life.zOnDestroy();
        }

        // Wait until the GL thread has run the native destroy
        synchronized(finished) {
            // The loop guards against spurious wakeups. Interrupts are swallowed, so the method
            // returns only after nativeOnDestroy has finished.
            while (finished[0] == false) {
                try {
                    finished.wait();
                }
                catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The renderer's return value decides whether Android treats the touch as consumed.
        return renderer.onTouchEvent(event);
    }

    public void saveState(Bundle outState) {
        // Unlike the lifecycle calls, state save and restore run synchronously on the caller's
        // thread.
        renderer.nativeSaveState(outState);
    }

    public void restoreState (Bundle savedInstanceState) {
        renderer.nativeRestoreState(savedInstanceState);
    }

    public void finishJobs() {
        // Looks services up by key so that a missing entry gives null and is skipped rather than
        // failing.
        ZPreferences prefs = (ZPreferences)jniManager.get(ZView.PreferencesJNIKey);
        if (prefs != null) {
            prefs.flush();
        }

        ZCloudStorage cs = (ZCloudStorage)jniManager.get(ZView.SaveManagerJNIKey);
        if (cs != null) {
            cs.flush();
        }
    }

    public void onDebugMenu() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops at the first listener that returns true, so later listeners never see a result
        // that an earlier one has consumed.
        for( ZOnActivityResultListener listener : onActivityResultListeners ) {
            if ( listener.onActivityResult(requestCode,resultCode,data)) {
                break;
            }
        }
    }
}

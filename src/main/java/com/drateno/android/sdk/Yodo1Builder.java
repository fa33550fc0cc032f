package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;

import com.drateno.android.sdk.open.Yodo1GameUtils;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the SDK's application, the current activity and the build's channel codes.
 */
public class Yodo1Builder {
    private static Yodo1Builder instance;

    private Application application;
    /**
     * Held weakly so this singleton does not keep a destroyed activity alive. It starts empty, so
     * getActivity gives null until an activity registers.
     */
    private WeakReference<Activity> activity = new WeakReference<Activity>(null);
    /**
     * A thread-safe queue, so it can be filled and drained from different threads without locking.
     */
    private final Queue<String> localMissOrders = new ConcurrentLinkedQueue<String>();

    /**
     * Set once the splash has run in this process, so it shows only once.
     */
    public boolean splashIsLaunch = false;

    private Yodo1Builder() {
    }

    public static synchronized Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Same effect as setApplication.
     */
    public void create(Application application) {
        this.application = application;
    }

    /**
     * @return config CHANNEL_CODE, "" when unset
     */
    public String getChannelCode() {
        return Yodo1GameUtils.getConfigParameter("CHANNEL_CODE");
    }

    /**
     * @return config CHANNEL_CODE_PUBLISH, "" when unset
     */
    public String getPublishChannelCode() {
        return Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH");
    }

    /**
     * May be null when no activity has registered, the current one was destroyed, or it was
     * garbage-collected.
     */
    public Activity getActivity() {
        return activity.get();
    }

    public void onCreateActivity(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public void onResumeActivity(Activity activity) {
        // The most recently resumed activity becomes the current one.
        this.activity = new WeakReference<Activity>(activity);
    }

    /**
     * A stopped activity stays current (a carrier's pay screen may cover it) unless it is finishing.
     */
    public void onStopActivity(Activity activity) {
        if (activity.isFinishing()) {
            onDestroyActivity(activity);
        }
    }

    public void onDestroyActivity(Activity activity) {
        // Clears only when the destroyed activity is the current one. A late destroy of an older
        // activity must not clear its successor.
        if (this.activity.get() == activity) {
            this.activity = new WeakReference<Activity>(null);
        }
    }

    /**
     * Orders paid but not yet confirmed by the server, in memory; Yodo1PaymentService resubmits them.
     */
    public Queue<String> getLocalMissOrders() {
        return localMissOrders;
    }
}

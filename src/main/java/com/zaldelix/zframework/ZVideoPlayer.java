package com.zaldelix.zframework;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Video service for native code (ZView.VideoPlayerJNIKey). It plays a video in ZVideoActivity,
 * started for result with request code 0, which ZActivity.onActivityResult takes as "playback
 * finished" and reports to native code.
 */
public class ZVideoPlayer {

    static final int REQUEST_CODE = 0;

    protected FragmentActivity activity;

    public ZVideoPlayer(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * May be called from any thread; the activity is started on the UI thread.
     *
     * @param path the video's file path or URI, passed to ZVideoActivity as ZVideoActivity.EXTRA_PATH
     */
    public void playVideo(final String path) {
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so the
        // activity may start after this returns.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, ZVideoActivity.class);
                // A null or empty path still starts the activity, which then cancels at once.
                intent.putExtra(ZVideoActivity.EXTRA_PATH, path);
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }
}

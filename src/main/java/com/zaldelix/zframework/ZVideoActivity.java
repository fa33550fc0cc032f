/*
 * Shows one video full-screen and reports how playback ended as the activity result. onCreate
 * reads the path extra and cancels at once when it is null or empty. Otherwise it builds a layout
 * holding a single centred VideoView and starts playback. The completion listener sets RESULT_OK
 * and the error listener sets RESULT_CANCELED, and both finish the activity.
 * nativePlaybackFinished is the native hook the launching activity calls once the result comes
 * back.
 */
package com.zaldelix.zframework;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zaldelix.zframework.utils.ZLog;

/**
 * Full-screen video player. It plays the video named by EXTRA_PATH and finishes when the video
 * ends or cannot be played; the caller learns of it through onActivityResult.
 */
public class ZVideoActivity extends Activity {

    private static final String TAG = "ZVideoActivity";

    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which runs further down in
        // this method; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String path = getIntent().getStringExtra(EXTRA_PATH);
        ZLog.i(TAG, "play " + path);
        // A missing or empty path ends the activity before any view is built, so the caller still
        // gets a result, RESULT_CANCELED.
        if (path == null || path.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        RelativeLayout layout = new RelativeLayout(this);
        VideoView video = new VideoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(video, params);
        setContentView(layout);

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                setResult(RESULT_OK);
                finish();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ZLog.i(TAG, "cannot play " + getIntent().getStringExtra(EXTRA_PATH) + ": " + what + "/" + extra);
                setResult(RESULT_CANCELED);
                finish();
                // Returning true marks the error as handled, so the completion listener is not
                // also invoked and the result stays RESULT_CANCELED.
                return true;
            }
        });
        video.setVideoPath(path);
        video.start();
    }

    /**
     * Implemented in native code; ZActivity calls it on the GL thread when this activity returns.
     */
    public static native void nativePlaybackFinished();
}

package com.zaldelix.zframework;

import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface, input and lifecycle to the native engine. The surface callbacks run on the
 * GL thread; the engine gets jniManager when its surface is created and finds the Java services
 * there. ZView queues the menu, back, pause, resume and destroy calls onto the GL thread.
 */
public abstract class ZRenderer implements GLSurfaceView.Renderer {

    /**
     * Set by the game's view before setRenderer.
     */
    public ZJNIManager jniManager;

    /**
     * Runs again every time the GL context is recreated, so the engine must rebuild its GL
     * resources each time.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // jniManager must be set before the GL thread starts; otherwise the engine receives null.
        nativeOnSurfaceCreated(jniManager);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Called after every surface creation and every size change, such as a rotation.
        nativeOnSurfaceChanged(width, height);
    }

    public void onDrawFrame(GL10 gl) {
        nativeOnDrawFrame();
    }

    /**
     * Runs on the UI thread. Android reuses the event after dispatch, so each pointer's action, id
     * and position are copied into the native call here; the engine queues them for its GL thread.
     * A move reports every pointer; any other action reports the pointer it concerns.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // One move event carries all pointers, so two fingers down give two nativeTouch calls.
            for (int i = 0; i < event.getPointerCount(); i++) {
                nativeTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
            }
        } else {
            // For ACTION_POINTER_DOWN and ACTION_POINTER_UP, the index picks the finger that
            // changed; for ACTION_DOWN and ACTION_UP it is 0.
            int index = event.getActionIndex();
            nativeTouch(action, event.getPointerId(index), event.getX(index), event.getY(index));
        }
        // Returning true claims the gesture, so the later moves and the final up are delivered
        // too.
        return true;
    }

    /**
     * Runs on the UI thread; ZActivity listens to the accelerometer only. The sensor manager reuses
     * the values array, so the three values are copied into the native call.
     */
    public void onSensorChanged(SensorEvent event) {
        // values[0], values[1] and values[2] are the acceleration along x, y and z in m/s².
        nativeAccelerometer(event.values[0], event.values[1], event.values[2]);
    }

    native void nativeOnSurfaceCreated(ZJNIManager jniManager);
    native void nativeOnSurfaceChanged(int width, int height);
    native void nativeOnDrawFrame();

    /**
     * @param action MotionEvent's masked action (ACTION_DOWN, ACTION_POINTER_UP, ...)
     */
    native void nativeTouch(int action, int pointerId, float x, float y);
    native void nativeAccelerometer(float x, float y, float z);

    native void nativeMenuPressed();

    /**
     * @return true when the engine consumed Back; false closes the activity
     */
    native boolean nativeBackPressed();

    native void nativeOnPause();
    native void nativeOnResume();
    native void nativeOnDestroy();
    native void nativeSaveState(Bundle outState);
    native void nativeRestoreState(Bundle savedInstanceState);
}

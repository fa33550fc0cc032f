package com.zaldelix.zframework;

import android.util.Log;

import com.zaldelix.zframework.utils.ZLog;

/**
 * Default handler for exceptions that end a thread: logs the thread and the stack trace, then
 * hands the exception to the handler that was the default before this one (on Android the
 * system handler, which ends the process).
 */
public class ZDeadThreadController implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ZDeadThreadController";

    private final Thread.UncaughtExceptionHandler previous;

    public ZDeadThreadController() {
        // This keeps whatever handler is the default when the object is built, so build it before
        // installing it as the default.
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ZLog.i(TAG, "thread \"" + thread.getName() + "\" died: " + Log.getStackTraceString(ex));
        // previous != this prevents an endless loop when this object was already the default at
        // construction.
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}

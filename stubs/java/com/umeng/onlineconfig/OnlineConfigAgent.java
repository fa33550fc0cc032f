// Stand-in for the Umeng online config SDK (com.umeng.onlineconfig.OnlineConfigAgent): instead of
// the Umeng server it serves the values kept in the app's SharedPreferences file PREFS_NAME
// (a test's own call puts them there); a key with no value gives "".
package com.umeng.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

public class OnlineConfigAgent {

    /** SharedPreferences file that holds the online parameters (key -> value). */
    public static final String PREFS_NAME = "umeng_online_config";

    private static OnlineConfigAgent instance = null;

    private Context context = null;
    private UmengOnlineConfigureListener listener = null;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    private static Map<String, ?> params(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
    }

    /** The value served for the key, or "" when there is none. */
    public String getConfigParams(Context context, String key) {
        Object value = params(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * "Fetches" the parameters: on the main thread, hands all values of PREFS_NAME to the
     * listener registered by then, as the real agent does when its answer arrives.
     */
    public void updateOnlineConfig(Context context) {
        synchronized (this) {
            this.context = context.getApplicationContext();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengOnlineConfigureListener l;
                Context ctx;
                synchronized (OnlineConfigAgent.this) {
                    l = listener;
                    ctx = OnlineConfigAgent.this.context;
                }
                if (l != null) {
                    l.onDataReceived(new JSONObject(params(ctx)));
                }
            }
        });
    }

    public synchronized void setDebugMode(boolean debug) {
    }

    public synchronized void setOnlineConfigListener(UmengOnlineConfigureListener l) {
        listener = l;
    }
}

package com.zaldelix.zframework;

import java.util.HashMap;

/**
 * String-keyed registry of the Java services that native code looks up by name (the keys are
 * the JNI key constants of ZView). The UI thread fills it and the GL thread reads it, so access
 * is synchronized.
 */
public class ZJNIManager {

    /**
     * A plain HashMap, so put replaces any service already stored under the same key.
     */
    private final HashMap<String, Object> objects = new HashMap<String, Object>();

    public ZJNIManager() {
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    /**
     * @return the service registered under key, or null when none is
     */
    public synchronized Object get(String key) {
        return objects.get(key);
    }
}

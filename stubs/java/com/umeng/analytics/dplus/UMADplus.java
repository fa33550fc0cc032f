// Stand-in for the Umeng DPlus tracking SDK (com.umeng.analytics.dplus.UMADplus): no network;
// it keeps tracked events and super properties in static state that a test can read back.
package com.umeng.analytics.dplus;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UMADplus {

    /** One tracked event; properties is null for an event tracked without properties. */
    public static class Track {
        public final String event;
        public final Map<String, Object> properties;

        Track(String event, Map<String, Object> properties) {
            this.event = event;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return properties == null ? event : event + " " + properties;
        }
    }

    private static final List<Track> tracks = new ArrayList<Track>();
    private static final Map<String, Object> superProperties = new LinkedHashMap<String, Object>();

    public static synchronized void track(Context context, String event) {
        tracks.add(new Track(event, null));
    }

    public static synchronized void track(Context context, String event, Map<String, Object> properties) {
        tracks.add(new Track(event, new HashMap<String, Object>(properties)));
    }

    public static synchronized void registerSuperProperty(Context context, String property, Object value) {
        superProperties.put(property, value);
    }

    public static synchronized void unregisterSuperProperty(Context context, String property) {
        superProperties.remove(property);
    }

    /** The value registered for the property, or null. */
    public static synchronized Object getSuperProperty(Context context, String property) {
        return superProperties.get(property);
    }

    /** All super properties as a JSON object text ("{}" when there are none). */
    public static synchronized String getSuperProperties(Context context) {
        return new JSONObject(superProperties).toString();
    }

    public static synchronized void clearSuperProperties(Context context) {
        superProperties.clear();
    }

    // ---- read-back for tests ----

    public static synchronized List<Track> getTracks() {
        return new ArrayList<Track>(tracks);
    }

    /** Forgets the tracked events and the super properties. */
    public static synchronized void reset() {
        tracks.clear();
        superProperties.clear();
    }
}

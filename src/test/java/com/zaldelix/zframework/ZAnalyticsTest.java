/*
 * Checks that ZAnalytics sends an event to Mixpanel only when the event's bit mask has Mixpanel's
 * bit. It reads the library's local SQLite queue and polls, since the library writes from its own
 * worker. After initEnum(1, 2, 4), an event with mask 2 is queued while one with mask 1|4 = 5 is
 * not.
 */
package com.zaldelix.zframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZAnalyticsTest {

    /** The events the Mixpanel library has queued in its database, as the JSON it will send. */
    private static List<JSONObject> queuedEvents(File db) throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        // Returns an empty list when the library has not made the file yet, so the caller simply
        // tries again.
        if (!db.exists()) {
            return events;
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // Ordered by _id, so events come back in the order they were inserted.
            Cursor cursor = database.rawQuery("SELECT data FROM events ORDER BY _id", null);
            while (cursor.moveToNext()) {
                events.add(new JSONObject(cursor.getString(0)));
            }
            cursor.close();
        } catch (SQLiteException notCreatedYet) {
            // The library's worker has opened the file but not yet made its tables.
        } finally {
            // Closed in finally, so no poll leaves a handle open on a file the library is still
            // writing.
            database.close();
        }
        return events;
    }

    @Test
    public void eventWithParamsIsTrackedInMixpanelOnlyWithItsBit() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // As ZView builds it for the engine, which then sets the network bits.
        ZAnalytics analytics = new ZAnalytics(activity, new ZSystemInfo(activity), new ZPreferences(activity, "TIMETRAVEL"));
        // Three bit values; the checks below show that 2 is the one that routes to Mixpanel.
        analytics.initEnum(1, 2, 4);
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "1-3");
        // Mask 5 (1|4) lacks bit 2, so it must not be tracked; mask 2 below must be.
        analytics.logEvent("level_lost", params, 1 | 4);
        analytics.logEvent("level_won", params, 2);

        File db = activity.getDatabasePath("mixpanel");
        List<String> names = new ArrayList<String>();
        JSONObject won = null;
        // Up to 100 tries, 100 ms apart (about 10 s). names is rebuilt on every pass from a fresh
        // read, so it reflects the last snapshot.
        for (int i = 0; i < 100 && won == null; i++) {
            Thread.sleep(100);
            names.clear();
            for (JSONObject event : queuedEvents(db)) {
                names.add(event.getString("event"));
                if ("level_won".equals(event.getString("event"))) {
                    won = event.getJSONObject("properties");
                }
            }
        }
        assertNotNull("level_won never reached the Mixpanel queue", won);
        assertEquals("1-3", won.getString("level"));
        // market is not among the given params, so it comes from the analytics setup.
        assertEquals("drateno", won.getString("market"));
        // One worker keeps the order: had level_lost been tracked, it would be queued already.
        assertFalse(names.contains("level_lost"));
    }
}

/*
 * Writes each value type through ZPreferences under the store name TIMETRAVEL and reads it back.
 * It also checks defaults for absent keys, single and prefix deletes, and that a new instance over
 * the same name sees the values and deletions after flush and savePreferencesSync.
 */
package com.zaldelix.zframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZPreferencesTest {

    @Test
    public void valuesAreReadBackDeletedAndSurviveASave() {
        ZPreferences prefs = new ZPreferences(RuntimeEnvironment.getApplication(), "TIMETRAVEL");
        prefs.setIntForKey("level", 7, false);
        // 2^40 is beyond the int range, so this checks that the 64-bit path keeps every bit.
        prefs.setInt64ForKey("time", 1L << 40, false);
        prefs.setFloatForKey("volume", 0.5f, false);
        prefs.setBooleanForKey("sound", true, false);
        prefs.setStringForKey("name", "zal", false);
        prefs.setIntForKey("box_1", 1, false);
        prefs.setIntForKey("box_2", 2, false);

        assertEquals(7, prefs.getIntForKey("level"));
        assertEquals(1L << 40, prefs.getInt64ForKey("time"));
        assertEquals(0.5f, prefs.getFloatForKey("volume"), 0f);
        assertTrue(prefs.getBooleanForKey("sound"));
        assertEquals("zal", prefs.getStringForKey("name"));
        // The two-argument getter returns its default for an absent key; the one-argument getters
        // give 0, false or null.
        assertEquals(3, prefs.getIntForKey("absent", 3));
        assertEquals(0L, prefs.getInt64ForKey("absent"));
        assertFalse(prefs.getBooleanForKey("absent"));
        assertNull(prefs.getStringForKey("absent"));

        prefs.deleteKey("name", false);
        // Removes box_1 and box_2 together, since both start with the prefix.
        prefs.deleteKeysStartingWith("box_", false);
        assertNull(prefs.getStringForKey("name"));
        // -1 is not a stored value, so getting it shows the key is gone rather than still holding
        // 2.
        assertEquals(-1, prefs.getIntForKey("box_2", -1));

        prefs.flush();
        prefs.savePreferencesSync();
        // The new instance must show both the stored values and the deletions made before the
        // save.
        ZPreferences reopened = new ZPreferences(RuntimeEnvironment.getApplication(), "TIMETRAVEL");
        assertEquals(7, reopened.getIntForKey("level"));
        assertEquals(1L << 40, reopened.getInt64ForKey("time"));
        assertEquals(0.5f, reopened.getFloatForKey("volume"), 0f);
        assertTrue(reopened.getBooleanForKey("sound"));
        assertNull(reopened.getStringForKey("name"));
        assertEquals(-1, reopened.getIntForKey("box_1", -1));
    }
}

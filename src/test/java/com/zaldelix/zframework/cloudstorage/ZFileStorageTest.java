/*
 * Robolectric tests for ZFileStorage with external storage reported as mounted. One test backs up
 * a map to each of two slots, flushes after each, then checks that both slots restore and that the
 * metadata prefix and file name change. The other writes a map holding a Date straight to a slot
 * and expects reading it back to give null.
 */
package com.zaldelix.zframework.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZFileStorageTest {

    /**
     * Drains the iterator into a HashMap, where a repeated key keeps its last value; call it only
     * on slots already expected to hold data.
     */
    private static Map<String, Object> read(Iterator<Map.Entry<String, Object>> it) {
        Map<String, Object> map = new HashMap<String, Object>();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }

    @Test
    public void slotsAreBackedUpAndRestored() {
        // Set before the storage is built, since both tests expect writes to succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZFileStorage storage = new ZFileStorage();
        // A new storage reports metadata beginning with 0;
        assertTrue(storage.getMetaData().startsWith("0;"));
        assertNull(storage.restore(ZCloudStorage.SLOT_PROGRESS));

        Map<String, Object> progress = new HashMap<String, Object>();
        progress.put("stars", 42);
        storage.backup(progress, ZCloudStorage.SLOT_PROGRESS);
        storage.flush();
        // Backing up the progress slot alone leaves the purchases slot empty.
        assertNull(storage.restore(ZCloudStorage.SLOT_PURCHASES));

        Map<String, Object> purchases = new HashMap<String, Object>();
        purchases.put("sp1", "bought");
        storage.backup(purchases, ZCloudStorage.SLOT_PURCHASES);
        storage.flush();

        assertEquals(42, read(storage.restore(ZCloudStorage.SLOT_PROGRESS)).get("stars"));
        Map<String, Object> restored = read(storage.restore(ZCloudStorage.SLOT_PURCHASES));
        assertEquals(1, restored.size());
        assertEquals("bought", restored.get("sp1"));
        String meta = storage.getMetaData();
        // After two flushed backups the prefix is 1; the message argument shows the actual string
        // on failure.
        assertTrue(meta, meta.startsWith("1;") && meta.endsWith("ctr-timetravel.zsf"));
    }

    @Test
    public void aSaveFileHoldingOtherObjectsIsNotRead() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZFileStorage storage = new ZFileStorage();
        Map<String, Object> other = new HashMap<String, Object>();
        other.put("when", new Date(0)); // no save holds a Date: the file comes from elsewhere
        assertTrue(storage.writeToSlot(ZCloudStorage.SLOT_PROGRESS, other));
        // The write succeeds, yet the read gives null rather than the map.
        assertNull(storage.readFromSlot(ZCloudStorage.SLOT_PROGRESS));
    }
}

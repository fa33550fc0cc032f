/*
 * Holds save data in two slots, progress and purchases. backup tags the map with a marker entry
 * and writes it on the executor exe, while restore reads synchronously and accepts a slot only
 * when that marker matches. Subclasses supply writeToSlot and readFromSlot; the versions here
 * fail, so base backups fail and restores return null.
 */
package com.zaldelix.zframework.cloudstorage;

import com.zaldelix.zframework.utils.ZLog;
import com.zaldelix.zframework.utils.ZUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ZCloudStorage {
	private static final String TAG = "ZCloudStorage";
	
	public static final int SLOT_PROGRESS = 0;
	public static final int SLOT_PURCHASES = 1;
	public static final int SLOTS = 2;
	
	public String getMetaData() {
		return null;
	}

	public static native Map<String, Object> nativeResolveConflict(
			Iterator<Map.Entry<String, Object>> saves,
			Iterator<Map.Entry<String, Object>> cloudSaves
	);
	public static native void onRefreshed(int slot, boolean success);
	public static native void nativeCloudDataChanged();

	protected ThreadPoolExecutor exe = ZUtils.executor(1, 59);
	
	public void backup(final Map<String, Object> save, final int slot) {
		ZLog.i(TAG, "Backup called "+slot);

		exe.execute(new Runnable() {
			public void run() {
				ZLog.i(TAG, "Real backup called"+slot);
				// restore() accepts a slot only if this exact pair is present. The pair is put
				// into the caller's own map, on the executor thread.
				save.put("CUTTHEROPETIMETRAVEL", "3zFf9uOjz0czqFtkku98faApUSq6sF4nhfAVR6GqDUGefub9S5e71TFMiEzhCJy");
				
				if (writeToSlot(slot, save)) {
					ZLog.i(TAG, "Backup done "+slot);
				} else {
					ZLog.i(TAG, "Backup failed "+slot);
				}
			}
		});
	}
	
	public Iterator<Map.Entry<String, Object>> restore(int slot) {
		ZLog.i(TAG, "Restore called "+slot);
		Map<String, Object> save = readFromSlot(slot);
		if (save != null) {
			final String savekey="CUTTHEROPETIMETRAVEL";
			final String savevalue="3zFf9uOjz0czqFtkku98faApUSq6sF4nhfAVR6GqDUGefub9S5e71TFMiEzhCJy";

			// A missing or different marker is treated like an unreadable slot, and null is
			// returned.
			if (save.containsKey(savekey) && save.get(savekey).equals(savevalue)) {
				ZLog.i(TAG, "Restore done "+slot);
				// Removed so that the game never sees the marker.
				save.remove(savekey);
				return save.entrySet().iterator();
			} else{
				ZLog.i(TAG, "Restore broken "+slot);
			}
		}
		
		return null;
	}
	
	protected boolean writeToSlot(int slot, Map<String, Object> save) {
		return false;		
	}
	
	protected Map<String, Object> readFromSlot(int slot) {
		return null;		
	}
	
	public void refresh(int slot) {		
	}
	
	/**
	 * The check runs before each 500 ms sleep, so flush returns at once when nothing is queued. An
	 * interrupt ends the wait early.
	 */
	public void flush() {
		try { 
		    for ( ; exe.getTaskCount() != exe.getCompletedTaskCount(); Thread.sleep(500) )
		        ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAvailable() {
		return false;
	}
}

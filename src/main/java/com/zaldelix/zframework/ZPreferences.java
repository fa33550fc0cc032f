/*
 * Mirrors a named private SharedPreferences file in the in-memory map allProps. The constructor
 * copies every stored entry into the map, getters read only from the map, and setters update the
 * map at once and then queue the matching edit on the executor exe. All queued edits share the
 * single Editor ed, so nothing is written to the file until a task runs with commit set or ed is
 * committed through savePreferences or savePreferencesSync. flush blocks until the queued tasks
 * have run.
 */
package com.zaldelix.zframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaldelix.zframework.utils.ZUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ZPreferences {

	private static final String TAG = ZPreferences.class.getSimpleName();

	private SharedPreferences pref;

	/**
	 * The copy that every getter reads. It may hold values not yet committed, so a read sees a
	 * write immediately, even while its edit is still queued.
	 */
	private Map<String, Object> allProps;

	private SharedPreferences.Editor ed;

	private ThreadPoolExecutor exe = ZUtils.executor(1, 59);

	public ZPreferences(Context context, String name) {
		pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		allProps = new HashMap<String, Object>();
		Map<String, ?> p = pref.getAll();
		if (p != null) {
			for (Map.Entry<String, ?> s : p.entrySet())
				allProps.put(s.getKey(), s.getValue());
		}
		ed = pref.edit();

	}

	public void deleteKey(final String key, final boolean commit) {
		allProps.remove(key);
		exe.execute(new Runnable() {
			public void run() {
				ed.remove(key);
				if (commit)
					ed.commit();
			}
		});
	}

	/**
	 * Matching keys are collected first and removed afterwards, because removing entries inside
	 * the entry loop would break the iteration. For example, start "lvl_" removes "lvl_1" and
	 * "lvl_2" but keeps "bonus_lvl".
	 */
	public void deleteKeysStartingWith(final String start, final boolean commit) {
		final ArrayList<String> keys = new ArrayList<String>();

		for (Map.Entry<String, Object> keyval : allProps.entrySet()) {
			String k = keyval.getKey();
			if (k.startsWith(start)) {
				keys.add(k);
			}
		}

		for (String s : keys)
			allProps.remove(s);

		exe.execute(new Runnable() {
			public void run() {
				for (String key : keys) {
					ed.remove(key);
				}
				if (commit)
					ed.commit();
			}
		});
	}

	/**
	 * As with every setter, the map changes right away and the editor later. Passing commit as
	 * false leaves the change pending in ed until some later commit.
	 */
	public void setIntForKey(final String key, final int val, final boolean commit) {
		log(("======setIntForKey=====key:" + key + "&val:" + val + "&commit:" + commit));
		allProps.put(key, val);
		exe.execute(new Runnable() {
			public void run() {
				ed.putInt(key, val);
				if (commit)
					ed.commit();
			}
		});
	}

	public void setInt64ForKey(final String key, final long val, final boolean commit) {
		log(("======setInt64ForKey=====key:" + key + "&val:" + val + "&commit:" + commit));
		allProps.put(key, val);
		exe.execute(new Runnable() {
			public void run() {
				ed.putLong(key, val);
				if (commit)
					ed.commit();
			}
		});

	}

	public void setFloatForKey(final String key, final float val, final boolean commit) {
		log(("======setFloatForKey=====key:" + key + "&val:" + val + "&commit:" + commit));
		allProps.put(key, val);
		exe.execute(new Runnable() {
			public void run() {
				ed.putFloat(key, val);
				if (commit)
					ed.commit();
			}
		});
	}

	public void setBooleanForKey(final String key, final boolean val, final boolean commit) {
		log(("======setBooleanForKey=====key:" + key + "&val:" + val + "&commit:" + commit));
		allProps.put(key, val);
		exe.execute(new Runnable() {
			public void run() {
				ed.putBoolean(key, val);
				if (commit)
					ed.commit();
			}
		});
	}

	public void setStringForKey(final String key, final String val, final boolean commit) {
		log(("======setStringForKey=====key:" + key + "&val:" + val + "&commit:" + commit));
		allProps.put(key, val);
		exe.execute(new Runnable() {
			public void run() {
				ed.putString(key, val);
				if (commit)
					ed.commit();
			}
		});

	}

	public void savePreferences() {
		exe.execute(new Runnable() {
			public void run() {
				savePreferencesSync();
			}
		});
	}

	/**
	 * Commits on the calling thread; edits still waiting in exe are not part of this commit, so
	 * call flush first when they must be included.
	 */
	public void savePreferencesSync() {
		log("===========savePreferencesSync===========");
		ed.commit();
	}

	/**
	 * Any stored number is narrowed to int, so a float 2.7 gives 2; a missing key or a non-numeric
	 * value gives def.
	 */
	public int getIntForKey(String key, int def) {
		Object res = allProps.get(key);
		if (res != null && res instanceof Number) {
			log(res.toString());
			return ((Number) res).intValue();
		}
		return def;

	}

	public int getIntForKey(String key) {
		return getIntForKey(key, 0);

	}

	/**
	 * Only a stored Long counts here: a value saved with setIntForKey is held as an Integer and
	 * reads as 0.
	 */
	public long getInt64ForKey(String key) {
		Object res = allProps.get(key);
		if (res != null && res instanceof Long) {
			log(res.toString());

			return (Long) res;
		}
		return 0L;

	}

	public float getFloatForKey(String key) {
		Object res = allProps.get(key);
		if (res != null && res instanceof Number) {
			log(res.toString());
			return ((Number) res).floatValue();
		}
		return 0f;

	}

	public boolean getBooleanForKey(String key) {
		Object res = allProps.get(key);
		if (res != null && res instanceof Boolean) {
			log(res.toString());
			return (Boolean) res;
		}
		return false;

	}

	/**
	 * Returns the text form of any stored type, so an int 5 comes back as "5"; it returns null
	 * only when the key is absent.
	 */
	public String getStringForKey(String key) {
		Object res = allProps.get(key);
		if (res != null) {
			log(res.toString());
			return res.toString();
		}
		return null;

	}

	public void flush() {
		try {

			// Polls every half second until the executor's completed count catches up with its
			// total task count. An interrupt ends the wait early and is only printed.
			while (exe.getTaskCount() != exe.getCompletedTaskCount()) {
				Thread.sleep(500L);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void log(String msg) {
		// Logging happens only in debug builds.
		if (BuildConfig.BUILD_TYPE.equals("debug")) {
			Log.d(TAG, "========" + msg);
		}
	}

}

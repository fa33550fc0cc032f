/*
 * Implements ZLifecycle, but initialize, the three lifecycle callbacks, updateAppsTag and
 * sendAppsTag all have empty bodies, so calling them has no effect. The class holds fields for
 * project and app identifiers, the Android context, preferences, system info and tag state, yet no
 * shown method reads or writes them. getPushedMetadata returns an empty array, and getTags is
 * declared native.
 */
package com.zaldelix.zframework.pushes;

import android.app.Activity;
import android.content.Context;

import com.zaldelix.zframework.ZLifecycle;
import com.zaldelix.zframework.ZPreferences;
import com.zaldelix.zframework.ZSystemInfo;

import java.util.ArrayList;

public class ZPushesManagerOL implements ZLifecycle {

	/**
	 * Holds the simple class name, "ZPushesManagerOL".
	 */
	private static final String TAG = ZPushesManagerOL.class.getSimpleName();
	
	private static final String OUR_APPS_TAG = "our_games_installed";
	
	private final String    PREFS_GCM_APP_VERSION = "GCM_app_version";
	private final String    PREFS_GCM_REGID       = "GCM_regid";
	
	/********************************** CLASS MEMBERS ------------- 	*/

	private String gcmProjectId;
	private String olAppId;
	private String olAuthKey;
	private String olPushChannel;
	
	/**
	 * volatile makes a reference written by one thread visible to reads on other threads.
	 */
	protected volatile Activity activity;
	protected Context context;
	
	protected ZPreferences prefs;
	protected ZSystemInfo systemInfo;
	
	protected volatile String appTags;
	
	/**
	 * volatile covers only the list reference, not changes made to the list's contents.
	 */
	protected volatile ArrayList<String> pushedMetaTags;
	
	//---------------------------------------------------------------
	
	
	public void initialize(final Context context, final Activity activity, final ZPreferences prefs, final ZSystemInfo systemInfo) {
	}
	
	/********************************** IMPLEMENTATION OF ZLIFECYCLE INTERFACE  */

	@Override
	public void zOnResume() {
	}

	@Override
	public void zOnPause() {
	}

	@Override
	public void zOnDestroy() {
	}

	protected volatile boolean inited = false;
	
	/**
	 * Returns pushed metadata.
	 * 
	 * @return always an empty array
	 */
	public String[] getPushedMetadata() {
		// Each call returns a new zero-length array, never null, so callers can loop over it
		// without a null check.
		return new String[0];
	}
	
	
	//---------------- OUR APPS TAG
	
	private final Object appsTagLock = new Object();
	private volatile boolean initialized = false;
	private volatile String ourAppsTag = null;
	
	//---------------------------------------------------------------
	
	public void updateAppsTag(final String ourAppsTag) {
	}


	private void sendAppsTag(final String tag) {
	}
	
	/********************************** NATIVE METHODS */
	
	public native String getTags();
	
	/********************************** END NATIVE METHODS */
}

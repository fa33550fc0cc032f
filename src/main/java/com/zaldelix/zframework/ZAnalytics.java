/*
 * Sends game events to Mixpanel. The constructor builds super properties (app, package, version,
 * market), identifies the user by the device's Android ID and registers those properties with the
 * Mixpanel instance. initEnum stores the bit that stands for Mixpanel, and each logEvent call
 * tracks an event only when that bit is set in its networks mask. Events with parameters are
 * handed to longFunctionsExecutor, which builds the JSON and tracks them. zOnDestroy flushes
 * queued events, while the payment and property methods only log or do nothing.
 */
package com.zaldelix.zframework;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zaldelix.zframework.utils.ZLog;
import com.zaldelix.zframework.utils.ZUtils;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAnalytics implements ZLifecycle {

	protected Context app;

	protected ZPreferences prefs;

	protected MixpanelAPI mixpanel;

	protected String TAG = "Analytics";

	protected JSONObject superprops = new JSONObject();

	/**
	 * Bit flags set by initEnum. They stay 0 until it is called, and while MIXPANEL is 0 no event
	 * reaches Mixpanel.
	 */
	protected int FLURRY, MIXPANEL, PIXAPI;

	private ThreadPoolExecutor longFunctionsExecutor = ZUtils.executor(1, 1);

	public ZAnalytics(Context app, ZSystemInfo si, ZPreferences prefs) {
		this.app = app;
		this.prefs = prefs;

		try {
			superprops.put("app", "Cut the Rope: Time Travel Premium");
			superprops.put("package", si.getPackageName());
			superprops.put("version", si.getAppVersion());
			superprops.put("market", "drateno");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String androidid = si.getAndroidId();

		si.getPackageName();

		mixpanel = MixpanelAPI.getInstance(app, "YOUR_MIXPANEL_TOKEN");
		mixpanel.identify(androidid);
		mixpanel.registerSuperProperties(superprops);

	}

	String getOption(String key) {
		return prefs.getStringForKey(key);
	}

	public void zOnResume() {
	}

	public void zOnPause() {
	}

	public void zOnDestroy() {
		mixpanel.flush();
	}

	public void initEnum(int flurryenum, int mixpanelenum, int pixapienum) {
		FLURRY = flurryenum;
		MIXPANEL = mixpanelenum;
		PIXAPI = pixapienum;

	}

	public void logEvent(String event, int networks) {
		ZLog.i(TAG, "Event faired: " + event);

		// Example: with MIXPANEL = 2, networks 3 is tracked (3 & 2 = 2), while networks 1 is not
		// (1 & 2 = 0).
		if ((MIXPANEL & networks) >= 1) {
			mixpanel.track(event, null);
		}
	}

	public void logEvent(final String event, final Map<String, String> params, int networks) {
		ZLog.i(TAG, "Event logged (with params): " + event);
		if ((MIXPANEL & networks) >= 1) {
			longFunctionsExecutor.execute(new Runnable() {

				public void run() {
					JSONObject properties = new JSONObject();
					try {
						for (Map.Entry<String, String> entry : params.entrySet()) {
							properties.put(entry.getKey(), entry.getValue());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mixpanel.track(event, properties);
				}
			});
		}
	}

	public void trackPayment(Map<String, String> payment, Map<String, String> properties) {
	}

	public void setProperty(String name, String value) {
		ZLog.i(TAG, "Property set: " + name + " = " + value);
	}

	public void incrementProperty(String name, int value) {
		ZLog.i(TAG, "Property incremented: " + name + " += " + value);
	}
}

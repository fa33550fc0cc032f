// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk.GameAnalytics): no network; it keeps
// the configuration and events that a test reads back in static state; the others do nothing.
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GameAnalytics {

    /** One progression event. */
    public static class Progression {
        public final GAProgressionStatus status;
        public final String progression;

        Progression(GAProgressionStatus status, String progression) {
            this.status = status;
            this.progression = progression;
        }
    }

    private static String build = null;
    private static String[] customDimensions01 = null;
    private static boolean initialized = false;
    private static Activity activity = null;
    private static String gameKey = null;
    private static String secretKey = null;
    private static String customDimension01 = null;
    private static final List<String> designEvents = new ArrayList<String>();
    private static final List<Progression> progressionEvents = new ArrayList<Progression>();

    public static synchronized void configureBuild(String b) {
        build = b;
    }

    public static synchronized void configureAvailableCustomDimensions01(String... values) {
        customDimensions01 = values;
    }

    public static synchronized void configureAvailableCustomDimensions02(String... values) {
    }

    public static synchronized void configureAvailableCustomDimensions03(String... values) {
    }

    public static synchronized void configureAvailableResourceCurrencies(String... values) {
    }

    public static synchronized void configureAvailableResourceItemTypes(String... values) {
    }

    /** The activity may be null (the keys are still kept). */
    public static synchronized void initializeWithGameKey(Activity a, String key, String secret) {
        activity = a;
        gameKey = key;
        secretKey = secret;
        initialized = true;
    }

    public static synchronized void addDesignEventWithEventId(String eventId) {
        designEvents.add(eventId);
    }

    public static synchronized void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
        progressionEvents.add(new Progression(status, progression01));
    }

    public static synchronized void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
                                                                 String cartType, String receipt, String store, String signature) {
    }

    public static synchronized void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
                                                                 String itemType, String itemId) {
    }

    public static synchronized void setCustomDimension01(String value) {
        customDimension01 = value;
    }

    public static synchronized void setCustomDimension02(String value) {
    }

    public static synchronized void setCustomDimension03(String value) {
    }

    // ---- read-back for tests ----

    public static synchronized String getBuild() {
        return build;
    }

    public static synchronized String[] getAvailableCustomDimensions01() {
        return customDimensions01;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized Activity getActivity() {
        return activity;
    }

    public static synchronized String getGameKey() {
        return gameKey;
    }

    public static synchronized String getSecretKey() {
        return secretKey;
    }

    public static synchronized String getCustomDimension01() {
        return customDimension01;
    }

    public static synchronized List<String> getDesignEvents() {
        return new ArrayList<String>(designEvents);
    }

    public static synchronized List<Progression> getProgressionEvents() {
        return new ArrayList<Progression>(progressionEvents);
    }

    /** Forgets the configuration and every event. */
    public static synchronized void reset() {
        build = null;
        customDimensions01 = null;
        initialized = false;
        activity = null;
        gameKey = null;
        secretKey = null;
        customDimension01 = null;
        designEvents.clear();
        progressionEvents.clear();
    }
}

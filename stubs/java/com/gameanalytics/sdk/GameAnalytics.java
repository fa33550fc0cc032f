// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk.GameAnalytics): no network; it keeps
// its configuration and every event it is given in static state that a test can read back.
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

    /** One business (real money) event; amount is in cents. */
    public static class Business {
        public final String currency;
        public final int amount;
        public final String itemType;
        public final String itemId;
        public final String cartType;
        public final String receipt;
        public final String store;
        public final String signature;

        Business(String currency, int amount, String itemType, String itemId, String cartType,
                 String receipt, String store, String signature) {
            this.currency = currency;
            this.amount = amount;
            this.itemType = itemType;
            this.itemId = itemId;
            this.cartType = cartType;
            this.receipt = receipt;
            this.store = store;
            this.signature = signature;
        }
    }

    /** One resource (virtual currency or item) event. */
    public static class Resource {
        public final GAResourceFlowType flowType;
        public final String currency;
        public final float amount;
        public final String itemType;
        public final String itemId;

        Resource(GAResourceFlowType flowType, String currency, float amount, String itemType, String itemId) {
            this.flowType = flowType;
            this.currency = currency;
            this.amount = amount;
            this.itemType = itemType;
            this.itemId = itemId;
        }
    }

    private static String build = null;
    private static String[] customDimensions01 = null;
    private static String[] customDimensions02 = null;
    private static String[] customDimensions03 = null;
    private static String[] resourceCurrencies = null;
    private static String[] resourceItemTypes = null;
    private static boolean initialized = false;
    private static Activity activity = null;
    private static String gameKey = null;
    private static String secretKey = null;
    private static String customDimension01 = null;
    private static String customDimension02 = null;
    private static String customDimension03 = null;
    private static final List<String> designEvents = new ArrayList<String>();
    private static final List<Progression> progressionEvents = new ArrayList<Progression>();
    private static final List<Business> businessEvents = new ArrayList<Business>();
    private static final List<Resource> resourceEvents = new ArrayList<Resource>();

    public static synchronized void configureBuild(String b) {
        build = b;
    }

    public static synchronized void configureAvailableCustomDimensions01(String... values) {
        customDimensions01 = values;
    }

    public static synchronized void configureAvailableCustomDimensions02(String... values) {
        customDimensions02 = values;
    }

    public static synchronized void configureAvailableCustomDimensions03(String... values) {
        customDimensions03 = values;
    }

    public static synchronized void configureAvailableResourceCurrencies(String... values) {
        resourceCurrencies = values;
    }

    public static synchronized void configureAvailableResourceItemTypes(String... values) {
        resourceItemTypes = values;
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
        businessEvents.add(new Business(currency, amount, itemType, itemId, cartType, receipt, store, signature));
    }

    public static synchronized void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
                                                                 String itemType, String itemId) {
        resourceEvents.add(new Resource(flowType, currency, amount, itemType, itemId));
    }

    public static synchronized void setCustomDimension01(String value) {
        customDimension01 = value;
    }

    public static synchronized void setCustomDimension02(String value) {
        customDimension02 = value;
    }

    public static synchronized void setCustomDimension03(String value) {
        customDimension03 = value;
    }

    // ---- read-back for tests ----

    public static synchronized String getBuild() {
        return build;
    }

    public static synchronized String[] getAvailableCustomDimensions01() {
        return customDimensions01;
    }

    public static synchronized String[] getAvailableCustomDimensions02() {
        return customDimensions02;
    }

    public static synchronized String[] getAvailableCustomDimensions03() {
        return customDimensions03;
    }

    public static synchronized String[] getAvailableResourceCurrencies() {
        return resourceCurrencies;
    }

    public static synchronized String[] getAvailableResourceItemTypes() {
        return resourceItemTypes;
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

    public static synchronized String getCustomDimension02() {
        return customDimension02;
    }

    public static synchronized String getCustomDimension03() {
        return customDimension03;
    }

    public static synchronized List<String> getDesignEvents() {
        return new ArrayList<String>(designEvents);
    }

    public static synchronized List<Progression> getProgressionEvents() {
        return new ArrayList<Progression>(progressionEvents);
    }

    public static synchronized List<Business> getBusinessEvents() {
        return new ArrayList<Business>(businessEvents);
    }

    public static synchronized List<Resource> getResourceEvents() {
        return new ArrayList<Resource>(resourceEvents);
    }

    /** Forgets the configuration and every event. */
    public static synchronized void reset() {
        build = null;
        customDimensions01 = null;
        customDimensions02 = null;
        customDimensions03 = null;
        resourceCurrencies = null;
        resourceItemTypes = null;
        initialized = false;
        activity = null;
        gameKey = null;
        secretKey = null;
        customDimension01 = null;
        customDimension02 = null;
        customDimension03 = null;
        designEvents.clear();
        progressionEvents.clear();
        businessEvents.clear();
        resourceEvents.clear();
    }
}

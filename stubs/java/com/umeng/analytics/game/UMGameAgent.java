// Stand-in for the Umeng game analytics SDK (com.umeng.analytics.game.UMGameAgent): no network;
// it keeps every call it is given in static state that a test can read back.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMGameAgent {

    /** One custom event; attributes is null for an event sent without attributes. */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return attributes == null ? id : id + " " + attributes;
        }
    }

    /** One pay(): money paid, coin bought, pay source id. */
    public static class Payment {
        public final double money;
        public final double coin;
        public final int source;

        Payment(double money, double coin, int source) {
            this.money = money;
            this.coin = coin;
            this.source = source;
        }
    }

    /** One bonus(): coin given, bonus source id. */
    public static class Bonus {
        public final double coin;
        public final int source;

        Bonus(double coin, int source) {
            this.coin = coin;
            this.source = source;
        }
    }

    /** One buy() or use(): item, number of items, price of each in virtual currency. */
    public static class Item {
        public final String item;
        public final int number;
        public final double price;

        Item(String item, int number, double price) {
            this.item = item;
            this.number = number;
            this.price = price;
        }
    }

    private static Context context = null;
    private static boolean debugMode = false;
    private static int resumeCount = 0;
    private static int pauseCount = 0;
    private static boolean killed = false;
    private static final List<Event> events = new ArrayList<Event>();
    private static final List<String> startedLevels = new ArrayList<String>();
    private static final List<String> finishedLevels = new ArrayList<String>();
    private static final List<String> failedLevels = new ArrayList<String>();
    private static final List<Payment> payments = new ArrayList<Payment>();
    private static final List<Bonus> bonuses = new ArrayList<Bonus>();
    private static final List<Item> bought = new ArrayList<Item>();
    private static final List<Item> used = new ArrayList<Item>();
    private static String profileProvider = null;
    private static String profileUid = null;
    private static int playerLevel = 0;

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        killed = false;
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void onResume(Context ctx) {
        resumeCount++;
    }

    public static synchronized void onPause(Context ctx) {
        pauseCount++;
    }

    public static synchronized void onKillProcess(Context ctx) {
        killed = true;
    }

    public static synchronized void onEvent(Context ctx, String eventId) {
        events.add(new Event(eventId, null));
    }

    public static synchronized void onEvent(Context ctx, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, new HashMap<String, String>(attributes)));
    }

    public static synchronized void startLevel(String level) {
        startedLevels.add(level);
    }

    public static synchronized void finishLevel(String level) {
        finishedLevels.add(level);
    }

    public static synchronized void failLevel(String level) {
        failedLevels.add(level);
    }

    public static synchronized void pay(double money, double coin, int source) {
        payments.add(new Payment(money, coin, source));
    }

    public static synchronized void onProfileSignIn(String uid) {
        profileProvider = null;
        profileUid = uid;
    }

    public static synchronized void onProfileSignIn(String provider, String uid) {
        profileProvider = provider;
        profileUid = uid;
    }

    public static synchronized void onProfileSignOff() {
        profileProvider = null;
        profileUid = null;
    }

    public static synchronized void setPlayerLevel(int level) {
        playerLevel = level;
    }

    public static synchronized void bonus(double coin, int source) {
        bonuses.add(new Bonus(coin, source));
    }

    public static synchronized void buy(String item, int num, double price) {
        bought.add(new Item(item, num, price));
    }

    public static synchronized void use(String item, int num, double price) {
        used.add(new Item(item, num, price));
    }

    // ---- read-back for tests ----

    /** The context given to init, null before init. */
    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }

    public static synchronized boolean isKilled() {
        return killed;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized List<String> getStartedLevels() {
        return new ArrayList<String>(startedLevels);
    }

    public static synchronized List<String> getFinishedLevels() {
        return new ArrayList<String>(finishedLevels);
    }

    public static synchronized List<String> getFailedLevels() {
        return new ArrayList<String>(failedLevels);
    }

    public static synchronized List<Payment> getPayments() {
        return new ArrayList<Payment>(payments);
    }

    public static synchronized List<Bonus> getBonuses() {
        return new ArrayList<Bonus>(bonuses);
    }

    public static synchronized List<Item> getBought() {
        return new ArrayList<Item>(bought);
    }

    public static synchronized List<Item> getUsed() {
        return new ArrayList<Item>(used);
    }

    public static synchronized String getProfileProvider() {
        return profileProvider;
    }

    /** The signed-in uid, null when signed off. */
    public static synchronized String getProfileUid() {
        return profileUid;
    }

    public static synchronized int getPlayerLevel() {
        return playerLevel;
    }

    /** Forgets everything kept so far. */
    public static synchronized void reset() {
        context = null;
        debugMode = false;
        resumeCount = 0;
        pauseCount = 0;
        killed = false;
        events.clear();
        startedLevels.clear();
        finishedLevels.clear();
        failedLevels.clear();
        payments.clear();
        bonuses.clear();
        bought.clear();
        used.clear();
        profileProvider = null;
        profileUid = null;
        playerLevel = 0;
    }
}

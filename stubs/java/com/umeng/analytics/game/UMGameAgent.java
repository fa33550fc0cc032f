// Stand-in for the Umeng game analytics SDK (com.umeng.analytics.game.UMGameAgent): no network;
// it keeps the calls that a test reads back in static state; the others do nothing.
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

    private static Context context = null;
    private static int resumeCount = 0;
    private static int pauseCount = 0;
    private static boolean killed = false;
    private static final List<Event> events = new ArrayList<Event>();
    private static final List<String> startedLevels = new ArrayList<String>();

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        killed = false;
    }

    public static synchronized void setDebugMode(boolean debug) {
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
    }

    public static synchronized void failLevel(String level) {
    }

    public static synchronized void pay(double money, double coin, int source) {
    }

    public static synchronized void onProfileSignIn(String uid) {
    }

    public static synchronized void onProfileSignIn(String provider, String uid) {
    }

    public static synchronized void onProfileSignOff() {
    }

    public static synchronized void setPlayerLevel(int level) {
    }

    public static synchronized void bonus(double coin, int source) {
    }

    public static synchronized void buy(String item, int num, double price) {
    }

    public static synchronized void use(String item, int num, double price) {
    }

    // ---- read-back for tests ----

    /** The context given to init, null before init. */
    public static synchronized Context getContext() {
        return context;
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

    /** Forgets everything kept so far. */
    public static synchronized void reset() {
        context = null;
        resumeCount = 0;
        pauseCount = 0;
        killed = false;
        events.clear();
        startedLevels.clear();
    }
}

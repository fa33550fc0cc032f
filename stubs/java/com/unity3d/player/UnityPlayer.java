// Stand-in for the Unity runtime's player class (com.unity3d.player.UnityPlayer): Unity is not
// rebuilt, so UnitySendMessage keeps each message in a static list that can be printed or read
// back instead of delivering it to a C# game object.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** One message to Unity. */
    public static class Message {
        public final String gameObject;
        public final String methodName;
        public final String payload;

        Message(String gameObject, String methodName, String payload) {
            this.gameObject = gameObject;
            this.methodName = methodName;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return gameObject + "." + methodName + "(" + payload + ")";
        }
    }

    /** The activity hosting the player. */
    public static Activity currentActivity;

    private static final List<Message> messages = new ArrayList<Message>();

    public static void UnitySendMessage(String gameObject, String methodName, String payload) {
        synchronized (messages) {
            messages.add(new Message(gameObject, methodName, payload));
        }
    }

    // ---- read-back ----

    /** Every message sent so far, oldest first. */
    public static List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<Message>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}

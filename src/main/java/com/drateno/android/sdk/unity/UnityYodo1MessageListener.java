package com.drateno.android.sdk.unity;

/**
 * Answer channel to Unity. The Unity activity implements it (calling
 * UnityPlayer.UnitySendMessage) and registers it through UnityYodo1SDK.onCreate.
 */
public interface UnityYodo1MessageListener {

    /**
     * @param gameObject the Unity game object to receive the message
     * @param methodName the method of that object to call
     * @param param      the payload, a JSON text or a plain string
     */
    void unitySendMessage(String gameObject, String methodName, String param);
}

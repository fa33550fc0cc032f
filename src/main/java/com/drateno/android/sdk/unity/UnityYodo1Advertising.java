package com.drateno.android.sdk.unity;

/**
 * Ads bridge for Unity. UnityYodo1SDK.onCreate creates it together with the other bridges; it
 * is a lazy singleton with no locking, like its siblings.
 */
public class UnityYodo1Advertising {
    private static UnityYodo1Advertising instance = null;

    /**
     * The first call creates the instance; the class holds no other state.
     */
    public static UnityYodo1Advertising getInstance() {
        if (instance == null) {
            instance = new UnityYodo1Advertising();
        }
        return instance;
    }
}

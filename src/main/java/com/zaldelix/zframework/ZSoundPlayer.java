package com.zaldelix.zframework;

import android.content.res.AssetManager;

/**
 * Sound player that native code finds under ZView.SoundPlayerJNIKey; it plays from the app's
 * assets.
 */
public class ZSoundPlayer {

    /**
     * The only field; the player holds no reference to the activity.
     */
    protected AssetManager assets;

    public ZSoundPlayer(AssetManager assets) {
        this.assets = assets;
    }
}

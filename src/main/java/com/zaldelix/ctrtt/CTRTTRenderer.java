package com.zaldelix.ctrtt;

import com.zaldelix.zframework.ZRenderer;

/**
 * The game's renderer; the engine does the drawing behind ZRenderer.
 */
public class CTRTTRenderer extends ZRenderer {

    /**
     * Adds nothing; all behaviour comes from ZRenderer and the engine.
     */
    public CTRTTRenderer() {
    }
}

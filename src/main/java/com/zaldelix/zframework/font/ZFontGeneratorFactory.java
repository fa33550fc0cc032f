package com.zaldelix.zframework.font;

/**
 * Text-to-bitmap generator factory that native code finds under
 * ZView.FontGeneratorFactoryJNIKey; the styles come from ZFontConfigs.
 */
public class ZFontGeneratorFactory {

    /**
     * Holds no state; every instance behaves the same.
     */
    public ZFontGeneratorFactory() {
    }
}

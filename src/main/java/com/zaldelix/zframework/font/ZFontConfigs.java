package com.zaldelix.zframework.font;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.EnumMap;

/**
 * Font styles that the text generator draws with, one FontConfigSet per FONT. A game replaces a
 * set with redefineConfig before its renderer is created.
 */
public class ZFontConfigs {

    public static final int gray = Color.GRAY;

    public enum FONT {
        BIG,
        SMALL
    }

    /**
     * Static and shared by every renderer; all access goes through the synchronized methods below.
     */
    private static final EnumMap<FONT, FontConfigSet> configs = new EnumMap<FONT, FontConfigSet>(FONT.class);

    public static synchronized void redefineConfig(FONT font, FontConfigSet set) {
        // EnumMap rejects a null key: a null font throws NullPointerException.
        configs.put(font, set);
    }

    /**
     * @return the set last given for font, or null when none was
     */
    public static synchronized FontConfigSet getConfig(FONT font) {
        return configs.get(font);
    }

    /**
     * Three variants of one font, kept in the order given.
     */
    public static class FontConfigSet {
        public final ZFontConfig[] configs;

        public FontConfigSet(ZFontConfig config0, ZFontConfig config1, ZFontConfig config2) {
            // The array length is always three; null entries are stored as given.
            configs = new ZFontConfig[] { config0, config1, config2 };
        }
    }

    /**
     * Metrics and paints of one font variant. The paints take size and bold as they are when the
     * paint is generated; a paint that was never generated stays null.
     */
    public static class ZFontConfig {
        public int size;
        public int o_top;
        public int o_bottom;
        public int o_xTotal;
        public int charoff;
        public int lineoff;
        public int spacewidth;
        public boolean bold;

        public Paint backgroundPaint;
        public Paint strokePaint;
        public Paint letterPaint;

        public ZFontConfig() {
        }

        /**
         * A transparent fill behind the glyphs.
         */
        public void generateBackgroundPaint() {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.TRANSPARENT);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * An outline around the glyphs with a shadow of the same colour.
         */
        public void generateStrokePaint(int color, float width, float shadowRadius, float shadowDx, float shadowDy) {
            // Size and bold are read now; changing them later does not update a paint already
            // made.
            strokePaint = textPaint(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(width);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            // The shadow uses the stroke colour; a radius of 0 draws no shadow.
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        }

        /**
         * The glyphs' fill.
         */
        public void generateLetterPaint(int color) {
            letterPaint = textPaint(color);
            letterPaint.setStyle(Paint.Style.FILL);
        }

        private Paint textPaint(int color) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // Size is in pixels, e.g. size 24 gives 24-pixel text whatever the screen density.
            paint.setTextSize(size);
            paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return paint;
        }
    }
}

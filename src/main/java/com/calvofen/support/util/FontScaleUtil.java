/*
 * Caps how much the system font scale may enlarge text, with one cap per level.
 */
package com.calvofen.support.util;

/**
 * Limits how far the system font scale enlarges text given in scaled pixels.
 */
public class FontScaleUtil {

    /**
     * Largest font scale each level allows; level 0 keeps the size unscaled.
     */
    private static final float[] MAX_SCALES = {1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F};

    /**
     * textSize already carries fontScale; the result carries at most the level's largest scale.
     * Levels outside 0 to 5 are clamped.
     */
    public static float scaleTextSize(float textSize, float fontScale, int level) {
        // A scale of zero or below would make the division below meaningless, so the size is
        // returned as given.
        if (fontScale <= 0) {
            return textSize;
        }
        int index = Math.max(0, Math.min(level, MAX_SCALES.length - 1));
        // Example: textSize 30 at fontScale 1.5 and level 2 is 20 unscaled, times min(1.5, 1.2)
        // gives 24. At fontScale 0.9 the min keeps 0.9, so the size stays 30.
        return textSize / fontScale * Math.min(fontScale, MAX_SCALES[index]);
    }
}

/*
 * Tells whether a context's theme opts into the support layer's style, from one boolean theme
 * attribute.
 */
package com.calvofen.support.util;

import android.content.Context;
import android.util.TypedValue;

import color.support.v7.appcompat.R;

/**
 * Theme checks of the support layer.
 */
public class ColorThemeUtil {

    /**
     * True when the context's theme marks itself as the support layer's own style; an unset
     * attribute reads as false.
     */
    public static boolean isColorStyle(Context context) {
        TypedValue outValue = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute, and && then skips
        // reading data. Any nonzero data counts as true.
        return context.getTheme().resolveAttribute(R.attr.isOppoTheme, outValue, true) && outValue.data != 0;
    }
}

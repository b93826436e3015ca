/*
 * Holds one static screen check whose answer ignores the passed context, so every caller takes the
 * same branch.
 */
package com.calvofen.support.util;

import android.content.Context;

/**
 * Screen-size checks of the support layer.
 */
public class MenuScrollHost {

    /**
     * True on every screen: the support layer's own dialog layout (bottom option and delete
     * dialogs) is the one this phone app shows, whatever the screen size.
     */
    public static boolean isLargeLayout(Context context) {
        return true;
    }
}

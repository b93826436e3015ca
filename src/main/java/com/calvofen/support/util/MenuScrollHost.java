package com.calvofen.support.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen-size checks of the support layer.
 */
public class MenuScrollHost {

    /**
     * True on large and extra-large screens.
     */
    public static boolean isLargeLayout(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

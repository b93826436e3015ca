// Stand-in for the device's system framework class com.calvofen.actionbar.app.ColorActionBarUtil,
// which shows a "back" title beside the up arrow of the platform action bar. The platform has no
// such title; the stand-in puts the text on the up button as its description.
package com.calvofen.actionbar.app;

import android.app.ActionBar;

public class ColorActionBarUtil {

    public static void setBackTitle(ActionBar actionBar, CharSequence title) {
        actionBar.setHomeActionContentDescription(title);
    }
}

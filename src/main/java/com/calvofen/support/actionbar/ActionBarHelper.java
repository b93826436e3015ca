/*
 * Passes the main-bar flag and the back title on to an action bar only when it implements
 * SearchActionBar. Any other action bar is left unchanged.
 */
package com.calvofen.support.actionbar;

import color.support.v7.app.ActionBar;

public class ActionBarHelper {

    public static void setMainActionBar(ActionBar actionBar, boolean isMain) {
        if (actionBar instanceof SearchActionBar) {
            ((SearchActionBar) actionBar).setMainActionBar(isMain);
        }
    }

    public static void setBackTitle(ActionBar actionBar, CharSequence back) {
        if (actionBar instanceof SearchActionBar) {
            ((SearchActionBar) actionBar).setBackTitle(back);
        }
    }

}

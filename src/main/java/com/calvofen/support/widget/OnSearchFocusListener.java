/*
 * Declares a single no-argument callback raised for search focus events.
 */
package com.calvofen.support.widget;

public abstract interface OnSearchFocusListener {
    public abstract void onSearchFocused();
}

package com.calvofen.support.widget;

/**
 * Marks an action bar that takes the tab bar calls of the support layer.
 */
public interface TabBarCallback {
}

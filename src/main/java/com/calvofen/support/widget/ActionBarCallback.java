package com.calvofen.support.widget;

/**
 * Marks an action bar that takes the action bar calls of the support layer.
 */
public interface ActionBarCallback {
}

/*
 * Declares a single no-argument callback invoked when an action is triggered.
 */
package com.calvofen.support.widget;

public abstract interface OnActionListener {
    public abstract void onActionTriggered();
}

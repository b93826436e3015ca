/*
 * Single-method callback, invoked with no arguments to report a deletion.
 */
package com.calvofen.support.widget;

public interface DeleteCallback {
    void onDelete();
}

/*
 * Callback that receives a clicked view and its position.
 */
package com.calvofen.support.widget;

import android.view.View;

public interface ViewClickCallback {
    void onViewClick(View view, int position);
}

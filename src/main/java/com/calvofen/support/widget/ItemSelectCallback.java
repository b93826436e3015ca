/*
 * Callback that is notified with the view that was selected.
 */
package com.calvofen.support.widget;

import android.view.View;

public interface ItemSelectCallback {
    void onItemSelected(View view);
}

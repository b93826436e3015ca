package com.calvofen.support.widget;

import android.view.View;

public interface OnItemTouchListener {

    /**
     * Callback method to be invoked when an item is touched.
     *
     * @param position The position of the touched item.
     * @param touchedView The view that is touched.
     */
    void onItemTouch(int position, View touchedView);

}

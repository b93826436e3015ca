/*
 * Supplies the spoken text for touch exploration by reading the loading view's accessibilityText
 * each time it is asked, so later changes to that field are picked up.
 */
package com.calvofen.support.widget;

import com.calvofen.support.internal.widget.TouchExplorationCallback;

/**
 * Touch exploration of a loading view speaks its accessibility text.
 */
class LoadingViewAccessibilityCallback implements TouchExplorationCallback {
    final ColorLoadingView view;

    LoadingViewAccessibilityCallback(ColorLoadingView view) {
        this.view = view;
    }

    @Override
    public CharSequence getDescription() {
        return this.view.accessibilityText;
    }
}

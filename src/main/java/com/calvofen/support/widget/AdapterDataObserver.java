/*
 * Forwards both change and invalidation notifications from an adapter's data set to the owning
 * SlidePager's dataSetChanged, treating the two cases identically.
 */
package com.calvofen.support.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final SlidePager slidePager;

    AdapterDataObserver(SlidePager slidePager) {
        this.slidePager = slidePager;
    }

    public void onChanged() {
        this.slidePager.dataSetChanged();
    }

    public void onInvalidated() {
        this.slidePager.dataSetChanged();
    }
}

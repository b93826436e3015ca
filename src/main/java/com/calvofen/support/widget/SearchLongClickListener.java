/*
 * Routes long presses on the search text field and on the primary and secondary entry views to the
 * same long-click callback when one is set. Presses on any other view are ignored.
 */
package com.calvofen.support.widget;

import android.view.View;

class SearchLongClickListener implements View.OnLongClickListener {

    final ColorSearchView searchView;

    SearchLongClickListener(ColorSearchView org) {
        this.searchView = org;
    }

    public boolean onLongClick(View v) {
        if (v == this.searchView.mSearchSrcTextView) {
            if (this.searchView.mOnLongClickCallback != null) {
                this.searchView.mOnLongClickCallback.onActionTriggered();
            }
        } else if (v == this.searchView.mPrimaryEntryView) {
            if (this.searchView.mOnLongClickCallback != null) {
                this.searchView.mOnLongClickCallback.onActionTriggered();
            }
        } else if (v == this.searchView.mSecondaryEntryView && this.searchView.mOnLongClickCallback != null) {
            this.searchView.mOnLongClickCallback.onActionTriggered();
        }
        // Returning false leaves the long press unconsumed, so the view's default long-click
        // handling still runs.
        return false;
    }
}

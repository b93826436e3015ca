/*
 * Treats every editor action, whatever its id or key event, as a query submission. It then clears
 * the text field's focus and returns true to consume the action.
 */
package com.calvofen.support.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final ColorSearchView searchView;

    SearchEditorActionListener(ColorSearchView org) {
        this.searchView = org;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.searchView.onSubmitQuery();
        this.searchView.setTextViewFocus(false);
        return true;
    }
}

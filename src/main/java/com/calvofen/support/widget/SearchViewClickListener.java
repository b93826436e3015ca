/*
 * Dispatches clicks from the search view's child views to the matching action on the owning
 * ColorSearchView, matching the clicked view by identity. The search, go and voice buttons call
 * the search, submit and voice handlers. The close button runs the close handler and then notifies
 * mOnCloseListener. The text field and both entry views share one path: force a suggestion query,
 * notify mOnSearchFocusListener, then focus the text field. A view matching none of these is
 * ignored.
 */
package com.calvofen.support.widget;

import android.view.View;

class SearchViewClickListener implements View.OnClickListener {

    final ColorSearchView searchView;

    SearchViewClickListener(ColorSearchView org) {
        this.searchView = org;
    }

    public void onClick(View v) {
        if (v == this.searchView.mSearchButton) {
            this.searchView.onSearchClicked();
        } else if (v == this.searchView.mCloseButton) {
            this.searchView.onCloseClicked();
            if (this.searchView.mOnCloseListener != null) {
                this.searchView.mOnCloseListener.onCloseRequested();
            }
        } else if (v == this.searchView.mGoButton) {
            this.searchView.onSubmitQuery();
        } else if (v == this.searchView.mVoiceButton) {
            this.searchView.onVoiceClicked();
        } else if (v == this.searchView.mSearchSrcTextView) {
            this.searchView.forceSuggestionQuery();
            if (this.searchView.mOnSearchFocusListener != null) {
                this.searchView.mOnSearchFocusListener.onSearchFocused();
            }
            this.searchView.setTextViewFocus(true);
        } else if (v == this.searchView.mBackButton) {
            if (this.searchView.mOnBackClickListener != null) {
                this.searchView.mOnBackClickListener.onBackClicked();
            }
        } else if (v == this.searchView.mPrimaryEntryView) {
            this.searchView.forceSuggestionQuery();
            if (this.searchView.mOnSearchFocusListener != null) {
                this.searchView.mOnSearchFocusListener.onSearchFocused();
            }
            this.searchView.setTextViewFocus(true);
        } else if (v == this.searchView.mSecondaryEntryView) {
            this.searchView.forceSuggestionQuery();
            if (this.searchView.mOnSearchFocusListener != null) {
                this.searchView.mOnSearchFocusListener.onSearchFocused();
            }
            this.searchView.setTextViewFocus(true);
        }
    }
}

/*
 * Adds pin-item titling to the shared one-open-row behaviour, so the menu text matches the row's
 * current pinned state before the row opens fully.
 */
package com.nearme.note.activity.list;

import android.view.View;

import com.calvofen.support.widget.SlideMenuItem;
import com.calvofen.support.widget.SlideView;
import com.nearme.note.R;

/**
 * Row slide state: names the pin item after the row's pinned state when the row opens, and keeps
 * at most one row open.
 */
class SlideMenuStateListener extends SlideStateListener {
    final NoteColorSlideView slideView;
    final SlideMenuItem item;

    SlideMenuStateListener(NoteListAdapter adapter, NoteColorSlideView slideView, SlideMenuItem item) {
        super(adapter);
        this.slideView = slideView;
        this.item = item;
    }

    @Override
    public void onSlide(View view, int state) {
        // The title is set at slide start as well as on open, so it is already correct while the
        // row is still sliding.
        if (state == SlideView.SLIDE_STATE_START || state == SlideView.SLIDE_STATE_OPENED) {
            Object tag = slideView.getTag();
            if (tag instanceof NoteListViewHolder) {
                item.setTitle(adapter.mContext.getString(((NoteListViewHolder) tag).topped > 0
                        ? R.string.cancel_top_note : R.string.item_top_short));
            }
        }
        // The base class is still called so that opening this row closes the previously open one.
        super.onSlide(view, state);
    }
}

/*
 * Keeps track of the single open row on the adapter, so that starting or opening a slide on one
 * row closes the row that was open before.
 */
package com.nearme.note.activity.list;

import android.view.View;

import com.calvofen.support.widget.SlideView;

/**
 * Keeps at most one row slid open: opening a row closes the one opened before.
 */
class SlideStateListener implements SlideView.OnSlideListener {
    final NoteListAdapter adapter;

    SlideStateListener(NoteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSlide(View view, int state) {
        if (state == SlideView.SLIDE_STATE_OPENED || state == SlideView.SLIDE_STATE_START) {
            // Acts at slide start as well as on open, so the earlier row starts closing as this
            // one begins to move. This view then becomes the remembered open row.
            adapter.resetLastSlideView(view, false);
            if (view instanceof NoteColorSlideView) {
                adapter.mLastSlideViewWithStatusOn = (NoteColorSlideView) view;
            }
        }
    }
}

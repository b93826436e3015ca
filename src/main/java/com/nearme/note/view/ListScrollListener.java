/*
 * Forwards every scroll of the notes list to the pinned-header list so it can update its header
 * for the new position.
 */
package com.nearme.note.view;

import android.widget.AbsListView;

import com.nearme.note.view.pulltorefresh.PinnedHeaderListView;

/**
 * Keeps the notes list's pinned section header in step with the scroll position.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final AllNoteActivity activity;

    ListScrollListener(AllNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header views count in firstVisibleItem, so they are subtracted to get an adapter
        // position. For example, with one header and item 5 first visible, 4 is passed. Lists of
        // any other type are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem - ((PinnedHeaderListView) view).getHeaderViewsCount());
        }
    }
}

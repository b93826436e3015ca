/*
 * Handles taps on a row's slide menu. Only the pin item acts: it flips the note's pinned state in
 * the provider and then closes the row.
 */
package com.nearme.note.activity.list;

import com.calvofen.support.widget.SlideMenuItem;
import com.calvofen.support.widget.SlideView;

/**
 * The row's pin item: pins the note, or unpins a pinned one, and closes the row.
 */
class SlideMenuItemClickListener implements SlideView.OnSlideMenuItemClickListener {
    final NoteListAdapter adapter;
    final NoteColorSlideView slideView;

    SlideMenuItemClickListener(NoteListAdapter adapter, NoteColorSlideView slideView) {
        this.adapter = adapter;
        this.slideView = slideView;
    }

    @Override
    public void onSlideMenuItemClick(SlideMenuItem item, int position) {
        // Taps on any other menu position are ignored and leave the row open.
        if (position == NoteColorSlideView.SLIDE_MENU_TOP_INDEX) {
            Object tag = slideView.getTag();
            if (tag instanceof NoteListViewHolder) {
                NoteListViewHolder holder = (NoteListViewHolder) tag;
                // Pinning stores the current time, and unpinning stores 0, the value the list
                // reads as not pinned.
                long topped = holder.topped > 0 ? 0 : System.currentTimeMillis();
                SectionIndexerHelper.setMainListTopState(adapter.mContext, holder.guid, topped);
            }
            // The row is closed even without a holder tag, and the adapter then forgets it as the
            // open row.
            slideView.shrink();
            adapter.mLastSlideViewWithStatusOn = null;
        }
    }
}

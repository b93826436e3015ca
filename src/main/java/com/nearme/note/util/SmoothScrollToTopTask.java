/*
 * Holds one list and one stop runnable. start may be called again at any time, because it first
 * cancels any pending stop before scheduling a new one.
 */
package com.nearme.note.util;

import android.widget.AbsListView;

/**
 * Scrolls a list back to its top: a far list first jumps close to the top, then scrolls the rest
 * smoothly; after a fixed time the scroll is stopped at the first item.
 */
public class SmoothScrollToTopTask {
    private static final int JUMP_POSITION = 10;
    private static final int SCROLL_DURATION = 400;

    private final AbsListView mListView;
    private final ScrollStopTask mStopTask = new ScrollStopTask(this);

    public SmoothScrollToTopTask(AbsListView listView) {
        mListView = listView;
    }

    public void start() {
        mListView.removeCallbacks(mStopTask);
        // For example, with item 50 first visible the list jumps to item 10, so the smooth scroll
        // only covers ten rows. With item 8 first visible there is no jump.
        if (mListView.getFirstVisiblePosition() > JUMP_POSITION) {
            mListView.setSelection(JUMP_POSITION);
        }
        mListView.smoothScrollToPosition(0);
        mListView.postDelayed(mStopTask, SCROLL_DURATION);
    }

    void stop() {
        // Scrolling by zero ends any running smooth scroll, so it does not carry on past the jump
        // to item 0.
        mListView.smoothScrollBy(0, 0);
        mListView.setSelection(0);
    }
}

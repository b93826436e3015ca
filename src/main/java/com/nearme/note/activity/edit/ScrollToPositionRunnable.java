/*
 * Runnable that jumps the activity's mListView to a stored position, with the row's top offset by
 * the stored pixels, both fixed at construction.
 */
package com.nearme.note.activity.edit;

class ScrollToPositionRunnable implements Runnable {
    final NoteViewEditActivity activity;
    final int offset;
    final int position;

    ScrollToPositionRunnable(NoteViewEditActivity activity, int position, int offset) {
        this.activity = activity;
        this.position = position;
        this.offset = offset;
    }

    public void run() {
        this.activity.mListView.setSelectionFromTop(this.position, this.offset);
    }
}

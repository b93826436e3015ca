/*
 * Runnable that restores a NoteInfoListView scroll position by calling setSelectionFromTop with a
 * stored position and a pixel offset from the top.
 */
package com.nearme.note.activity.edit;

import com.nearme.note.util.Log;

class FocusSelectorRunnable implements Runnable {
    final NoteInfoListView listView;

    private int mOffset;
    private int mPosition;

    FocusSelectorRunnable(NoteInfoListView listView, int position, int offset) {
        this.listView = listView;
        this.mPosition = position;
        this.mOffset = offset;
    }

    public void run() {
        // The pair (0, 0) counts as nothing to restore and is skipped, so the list is not forced
        // back to its top.
        if (!(this.mPosition == 0 && this.mOffset == 0)) {
            Log.d("NoteInfoListView", "FocusSelector run [" + this.mPosition + ", " + this.mOffset + "]");
            this.listView.setSelectionFromTop(this.mPosition, this.mOffset);
        }
    }
}

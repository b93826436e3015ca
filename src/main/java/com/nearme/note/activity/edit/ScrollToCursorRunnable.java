/*
 * Posted by HideEditTextWatcher after it jumps the list. It smooth-scrolls the focused row so that
 * the saved caret's line lands at the list's bottom edge, then forces the cursor to show.
 */
package com.nearme.note.activity.edit;

import android.text.Layout;

import com.nearme.note.util.Log;
import com.nearme.note.view.OppoNoteEditText;

class ScrollToCursorRunnable implements Runnable {
    final HideEditTextWatcher watcher;

    final int cursorEndPos;

    final int positionInList;

    ScrollToCursorRunnable(final HideEditTextWatcher watcher, int cursorEndPos, int positionInList) {
        this.watcher = watcher;
        this.cursorEndPos = cursorEndPos;
        this.positionInList = positionInList;
    }

    public void run() {
        // Does nothing if no focused edit text is found when the runnable runs.
        OppoNoteEditText focusEditText = this.watcher.adapter.getFocusedEditText(this.watcher.adapter.listView);
        Log.d("NoteInfoAdapter", "HideEditTextTextWatcher: getFocusedEditText: " + focusEditText);
        if (focusEditText != null) {
            int cursorY = this.watcher.adapter.listView.getHeight();
            int cursorLine = NoteEditAdapter.getCursorLine(focusEditText, cursorEndPos);
            Layout l = focusEditText.getLayout();
            int heightAboveCursor = l == null ? this.watcher.adapter.columnCount : l.getHeight() / l.getLineCount();
            heightAboveCursor *= cursorLine;
            // The row top goes to list height minus that height, for example 1200 - 240 = 960. The
            // exception is position 1 with the caret inside the list height, which goes to offset
            // 0.
            if (positionInList != 1 || cursorY <= heightAboveCursor) {
                int cursorToTopDistance = cursorY - heightAboveCursor;
                Log.d("NoteInfoAdapter", "HideEditTextTextWatcher: cursorLine: " + cursorLine + ", heightAboveCursor: " + heightAboveCursor + ", smoothScrollToPositionFromTop: " + positionInList + ", " + cursorToTopDistance);
                this.watcher.adapter.listView.smoothScrollToPositionFromTop(positionInList, cursorToTopDistance);
            } else {
                Log.d("NoteInfoAdapter", "HideEditTextTextWatcher: cursorY: " + cursorY + ", heightAboveCursor: " + heightAboveCursor + ", smoothScrollToPosition(0)");
                this.watcher.adapter.listView.smoothScrollToPositionFromTop(positionInList, 0);
            }
            ((NoteInfoListView) this.watcher.adapter.listView).forceShowCursor();
        }
    }
}

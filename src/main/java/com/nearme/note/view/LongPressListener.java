/*
 * Records on the note edit text that a long press has happened, then returns false so other
 * long-click handling still runs.
 */
package com.nearme.note.view;

import android.view.View;

class LongPressListener implements View.OnLongClickListener {
    final OppoNoteEditText editText;

    LongPressListener(OppoNoteEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onLongClick(View v) {
        this.editText.mHasPerformedLongPress = true;
        return false;
    }
}

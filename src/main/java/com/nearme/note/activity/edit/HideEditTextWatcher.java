/*
 * Watches the adapter's editText and copies each change into the focused TextAttribute, recording
 * the caret in focusState. It reads the adapter's focusState, editText, listView, columnCount and
 * changeListener directly. When the focused row lies outside the visible range, it jumps the list
 * to bring that row into view. It then posts a ScrollToCursorRunnable after 100 ms, detaches
 * adapter.textWatcher and clears the edit text.
 */
package com.nearme.note.activity.edit;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nearme.note.util.Log;
import com.nearme.note.util.ReflectUtil;

class HideEditTextWatcher implements TextWatcher {
    final NoteEditAdapter adapter;

    HideEditTextWatcher(NoteEditAdapter adapter) {
        this.adapter = adapter;
    }

    public void afterTextChanged(Editable text) {
        // With no focused attribute the text has nowhere to go, so the change is ignored.
        if (this.adapter.focusState.getTextAttribute() != null) {
            String contentStr = text.toString();
            this.adapter.focusState.getTextAttribute().setText(contentStr);
            int selection = this.adapter.editText.getSelectionStart();
            this.adapter.focusState.setCursor(selection, selection);
            final int positionInList = this.adapter.focusState.getPositionInList();
            int firstVisiblePos = this.adapter.listView.getFirstVisiblePosition();
            int lastVisiblePos = this.adapter.listView.getLastVisiblePosition();
            // Content changes are reported here only in multi-window mode; adapter.context must be
            // an Activity or the cast throws.
            if (this.adapter.changeListener != null && ReflectUtil.isInMultiWindowMode((Activity) this.adapter.context)) {
                adapter.changeListener.onContentChanged(!TextUtils.isEmpty(contentStr.trim()));
            }
            Log.d("NoteInfoAdapter", "HideEditTextTextWatcher: afterTextChanged: " + positionInList + ", firstVisiblePos: " + firstVisiblePos + ", lastVisiblePos: " + lastVisiblePos);
            boolean needPostOnThisTextChanged = false;
            // The focused row is below the last visible row, so its top is placed at list height
            // minus columnCount. For example, a height of 1200 and a columnCount of 60 give an
            // offset of 1140.
            if (positionInList > lastVisiblePos) {
                int cursorToBottomDistance = this.adapter.listView.getHeight() - this.adapter.columnCount;
                this.adapter.listView.setSelectionFromTop(positionInList, cursorToBottomDistance);
                needPostOnThisTextChanged = true;
                Log.d("NoteInfoAdapter", "HideEditTextTextWatcher: scroll up, setSelectionFromTop: " + positionInList + ", " + cursorToBottomDistance);
            }
            // The focused row is above the first visible row, so position positionInList + 1 is
            // placed columnCount pixels from the top.
            if (positionInList < firstVisiblePos) {
                this.adapter.listView.setSelectionFromTop(positionInList + 1, this.adapter.columnCount);
                needPostOnThisTextChanged = true;
                Log.d("NoteInfoAdapter", "HideEditTextTextWatcher: scroll down, setSelectionFromTop: " + (positionInList + 1) + ", " + this.adapter.columnCount);
            }
            if (needPostOnThisTextChanged) {
                postScrollToCursor(selection, positionInList);
            }
        }
    }

    /**
     * The posted runnable later aligns the caret at cursorEndPos. adapter.textWatcher is removed
     * before clear(), so that watcher does not see the clearing edit.
     */
    private void postScrollToCursor(final int cursorEndPos, final int positionInList) {
        this.adapter.listView.postDelayed(new ScrollToCursorRunnable(this, cursorEndPos, positionInList), 100);
        this.adapter.editText.removeTextChangedListener(this.adapter.textWatcher);
        this.adapter.editText.getText().clear();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

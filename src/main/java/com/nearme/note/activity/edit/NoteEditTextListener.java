/*
 * Per-view listener that holds an edit field weakly and routes its events into the shared
 * NoteEditAdapter. When changeListener is set, a text change updates the view's tagged
 * TextAttribute, and is reported whenever the old or new text is blank. A text click makes that
 * view the focus: it records the attribute, selection, list position and click Y in focusState and
 * applies the length filter. Selection changes go to focusState, and a backspace at the start
 * position goes to deleteActionListener.
 */
package com.nearme.note.activity.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.widget.EditText;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute.TextAttribute;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;
import com.nearme.note.view.OppoNoteEditText;
import com.nearme.note.view.OppoNoteEditText.OnDeleteActionListener;
import com.nearme.note.view.OppoNoteEditText.OnSelectionChangedListener;
import com.nearme.note.view.OppoNoteEditText.OnTextClickListener;
import com.nearme.note.view.UiHelper;

import java.lang.ref.WeakReference;

class NoteEditTextListener implements TextWatcher, OnAttachStateChangeListener, OnDeleteActionListener, OnSelectionChangedListener, OnTextClickListener {
    final NoteEditAdapter adapter;
    /**
     * Held weakly so this listener does not keep the view alive; afterTextChanged and onTextClick
     * do nothing once it is gone.
     */
    private WeakReference<View> viewRef;

    public NoteEditTextListener(NoteEditAdapter adapter, View v) {
        this.adapter = adapter;
        this.viewRef = new WeakReference<>(v);
    }

    public void afterTextChanged(Editable s) {
        View v;
        if (this.viewRef != null) {
            v = (View) this.viewRef.get();
        } else {
            v = null;
        }
        // Handled only for an OppoNoteEditText whose text-change handling is enabled and whose tag
        // is a TextAttribute.
        if (v != null && (v instanceof OppoNoteEditText) && ((OppoNoteEditText) v).isTextChangeListenerEnabled()) {
            Object tag = v.getTag();
            if (tag != null && (tag instanceof TextAttribute)) {
                String newTextString = s.toString();
                TextAttribute oriAttribute = (TextAttribute) tag;
                // This is an identity compare, so only edits in the focused attribute's view move
                // the focus cursor.
                if (this.adapter.focusState.getTextAttribute() == oriAttribute) {
                    int cursorPos = ((EditText) v).getSelectionStart();
                    this.adapter.focusState.setCursor(cursorPos, cursorPos);
                }
                if (this.adapter.changeListener != null) {
                    String oriContentString = oriAttribute.getContent();
                    boolean contentChanged = newTextString != null && !newTextString.equals(oriContentString);
                    // Together these tests mean the texts differ; equal text skips both the update
                    // and the report.
                    if (contentChanged || (oriContentString != null && !oriContentString.equals(newTextString))) {
                        ((TextAttribute) tag).setText(newTextString);
                        // Reported only when the old or new text is empty or whitespace-only, and
                        // hasContent is true when the new text is non-blank. For example, "" to
                        // "a" reports true, "a" to " " reports false, and "a" to "ab" reports
                        // nothing.
                        if (TextUtils.isEmpty(newTextString) || TextUtils.isEmpty(newTextString.trim()) || TextUtils.isEmpty(oriContentString) || TextUtils.isEmpty(oriContentString.trim())) {
                            boolean hasContent = (TextUtils.isEmpty(newTextString) || TextUtils.isEmpty(newTextString.trim())) ? false : true;
                            Log.d("NoteInfoAdapter", "afterTextChanged, OnTextChange hasContent: " + hasContent);
                            this.adapter.changeListener.onContentChanged(hasContent);
                        }
                    }
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onTextClick(boolean isFilterClick) {
        View v;
        if (this.viewRef != null) {
            v = (View) this.viewRef.get();
        } else {
            v = null;
        }
        if (v != null && (v instanceof EditText)) {
            // Focus moves only when FileUtil.isMounted passes; otherwise a toast is shown and
            // neither focusState nor textClickListener is touched.
            if (FileUtil.isMounted()) {
                int selectionStart = ((EditText) v).getSelectionStart();
                int selectionEnd = ((EditText) v).getSelectionEnd();
                Object tag = v.getTag();
                if (tag != null && (tag instanceof TextAttribute)) {
                    this.adapter.focusState.setTextAttribute((TextAttribute) tag);
                    this.adapter.focusState.setCursor(selectionStart, selectionEnd);
                    this.adapter.applyLengthFilter((EditText) v, (TextAttribute) tag);
                    // When the R.id.info_element tag is an Integer it becomes the list position;
                    // otherwise the previous position is kept.
                    Object viewHolder = v.getTag(R.id.info_element);
                    if (viewHolder != null && (viewHolder instanceof Integer)) {
                        this.adapter.focusState.setPositionInList(((Integer) viewHolder).intValue());
                    }
                    // Records the Y distance that adapter.getCursorToTopDistance computes for this
                    // view.
                    this.adapter.focusState.setClickPosY(this.adapter.getCursorToTopDistance(v));
                }
                // textClickListener is notified even when the view's tag is not a TextAttribute.
                if (this.adapter.textClickListener != null) {
                    this.adapter.textClickListener.onTextClick(isFilterClick);
                }
            } else {
                UiHelper.showToast(this.adapter.context, R.string.unmounted_no_edit);
            }
        }
    }

    public void onBackspaceOnStartPosition(View v) {
        if (this.adapter.deleteActionListener != null) {
            this.adapter.deleteActionListener.onBackspaceOnStartPosition(v);
        }
    }

    public void onViewAttachedToWindow(View v) {
        Log.d("NoteInfoAdapter", "onViewAttachedToWindow: " + v);
    }

    public void onViewDetachedFromWindow(View v) {
        Log.d("NoteInfoAdapter", "onViewDetachedFromWindow: " + v);
    }

    /**
     * Updates focusState's cursor for selection changes in this view whether or not it is the
     * focused one.
     */
    public void onSelectionChanged(int start, int end) {
        this.adapter.focusState.setCursor(start, end);
    }
}

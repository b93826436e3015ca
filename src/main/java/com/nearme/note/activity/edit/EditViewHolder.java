/*
 * Groups an OppoNoteEditText, a NoteEditImageView and a TextView in package-private fields with no
 * logic; callers assign and read them directly.
 */
package com.nearme.note.activity.edit;

import android.widget.TextView;

import com.nearme.note.view.NoteEditImageView;
import com.nearme.note.view.OppoNoteEditText;

class EditViewHolder {
    OppoNoteEditText editText;
    NoteEditImageView imageView;
    TextView textView;

    EditViewHolder() {
    }
}

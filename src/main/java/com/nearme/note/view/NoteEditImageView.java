/*
 * Adds no behaviour to ImageView. The three constructors let it be created in code or inflated
 * from a layout, with or without a default style.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture row of the note editor.
 */
public class NoteEditImageView extends ImageView {

    public NoteEditImageView(Context context) {
        super(context);
    }

    public NoteEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteEditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

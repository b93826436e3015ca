/*
 * Plain EditText subclass with the two usual constructors, so it can be created in code or
 * inflated from XML; it adds no behavior of its own.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box of an input preference (ColorInputPreference), moved into the row it is bound to.
 */
public class InputEditText extends EditText {

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

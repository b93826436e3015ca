/*
 * Extends the platform NumberPicker to add a two-digit formatter and a value listener typed to
 * this class. The listener is adapted to the platform one, so a listener set through either method
 * goes into the same single slot of the platform picker and replaces the one set before.
 */
package com.nearme.note.alarmwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * The platform number picker with the picker's own value listener, which is handed this picker.
 */
public class OppoNumberPicker extends NumberPicker {

    /** Writes values below ten with a leading zero ("05"). */
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
        public String format(int value) {
            return String.format(Locale.getDefault(), "%02d", value);
        }
    };

    /** Told when the user changes the value. */
    public interface OnValueChangeListener {
        void onValueChange(OppoNumberPicker picker, int oldVal, int newVal);
    }

    public OppoNumberPicker(Context context) {
        super(context);
    }

    public OppoNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener clears the platform listener instead of wrapping null, which would throw
        // a NullPointerException on the first change.
        setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The platform's own picker argument is ignored and OppoNumberPicker.this is
                // passed, so the listener gets this subclass without a cast.
                listener.onValueChange(OppoNumberPicker.this, oldVal, newVal);
            }
        });
    }
}

/*
 * Gives the summary TextView a pressed state while a touch lands inside its current selection and
 * clears it on release or cancel. Because it returns false, LinkMovementMethod still handles the
 * touch.
 */
package com.calvofen.support.preference;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class SpannableTouchListener implements View.OnTouchListener {

    final ColorSpannablePreference preference;
    final TextView textView;
    SpannableTouchListener(ColorSpannablePreference preference, TextView textView) {
        this.preference = preference;
        this.textView = textView;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        int selectionStart = textView.getSelectionStart();
        int selectionEnd = textView.getSelectionEnd();
        float x = event.getX();
        float y = event.getY();
        int offSet = this.textView.getOffsetForPosition(x,y);
        // A touch is outside when the selection is empty or the offset is at or beyond either end;
        // e.g. with selection 5 to 10, offset 7 is inside and offset 5 is outside.
        Boolean isTouchOutsideLinks = selectionStart == selectionEnd
                || offSet <= selectionStart || offSet >= selectionEnd;
        
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Show pressed effect only when the touch is inside the current selection.
                if (isTouchOutsideLinks == false) {
                    textView.setPressed(true);
                    textView.invalidate();
                }
            } break;
            
            case MotionEvent.ACTION_UP: 
            case MotionEvent.ACTION_CANCEL: {
                textView.setPressed(false);
                // After release the redraw is posted with a 70 ms delay instead of running at
                // once.
                textView.postInvalidateDelayed(70);
            } break;
        }
        // Returning false lets the event continue to the TextView's own touch handling.
        return false;
    }

}

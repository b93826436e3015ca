/*
 * Pads a view's top by the system window top inset plus the M5 dimension, read from the
 * preference's context, whenever window insets are applied. Start, end and bottom padding are kept
 * as they were.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

import color.support.v7.appcompat.R;

class ActivityDialogInsetsListener implements View.OnApplyWindowInsetsListener {

    final ColorActivityDialogPreference preference;
    
    ActivityDialogInsetsListener(ColorActivityDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // With a null view or null insets the padding is left untouched and the insets still pass
        // through.
        if (v != null && insets != null) {
            Context context = preference.getContext();
            int marginTop = context.getResources().getDimensionPixelOffset(
                    R.dimen.M5);
            // The top padding is recomputed from the inset rather than added to the current
            // padding, so repeated dispatches don't pile up; e.g. a 72px inset and a 24px M5 give
            // 96px.
            int paddingTop = insets.getSystemWindowInsetTop() + marginTop;
            int paddingEnd = v.getPaddingEnd();
            int paddingBottom = v.getPaddingBottom();
            int paddingStart = v.getPaddingStart();
            v.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
        return insets;
    }

}

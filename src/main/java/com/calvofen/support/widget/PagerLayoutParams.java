/*
 * Layout parameters for SlidePager children: a public decor flag and gravity, plus package-private
 * bookkeeping for child index, width factor, measure flag and position.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int gravity;
    int childIndex;
    float layoutWidthFactor = 0.0f;
    boolean needsMeasure;
    int position;

    public PagerLayoutParams() {
        // Both dimensions are set to -1, which ViewGroup.LayoutParams defines as MATCH_PARENT.
        super(-1, -1);
    }

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity is read from the first entry of SlidePager.LAYOUT_ATTRS and defaults to 48 when
        // absent; the TypedArray is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, SlidePager.LAYOUT_ATTRS);
        this.gravity = a.getInteger(0, 48);
        a.recycle();
    }
}

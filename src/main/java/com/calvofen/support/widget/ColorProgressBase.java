/*
 * Shared state for progress views that draw themselves. This class draws nothing itself;
 * subclasses read progress, max and gravity.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Base of the progress views that draw themselves: progress out of max, and the gravity that
 * places the drawing vertically.
 */
public class ColorProgressBase extends View {
    /**
     * Package-visible so subclasses here read them directly; the defaults mean 0 of 100.
     */
    int progress = 0;
    int max = 100;
    /**
     * This class never changes it; getGravity hands it to subclasses.
     */
    private int gravity = Gravity.CENTER_VERTICAL;

    public ColorProgressBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getGravity() {
        return gravity;
    }
}

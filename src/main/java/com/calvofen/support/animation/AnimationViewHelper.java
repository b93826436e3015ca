/*
 * Per-view callbacks for preparation, pivot and start/end float values, which ViewFloatAnimator
 * applies in that order.
 */
package com.calvofen.support.animation;

import android.view.View;

public interface AnimationViewHelper {
    public void prepareView(View v);

    public float getPivotX(View v);

    public float getPivotY(View v);

    public float getStartValue(View v);

    public float getEndValue(View v);
}

/*
 * Shrinks a view's layout height from its measured height to zero over 200 ms along a path
 * interpolator, then hides the view and calls the subclass hook onCollapsed. The animation
 * registers itself as its own listener, so its end event drives that hook.
 */
package com.calvofen.support.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import android.view.animation.PathInterpolator;

public abstract class CollapseAnimation extends Animation implements Animation.AnimationListener {
    View view;
    int initialHeight;

    public CollapseAnimation(View view) {
        this.view = view;
        // The height is captured at construction, so the view must already be measured; a later
        // size change is not picked up.
        initialHeight = this.view.getMeasuredHeight();
        setInterpolator(new PathInterpolator(0.133f, 0.0f, 0.3f, 1.0f));
        setDuration(200);
        setAnimationListener(this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onCollapsed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the final frame the view is set to GONE instead of height 0, and its layout height
        // keeps its last intermediate value.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // For example, initialHeight 300 at interpolatedTime 0.5 gives 300 - 150 = 150 pixels.
            view.getLayoutParams().height = initialHeight
                    - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public abstract void onCollapsed();

}

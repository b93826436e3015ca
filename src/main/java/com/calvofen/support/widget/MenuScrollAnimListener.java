/*
 * Feeds each frame of a Float ValueAnimator to the host's menu scroll controller as the scroll
 * position for a fixed index, and does nothing while the host has no controller.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

class MenuScrollAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final MenuScrollHost host;
    private final int index;
    private final String key;

    public MenuScrollAnimListener(MenuScrollHost host, String menuId, int index) {
        this.host = host;
        key = menuId + "." + index;
        this.index = index;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The controller is read again on every frame, so a controller set or cleared
        // mid-animation takes effect at the next frame.
        if (host.menuScrollController != null) {
            host.menuScrollController.updateMenuScrollPosition(index, ((Float) animator.getAnimatedValue()).floatValue());
        }
    }

}

/*
 * When a SlideView's slide-out animation ends and a delete listener is set, this starts the row's
 * fade animator and a collapse animation whose end reports the deletion.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.view.View;

class DeleteAnimationListener extends SlideAnimation {
    final SlideView slideView;

    DeleteAnimationListener(SlideView slideView, View view, float xOffset, float yOffset, float alphaOffset, float scaleOffset) {
        super(view, xOffset, yOffset, alphaOffset, scaleOffset);
        this.slideView = slideView;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.slideView.mOnDeleteItemClickListener != null) {
            // The row height is recorded before collapsing starts; with no delete listener, only
            // the base end handling runs.
            this.slideView.mInitialHeight = this.slideView.getMeasuredHeight();
            this.slideView.mFadeAnim.setDuration(200);
            this.slideView.mFadeAnim.start();
            this.slideView.startAnimation(new DeleteCollapseAnimation(this, this.slideView));
        }
    }
}

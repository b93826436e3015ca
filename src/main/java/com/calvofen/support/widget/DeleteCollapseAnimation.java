/*
 * Collapse animation for a deleted SlideView row; once collapsed, it clears the row's
 * mhasStartAnimation flag and then calls the row's delete listener.
 */
package com.calvofen.support.widget;

import android.view.View;

class DeleteCollapseAnimation extends CollapseAnimation {
    final DeleteAnimationListener deleteListener;

    DeleteCollapseAnimation(DeleteAnimationListener deleteListener, View view) {
        super(view);
        this.deleteListener = deleteListener;
    }

    public void onCollapsed() {
        this.deleteListener.slideView.mhasStartAnimation = false;
        // The listener is not checked again here; it was non-null when the collapse started.
        this.deleteListener.slideView.mOnDeleteItemClickListener.onDelete();
    }
}

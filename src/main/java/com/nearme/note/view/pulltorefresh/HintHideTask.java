/*
 * A Runnable that sets the layout's hint text to INVISIBLE, so it stops showing but keeps its
 * space.
 */
package com.nearme.note.view.pulltorefresh;

import android.view.View;

class HintHideTask implements Runnable {
    final RotateLoadingLayout layout;

    HintHideTask(RotateLoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.mHintTextView.setVisibility(View.INVISIBLE);
    }
}

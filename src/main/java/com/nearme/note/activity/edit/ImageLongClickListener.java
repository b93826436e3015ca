/*
 * Long-click listener that does nothing except return true, which marks the long click as consumed
 * so no further handling follows.
 */
package com.nearme.note.activity.edit;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

    final SaveImageAndShare share;
    ImageLongClickListener(SaveImageAndShare share) {
        this.share = share;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}

/*
 * Receives the result of a thumbnail load for one row and shows the image, or removes the image
 * view from the layout when there is none.
 */
package com.nearme.note.activity.list;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nearme.note.view.ThumbnailFactory;

/**
 * Shows a row's thumbnail once it has been loaded.
 */
class ThumbnailLoadListener implements ThumbnailFactory.RefreshViewListener {
    final NoteListAdapter adapter;
    final ImageView photoView;

    ThumbnailLoadListener(NoteListAdapter adapter, ImageView photoView) {
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    public void refreshImageView(Bitmap bitmap) {
        // A row without an image view ignores the result.
        if (photoView == null) {
            return;
        }
        if (bitmap != null) {
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(bitmap);
        } else {
            // GONE rather than INVISIBLE, so the image view takes no space in the row.
            photoView.setVisibility(View.GONE);
        }
    }
}

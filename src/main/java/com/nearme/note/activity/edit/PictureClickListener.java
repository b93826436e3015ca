/*
 * Handles picture clicks for NoteViewEditActivity once a click passes the activity's multi-click
 * filter. A null attribute shows an invalid-picture toast. Type 1 pictures go to
 * saveHandWritingAndTuyaData with the view, and every other type opens through showOrignialImage.
 */
package com.nearme.note.activity.edit;

import android.view.View;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute.PictureAttribute;
import com.nearme.note.util.Log;
import com.nearme.note.view.UiHelper;

class PictureClickListener implements ItemClickListener {
    final NoteViewEditActivity activity;

    PictureClickListener(NoteViewEditActivity activity) {
        this.activity = activity;
    }

    public void onPictureClick(View v, Object attr) {
        // With no filter every click counts; a click the filter rejects is only logged.
        if (this.activity.mMultiClickFilter == null || this.activity.mMultiClickFilter.isEffectiveClick()) {
            // The cast throws if attr is not a PictureAttribute.
            PictureAttribute pa = (PictureAttribute) attr;
            if (pa == null) {
                UiHelper.showToast(this.activity, R.string.invalidate_picture);
            } else if (pa.getType() == 1) {
                this.activity.saveHandWritingAndTuyaData(v, pa);
            } else {
                this.activity.showOrignialImage(pa);
            }
        } else {
            Log.e("NoteViewEditActivity", "image item mutil click error !");
        }
    }
}

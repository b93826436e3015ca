/*
 * Callback for a picture click, given the clicked view and an associated object.
 */
package com.nearme.note.activity.edit;

import android.view.View;

interface ItemClickListener {
    public void onPictureClick(View view, Object tag);
}

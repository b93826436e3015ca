/*
 * Forwards a link click from an OppoNoteEditText to SuperLinkDialogFactory, showing a dialog built
 * for the activity from the link type and content.
 */
package com.nearme.note.activity.edit;

import com.nearme.note.util.SuperLinkDialogFactory;
import com.nearme.note.view.OppoNoteEditText.OnSuperLinkClickListener;

class SuperLinkClickListener implements OnSuperLinkClickListener {
    final NoteViewEditActivity activity;

    SuperLinkClickListener(NoteViewEditActivity activity) {
        this.activity = activity;
    }

    public void onSuperLinkClick(Enum<?> type, String content) {
        SuperLinkDialogFactory.createSuperLinkDialog(this.activity, type, content).show();
    }
}

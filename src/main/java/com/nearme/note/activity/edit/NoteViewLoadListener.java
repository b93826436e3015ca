/*
 * Fills the edit activity's NoteEntity as LoadNoteTask reports a note's elements, then prepares
 * the screen for the activity's mode. Notifications are switched off at load start, so adding
 * elements does not fire the listener; they are switched back on after the adapter refresh in
 * onLoadComplete. Element type -1 becomes a title and 2 becomes a new text attribute. Types 0, 1,
 * 3 and 4 reuse the attribute passed in args, and other types are ignored.
 */
package com.nearme.note.activity.edit;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.util.Log;

class NoteViewLoadListener implements LoadNoteTask.LoadListener {

    final NoteViewEditActivity activity;
    NoteViewLoadListener(NoteViewEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart(Object args) {
        activity.mNoteEntity.setNotifyEnabled(false);
    }

    @Override
    public void onElementLoad(int elementType, String elementContent, Object args) {
        NoteAttribute attribute = null;
        switch (elementType) {
            case -1:
                NoteAttribute.TextAttribute title = NoteAttribute.newTitleAttribute();
                // Title and text elements are tagged with operation 5, while reused attributes get
                // 0.
                title.setOperation((byte) 5);
                title.setText(elementContent);
                // The title is added here and attribute stays null, so the shared add below does
                // not add it a second time.
                activity.mNoteEntity.addElement(title);
                break;
            case 2:
                attribute = NoteAttribute.newTextAttribute();
                ((NoteAttribute.TextAttribute)attribute).setOperation((byte) 5);
                ((NoteAttribute.TextAttribute)attribute).setText(elementContent);
                break;
            case 0:
            case 1:
            case 3:
            case 4:
                // If args is null or not a NoteAttribute, nothing is added for this element.
                if ((args != null) && (args instanceof NoteAttribute)) {
                    attribute = (NoteAttribute)args;
                    attribute.setOperation((byte) 0);
                }
                break;
            default:
                break;
        }
        if (attribute != null) {
            activity.mNoteEntity.addElement(attribute);
        }
    }

    @Override
    public void onLoadComplete() {
        Log.d("NoteViewEditActivity", "onLoadComplete, mode: "+ activity.getMode());
        activity.mLoadCompleted = true;
        // Guid and link highlighting are set before the adapter refresh. Highlighting is on only
        // in mode 1, and setHighLightLinks sends no notification here because notifications are
        // still off.
        activity.mNoteEntity.setGuid(activity.mNoteInfo.getGuid());
        activity.mNoteEntity.setHighLightLinks(activity.getMode() == 1);
        activity.mNoteInfoAdapter.notifyDataSetChanged();
        activity.mNoteEntity.setNotifyEnabled(true);

        // Mode 3 focuses the element at index 1 with cursor 0 and list position 1, then posts
        // message 3 to the activity handler after 100 ms.
        if (activity.getMode() == 3) {
            activity.mNoteInfoAdapter.requestFocus((NoteAttribute.TextAttribute)
                    activity.mNoteEntity.getElement(1), 0, 1);
            activity.mHandler.sendEmptyMessageDelayed(3, 100);
        }
        if (activity.getMode() == 1) {
            // Mode 1 records the loaded whole text as the original content, passes it to
            // resetDefaultNoteContent, scrolls to the top and refreshes the share menu item.
            activity.mOrignalNoteContent =
                    NoteEntityUtils.buildWholeTextContent(activity.mNoteEntity);
            activity.resetDefaultNoteContent(activity.mOrignalNoteContent);
            activity.mListView.setSelection(0);
            activity.updateShareMenuItemState();
        }
        if (2 == activity.getMode()) {
            // Mode 2 restores the saved focus once, then clears it so it is not applied again.
            if (activity.mCurrentFocusInfo != null) {
                activity.mNoteInfoAdapter.requestFocus(activity.mCurrentFocusInfo.getTextAttribute(),
                        activity.mCurrentFocusInfo.getCursorPosition(),
                        activity.mCurrentFocusInfo.getPositionInList());
                activity.mCurrentFocusInfo = null;
            }
        }
    }
}

/*
 * Runnable that asks the list view's mNoteInfoAdapter to refresh against that same list view.
 */
package com.nearme.note.activity.edit;

class RefreshAdapterRunnable implements Runnable {
    final NoteInfoListView listView;

    RefreshAdapterRunnable(NoteInfoListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.mNoteInfoAdapter.refresh(this.listView);
    }
}

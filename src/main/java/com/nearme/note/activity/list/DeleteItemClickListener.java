/*
 * Deletes the note of a swiped row by making it the only selected note and running the menu
 * executor's delete action on the selection.
 */
package com.nearme.note.activity.list;

import com.calvofen.support.widget.DeleteCallback;
import com.nearme.note.logic.MenuExecutor;

/**
 * The row's delete item, after its animation: deletes that one note.
 */
class DeleteItemClickListener implements DeleteCallback {
    final NoteListAdapter adapter;
    final NoteColorSlideView slideView;

    DeleteItemClickListener(NoteListAdapter adapter, NoteColorSlideView slideView) {
        this.adapter = adapter;
        this.slideView = slideView;
    }

    @Override
    public void onDelete() {
        Object tag = slideView.getTag();
        // Nothing happens when the row has no holder tag or the adapter lacks its selection
        // manager or menu executor.
        if (!(tag instanceof NoteListViewHolder) || adapter.mSelectionManager == null || adapter.mMenuExecutor == null) {
            return;
        }
        NoteListViewHolder holder = (NoteListViewHolder) tag;
        // A recycled row that now shows another note asks for confirmation again.
        holder.needConfirm = true;
        // Clearing the selection first makes the delete act on this one note and not on notes
        // selected earlier.
        adapter.mSelectionManager.deSelectAll();
        adapter.mSelectionManager.select(holder.guid);
        adapter.mMenuExecutor.startMenuAction(MenuExecutor.ACTION_DELETE, false, false);
    }
}

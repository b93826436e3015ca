/*
 * Starts single-note selection when a list row is long-pressed. Outside slide state and selection
 * mode, it clears the previous selection and builds a NoteInfo from the pressed view's guid, title
 * and topped flag. It then selects that guid and opens the long-press menu.
 */
package com.nearme.note.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.data.NoteInfo;

class AllNoteItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final AllNoteActivity activity;

  AllNoteItemLongClickListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    CharSequence title = null;
    // In slide state or selection mode nothing happens and false is returned.
    if ((!this.activity.mCurrentAdapter.isSlideState(view)) && (!this.activity.mSelectionManager.inSelectionMode()))
    {
      if ((SyncNoteServive.isSyncronizing()) || (AutoSyncNoteService.isSyncronizing()))
      {
        Toast.makeText(this.activity, 2131296381, Toast.LENGTH_SHORT).show();
        // While a sync runs, returning false leaves the long press unconsumed.
        return false;
      }
      // Clearing the stored NoteInfo and all selections first means only the pressed note ends up
      // selected.
      this.activity.mSelectionManager.setNoteInfo(null);
      this.activity.mSelectionManager.deSelectAll();
      String guid = this.activity.mCurrentAdapter.getClickItemGuid(view);
      TextViewSnippet titleView = this.activity.mCurrentAdapter.getClickItemTitle(view);
      if (titleView != null)
        title = titleView.getText();
      NoteInfo noteInfo = new NoteInfo();
      noteInfo.setGuid(guid);
      // A missing title view or missing text becomes an empty title rather than null.
      if (title != null)
        noteInfo.setTitleText(title.toString());
      else
        noteInfo.setTitleText("");
      noteInfo.setTopped(this.activity.mCurrentAdapter.getClickItemTopped(view));
      this.activity.mSelectionManager.select(guid);
      this.activity.mSelectionManager.setNoteInfo(noteInfo);
      // This check is always true because noteInfo was just created.
      if (noteInfo != null)
      {
        this.activity.showLongPressOptionMenu(noteInfo);
        // Returning true consumes the long press, so the list does not also deliver a click for
        // it.
        return true;
      }
    }
    return false;
  }
}

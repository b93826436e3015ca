/*
 * Handles taps on note list rows for AllNoteActivity. A tap is ignored while the adapter is in
 * slide state or the multi-click filter rejects it, and while either sync service runs it only
 * shows a toast. Otherwise it toggles the row in selection mode or opens the note.
 */
package com.nearme.note.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.util.Log;

class AllNoteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AllNoteActivity activity;

  AllNoteItemClickListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // A null filter lets every click through.
    if ((!this.activity.mCurrentAdapter.slide()) && ((this.activity.mMultiClickFilter == null)
        || ((this.activity.mMultiClickFilter != null) && (this.activity.mMultiClickFilter.isEffectiveClick()))))
    {
      if ((!SyncNoteServive.isSyncronizing()) && (!AutoSyncNoteService.isSyncronizing()))
      {
        if (this.activity.mSelectionManager.inSelectionMode())
        {
          Log.d("NoteListActivity", "onItemClick is selectMode");
          this.activity.mCurrentAdapter.onItemClick(position, view);
        }
        else
        {
          String guid = this.activity.mCurrentAdapter.getClickItemGuid(view);
          long updated = this.activity.mCurrentAdapter.getClickItemUpdate(view);
          // Both the guid and the update time are read from the tapped view, not looked up by
          // position.
          this.activity.openNote(guid, updated);
        }
      }
      else
        Toast.makeText(this.activity, 2131296381, Toast.LENGTH_SHORT).show();
    }
  }
}

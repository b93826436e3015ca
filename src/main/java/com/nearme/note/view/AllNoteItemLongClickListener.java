package com.nearme.note.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.data.NoteInfo;

/**
 * A long press selects exactly the pressed note and opens the option menu for it.
 */
class AllNoteItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final AllNoteActivity activity;

  AllNoteItemLongClickListener(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CharSequence localCharSequence = null;
    // Ignored while the row is slid open or selection mode is already on, and then returns false.
    if ((!this.activity.mCurrentAdapter.isSlideState(paramView)) && (!this.activity.mSelectionManager.inSelectionMode()))
    {
      if ((SyncNoteServive.isSyncronizing()) || (AutoSyncNoteService.isSyncronizing()))
      {
        Toast.makeText(this.activity, 2131296381, 0).show();
        // Returning false leaves the event unconsumed.
        return false;
      }
      // Any earlier selection and note info are cleared first, so only this note ends up selected.
      this.activity.mSelectionManager.setNoteInfo(null);
      this.activity.mSelectionManager.deSelectAll();
      String str = this.activity.mCurrentAdapter.getClickItemGuid(paramView);
      TextViewSnippet localTextViewSnippet = this.activity.mCurrentAdapter.getClickItemTitle(paramView);
      if (localTextViewSnippet != null)
        localCharSequence = localTextViewSnippet.getText();
      NoteInfo localNoteInfo = new NoteInfo();
      localNoteInfo.setGuid(str);
      // A missing title becomes an empty string, so the menu never gets a null title.
      if (localCharSequence != null)
        localNoteInfo.setTitleText(localCharSequence.toString());
      else
        localNoteInfo.setTitleText("");
      localNoteInfo.setTopped(this.activity.mCurrentAdapter.getClickItemTopped(paramView));
      this.activity.mSelectionManager.select(str);
      this.activity.mSelectionManager.setNoteInfo(localNoteInfo);
      // This check is always true because localNoteInfo was just created.
      if (localNoteInfo != null)
      {
        this.activity.showLongPressOptionMenu(localNoteInfo);
        return true;
      }
    }
    return false;
  }
}

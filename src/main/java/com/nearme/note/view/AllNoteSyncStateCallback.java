package com.nearme.note.view;

import android.os.Message;

import com.coloros.cloud.sync.note.SyncStateCallback;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.Log;
import com.nearme.note.util.StaticHandler;

import java.util.ArrayList;

/**
 * Only syncEnd is handled; it is passed to the activity handler as message 1 with the state in
 * arg1.
 */
class AllNoteSyncStateCallback
  implements SyncStateCallback
{
  final AllNoteActivity activity;

  AllNoteSyncStateCallback(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void syncDataChange(int paramInt, NoteInfo paramNoteInfo)
  {
  }

  @Override
  public void syncDataChange(int paramInt, ArrayList<String> paramArrayList)
  {
  }

  @Override
  public void syncEnd(int paramInt)
  {
    Log.d("NoteListActivity", "startSyncronize syncEnd state = " + paramInt);
    // The handler is created here if it is missing, so the end of a sync is never lost.
    if (this.activity.mHandler == null)
      this.activity.mHandler = new StaticHandler(this.activity);
    Message localMessage = this.activity.mHandler.obtainMessage(1, paramInt, 0);
    if (localMessage != null)
      localMessage.sendToTarget();
  }

  @Override
  public void syncProgressChange(int paramInt)
  {
  }

  @Override
  public void syncStart()
  {
  }
}

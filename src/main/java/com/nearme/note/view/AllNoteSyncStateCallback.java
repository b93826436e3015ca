/*
 * Listens to sync progress but acts only on the end. syncEnd sends message what 1, with the state
 * in arg1, to the activity's handler; the other callbacks are empty.
 */
package com.nearme.note.view;

import android.os.Message;

import com.coloros.cloud.sync.note.SyncStateCallback;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.Log;
import com.nearme.note.util.StaticHandler;

import java.util.ArrayList;

class AllNoteSyncStateCallback
  implements SyncStateCallback
{
  final AllNoteActivity activity;

  AllNoteSyncStateCallback(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void syncDataChange(int operation, NoteInfo noteInfo)
  {
  }

  @Override
  public void syncDataChange(int operation, ArrayList<String> list)
  {
  }

  @Override
  public void syncEnd(int state)
  {
    Log.d("NoteListActivity", "startSyncronize syncEnd state = " + state);
    // The handler is created on demand, so a sync that ends before the handler exists is still
    // reported.
    if (this.activity.mHandler == null)
      this.activity.mHandler = new StaticHandler(this.activity);
    Message message = this.activity.mHandler.obtainMessage(1, state, 0);
    if (message != null)
      message.sendToTarget();
  }

  @Override
  public void syncProgressChange(int progress)
  {
  }

  @Override
  public void syncStart()
  {
  }
}

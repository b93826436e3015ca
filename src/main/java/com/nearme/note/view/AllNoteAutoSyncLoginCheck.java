/*
 * Handles the login-check result that starts an automatic note sync from the all-notes screen.
 * When logged in, it first updates matching rows at DBHelper.CONTENT_URI and then requests a sync
 * through SyncNoteServive; otherwise it only logs.
 */
package com.nearme.note.view;

import android.content.ContentValues;

import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.logic.AccountManager;
import com.nearme.note.util.Log;
import com.priravel.service.sdk.DBHelper;

class AllNoteAutoSyncLoginCheck extends AccountManager.CheckLoginRunnable
{
  final AllNoteActivity activity;

  AllNoteAutoSyncLoginCheck(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void run(boolean isLogin)
  {
    if (isLogin)
    {
      try
      {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(1));
        values.put("state", Integer.valueOf(5));
        // Rows are matched by their action column. Any exception here is printed and swallowed, so
        // the sync request below still runs.
        this.activity.getContentResolver().update(DBHelper.CONTENT_URI, values, "action = ?", new String[] { "com.nearme.note.OCLOUDSERVICE" });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Log.d("NoteListActivity", "autoSyncronize execute");
      SyncNoteServive.requestSyncronize(this.activity, true);
    }
    else
    {
      Log.d("NoteListActivity", "autoSyncronize not login");
    }
  }
}

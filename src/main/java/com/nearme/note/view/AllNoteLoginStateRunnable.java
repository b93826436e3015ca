/*
 * Acts on a login result for the manual sync path of AllNoteActivity. Logged out, it sends the
 * user to login. Logged in, it takes the first matching branch: auto sync flagged shows a toast
 * and hides the horizontal progress bar; a running SyncNoteServive sync only logs; an idle
 * AutoSyncNoteService starts a sync and updates the preference; anything else shows a toast.
 */
package com.nearme.note.view;

import android.widget.Toast;

import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.util.Log;

class AllNoteLoginStateRunnable
  implements Runnable
{
  final AllNoteActivity activity;
  final boolean loggedIn;

  AllNoteLoginStateRunnable(AllNoteActivity allNoteActivity, boolean isLogin)
  {
    this.activity = allNoteActivity;
    this.loggedIn = isLogin;
  }

  @Override
  public void run()
  {
    if (this.loggedIn)
    {
      Log.d("[AllNoteActivity]: G.checkLoginState(this)");
      if (SyncNoteServive.isAutoSync())
      {
        Log.d("NoteListActivity", "SyncNoteServive isAutoSync ");
        UiHelper.showToast(this.activity, 2131296326);
        this.activity.hideProgressBarHorizontal();
      }
      else if (SyncNoteServive.isSyncronizing())
      {
        Log.d("[AllNoteActivity]: SyncNoteServive.isSyncronizing()");
      }
      else if (!AutoSyncNoteService.isSyncronizing())
      {
        // The sync is started and the preference recorded only here, after both earlier checks
        // have failed.
        this.activity.startSyncronize();
        this.activity.updateSyncPreference();
      }
      else
      {
        Toast.makeText(this.activity, 2131296379, Toast.LENGTH_SHORT).show();
      }
    }
    else
    {
      this.activity.gotoLogin();
    }
  }
}

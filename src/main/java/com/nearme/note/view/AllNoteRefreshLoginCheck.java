/*
 * Runs a refresh once login is confirmed; a logged-out result does nothing.
 */
package com.nearme.note.view;

import android.os.Message;

import com.nearme.note.logic.AccountManager;

class AllNoteRefreshLoginCheck extends AccountManager.CheckLoginRunnable
{
  final AllNoteActivity activity;
  final Message message;

  AllNoteRefreshLoginCheck(AllNoteActivity allNoteActivity, Message msg)
  {
    this.activity = allNoteActivity;
    this.message = msg;
  }

  @Override
  public void run(boolean isLogin)
  {
    if (isLogin)
    {
      // A message aimed at the activity's own handler starts a pull refresh on the list. A message
      // for any other handler starts the sync directly and updates the preference.
      if (this.message.getTarget() == this.activity.mHandler)
      {
        this.activity.mPullList.doPullRefreshing(true, 100L);
      }
      else
      {
        this.activity.startSyncronize();
        this.activity.updateSyncPreference();
      }
    }
  }
}

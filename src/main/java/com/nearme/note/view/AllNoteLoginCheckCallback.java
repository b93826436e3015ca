/*
 * Forwards a login-check result to the activity held by the owning AllNoteLoginCheckThread.
 */
package com.nearme.note.view;

import com.nearme.note.logic.AccountManager;

class AllNoteLoginCheckCallback extends AccountManager.CheckLoginRunnable
{
  final AllNoteLoginCheckThread owner;

  AllNoteLoginCheckCallback(AllNoteLoginCheckThread checkThread)
  {
    this.owner = checkThread;
  }

  @Override
  public void run(boolean isLogin)
  {
    AllNoteActivity activity = this.owner.activityRef.get();
    // The activity may have been collected by then, and in that case the result is dropped.
    if (activity != null)
      activity.accountLoginState(isLogin);
  }
}

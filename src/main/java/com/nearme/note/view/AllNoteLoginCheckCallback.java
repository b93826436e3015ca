package com.nearme.note.view;

import com.nearme.note.logic.AccountManager;

/**
 * Passes the login result on only if the activity still exists.
 */
class AllNoteLoginCheckCallback extends AccountManager.CheckLoginRunnable
{
  final AllNoteLoginCheckThread owner;

  AllNoteLoginCheckCallback(AllNoteLoginCheckThread paramAllNoteLoginCheckThread)
  {
    this.owner = paramAllNoteLoginCheckThread;
  }

  @Override
  public void run(boolean isLogin)
  {
    AllNoteActivity localAllNoteActivity = (AllNoteActivity)this.owner.activityRef.get();
    if (localAllNoteActivity != null)
      localAllNoteActivity.accountLoginState(isLogin);
  }
}

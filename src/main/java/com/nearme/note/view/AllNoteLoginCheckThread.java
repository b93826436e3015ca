/*
 * Thread that checks account login state, with AllNoteLoginCheckCallback as the result handler.
 */
package com.nearme.note.view;

import com.nearme.note.logic.AccountManager;

import java.lang.ref.WeakReference;

class AllNoteLoginCheckThread extends Thread
{
  /**
   * The reference is weak so that the running thread does not keep the activity from being
   * collected.
   */
  WeakReference<AllNoteActivity> activityRef;

  public AllNoteLoginCheckThread(AllNoteActivity activity)
  {
    this.activityRef = new WeakReference<>(activity);
  }

  @Override
  public void run()
  {
    super.run();
    if ((this.activityRef != null) && (this.activityRef.get() != null))
      AccountManager.checkLoginState(this.activityRef.get(), new AllNoteLoginCheckCallback(this));
  }
}

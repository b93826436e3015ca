/*
 * Shows the count of unsynced notes on the pull list, but only while auto sync is off.
 */
package com.nearme.note.view;

class AllNoteUnSyncTipsRunnable
  implements Runnable
{
  final AllNoteActivity activity;
  final int unSyncCount;

  AllNoteUnSyncTipsRunnable(AllNoteActivity allNoteActivity, int count)
  {
    this.activity = allNoteActivity;
    this.unSyncCount = count;
  }

  @Override
  public void run()
  {
    if (!this.activity.isAutoSyncState())
      this.activity.mPullList.showUnSyncCountTips(this.unSyncCount);
  }
}

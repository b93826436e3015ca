/*
 * Receives cloud sync state from NoteSyncProcess and updates the sync guide of AllNoteActivity
 * when the on/off state changes; module support changes are ignored.
 */
package com.nearme.note.view;

import com.nearme.note.logic.NoteSyncProcess;

class AllNoteCloudSyncStateCallback
  implements NoteSyncProcess.CloudSyncStateCallback
{
  final AllNoteActivity activity;

  AllNoteCloudSyncStateCallback(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void refreshModuleState(boolean isSupported)
  {
  }

  @Override
  public void refreshViewState(boolean isSyncOn)
  {
    // Only a change acts. The guide view's tag then carries the new state, and a count below 1,
    // such as 0 notes, marks the list empty.
    if (this.activity.isAutoSyncState() != isSyncOn)
    {
      this.activity.mPullList.getSyncGuidView().setTag(Boolean.valueOf(isSyncOn));
      boolean isListEmpty = this.activity.getAllNoteCount() < 1;
      this.activity.showSyncGuideView(isSyncOn, isListEmpty);
    }
  }
}

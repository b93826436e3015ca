package com.nearme.note.view;

import com.nearme.note.logic.NoteSyncProcess;

/**
 * Refreshes the sync guide only when the reported state differs from the current one.
 */
class AllNoteCloudSyncStateCallback
  implements NoteSyncProcess.CloudSyncStateCallback
{
  final AllNoteActivity activity;

  AllNoteCloudSyncStateCallback(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void refreshModuleState(boolean paramBoolean)
  {
  }

  @Override
  public void refreshViewState(boolean paramBoolean)
  {
    if (this.activity.isAutoSyncState() != paramBoolean)
    {
      // The new state is saved in the guide view's tag.
      this.activity.mPullList.getSyncGuidView().setTag(Boolean.valueOf(paramBoolean));
      AllNoteActivity localAllNoteActivity = this.activity;
      // True when the list has no notes.
      boolean bool = this.activity.getAllNoteCount() < 1;
      localAllNoteActivity.showSyncGuideView(paramBoolean, bool);
    }
  }
}

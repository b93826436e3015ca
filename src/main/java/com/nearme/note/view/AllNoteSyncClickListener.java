package com.nearme.note.view;

import android.view.View;

import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.util.StatisticsUtils;

/**
 * Records statistics event 5, then opens the cloud settings.
 */
class AllNoteSyncClickListener
  implements View.OnClickListener
{
  final AllNoteActivity activity;

  AllNoteSyncClickListener(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    StatisticsUtils.setEventSyncSwitch(this.activity, 5);
    NoteSyncProcess.startCloudSettingActivity(this.activity);
  }
}

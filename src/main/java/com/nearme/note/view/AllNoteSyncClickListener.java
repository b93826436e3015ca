/*
 * Handles a click on the sync entry by recording the auto sync enter statistics event and then
 * opening the cloud settings screen through NoteSyncProcess.
 */
package com.nearme.note.view;

import android.view.View;

import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.util.StatisticsUtils;

class AllNoteSyncClickListener
  implements View.OnClickListener
{
  final AllNoteActivity activity;

  AllNoteSyncClickListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onClick(View view)
  {
    StatisticsUtils.setEventSyncSwitch(this.activity, StatisticsUtils.TYPE_NOTE_AUTO_SYNC_ENTER_CLICK);
    NoteSyncProcess.startCloudSettingActivity(this.activity);
  }
}

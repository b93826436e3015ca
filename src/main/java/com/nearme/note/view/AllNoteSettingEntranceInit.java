/*
 * Adapts AllNoteActivity to a NoteAsyncInitTask step whose action has EnvirStateUtils check the
 * setting entrance state for the activity.
 */
package com.nearme.note.view;

import com.nearme.note.util.EnvirStateUtils;

class AllNoteSettingEntranceInit
  implements AllNoteActivity.NoteAsyncInitTask.AsyncExecute
{
  final AllNoteActivity activity;

  AllNoteSettingEntranceInit(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void asyncInitAction()
  {
    EnvirStateUtils.checkSettingEntranceState(this.activity);
  }
}

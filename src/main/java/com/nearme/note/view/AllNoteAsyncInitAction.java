/*
 * Adapts AllNoteActivity to the NoteAsyncInitTask step interface; its one action asks the activity
 * to check note sync state.
 */
package com.nearme.note.view;

class AllNoteAsyncInitAction
  implements AllNoteActivity.NoteAsyncInitTask.AsyncExecute
{
  final AllNoteActivity activity;

  AllNoteAsyncInitAction(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void asyncInitAction()
  {
    this.activity.checkNotesSyncState();
  }
}

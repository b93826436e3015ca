/*
 * Closes any slid-open row whenever the note list is touched, and resets the adapter's touch state
 * to -1 on each press down.
 */
package com.nearme.note.view;

import android.view.MotionEvent;
import android.view.View;

class AllNoteListTouchListener
  implements View.OnTouchListener
{
  final AllNoteActivity activity;

  AllNoteListTouchListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    this.activity.mListAdapter.resetLastSlideView(null, true);
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      this.activity.mListAdapter.setTouchState(-1);
    // Returning false lets the list still handle the event normally.
    return false;
  }
}

package com.nearme.note.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the search area; it consumes every event so nothing beneath it receives them.
 */
class AllNoteSearchTouchListener
  implements View.OnTouchListener
{
  final AllNoteActivity activity;

  AllNoteSearchTouchListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Only a down event acts, so this runs once per gesture.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      this.activity.mSearchAnim.collapse();
    return true;
  }
}

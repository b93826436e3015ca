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

  AllNoteSearchTouchListener(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Action 0 is ACTION_DOWN, so this runs once per gesture.
    if (paramMotionEvent.getAction() == 0)
      this.activity.mSearchAnim.collapse();
    return true;
  }
}

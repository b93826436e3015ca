package com.nearme.note.view;

import com.calvofen.support.widget.cp;

/**
 * Scroll callback from the list; it does nothing in selection mode.
 */
class AllNoteSearchAnimScrollListener
  implements cp
{
  final AllNoteActivity activity;

  AllNoteSearchAnimScrollListener(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void a()
  {
    if (!this.activity.isSelectMode())
      this.activity.mSearchAnim.f();
  }
}

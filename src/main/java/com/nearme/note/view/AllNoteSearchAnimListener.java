package com.nearme.note.view;

import com.calvofen.support.widget.dj;

/**
 * Callback from the search widget; it always calls g on the search animation.
 */
class AllNoteSearchAnimListener
  implements dj
{
  final AllNoteActivity activity;

  AllNoteSearchAnimListener(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void a()
  {
    this.activity.mSearchAnim.g();
  }
}

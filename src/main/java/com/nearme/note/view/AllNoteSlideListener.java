package com.nearme.note.view;

import com.calvofen.support.widget.cq;

/**
 * Turns off pull to refresh while sliding; does nothing in selection mode.
 */
class AllNoteSlideListener
  implements cq
{
  final AllNoteActivity activity;

  AllNoteSlideListener(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void a()
  {
    if (!this.activity.isSelectMode())
    {
      this.activity.mPullList.setPullRefreshEnabled(false);
      this.activity.mSearchAnim.f();
    }
  }
}

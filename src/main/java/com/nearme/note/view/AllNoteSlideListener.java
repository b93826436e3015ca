/*
 * Opens search on the action trigger unless the activity is in selection mode, first disabling
 * pull refresh. AllNoteSearchCloseListener enables pull refresh again when search closes.
 */
package com.nearme.note.view;

import com.calvofen.support.widget.OnActionListener;

class AllNoteSlideListener
  implements OnActionListener
{
  final AllNoteActivity activity;

  AllNoteSlideListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onActionTriggered()
  {
    if (!this.activity.isSelectMode())
    {
      this.activity.mPullList.setPullRefreshEnabled(false);
      this.activity.mSearchAnim.expand();
    }
  }
}

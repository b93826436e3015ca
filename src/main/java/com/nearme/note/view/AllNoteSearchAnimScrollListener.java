/*
 * Expands the search animation when the search field gains focus, unless the activity is in
 * selection mode.
 */
package com.nearme.note.view;

import com.calvofen.support.widget.OnSearchFocusListener;

class AllNoteSearchAnimScrollListener
  implements OnSearchFocusListener
{
  final AllNoteActivity activity;

  AllNoteSearchAnimScrollListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onSearchFocused()
  {
    if (!this.activity.isSelectMode())
      this.activity.mSearchAnim.expand();
  }
}

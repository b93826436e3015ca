package com.nearme.note.view;

import com.calvofen.support.widget.OnTextButtonClickListener;

/**
 * Callback from the search widget; it always collapses the search animation.
 */
class AllNoteSearchAnimListener
  implements OnTextButtonClickListener
{
  final AllNoteActivity activity;

  AllNoteSearchAnimListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onTextButtonClick()
  {
    this.activity.mSearchAnim.collapse();
  }
}

package com.nearme.note.view;

import android.view.View;

import com.calvofen.support.widget.AnimationStateListener;

/**
 * onClose clears the search and restores list behaviour; onOpen clears the query, turns pull refresh off and
 * closes any slid row.
 */
class AllNoteSearchCloseListener
  implements AnimationStateListener
{
  final AllNoteActivity activity;

  AllNoteSearchCloseListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onClose()
  {
    this.activity.mIsQueryTxtSubmit = false;
    this.activity.mSearchView.setQuery("", false);
    this.activity.mPullList.setPullRefreshEnabled(true);
    // With no notes the search bar is hidden instead of showing the sync guide.
    if (this.activity.getAllNoteCount() == 0)
      this.activity.mSearchAnim.setVisibility(View.GONE);
    else
      this.activity.showSyncGuideView(this.activity.isAutoSyncState(), false);
    // The options menu is rebuilt to match the restored state.
    this.activity.invalidateOptionsMenu();
  }

  @Override
  public void onOpen()
  {
    this.activity.mSearchView.setQuery("", false);
    this.activity.mPullList.setPullRefreshEnabled(false);
    this.activity.mListAdapter.resetLastSlideView(null, true);
  }
}

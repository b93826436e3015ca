/*
 * Drives note search from the SearchView text. Each change restarts the search with the new text:
 * an empty query restores the sync guide and search foreground, and a non-empty one hides the
 * foreground. Submitting only records in mIsQueryTxtSubmit whether the query was non-empty, and
 * AllNoteSearchFocusListener reads that flag.
 */
package com.nearme.note.view;

import android.text.TextUtils;

import android.view.View;
import android.widget.SearchView;

class AllNoteQueryTextListener
  implements SearchView.OnQueryTextListener
{
  final AllNoteActivity activity;

  AllNoteQueryTextListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public boolean onQueryTextChange(String newText)
  {
    if (newText.isEmpty())
    {
      this.activity.mPullList.showSyncGuidView(!this.activity.isAutoSyncState());
      this.activity.mSearchAnim.showForeground();
    }
    else
    {
      this.activity.mForeground.setVisibility(View.GONE);
    }
    this.activity.startSearch(newText);
    // Returning false leaves the SearchView's default handling in place.
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query)
  {
    this.activity.mIsQueryTxtSubmit = !TextUtils.isEmpty(query);
    return false;
  }
}

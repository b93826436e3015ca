/*
 * Connects the pull-to-refresh list to sync. Pulling down runs the same path as the sync button
 * and records a sync statistics event; pulling up does nothing.
 */
package com.nearme.note.view;

import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.pulltorefresh.PinnedHeaderListView;
import com.nearme.note.view.pulltorefresh.PullToRefreshBase;

class AllNotePullRefreshListener
  implements PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>
{
  final AllNoteActivity activity;

  AllNotePullRefreshListener(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView)
  {
    // The sync is triggered before the statistics event is recorded.
    this.activity.onClickSyncronizeBtn();
    StatisticsUtils.setEventSubmitSyncNote(this.activity);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView)
  {
  }
}

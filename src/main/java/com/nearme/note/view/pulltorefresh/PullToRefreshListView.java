/*
 * Wraps a PinnedHeaderListView in PullToRefreshBase and tells the base when a pull may begin. A
 * pull down is allowed only while the first row is at the top edge. A pull up is allowed only
 * while the last adapter row is visible and its bottom isn't past the list's bottom. With no
 * adapter, or an empty one, both are allowed.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh container of the notes list: a pull starts only while the list shows its top.
 */
public class PullToRefreshListView extends PullToRefreshBase<PinnedHeaderListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderListView listView = new PinnedHeaderListView(context);
        // Gives the list the standard android.R.id.list id, so lookups by that id find it.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        PinnedHeaderListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View first = listView.getChildAt(0);
            // A first row resting at or below the top padding counts as at the top; one scrolled
            // partly above it does not.
            return first == null || first.getTop() >= listView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        PinnedHeaderListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = adapter.getCount() - 1;
        if (listView.getLastVisiblePosition() >= last) {
            View lastView = listView.getChildAt(listView.getChildCount() - 1);
            return lastView == null || lastView.getBottom() <= listView.getBottom();
        }
        return false;
    }
}

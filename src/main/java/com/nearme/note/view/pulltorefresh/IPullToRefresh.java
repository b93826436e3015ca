/*
 * Operations a pull-to-refresh container offers: turning pull-down refresh, pull-up load and
 * load-on-scroll on and off, and setting the refresh listener. It also covers telling the
 * container that a refresh or load has ended, getting the wrapped view with its header and footer
 * layouts, and setting the last-updated label.
 */
package com.nearme.note.view.pulltorefresh;

import android.view.View;

/**
 * What a pull-to-refresh container offers its users.
 */
public interface IPullToRefresh<T extends View> {
    void setPullRefreshEnabled(boolean pullRefreshEnabled);

    void setPullLoadEnabled(boolean pullLoadEnabled);

    void setScrollLoadEnabled(boolean scrollLoadEnabled);

    boolean isPullRefreshEnabled();

    boolean isPullLoadEnabled();

    boolean isScrollLoadEnabled();

    void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<T> refreshListener);

    void onPullDownRefreshComplete();

    void onPullUpRefreshComplete();

    T getRefreshableView();

    LoadingLayout getHeaderLoadingLayout();

    LoadingLayout getFooterLoadingLayout();

    void setLastUpdatedLabel(CharSequence label);
}

/*
 * A vertical layout that puts a subclass-supplied scrollable view under a pull-down loading
 * header, a search bar animation and a cloud sync tips bar, all inflated from one content layout.
 * onInterceptTouchEvent claims a downward drag once the subclass reports it is ready for pull-down
 * and the finger passes the touch slop. onTouchEvent then turns the drag into a damped scroll of
 * an inner wrapper, moving between PULL_TO_REFRESH and RELEASE_TO_REFRESH at mPullLength. On
 * release, startRefreshing posts a delayed listener notification, and resetHeaderLayout animates
 * the wrapper with a Scroller that computeScroll steps each frame.
 * addHeaderAndRefreshableViewDelay must run before any of this, since the header, wrapper and
 * content views stay null until then.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.calvofen.support.widget.ColorSearchViewAnim;
import com.nearme.note.R;
import com.nearme.note.view.pulltorefresh.ILoadingLayout.State;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {
    private static final float OFFSET_RADIO = 2.5f;
    private static final int OVER_SCROLL_SCALE = 3;
    private static final int SCROLL_DURATION = 300;
    private View mCloudSyncTipsLayout;
    private FrameLayout mContentLayout;
    private Context mContext;
    private boolean mDragedOver;
    private int mFooterHeight;
    LoadingLayout mFooterLayout;
    int mHeaderHeight;
    LoadingLayout mHeaderLayout;
    /**
     * Y of the last down event or of the move at which interception was last evaluated;
     * onTouchEvent measures the whole drag from here.
     */
    private float mLastMotionY;
    /**
     * Drag distance in pixels, read from the search background height dimension, beyond which a
     * release starts a refresh.
     */
    private int mPullLength;
    OnRefreshListener<T> mRefreshListener;
    /**
     * Gate for move handling in onTouchEvent; every down, up and cancel sets it to true.
     */
    T mRefreshableView;
    private LinearLayout mRefreshableViewWrapper;
    private Scroller mScrollAnimator;
    private ColorSearchViewAnim mSearchViewAnim;
    private boolean mSearchViewEnabled;
    private TextView mSubmitSync;
    private int mTouchSlop;
    private TextView mTxtSyncCount;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mInterceptEventEnable = true;
    /**
     * Whether the current gesture has been claimed for pulling; once true, later non-down events
     * are intercepted without being checked again.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Pull-down state machine; REFRESHING, REFRESH_DONE and RELEASE_TO_REFRESH all count as a
     * running refresh in isRefreshRunning.
     */
    State mPullDownState = State.NONE;
    private State mPullUpState = State.NONE;

    public PullToRefreshBase(Context context) {
        super(context);
        // Each constructor starts with no recorded touch position before init runs.
        this.mLastMotionY = -1.0f;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mLastMotionY = -1.0f;
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mLastMotionY = -1.0f;
        init(context, attrs);
    }

    /**
     * Builds the view tree and must be called once after construction. It sets the footer to null,
     * so isPullLoadEnabled stays false. It needs the subclass's createRefreshableView to return a
     * view.
     */
    public void addHeaderAndRefreshableViewDelay() {
        this.mHeaderLayout = createHeaderLoadingLayout(this.mContext, null);
        this.mFooterLayout = null;
        this.mRefreshableView = createRefreshableView(this.mContext, null);
        LayoutParams params = new LayoutParams(-1, -1);
        View common = LayoutInflater.from(this.mContext).inflate(R.layout.preference_content, null);
        this.mSearchViewAnim = (ColorSearchViewAnim) common.findViewById(R.id.search_layout);
        this.mContentLayout = (FrameLayout) common.findViewById(R.id.content_layout);
        this.mCloudSyncTipsLayout = common.findViewById(R.id.cloud_sync_layout);
        this.mTxtSyncCount = (TextView) common.findViewById(R.id.cloud_sync_count);
        this.mSubmitSync = (TextView) common.findViewById(R.id.cloud_sync_btn);
        this.mCloudSyncTipsLayout.setTag(Boolean.valueOf(true));
        // Runs after the findViewById calls because addContentLayout adds views into
        // mContentLayout.
        addContentLayout(this.mContext);
        addView(common, params);
        // The header is not laid out yet, so it is measured by hand. Its height is the resting
        // offset while refreshing and the minimum pull during a running refresh.
        measureView(this.mHeaderLayout);
        this.mHeaderHeight = this.mHeaderLayout.getMeasuredHeight();
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mPullLength = getResources().getDimensionPixelSize(R.dimen.search_background_height);
        this.mSearchViewEnabled = true;
    }

    /**
     * Steps the Scroller started in smoothScrollTo. The overridden scrollTo moves only the
     * wrapper, and postInvalidate asks for the next frame until the animation ends.
     */
    public void computeScroll() {
        super.computeScroll();
        if (this.mScrollAnimator != null && this.mScrollAnimator.computeScrollOffset()) {
            scrollTo(0, this.mScrollAnimator.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Hides the loading views with negative top and bottom padding equal to their measured
     * heights. The bottom falls back to the footer content size when the footer has no measured
     * height, and negative content sizes are clamped to 0.
     */
    private void refreshLoadingViewsSize() {
        int contentSize = 0;
        if (this.mHeaderLayout != null) {
            contentSize = this.mHeaderLayout.getContentSize();
        }
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        int footerPaddingBottom = 0;
        if (this.mFooterLayout != null) {
            footerPaddingBottom = this.mFooterLayout.getContentSize();
        }
        if (footerPaddingBottom < 0) {
            footerPaddingBottom = 0;
        }
        this.mHeaderHeight = contentSize < 0 ? 0 : contentSize;
        this.mFooterHeight = footerPaddingBottom;
        int paddingTop = this.mHeaderLayout == null ? 0 : this.mHeaderLayout.getMeasuredHeight();
        int paddingBottom = this.mFooterLayout == null ? 0 : this.mFooterLayout.getMeasuredHeight();
        if (paddingBottom == 0) {
            paddingBottom = footerPaddingBottom;
        }
        setPadding(pLeft, -paddingTop, pRight, -paddingBottom);
    }

    /**
     * Action codes: 0 down, 1 up, 2 move, 3 cancel. No event is intercepted while interception is
     * switched off or neither pull mode has its loading view.
     */
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isInterceptTouchEventEnabled() || !(isPullLoadEnabled() || isPullRefreshEnabled())) {
            return false;
        }
        switch (ev.getAction()) {
            case 1:
            case 3:
                this.mIsHandledTouchEvent = false;
                this.mDragedOver = true;
                return this.mIsHandledTouchEvent;
            default:
                boolean handled;
                // During a running or finishing refresh, or while the user is past the release
                // threshold, events go to the child view.
                if (isRefreshRunning()) {
                    return false;
                }
                // Once a gesture is claimed, later moves stay intercepted. Only a new down resets
                // the decision.
                if (!(ev.getAction() == 0 || !this.mIsHandledTouchEvent)) {
                    return this.mIsHandledTouchEvent;
                }
                switch (ev.getAction()) {
                    case 0:
                        this.mLastMotionY = ev.getY();
                        this.mIsHandledTouchEvent = false;
                        this.mDragedOver = true;
                        break;
                    case 2:
                        float deltaY = ev.getY() - this.mLastMotionY;
                        // Moves within the touch slop keep the earlier decision unless a pull-up
                        // load is running.
                        if (!(Math.abs(deltaY) > ((float) this.mTouchSlop) || isPullRefreshing() || isPullLoading())) {
                            return this.mIsHandledTouchEvent;
                        }
                        this.mLastMotionY = ev.getY();
                        if (isPullRefreshEnabled() && isReadyForPullDown()) {
                            // Claims the drag if the wrapper is already pulled or the finger moved
                            // down at all. With an 8 px slop at rest, deltaY 12 is claimed and
                            // deltaY -12 is left for the list to scroll.
                            if (Math.abs(getScrollYValue()) > 0 || 1.0E-4f < deltaY) {
                                handled = true;
                            } else {
                                handled = false;
                            }
                            this.mIsHandledTouchEvent = handled;
                            // With a horizontal scroll offset on this layout, the claimed move is
                            // also passed to the refreshable view.
                            if (this.mIsHandledTouchEvent && this.mRefreshableView != null && getScrollX() != 0) {
                                this.mRefreshableView.onTouchEvent(ev);
                                break;
                            }
                        } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                            // Mirror of the pull-down check for upward drags when a footer exists.
                            if (Math.abs(getScrollYValue()) > 0 || -1.0E-4f > deltaY) {
                                handled = true;
                            } else {
                                handled = false;
                            }
                            this.mIsHandledTouchEvent = handled;
                            break;
                        }
                        break;
                }
                return this.mIsHandledTouchEvent;
        }
    }

    public final boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case 0:
                this.mLastMotionY = ev.getY();
                this.mIsHandledTouchEvent = false;
                this.mDragedOver = true;
                break;
            case 1:
            case 3:
                // Release work runs only for gestures that interception claimed.
                if (this.mIsHandledTouchEvent) {
                    this.mIsHandledTouchEvent = false;
                    if (isReadyForPullDown()) {
                        // startRefreshing runs before resetHeaderLayout so the reset sees a
                        // running refresh and settles at the header height instead of 0.
                        if (this.mPullRefreshEnabled && this.mPullDownState == State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    }
                    // A release below the threshold ends the pull and returns header and subclass
                    // hooks to RESET.
                    if (!isRefreshRunning()) {
                        this.mPullDownState = State.RESET;
                        this.mHeaderLayout.setState(this.mPullDownState);
                        onStateChanged(this.mPullDownState, true);
                    }
                }
                this.mDragedOver = true;
                break;
            case 2:
                if (this.mDragedOver) {
                    // mLastMotionY is not updated here, so deltaY is the total drag since
                    // interception. startOverScroll sets an absolute scroll from it, not an
                    // increment.
                    float deltaY = ev.getY() - this.mLastMotionY;
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        startOverScroll(deltaY);
                        handled = true;
                        break;
                    }
                    this.mIsHandledTouchEvent = false;
                    break;
                }
                return true;
            default:
                break;
        }
        return handled;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.mScrollLoadEnabled = scrollLoadEnabled;
    }

    /**
     * False until addHeaderAndRefreshableViewDelay has created the header.
     */
    public boolean isPullRefreshEnabled() {
        if (!this.mPullRefreshEnabled || this.mHeaderLayout == null) {
            return false;
        }
        return true;
    }

    /**
     * False while mFooterLayout is null, which addHeaderAndRefreshableViewDelay sets it to.
     */
    public boolean isPullLoadEnabled() {
        if (!this.mPullLoadEnabled || this.mFooterLayout == null) {
            return false;
        }
        return true;
    }

    public boolean isScrollLoadEnabled() {
        return this.mScrollLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * Acts only during REFRESHING. It shows REFRESH_DONE for the header's finishing time before
     * the reset task runs, and because REFRESH_DONE counts as running, touches are not intercepted
     * meanwhile.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            this.mPullDownState = State.REFRESH_DONE;
            onStateChanged(State.REFRESH_DONE, true);
            this.mHeaderLayout.setState(State.REFRESH_DONE);
            postDelayed(new PullToRefreshResetTask(this), RotateLoadingLayout.getShowFinishingStateTime());
        }
    }

    /**
     * Acts only while loading, and turns interception off after posting the footer reset.
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            this.mPullUpState = State.RESET;
            onStateChanged(State.RESET, false);
            postDelayed(new PullToRefreshFooterResetTask(this), getSmoothScrollDuration());
            setInterceptTouchEventEnabled(false);
        }
    }

    public T getRefreshableView() {
        return this.mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return this.mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return this.mFooterLayout;
    }

    public ColorSearchViewAnim getSearchViewAnim() {
        return this.mSearchViewAnim;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (this.mHeaderLayout != null) {
            this.mHeaderLayout.setLastUpdatedLabel(label);
        }
        if (this.mFooterLayout != null) {
            this.mFooterLayout.setLastUpdatedLabel(label);
        }
    }

    /**
     * Scrolls the header into view, then starts the refresh when that scroll ends. With
     * smoothScroll and 100 ms delay, the scroll task runs at 100 ms and the refresh task at 400
     * ms. Without smoothScroll both run at 100 ms.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        int i;
        if (smoothScroll) {
            i = 300;
        } else {
            i = 0;
        }
        postDelayed(new PullToRefreshHeaderScrollTask(this, i), delayMillis);
        postDelayed(new PullToRefreshStartRefreshTask(this), delayMillis + ((long) i));
    }

    /**
     * Default header; subclasses may return another LoadingLayout.
     */
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    /**
     * This default is not used by addHeaderAndRefreshableViewDelay, which sets the footer to null
     * directly.
     */
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * Duration of reset animations and the delay before the listener is notified.
     */
    protected long getSmoothScrollDuration() {
        return 300;
    }

    /**
     * The refreshable view goes in first and the header second, so the header is the later child
     * of the FrameLayout and draws over the content.
     */
    protected void addContentLayout(Context context) {
        addRefreshableView(context, this.mRefreshableView);
        addHeaderLayout(context);
    }

    private void addRefreshableView(Context context, T refreshableView) {
        this.mRefreshableViewWrapper = new LinearLayout(context);
        this.mRefreshableViewWrapper.setOrientation(1);
        LayoutParams lp = new LayoutParams(-1, -1);
        this.mRefreshableViewWrapper.addView(refreshableView, lp);
        this.mContentLayout.addView(this.mRefreshableViewWrapper, lp);
    }

    /**
     * Removes the header first if mContentLayout already holds it, so a repeat call re-adds it as
     * the topmost child instead of adding a view that already has a parent.
     */
    private void addHeaderLayout(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        LoadingLayout headerLayout = this.mHeaderLayout;
        if (headerLayout != null) {
            if (this.mContentLayout == headerLayout.getParent()) {
                this.mContentLayout.removeView(headerLayout);
            }
            this.mContentLayout.addView(headerLayout, layoutParams);
        }
    }

    /**
     * Clamps the damped pull to 0 or more, so dragging above the start point never scrolls the
     * wrapper up. During a running refresh, including RELEASE_TO_REFRESH, the pull is held at
     * least at mHeaderHeight. So once past the threshold, dragging back keeps the header visible
     * while the state can still fall back to PULL_TO_REFRESH.
     */
    protected void startOverScroll(float moveY) {
        int currentOvetScrollY = Math.max(getOverScrollY((int) moveY), 0);
        if (isRefreshRunning() && currentOvetScrollY < this.mHeaderHeight) {
            currentOvetScrollY = this.mHeaderHeight;
        }
        setScrollTo(0, -currentOvetScrollY);
        int currentOvetScrollY2 = Math.abs(currentOvetScrollY);
        float scrollAlpha = 1.0f;
        // Pull progress for the header. With mPullLength 200 and a 50 px pull, the alpha is 0.25;
        // at or beyond 200 it stays 1.
        if (((float) this.mPullLength) > ((float) currentOvetScrollY2)) {
            scrollAlpha = Math.abs((((float) currentOvetScrollY2) * 1.0f) / ((float) this.mPullLength));
        }
        // Needs a pull strictly greater than mPullLength. Only the pull phase reports progress to
        // the header and locks the search view.
        if (currentOvetScrollY2 > this.mPullLength) {
            this.mPullDownState = State.RELEASE_TO_REFRESH;
        } else {
            this.mPullDownState = State.PULL_TO_REFRESH;
            this.mHeaderLayout.onPull(scrollAlpha);
            setSearchViewEnabled(false);
        }
        this.mHeaderLayout.setState(this.mPullDownState);
        onStateChanged(this.mPullDownState, true);
    }

    /**
     * With mHeaderHeight 120: a refresh pulled to 300 settles at -120 and keeps the header shown.
     * A refresh at 100 or less, or no refresh, scrolls back to 0 and unlocks search.
     */
    protected void resetHeaderLayout() {
        int scrollY = Math.abs(getScrollYValue());
        boolean isRefreshing = isRefreshRunning();
        if (isRefreshing && scrollY <= this.mHeaderHeight) {
            smoothScrollTo(0);
            setSearchViewEnabled(true);
        } else if (isRefreshing) {
            smoothScrollTo(-this.mHeaderHeight);
        } else {
            smoothScrollTo(0);
            setSearchViewEnabled(true);
        }
    }

    /**
     * Calls lock or unlock only when the value changes, so the per-move calls from startOverScroll
     * lock once. init starts it true, so the first false call locks.
     */
    private void setSearchViewEnabled(boolean enable) {
        if (this.mSearchViewEnabled != enable) {
            this.mSearchViewEnabled = enable;
            if (this.mSearchViewEnabled) {
                this.mSearchViewAnim.unlockSearch();
            } else {
                this.mSearchViewAnim.lockSearch();
            }
        }
    }

    public void showSyncGuidView(boolean show) {
        if (this.mCloudSyncTipsLayout != null) {
            this.mCloudSyncTipsLayout.setVisibility(show ? 0 : 8);
        }
    }

    /**
     * Hides the count at 0 or below, but the formatted text is always set.
     */
    public void showUnSyncCountTips(int syncCount) {
        int i;
        TextView textView = this.mTxtSyncCount;
        if (syncCount > 0) {
            i = 0;
        } else {
            i = 8;
        }
        textView.setVisibility(i);
        this.mTxtSyncCount.setText(this.mContext.getString(R.string.cloud_sync_guid, new Object[]{Integer.valueOf(syncCount)}));
    }

    public View getSyncGuidView() {
        return this.mCloudSyncTipsLayout;
    }

    public TextView getSubmitSyncView() {
        return this.mSubmitSync;
    }

    protected boolean isPullRefreshing() {
        return this.mPullDownState == State.REFRESHING;
    }

    /**
     * Blocks interception and sets the minimum pull height in startOverScroll and
     * resetHeaderLayout.
     */
    private boolean isRefreshRunning() {
        return this.mPullDownState == State.REFRESHING || this.mPullDownState == State.REFRESH_DONE || this.mPullDownState == State.RELEASE_TO_REFRESH;
    }

    protected boolean isPullLoading() {
        return this.mPullUpState == State.REFRESHING;
    }

    /**
     * A repeat call only re-applies the header state. Otherwise the listener is notified after the
     * scroll duration, so the header can settle first.
     */
    protected void startRefreshing() {
        if (isPullRefreshing()) {
            if (this.mHeaderLayout != null) {
                this.mHeaderLayout.setState(State.REFRESHING);
                return;
            }
            return;
        }
        this.mPullDownState = State.REFRESHING;
        onStateChanged(State.REFRESHING, true);
        if (this.mHeaderLayout != null) {
            this.mHeaderLayout.setState(State.REFRESHING);
        }
        if (this.mRefreshListener != null) {
            postDelayed(new PullDownNotifyTask(this), getSmoothScrollDuration());
        }
    }

    /**
     * Pull-up mirror of startRefreshing, using the footer and notifying after the same delay.
     */
    protected void startLoading() {
        if (!isPullLoading()) {
            this.mPullUpState = State.REFRESHING;
            onStateChanged(State.REFRESHING, false);
            if (this.mFooterLayout != null) {
                this.mFooterLayout.setState(State.REFRESHING);
            }
            if (this.mRefreshListener != null) {
                postDelayed(new PullUpNotifyTask(this), getSmoothScrollDuration());
            }
        }
    }

    /**
     * Hook for subclasses; isPullDownState is true for header changes and false for footer
     * changes.
     */
    protected void onStateChanged(State state, boolean isPullDownState) {
    }

    /**
     * Scrolling is redirected to the inner wrapper, so the search and sync views in this layout
     * stay in place. A negative y moves the content down to reveal the header, and before the
     * wrapper exists this does nothing.
     */
    public void scrollTo(int x, int y) {
        if (this.mRefreshableViewWrapper != null) {
            this.mRefreshableViewWrapper.scrollTo(x, y);
        }
    }

    public void scrollBy(int x, int y) {
        if (this.mRefreshableViewWrapper != null) {
            this.mRefreshableViewWrapper.scrollBy(x, y);
        }
    }

    private void setScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    private void setScrollBy(int x, int y) {
        scrollBy(x, y);
    }

    /**
     * Negative while pulled down; 0 before the wrapper exists.
     */
    private int getScrollYValue() {
        if (this.mRefreshableViewWrapper != null) {
            return this.mRefreshableViewWrapper.getScrollY();
        }
        return 0;
    }

    private void smoothScrollTo(int scrollTo) {
        smoothScrollTo(scrollTo, getSmoothScrollDuration(), 0);
    }

    /**
     * Aborts any running animation and starts a new Scroller only when the target differs from the
     * current offset. Moving from -300 to -120 scrolls dy 180 over the given duration, and
     * computeScroll plays it; delay is not used.
     */
    final void smoothScrollTo(int scrollTo, long duration, long delay) {
        if (this.mScrollAnimator != null) {
            this.mScrollAnimator.abortAnimation();
        }
        boolean needScroll = getScrollYValue() != scrollTo;
        if (needScroll) {
            this.mScrollAnimator = new Scroller(getContext());
        }
        if (needScroll) {
            this.mScrollAnimator.startScroll(0, getScrollYValue(), 0, scrollTo - getScrollYValue(), (int) duration);
            postInvalidate();
        }
    }

    // Damps the drag distance: the further the view already is from the top, the less it follows.
    private int getOverScrollY(int overScrollY) {
        // Damped to a third after scaling. On a 2000 px screen with the view at y 0, a 300 px drag
        // gives 100; with the view at y 1000 it gives 50.
        int screenPicHeight = this.mContext.getResources().getDisplayMetrics().heightPixels;
        return (int) ((((float) overScrollY) * (1.0f - (Math.abs(this.mRefreshableView.getY()) / ((float) screenPicHeight)))) / 3.0f);
    }

    /**
     * Measures with an unspecified height unless the layout params give an explicit one
     * (1073741824 is MeasureSpec.EXACTLY). That way the header reports its natural height before
     * its first layout pass.
     */
    private void measureView(View child) {
        int childHeightSpec;
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(-1, -2);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, 1073741824);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    final void setInterceptTouchEventEnabled(boolean interceptEventEnable) {
        this.mInterceptEventEnable = interceptEventEnable;
    }

    private boolean isInterceptTouchEventEnabled() {
        return this.mInterceptEventEnable;
    }

    /**
     * Requests layout only when the wrapper height actually changes; width is ignored.
     */
    protected void refreshRefreshableViewSize(int width, int height) {
        if (this.mRefreshableViewWrapper != null) {
            ViewGroup.LayoutParams lp = this.mRefreshableViewWrapper.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                this.mRefreshableViewWrapper.requestLayout();
            }
        }
    }

    /**
     * Called once from addHeaderAndRefreshableViewDelay to create the view placed inside the
     * wrapper.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Gates both interception and pull handling in onTouchEvent; it should report when the content
     * is scrolled to its top.
     */
    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    /**
     * Receives callbacks from the tasks that startRefreshing and startLoading post after
     * getSmoothScrollDuration.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> pullToRefreshBase);

        void onPullUpToRefresh(PullToRefreshBase<V> pullToRefreshBase);
    }
}

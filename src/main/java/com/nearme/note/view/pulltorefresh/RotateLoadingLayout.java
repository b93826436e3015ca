/*
 * Pull-to-refresh header whose parts follow the loading state: a hint text, a custom refresh
 * spinner and a sync progress bar. While the user pulls, onPull feeds the offset to the spinner so
 * it draws part of a circle. On release or refresh the bar and hint are hidden and the spinner
 * starts. When the refresh is done the spinner finishes, the hint shows, and a delayed
 * HintHideTask hides it after TEXT_SHOW_TIME. Reset hides the hint and spinner again.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.note.R;

public class RotateLoadingLayout extends LoadingLayout {
    private static final int ROTATE_ANIM_DURATION = 150;
    private static final int HEADER_DEFAULT_HEIGHT = 60;
    /**
     * Package-private so that HintHideTask can hide it after the delay.
     */
    TextView mHintTextView;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    private RelativeLayout mHeaderContainer;
    private ProgressBar mSyncProgress;
    private ColorRefreshLoadingView mRefreshLoadingView;

    public static final long TEXT_SHOW_TIME = 800;

    public RotateLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The findViewById lookups only find views that are already children of this layout when the
     * constructor reaches this call; the header content comes from createLoadingView.
     */
    private void init(Context context) {
        mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_container);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_hint_text);
        mRefreshLoadingView = (ColorRefreshLoadingView) findViewById(R.id.pull_refresh_loading_view);
        mSyncProgress = (ProgressBar) findViewById(R.id.progressbar_msg_list_sync);
        // Turns the view half a turn counterclockwise about its centre in 150 ms; fillAfter keeps
        // it at the end angle instead of snapping back.
        mRotateDownAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);

        // The reverse turn, from -180 back to 0 degrees, with the same timing and fill rule.
        mRotateUpAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot false, so the caller decides where the returned view is
        // added.
        return LayoutInflater.from(context).inflate(R.layout.layout_base_pull_to_refresh_header, this, false);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    public ProgressBar getSyncProgress() {
        return mSyncProgress;
    }

    /**
     * The int overload takes a string resource id, which TextView.setText(int) resolves.
     */
    public void setHintText(int hint) {
        mHintTextView.setText(hint);
    }

    public void setHintText(String hint) {
        mHintTextView.setText(hint);
    }

    /**
     * Uses the container's measured height; before layout Android reports 0 for it.
     */
    @Override
    public int getContentSize() {
        if (null != mHeaderContainer) {
            return mHeaderContainer.getHeight();
        }
        // Fallback of 60 dp turned into pixels, e.g. density 3.0 gives 180 px.
        return (int) (getResources().getDisplayMetrics().density * HEADER_DEFAULT_HEIGHT);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Both are made INVISIBLE, not GONE, so the header keeps its size.
        mHintTextView.setVisibility(View.INVISIBLE);
        mRefreshLoadingView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onPullToRefresh() {
    }

    /**
     * The sync bar is hidden first so only the spinner shows while refreshing.
     */
    @Override
    protected void onReleaseToRefresh() {
        mSyncProgress.setVisibility(INVISIBLE);
        mHintTextView.setVisibility(INVISIBLE);
        mRefreshLoadingView.setVisibility(VISIBLE);
        mRefreshLoadingView.startToRefresh();
    }

    @Override
    protected void onRefreshing() {
       // In auto-rotate mode the spinner is left as it is; otherwise it is shown and started as on
       // release.
       if(!mRefreshLoadingView.isAutoRotateMode()) {
            mSyncProgress.setVisibility(INVISIBLE);
            mHintTextView.setVisibility(INVISIBLE);
            mRefreshLoadingView.setVisibility(VISIBLE);
            mRefreshLoadingView.startToRefresh();
        }
    }

    @Override
    protected void onRefreshDone() {
        // The hint appears at once and is hidden again after 800 ms by the posted task.
        mRefreshLoadingView.finishToRefresh();
        mHintTextView.setVisibility(View.VISIBLE);
        postDelayed(new HintHideTask(this), getShowFinishingStateTime());
    }

    @Override
    public void onPull(float offset) {
        // Called repeatedly during a drag; each offset redraws the circle path, and the hint stays
        // hidden while pulling.
        mHintTextView.setVisibility(INVISIBLE);
        mRefreshLoadingView.setVisibility(VISIBLE);
        mRefreshLoadingView.drawCirclePath(offset);
    }

    public static long getShowFinishingStateTime() {
        return TEXT_SHOW_TIME;
    }

}

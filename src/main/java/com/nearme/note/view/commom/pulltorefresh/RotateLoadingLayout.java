/*
 * Supplies a pull-to-refresh header whose state callbacks swap the hint text, animate an arrow and
 * switch between a circular pull gauge and a sync progress bar. The constructor looks up the child
 * views once, and every later callback uses those references, so each view id must resolve. During
 * a pull, onPull fills the circle once the pulled fraction passes two thirds. On refreshing, the
 * arrow and circle are hidden and the progress bar is zeroed and shown. onReset shows the arrow
 * and circle again and hides the bar.
 */
package com.nearme.note.view.commom.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.note.R;

public class RotateLoadingLayout extends LoadingLayout {

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private static final int ROTATE_ANIM_DURATION = 150;

    private ProgressBar mSyncProgress;
    private RelativeLayout mHeaderContainer;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private CircularProgress mArrowCircular;

    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public RotateLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mArrowCircular = (CircularProgress) findViewById(R.id.pull_to_refresh_header_progressbar);
        mSyncProgress = (ProgressBar) findViewById(R.id.sync_note_progress);
        // The cast lookups above yield null when an id is absent, and this first dereference would
        // then throw.
        mArrowImageView.setScaleType(ImageView.ScaleType.CENTER);

        // Set the rotate direction for the arrow.
        mRotateDownAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        // Fill-after keeps the arrow at its end angle once the 150 ms rotation stops; the up
        // animation below starts from that -180 degrees and returns to 0.
        mRotateDownAnim.setFillAfter(true);

        mRotateUpAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh_header2, null);
        return container;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    public ProgressBar getSyncProgress() {
        return mSyncProgress;
    }

    @Override
    public int getContentSize() {
        // When the container was not found, the size falls back to 60 dp in pixels, for example
        // 120 px at density 2; before layout, getHeight returns 0.
        return mHeaderContainer != null ? mHeaderContainer.getHeight() :
                (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState,
                                  ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        resetRotation();

        mArrowImageView.setVisibility(View.VISIBLE);
        mArrowCircular.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.drop_down_sync);
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.release_sync);
        mArrowImageView.clearAnimation();
        mArrowImageView.startAnimation(mRotateUpAnim);
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setText(R.string.drop_down_sync);
        mArrowImageView.clearAnimation();
        mArrowImageView.startAnimation(mRotateDownAnim);
    }

    @Override
    protected void onRefreshing() {
        mArrowImageView.clearAnimation();
        mArrowImageView.setVisibility(View.INVISIBLE);
        // This zeroes and hides the sync bar and empties the circle, and the next lines make the
        // bar visible again, so this call must come before them.
        resetRotation();

        mSyncProgress.setProgress(0);
        mSyncProgress.setSecondaryProgress(0);
        mSyncProgress.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_sync);
        mArrowCircular.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPull(float height) {
        // The circle only starts filling after two thirds of the pull.
        float temp = height;
        // Worked example: height 0.8 gives (0.8 - 0.66666) * 3 ≈ 0.4, a sweep of about 144
        // degrees; height 1.0 gives about 360, and larger values sweep past a full circle.
        if (temp < 0.66666) {
            temp = 0f;
        } else {
            temp = (temp - 0.66666f) * 3f;
        }

        float angle = temp * 360f;
        mArrowCircular.setProgressAngle(angle);
    }

    private void resetRotation() {
        mSyncProgress.setProgress(0);
        mSyncProgress.setSecondaryProgress(0);
        mSyncProgress.setVisibility(View.INVISIBLE);

        mArrowCircular.setProgressAngle(0);
    }
}

/*
 * Coordinates the search field, a cancel text button and an optional action bar and fade view
 * through one status field. expand and collapse only switch the status, toggle the action bar and
 * post a runnable. The runnable's performStartAnimation or performEndAnimation then builds a 250
 * ms AnimatorSet of width, left-offset and fade animators, whose listeners complete the change.
 * reset cancels both the posted runnable and the running set and puts every view back by hand. The
 * offsets computed while expanding are reused when collapsing.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.app.ActionBar;
import color.support.v7.appcompat.R;

/**
 * The list screen's search bar. Collapsed (1001) it shows the search field over the full width;
 * expanding (1002, then 1000) hides the action bar, narrows the field to make room for the cancel
 * text button, shows the fade view over the list and focuses the field. Collapsing reverses it.
 */
public class ColorSearchViewAnim extends LinearLayout {
    static final int STATUS_EXPANDED = 1000;
    static final int STATUS_COLLAPSED = 1001;
    static final int STATUS_ANIMATING = 1002;
    private static final int DURATION = 250;

    /**
     * Guards expand and collapse: expand needs COLLAPSED and collapse needs EXPANDED, so taps made
     * while ANIMATING are ignored.
     */
    int AnimatingStatus = STATUS_COLLAPSED;
    /** 0 action bar hidden, 1 shown, 2 changing. */
    int MenuShowState = 1;
    /**
     * Set true whenever expand or collapse starts; reset clears it.
     */
    boolean mStateChanging;
    /**
     * The set now running, kept so reset can cancel it partway.
     */
    Animator mRunningAnimator;
    /**
     * The start or end runnable that was posted, kept so reset can remove it before it runs.
     */
    Runnable mPendingRunnable;

    ColorSearchView mSearchView;
    TextView mSearchTextView;
    View mClearTarget;
    View mFadeView;
    /** The cancel text button, whose left edge moves between the two offsets. */
    View mSlideView;
    /**
     * Left edges of the cancel button when open and when closed, computed in performStartAnimation
     * from the button's measured width.
     */
    int mExpandedOffset;
    int mCollapsedOffset;
    AnimationStateListener mAnimationStateListener;

    private TextView mTextButton;
    private ActionBar mActionBar;
    private OnTextButtonClickListener mOnTextButtonClickListener;
    private boolean mLocked;
    private boolean mDisabled;

    public ColorSearchViewAnim(Context context) {
        this(context, null);
    }

    public ColorSearchViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lays the search field and the text button out side by side.
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.color_search_view_animation, this, true);
        mSearchView = (ColorSearchView) findViewById(R.id.search_vew);
        mTextButton = (TextView) findViewById(R.id.search_text);
        mSearchTextView = mSearchView.getSearchAutoComplete();
        mClearTarget = mSearchView.mCloseButton;
        mSlideView = mTextButton;
        mTextButton.setAccessibilityDelegate(new ButtonAccessibilityDelegate(this));
        mTextButton.setOnClickListener(new TextButtonClick());
    }

    public ColorSearchView getSearchView() {
        return mSearchView;
    }

    public void setActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
    }

    /** The view shown over the list while the search is open. */
    public void setForeground(View view) {
        mFadeView = view;
    }

    public void setOnClickTextButtonListener(OnTextButtonClickListener listener) {
        mOnTextButtonClickListener = listener;
    }

    public void setOnAnimationListener(AnimationStateListener listener) {
        mAnimationStateListener = listener;
    }

    /** Opens the search, unless it is locked, disabled or not collapsed. */
    public void expand() {
        if (mLocked || mDisabled || AnimatingStatus != STATUS_COLLAPSED) {
            return;
        }
        AnimatingStatus = STATUS_ANIMATING;
        mStateChanging = true;
        MenuShowState = 2;
        if (mActionBar != null) {
            // The action bar hides at once, while the width change waits for the posted runnable.
            mActionBar.hide();
        }
        // The start is posted rather than run at once, so its measuring happens in a later
        // message; reset removes it if it has not run yet.
        mPendingRunnable = new StartAnimationRunnable(this);
        post(mPendingRunnable);
    }

    /** Closes the search when it is open. */
    public void collapse() {
        // Collapsing while animating, or while already closed, does nothing.
        if (AnimatingStatus != STATUS_EXPANDED) {
            return;
        }
        AnimatingStatus = STATUS_ANIMATING;
        mStateChanging = true;
        MenuShowState = 2;
        if (mActionBar != null) {
            // The action bar returns at the start of the collapse, before the animation runs.
            mActionBar.show();
        }
        mPendingRunnable = new EndAnimationRunnable(this);
        post(mPendingRunnable);
    }

    /** Shows the fade view again while the search is open (the query became empty). */
    public void showForeground() {
        if (AnimatingStatus == STATUS_EXPANDED && mFadeView != null) {
            // Alpha is reset as well as visibility, because the end animation fades by alpha and
            // visibility alone could leave a transparent view.
            mFadeView.setAlpha(1.0f);
            mFadeView.setVisibility(VISIBLE);
        }
    }

    /** While locked (a pull or a sync is running) the search does not open. */
    public void lockSearch() {
        mLocked = true;
    }

    public void unlockSearch() {
        mLocked = false;
    }

    public void disable() {
        // Disabling only blocks expand; an open search is not closed here. The 0.3 alpha dims the
        // whole bar.
        mDisabled = true;
        mSearchTextView.setEnabled(false);
        setAlpha(0.3f);
    }

    public void enable() {
        mDisabled = false;
        mSearchTextView.setEnabled(true);
        setAlpha(1.0f);
    }

    /** Back to collapsed at once, without animation. */
    public void reset() {
        // Cancelling runs the set's end listeners now, before the fields below are reset, so the
        // values set here are the ones that remain.
        if (mRunningAnimator != null) {
            mRunningAnimator.cancel();
            mRunningAnimator = null;
        }
        removeCallbacks(mPendingRunnable);
        AnimatingStatus = STATUS_COLLAPSED;
        mStateChanging = false;
        MenuShowState = 1;
        // Clearing the text also sends the query listener an empty string.
        mSearchView.setQuery("", false);
        mSearchView.setTextViewFocus(false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSearchView.getLayoutParams();
        // Undoes the narrowing made by the width animator.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSearchView.setLayoutParams(lp);
        mTextButton.setVisibility(GONE);
        if (mFadeView != null) {
            mFadeView.setVisibility(GONE);
        }
        if (mActionBar != null) {
            mActionBar.show();
        }
    }

    void performStartAnimation() {
        // Example: a 1080 px bar with 24 px padding on each side gives full 1032 and
        // mCollapsedOffset 1056, its inner right edge. A 150 px button then gives mExpandedOffset
        // 906, and the field's width goes from 1032 to 882.
        int full = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured with unspecified specs because the button is still GONE and has no laid-out
        // width; this yields its natural width.
        mTextButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int buttonWidth = mTextButton.getMeasuredWidth();
        mCollapsedOffset = getPaddingLeft() + full;
        mExpandedOffset = mCollapsedOffset - buttonWidth;
        mTextButton.setVisibility(VISIBLE);

        ValueAnimator width = ValueAnimator.ofFloat(full, full - buttonWidth);
        width.addUpdateListener(new WidthUpdateListener(this));
        width.addListener(new ViewWidthAnimListener(this, mSearchView, full, full - buttonWidth));
        ValueAnimator left = ValueAnimator.ofFloat(mCollapsedOffset, mExpandedOffset);
        left.addUpdateListener(new LeftOffsetUpdateListener(this, true));
        AnimatorSet set = new AnimatorSet();
        if (mFadeView != null) {
            // Made visible before the set starts, so its fade from alpha 0 to 1 shows on screen.
            mFadeView.setVisibility(VISIBLE);
            set.playTogether(width, left, ObjectAnimator.ofFloat(mFadeView, View.ALPHA, 0.0f, 1.0f));
        } else {
            set.playTogether(width, left);
        }
        set.setDuration(DURATION);
        set.addListener(new ExpandAnimationListener(this, true));
        set.addListener(new ExpandStateResetListener(this));
        // Stored so reset can cancel it.
        mRunningAnimator = set;
        set.start();
        // Focus and the keyboard are requested as the animation starts, not after it ends.
        mSearchView.setTextViewFocus(true);
    }

    void performEndAnimation() {
        int full = getWidth() - getPaddingLeft() - getPaddingRight();
        // Starts from the field's actual current width rather than the computed narrow width.
        float from = mSearchView.getWidth();
        // Dropping focus first also hides the keyboard before the bar widens.
        mSearchView.setTextViewFocus(false);

        ValueAnimator width = ValueAnimator.ofFloat(from, full);
        width.addUpdateListener(new WidthAnimationUpdater(this));
        width.addListener(new ViewWidthAnimListener(this, mSearchView, from, full));
        // Reuses the offsets computed by the last expand.
        ValueAnimator left = ValueAnimator.ofFloat(mExpandedOffset, mCollapsedOffset);
        left.addUpdateListener(new ViewLeftAnimationUpdater(this));
        AnimatorSet set = new AnimatorSet();
        // The fade runs only while the fade view is on screen, and it starts from the view's
        // current alpha (for example 0.4 after a partial fade) rather than from 1.
        if (mFadeView != null && mFadeView.isShown()) {
            set.playTogether(width, left, ObjectAnimator.ofFloat(mFadeView, View.ALPHA, mFadeView.getAlpha(), 0.0f));
        } else {
            set.playTogether(width, left);
        }
        set.setDuration(DURATION);
        set.addListener(new CollapseAnimationListener(this, false));
        set.addListener(new CollapseEndListener(this));
        set.addListener(new AnimEndClearListener(this));
        // Listeners run in the order they were added, so HideTextButton, added last, sees the
        // status as the earlier end listeners left it.
        set.addListener(new HideTextButton());
        mRunningAnimator = set;
        set.start();
    }

    /** Fades the target (the clear button) to the given alpha. */
    void animateClearTarget(int alpha, View target) {
        if (target != null) {
            // The int alpha becomes the float end value, so 0 hides and 1 shows; the animation
            // starts from the target's current alpha.
            ObjectAnimator.ofFloat(target, View.ALPHA, target.getAlpha(), alpha).setDuration(DURATION).start();
        }
    }

    private class TextButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOnTextButtonClickListener != null) {
                mOnTextButtonClickListener.onTextButtonClick();
            }
        }
    }

    private class HideTextButton extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The button is hidden only if the collapse really ended in COLLAPSED; otherwise it
            // stays visible.
            if (AnimatingStatus == STATUS_COLLAPSED) {
                mTextButton.setVisibility(GONE);
            }
        }
    }
}

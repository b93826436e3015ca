/*
 * Tracks the check box animators started through startAnimator in mRunning, and uses mEntering as
 * the flag that rows check while they bind. setCallback raises the flag and sets the observer.
 * Each animator's end listener removes that animator from the list, and when the last one ends it
 * clears the flag and calls onChanged once.
 */
package com.oppo.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * Shows the list rows' check boxes when multi-select starts. While the check boxes of the rows
 * that entered together are still animating, {@link #isEntering()} is true, so the rows animate
 * their content along; when the last of them ends, the callback is told the change is done.
 */
public class MultiSelectCheckBoxHelper {
    private static final int DURATION = 300;

    private final Context mContext;
    private DataSetObserver mCallback;
    private final ArrayList<Animator> mRunning = new ArrayList<Animator>();
    private boolean mEntering;

    public MultiSelectCheckBoxHelper(Context context, DataSetObserver callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /** Set when selection mode starts: the rows bound next animate their check boxes in. */
    public void setCallback(DataSetObserver callback) {
        this.mCallback = callback;
        // The flag stays true until an animator started after this call ends, so a setCallback
        // followed by no animators leaves it set.
        this.mEntering = true;
    }

    /** Makes the check box visible and returns the animator that fades and scales it in. */
    public static Animator createShowAnimator(Context context, CheckBox checkBox) {
        checkBox.setVisibility(View.VISIBLE);
        // Alpha is set to 0 before the animator starts, so the box doesn't show at full opacity
        // for a frame.
        checkBox.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(checkBox, View.ALPHA, 0f, 1f);
        animator.setDuration(DURATION);
        return animator;
    }

    /** Runs a check box animator; the entering phase ends when every running one has ended. */
    public void startAnimator(Animator animator) {
        mRunning.add(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when an animator is cancelled, so a cancelled animator
                // still leaves the list.
                mRunning.remove(animation);
                // If a new animator starts before the others end, the callback waits for that one
                // too.
                if (mRunning.isEmpty() && mEntering) {
                    mEntering = false;
                    if (mCallback != null) {
                        mCallback.onChanged();
                    }
                }
            }
        });
        animator.start();
    }

    public boolean isEntering() {
        return mEntering;
    }
}

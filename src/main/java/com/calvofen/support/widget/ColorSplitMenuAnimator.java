/*
 * Turns a change in menu item count into float animations between 0 and 1 that it feeds back,
 * frame by frame, to the callback passed to the constructor. onUpdate chooses one of three
 * sequences from the current and next counts, built from animators on index -1 (getViewUp,
 * getViewDown) and per-item animator sets (getItemUp, getItemDown). Each animator comes from
 * createAnimator, which attaches UpdateListener to report every frame and AnimListener to report
 * the final value once more on end, optionally followed by updateMenuScrollData.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

public class ColorSplitMenuAnimator implements ColorSplitMenuCallback.OnUpdateListener {
    private static final long ANIM_DURATION = 200;
    private static final long ITEM_DELAY = 60;
    private static final boolean DEBUG = false;
    private static final String TAG = "ColorSplitMenuAnimator";
    /**
     * Index passed to the callback by getViewUp and getViewDown; item animators use 0 and up, so
     * it never collides with an item position.
     */
    private static final int ALL_ITEMS_UPDATE = -1;
    private final ColorSplitMenuCallback mCallback;

    public ColorSplitMenuAnimator(ColorSplitMenuCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onUpdate(int currCount, int nextCount) {
        // When both counts are zero or negative nothing is started. Example: curr 0, next 3 plays
        // index -1 from 0 to 1 (data refresh on its end), then items 0..2 from 1 to 0 with delays
        // 0, 60 and 120 ms.
        if (currCount > 0 || nextCount > 0) {
            AnimatorSet animSet = new AnimatorSet();
            if (currCount <= 0) {
                Animator viewUp = getViewUp();
                Animator itemUp = getItemUp(nextCount);
                // after() holds the item set until the index -1 animator ends, so its
                // updateMenuScrollData call comes before any item moves.
                animSet.play(itemUp).after(viewUp);
            } else if (nextCount <= 0) {
                // Going to no items animates only index -1 from 1 to 0 and does not request a data
                // refresh.
                Animator viewDown = getViewDown();
                animSet.play(viewDown);
            } else {
                Animator itemDown = getItemDown(currCount);
                Animator itemUp = getItemUp(nextCount);
                // With items before and after, every current item goes 0 to 1 first; the new items
                // start only when that whole set has ended.
                animSet.play(itemUp).after(itemDown);
            }
            animSet.start();
        }
    }

    @Override
    public boolean visibleFirst() {
        return true;
    }

    private class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final int mIndex;

        public UpdateListener(int index) {
            mIndex = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator anim) {
            if (mCallback != null) {
                mCallback.updateMenuScrollPosition(mIndex, (Float) anim.getAnimatedValue());
            }
        }
    }

    private class AnimListener extends AnimatorListenerAdapter {
        private final int mIndex;
        private final boolean mUpdate;
        private final float mEndValue;

        public AnimListener(int index, boolean update, float endValue) {
            mIndex = index;
            mUpdate = update;
            mEndValue = endValue;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mCallback != null) {
                mCallback.updateMenuScrollPosition(mIndex, mEndValue);
                if (mUpdate) {
                    mCallback.updateMenuScrollData();
                }
            }
        }
    }

    /**
     * Each animator runs 200 ms once after its start delay; the cast in UpdateListener relies on
     * ofFloat producing Float values.
     */
    private Animator createAnimator(int index, float startValue, float endValue, long delay,
            boolean update) {
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.addUpdateListener(new UpdateListener(index));
        anim.addListener(new AnimListener(index, update, endValue));
        anim.setDuration(ANIM_DURATION);
        anim.setStartDelay(delay);
        anim.setInterpolator(ColorSplitMenuCallback.ANIMATOR_INTERPOLATOR);
        anim.setRepeatCount(0);
        return anim;
    }

    private Animator getViewUp() {
        return createAnimator(ALL_ITEMS_UPDATE, 0.0F, 1.0F, 0, true);
    }

    private Animator getViewDown() {
        return createAnimator(ALL_ITEMS_UPDATE, 1.0F, 0.0F, 0, false);
    }

    /**
     * The set starts all items together and the stagger comes only from start delays, so with
     * count 4 the last item ends at 180 + 200 = 380 ms; count 0 gives an empty set.
     */
    private Animator getItemUp(int count) {
        AnimatorSet animSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < count; i++) {
            Animator anim = createAnimator(i, 1.0F, 0.0F, ITEM_DELAY * i, false);
            if (builder == null) {
                builder = animSet.play(anim);
            } else {
                builder.with(anim);
            }
        }
        return animSet;
    }

    /**
     * All items move at once with no delay, and each has update set, so updateMenuScrollData runs
     * once per item as they end.
     */
    private Animator getItemDown(int count) {
        AnimatorSet animSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < count; i++) {
            Animator anim;
            anim = createAnimator(i, 0.0F, 1.0F, 0, true);
            if (builder == null) {
                builder = animSet.play(anim);
            } else {
                builder.with(anim);
            }
        }
        return animSet;
    }
}

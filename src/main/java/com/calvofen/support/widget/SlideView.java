/*
 * Turns horizontal drags on a list row into a scroll of the whole row. scrollX runs from 0
 * (closed) up to the summed item widths (fully open), and dispatchDraw paints the items into the
 * area that the scroll uncovers right of the content. A release snaps the row open or closed with
 * a 200 ms animator. Taps are then hit-tested against the items, or passed to the parent
 * AdapterView as item clicks, or as long clicks after a held press. The delete path sets
 * mhasStartAnimation, which blocks all touch handling until restoreLayout clears it.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import color.support.v7.appcompat.R;

/**
 * List row that slides its content to the left to show menu items behind it. Item 0 is the
 * delete item; it runs the delete animation and then calls the delete listener. The other items
 * go to the menu item click listener. Items are laid out from the right edge, item 0 rightmost.
 */
public class SlideView extends LinearLayout {

    /**
     * Passed to OnSlideListener: START when a drag begins, then CLOSED or OPENED when the snap
     * scroll starts.
     */
    public static final int SLIDE_STATE_CLOSED = 0;
    public static final int SLIDE_STATE_START = 1;
    public static final int SLIDE_STATE_OPENED = 2;

    private static final int SMOOTH_SCROLL_DURATION = 200;

    public interface OnSlideListener {
        void onSlide(View view, int state);
    }

    public interface OnSlideMenuItemClickListener {
        void onSlideMenuItemClick(SlideMenuItem item, int position);
    }

    public interface OnSmoothScrollListener {
        void onSmoothScrollEnd(SlideView view);
    }

    private View mContentView;
    /**
     * Menu items; the constructor adds the delete item at index 0, so the list never starts empty.
     */
    private final ArrayList<SlideMenuItem> mItems = new ArrayList<SlideMenuItem>();
    private OnSlideListener mOnSlideListener;
    private OnSlideMenuItemClickListener mOnSlideMenuItemClickListener;
    DeleteCallback mOnDeleteItemClickListener;
    OnSmoothScrollListener mOnSmoothScrollListener;
    /**
     * Posted for the length of a smooth scroll; a new scroll removes the old one first.
     */
    Runnable mSmoothScrollRunnable;

    /** Alpha of the menu while the row fades out after a delete. */
    int mAlpha = 255;
    ValueAnimator mFadeAnim;
    int mInitialHeight;
    /**
     * True from the start of a delete until restoreLayout; while it is set, touches are ignored
     * and a second delete is refused.
     */
    boolean mhasStartAnimation;

    private boolean mSlideEnable = true;
    private boolean mMenuDividerEnable = true;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    /**
     * Horizontal movement must exceed this system slop before a drag starts.
     */
    private final int mTouchSlop;
    /**
     * mDownX and mDownY hold the press position, and mLastX the position at the previous scroll
     * step.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mScrollAnim;
    private SlideAnimation mDeleteAnimation;
    /**
     * One instance serves every press; its done flag carries the long-click result to the release.
     */
    private final LongPressCheck mLongPressCheck = new LongPressCheck();

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setColor(context.getResources().getColor(R.color.color_slideview_textcolor));
        mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.color_slideview_textsize));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(context.getResources().getColor(R.color.color_slideview_divider));
        // Inserted first, so it stays at index 0 unless addItem later inserts before it.
        mItems.add(new SlideMenuItem(context, R.string.color_slide_delete, R.drawable.color_slide_delete_background));
        // Counts from 255 to 0, and its values reach the menu through AlphaUpdateListener;
        // restoreLayout cancels it.
        mFadeAnim = ValueAnimator.ofInt(255, 0);
        mFadeAnim.addUpdateListener(new AlphaUpdateListener(this));
    }

    public void setContentView(View view) {
        // removeAllViews makes the given view the row's only child, and its full width places the
        // menu just right of it.
        removeAllViews();
        mContentView = view;
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public void addItem(int index, SlideMenuItem item) {
        // An index past the end appends: with 2 items, index 5 puts the new item at 2. Index 0
        // pushes the delete item to 1, while onItemClick still treats whatever sits at 0 as the
        // delete item.
        mItems.add(Math.min(index, mItems.size()), item);
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setOnSlideMenuItemClickListener(OnSlideMenuItemClickListener listener) {
        mOnSlideMenuItemClickListener = listener;
    }

    public void setOnDeleteItemClickListener(DeleteCallback listener) {
        mOnDeleteItemClickListener = listener;
    }

    public void setSlideEnable(boolean enable) {
        mSlideEnable = enable;
    }

    public void setMenuDividerEnable(boolean enable) {
        mMenuDividerEnable = enable;
        invalidate();
    }

    public int getSlideViewScrollX() {
        return getScrollX();
    }

    public void setSlideViewScrollX(int x) {
        scrollTo(x, 0);
    }

    private int getMenuWidth() {
        int width = 0;
        // The sum is also the largest scrollX, the point at which the row is fully open.
        for (SlideMenuItem item : mItems) {
            width += item.getWidth();
        }
        return width;
    }

    /** Closes the menu with a smooth scroll. */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /** Puts the row back to its closed, full-size state, e.g. when a recycled row shows a new item. */
    public void restoreLayout() {
        if (mScrollAnim != null) {
            // Each animation is cancelled before the reset, so no running animator writes its
            // value back afterwards.
            mScrollAnim.cancel();
        }
        if (mDeleteAnimation != null) {
            mDeleteAnimation.cancel();
            mDeleteAnimation = null;
        }
        mFadeAnim.cancel();
        clearAnimation();
        // Clears the delete guard, so touches and a later delete work again.
        mhasStartAnimation = false;
        mAlpha = 255;
        scrollTo(0, 0);
        if (mContentView != null) {
            mContentView.setTranslationX(0);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
    }

    /** Slides the content out over the menu, then fades and collapses the row (see DeleteAnimationListener). */
    public void startDeleteAnimation(View v) {
        if (mhasStartAnimation) {
            return;
        }
        mhasStartAnimation = true;
        // The content moves left by the width still visible. With width 1080 and the menu open by
        // 200, it moves by -880, which together with the scroll takes it fully off screen.
        mDeleteAnimation = new DeleteAnimationListener(this, v, -(getWidth() - getScrollX()), 0, 0, 0);
        mDeleteAnimation.start();
    }

    private void smoothScrollTo(int x) {
        // The running scroll and its pending runnable are dropped, so two scrolls never write
        // scrollX at once.
        if (mScrollAnim != null) {
            mScrollAnim.cancel();
        }
        if (mSmoothScrollRunnable != null) {
            removeCallbacks(mSmoothScrollRunnable);
        }
        mScrollAnim = ValueAnimator.ofInt(getScrollX(), x);
        mScrollAnim.setDuration(SMOOTH_SCROLL_DURATION);
        mScrollAnim.addUpdateListener(new ScrollUpdate());
        mScrollAnim.start();
        mSmoothScrollRunnable = new SmoothScrollClearTask(this);
        postDelayed(mSmoothScrollRunnable, SMOOTH_SCROLL_DURATION);
        // Listeners hear the target state as the scroll begins, not when it ends.
        notifySlide(x == 0 ? SLIDE_STATE_CLOSED : SLIDE_STATE_OPENED);
    }

    private void notifySlide(int state) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep presses and vertical moves; the row claims the gesture only once
        // startDragIfMoved sees a horizontal drag.
        if (!mSlideEnable || mhasStartAnimation) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfMoved(ev);
            default:
                break;
        }
        return false;
    }

    private boolean startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Example: with slop 16, dx 30 and dy 10 start a drag, but dx 30 and dy 40 do not, leaving
        // the gesture for vertical scrolling.
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            // A drag cancels the pending long press and stops the parent from intercepting, so the
            // list does not scroll while the row slides.
            removeCallbacks(mLongPressCheck);
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            notifySlide(SLIDE_STATE_START);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlideEnable || mhasStartAnimation) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // The long press is armed only on a closed row.
                if (getScrollX() == 0) {
                    postDelayed(mLongPressCheck, ViewConfiguration.getLongPressTimeout());
                }
                // Returning true on down keeps the gesture's later events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfMoved(ev);
                }
                if (mDragging) {
                    // Moving the finger left raises scrollX. Example: scrollX 50, last x 300 and
                    // current x 260 give 90, and the clamp keeps the value between 0 and the menu
                    // width.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressCheck);
                if (mDragging) {
                    // Snap rule: past half the menu the row opens fully, otherwise it closes. With
                    // a 200 px menu, 120 opens and 80 closes.
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                } else if (getScrollX() != 0) {
                    // A tap on an open row either hits an item or, anywhere else, closes the menu.
                    int index = findItem((int) ev.getX());
                    if (index < 0) {
                        shrink();
                    } else {
                        onItemClick(index);
                    }
                } else if (!mLongPressCheck.done) {
                    performParentItemClick();
                }
                mDragging = false;
                // Reset here so the next gesture starts clean.
                mLongPressCheck.done = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressCheck);
                // Cancel snaps the row like a release but never clicks.
                if (mDragging) {
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                }
                mDragging = false;
                mLongPressCheck.done = false;
                return true;
            default:
                return true;
        }
    }

    private void onItemClick(int index) {
        // Item 0 deletes through the animation, and no menu-click callback is made for it.
        if (index == 0) {
            startDeleteAnimation(mContentView);
        } else if (mOnSlideMenuItemClickListener != null) {
            mOnSlideMenuItemClickListener.onSlideMenuItemClick(mItems.get(index), index);
        }
    }

    /** Index of the menu item under x (view coordinates), or -1. */
    private int findItem(int x) {
        // Walks the items leftwards from the right edge, like the draw order. Example: width 1080
        // with item widths 200 and 150 gives item 0 the span 880 to 1079 and item 1 the span 730
        // to 879, and x 700 returns -1. These spans line up with the drawn items when the menu is
        // fully open.
        int right = getWidth();
        for (int i = 0; i < mItems.size(); i++) {
            int left = right - mItems.get(i).getWidth();
            if (x >= left && x < right) {
                return i;
            }
            right = left;
        }
        return -1;
    }

    private void performParentItemClick() {
        ViewParent parent = getParent();
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            // A row that does not map to a list position gets no click.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int scrollX = getScrollX();
        // A closed row draws only its children.
        if (scrollX == 0) {
            return;
        }
        // The menu lies beyond the content's right edge, in the area the scroll uncovers.
        int right = getWidth() + getMenuWidth();
        int height = getHeight();
        Rect bounds = new Rect();
        for (SlideMenuItem item : mItems) {
            int left = right - item.getWidth();
            bounds.set(left, 0, right, height);
            Drawable background = item.getBackground();
            if (background != null) {
                background.setBounds(bounds);
                // Background, icon, text and divider all take mAlpha, so the fade dims them
                // together.
                background.setAlpha(mAlpha);
                background.draw(canvas);
            }
            Drawable icon = item.getIcon();
            if (icon != null) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                // The icon is centred in its item at its intrinsic size.
                icon.setBounds(bounds.centerX() - w / 2, bounds.centerY() - h / 2,
                        bounds.centerX() + w / 2, bounds.centerY() + h / 2);
                icon.setAlpha(mAlpha);
                icon.draw(canvas);
            }
            CharSequence title = item.getTitle();
            if (title != null) {
                mTextPaint.setAlpha(mAlpha);
                // Baseline that centres the text vertically. ascent is negative, so ascent -30 and
                // descent 8 put the baseline 11 px below the centre.
                float y = bounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(title.toString(), bounds.centerX(), y, mTextPaint);
            }
            right = left;
        }
        if (mMenuDividerEnable) {
            mDividerPaint.setAlpha(mAlpha);
            // A 1 px line along the bottom, under the menu area only.
            canvas.drawRect(getWidth(), height - 1, getWidth() + getMenuWidth(), height, mDividerPaint);
        }
    }

    private class ScrollUpdate implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Moves the row to each animated int scroll value.
            scrollTo(((Integer) animation.getAnimatedValue()).intValue(), 0);
        }
    }

    /** A press held without moving is a long click on the row in its list. */
    private class LongPressCheck implements Runnable {
        /**
         * Set to the long-click listener's result; a true value suppresses the click on release.
         */
        boolean done;

        @Override
        public void run() {
            ViewParent parent = getParent();
            // Does nothing outside an AdapterView, or once a drag has begun.
            if (!(parent instanceof AdapterView) || mDragging) {
                return;
            }
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(SlideView.this);
            AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
            if (position != AdapterView.INVALID_POSITION && listener != null) {
                done = listener.onItemLongClick(list, SlideView.this, position,
                        list.getItemIdAtPosition(position));
            }
        }
    }
}

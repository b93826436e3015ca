/*
 * Lays each child out one container-width apart in a row, each sized to the container, and shows
 * one at a time by scrolling to mCurrentPage times the width. Touches pass through to the children
 * until a horizontal move exceeds the touch slop. After that the container takes the gesture and
 * decides on release whether to go to the next or the previous page. Page changes animate with a
 * Scroller, which computeScroll advances each frame, and are reported to the state listener. A
 * swipe left on the last page calls ScrollPassLastPage instead.
 */
package com.nearme.note.view.commom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages its children side by side, one screen each, and moves one page per horizontal swipe.
 * A swipe to the left past the last page reports ScrollPassLastPage.finish().
 */
public class OppoSlideContainer extends ViewGroup {

    public interface ScrollPassLastPage {
        void finish();
    }

    public interface ScrollStateListener {
        /** Moved to the next page (content slid to the left). */
        void scrollLeft();

        /** Moved to the previous page. */
        void scrollRight();
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mCurrentPage = 0;
    private float mDownX;
    private boolean mDragging;
    private ScrollPassLastPage mScrollPassLastPage;
    private ScrollStateListener mScrollStateListener;

    public OppoSlideContainer(Context context) {
        this(context, null);
    }

    public OppoSlideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollPassLastPageListener(ScrollPassLastPage listener) {
        mScrollPassLastPage = listener;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        mScrollStateListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets exactly the container's size, which onLayout relies on to place
            // page i at i times the width.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: a 1080-wide container places child 2 from 2160 to 3240.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Scrolling again on every layout keeps the current page in view after a size change.
        scrollTo(mCurrentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the horizontal distance from the down point counts, so vertical scrolls inside a
        // child are left to the child. Once mDragging is true, the rest of the gesture goes to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Returning true for the down event keeps the move and up events coming when no child
            // takes the touch.
            mDownX = ev.getX();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The page follows no finger movement and changes only on release, by the sign of the
            // total horizontal distance; a cancel counts as an up. Example: with a slop of 16, a
            // release 40 pixels left of the down point goes to the next page, while 10 pixels does
            // nothing.
            float dx = ev.getX() - mDownX;
            mDragging = false;
            if (dx < -mTouchSlop) {
                showNextPage();
            } else if (dx > mTouchSlop) {
                showPreviousPage();
            }
            return true;
        default:
            return true;
        }
    }

    /** Past the last page the listener is told instead of moving. */
    public void showNextPage() {
        // With no children the test 0 >= -1 holds, so the listener is told and nothing scrolls.
        if (mCurrentPage >= getChildCount() - 1) {
            if (mScrollPassLastPage != null) {
                mScrollPassLastPage.finish();
            }
            return;
        }
        snapToPage(mCurrentPage + 1);
        if (mScrollStateListener != null) {
            mScrollStateListener.scrollLeft();
        }
    }

    public void showPreviousPage() {
        // On the first page this does nothing and tells no listener.
        if (mCurrentPage <= 0) {
            return;
        }
        snapToPage(mCurrentPage - 1);
        if (mScrollStateListener != null) {
            mScrollStateListener.scrollRight();
        }
    }

    private void snapToPage(int page) {
        mCurrentPage = page;
        // The distance is measured from the current scroll, not from the old page, so a snap
        // started during an animation still ends on a page edge. Example: width 1080, page 1 and
        // scrollX 500 give dx 580 over 300 ms.
        int dx = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is over, which ends the redraw loop
        // that snapToPage's invalidate started.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}

/*
 * Draws one extra header view over a list so the section header of the top rows stays in place.
 * The header view is never added as a child. onMeasure measures it with the list's specs, onLayout
 * places it at the top and calls configureHeaderView, and dispatchDraw draws it after the rows.
 * configureHeaderView asks the adapter, which must implement PinnedHeaderAdapter, for the state of
 * the first visible position, lets it fill the header, and moves and fades the header as the next
 * section's row reaches it.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.calvofen.support.widget.ColorListView;

/**
 * Notes list that keeps the header of the section at its top pinned while the rows scroll under
 * it; the next section's header pushes it up.
 */
public class PinnedHeaderListView extends ColorListView {

    /**
     * Adapter side of the pinned header.
     */
    public interface PinnedHeaderAdapter {
        /**
         * Any state other than VISIBLE and PUSHED_UP falls to the default case of
         * configureHeaderView and hides the header.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        /**
         * The result is passed straight back to configurePinnedHeader as the position to fill the
         * header from.
         */
        int getCursorPositionForPinnedHeader(int position);

        /**
         * alpha runs from 0 to MAX_ALPHA and is below MAX_ALPHA only while the header is being
         * pushed up.
         */
        void configurePinnedHeader(View header, int cursorPosition, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // With a pinned header set, the fading edge length is made 0 so no top fade is drawn
            // over the header.
            setFadingEdgeLength(0);
        }
        // A new measure and layout pass gives the header its size before it is placed.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that doesn't implement PinnedHeaderAdapter leaves mAdapter null, and
        // configureHeaderView then returns at once.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header isn't a child, so it has to be measured here by hand; its width and
            // height are kept for every later layout call.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Adapter positions don't count the list's own header views, so those are subtracted
            // from the first visible position.
            configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    /** Places the pinned header for the first visible list position (called on scroll). */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, mAdapter.getCursorPositionForPinnedHeader(position), MAX_ALPHA);
                // The header is laid out again only when it was moved, for example when an earlier
                // call left it pushed up.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // Without a first child the bottom is taken as the header height, which gives y 0
                // and full alpha.
                int bottom = firstView != null ? firstView.getBottom() : mHeaderViewHeight;
                int y;
                int alpha;
                // Worked example: a header height of 40 and a first row bottom of 30 give y -10
                // and alpha 255*30/40 = 191 (integer division), so the header is shifted up 10
                // pixels and partly faded. A bottom of 40 or more keeps it at 0 and fully opaque.
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mHeaderView, mAdapter.getCursorPositionForPinnedHeader(position), alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // It is drawn after super.dispatchDraw so the header covers the rows beneath it, and
            // getDrawingTime keeps it on the children's animation clock.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}

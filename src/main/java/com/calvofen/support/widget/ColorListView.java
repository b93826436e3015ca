/*
 * A ListView where pressing on a row's checkbox area and dragging across rows reports each row
 * crossed to an OnItemTouchListener, instead of scrolling the list. isInScrollRange decides
 * whether an event falls in that area. A down that misses clears mMultiChoice, so the rest of the
 * gesture gets normal ListView handling until up or cancel restores the state. During a drag,
 * onTouchEvent tracks the last two reported positions to fill one skipped row and to re-report a
 * row when the drag reverses. It posts mDelayedScroll when the finger reaches the first or last
 * visible row. setCheckItemId needs a positive id, or every down turns the feature off.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import color.support.v7.appcompat.R;

/**
 * ListView for the Color style. It can support fast multiple selected item by
 * draging finger on the list.
 *
 */
public class ColorListView extends ListView {
    /**
     * Kept at -2 so it never matches -1, the value pointToPosition gives for a point outside any
     * row.
     */
    private static final int INVALID_SCROLL_CHOICE_POSITION = -2;
    private static final String TAG = "ColorListView";
    private static final boolean DBG = false;
    private static final boolean DBG_MOTION = false;
    private boolean mMultiChoice = true;
    private int mLastPosition = INVALID_SCROLL_CHOICE_POSITION;
    /**
     * Position reported before mLastPosition; used to notice when the drag turns back.
     */
    private int mLasterPosition = INVALID_SCROLL_CHOICE_POSITION;
    /**
     * Set only by a qualifying down, so moves report rows only after the gesture started on a
     * checkbox.
     */
    private boolean mFlag = false;
    private CheckBox mCheckBox = null;
    private static final long SCROLL_CHOICE_SCROLL_DELAY = 50;
    boolean mUpScroll = true;
    /**
     * Last row reported in this gesture, or -1 when none has been reported yet.
     */
    private int mLastSite = -1;
    private int mCheckItemId = -1;

    private Runnable mDelayedScroll = new ScrollRunnable(this);

    private OnItemTouchListener mScrollMultiChoiceListener;

    /**
     * Pixel widths of the band around the checkbox's screen x that counts as a hit; the left width
     * is taken to the left of that x and the right width to the right of it.
     */
    private int mLeftOffset = getResources().getDimensionPixelOffset(R.dimen.oppo_listview_scrollchoice_left_offset);
    private int mRightOffset = getResources().getDimensionPixelOffset(R.dimen.oppo_listview_scrollchoice_right_offset);

    public ColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorListView(Context context) {
        this(context, null);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public void setCheckItemId(int id) {
        mCheckItemId = id;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                // Claiming the down here routes the rest of the gesture to onTouchEvent, so
                // children never receive it.
                if (mMultiChoice && isInScrollRange(event)) {
                    return true;
                }

                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    final void alignBottomChild(int site) {
        alignBottomChild(site, 0);
    }

    private void alignBottomChild(int site, int extraScroll) {
        int childCount = getChildCount();
        int height = getHeight();
        // Top offset that puts the last child flush with the bottom padding, e.g. height 1000,
        // paddings 20 and 20, child 100 gives 860.
        int bottom = height - getPaddingTop() - getPaddingBottom() - getChildAt(childCount - 1).getHeight() +
                extraScroll;
        setSelectionFromTop(site, bottom);
    }

    private boolean isInScrollRange(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        int x = (int) event.getRawX();
        int locationXY[] = new int[2];

        try {
            if (mCheckItemId > 0) {
                // Child index is the adapter position minus the first visible one; no child at the
                // point, or no view with this id, throws and is caught below.
                mCheckBox = (CheckBox) getChildAt(position - getFirstVisiblePosition()).findViewById(mCheckItemId);
                mCheckBox.getLocationOnScreen(locationXY);
            } else {
                mMultiChoice = false;
                return false;
            }
        } catch (Exception E) {
            if ((event.getActionMasked()) == MotionEvent.ACTION_DOWN) {
                mMultiChoice = false;
            }
            return false;
        }

        // Raw screen x is compared with the checkbox's screen x, e.g. checkbox at 600 with offsets
        // 40 and 80 accepts x strictly between 560 and 680.
        int left = locationXY[0] - mLeftOffset;
        int righ = locationXY[0] + mRightOffset;

        if ((mCheckBox.getVisibility() == View.VISIBLE) && (x > left) && (x < righ) &&
                (position > this.getHeaderViewsCount() - 1) && (position < this.getCount() - this.getFooterViewsCount
                ())) {
            return true;
        }

        // Only a miss on down turns the feature off; a move drifting out just returns false.
        if ((event.getActionMasked()) == MotionEvent.ACTION_DOWN) {
            mMultiChoice = false;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move events are handled as scroll choice; up and other actions fall through
        scrollChoice:
        if (mMultiChoice && isInScrollRange(event)) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFlag = true;
                    break;
                case MotionEvent.ACTION_UP:
                    mLastPosition = INVALID_SCROLL_CHOICE_POSITION;
                    mLasterPosition = INVALID_SCROLL_CHOICE_POSITION;
                    break scrollChoice;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break scrollChoice;
            }
            if (position == getCount() - 1) {
                alignBottomChild(position);
            }
            if (mFlag && mLastPosition != position &&
                    position != -1 && mScrollMultiChoiceListener != null) {
                removeCallbacks(mDelayedScroll);
                // On a downward jump of two or more rows, only the row right after mLastSite is
                // filled in, e.g. 3 then 6 reports 4 and 6 but not 5.
                if (mLastSite != -1 && mLastSite != (position - 1) && mLastSite < position) {
                    mScrollMultiChoiceListener.onItemTouch(mLastSite + 1, getChildAt(mLastSite + 1 -
                            getFirstVisiblePosition()));
                }
                mScrollMultiChoiceListener.onItemTouch(position, getChildAt(position - getFirstVisiblePosition()));
                mLastSite = position;
                // The first row of a gesture never starts the delayed scroll; mUpScroll is set
                // before posting.
                if (mLastPosition != INVALID_SCROLL_CHOICE_POSITION) {
                    if (position == getFirstVisiblePosition() && position > 0) {
                        mUpScroll = true;
                        this.postDelayed(mDelayedScroll, SCROLL_CHOICE_SCROLL_DELAY);
                    } else if (position == getLastVisiblePosition() && position < getCount
                            ()) {
                        mUpScroll = false;
                        this.postDelayed(mDelayedScroll, SCROLL_CHOICE_SCROLL_DELAY);
                    }
                }
                // A reversal such as 4, 5, 4 makes mLasterPosition equal position, so row 5 is
                // reported a second time.
                if (mLasterPosition == position) {
                    mScrollMultiChoiceListener.onItemTouch(mLastPosition,
                            getChildAt(mLastPosition - getFirstVisiblePosition()));
                }
                mLasterPosition = mLastPosition;
                mLastPosition = position;
            }
            // Consuming in-range events keeps the ListView from scrolling under the drag.
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets every tracking field so the next gesture starts fresh with the feature on
                // again.
                mUpScroll = true;
                mLastPosition = INVALID_SCROLL_CHOICE_POSITION;
                mLasterPosition = INVALID_SCROLL_CHOICE_POSITION;
                mFlag = false;
                mMultiChoice = true;
                mLastSite = -1;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Set a item touch listener to get pos in the List.
     */
    public void setScrollMultiChoiceListener(OnItemTouchListener onItemTouchListener) {
        // Passing null leaves drags consumed but unreported.
        mScrollMultiChoiceListener = onItemTouchListener;
    }

}

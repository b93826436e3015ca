/*
 * Vertical picker that keeps the current item in a centre band between two lines and shifts all
 * items by scrollingOffset while the user drags or flings. Touches go through a GestureDetector:
 * onScroll moves by the drag distance, while onFling starts the Scroller and flingRunnable feeds
 * its steps to doScroll each frame. doScroll moves whole item heights out of scrollingOffset and
 * into currentItem. justify then snaps the leftover offset to the nearest item and tells the
 * listeners. Items are rebuilt into an off-screen LinearLayout only when itemsDirty is set, and
 * are drawn shifted into place.
 */
package com.nearme.note.view.commom.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nearme.note.view.commom.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows the adapter's items around the current one, follows drags and flings, and
 * settles on the nearest item. The scrolling listeners hear when a scroll starts and when the
 * wheel has settled.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private int visibleItems = DEF_VISIBLE_ITEMS;

    /** Pixels the items are moved from the rest place of the current item (down is positive). */
    private int scrollingOffset;
    /**
     * Set at the first drag or fling step and cleared by justify, so each scroll gives one started
     * call and one finished call.
     */
    private boolean isScrollingPerformed;
    /**
     * Cached from the first built item, with 0 meaning not yet known. onMeasure resets it so that
     * a new item layout is measured again.
     */
    private int itemHeight;

    /** The items around the current one, laid out off-screen and drawn shifted. */
    private final LinearLayout itemsLayout;
    /**
     * True when the items layout no longer matches currentItem, the adapter or the cyclic setting;
     * buildItems clears it.
     */
    private boolean itemsDirty = true;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller position at the last fling step, so each step passes only the change to doScroll.
     */
    private int lastScrollY;
    private final Paint centerPaint = new Paint();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Any adapter or setting change marks the items for a rebuild and asks for both a new measure
     * and a redraw, since the item sizes may differ.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemsDirty = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        public void run() {
            // Each frame moves the items by the change in the scroller's y since the last frame,
            // and the runnable reposts itself while the fling lasts. When the scroller ends, the
            // wheel is justified.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            justify();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        centerPaint.setColor(0xFF888888);
        centerPaint.setStrokeWidth(2);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling at once and cancels its pending frame, so the finger
                // takes over from where the wheel is.
                scroller.forceFinished(true);
                removeCallbacks(flingRunnable);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so it is negated. A drag down
                // of 10 pixels gives +10, which moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts at 0 each time, with lastScrollY reset, since only differences
                // are passed on. The wide bounds leave the fling unclamped, and doScroll does the
                // limiting.
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postOnAnimation(flingRunnable);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one. On a non-cyclic wheel,
        // currentItem is pulled back into range for a shorter list: item 9 with 5 items becomes 4.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            int count = viewAdapter.getItemsCount();
            if (!isCyclic && currentItem >= count) {
                currentItem = Math.max(0, count - 1);
                scrollingOffset = 0;
            }
        }
        // This also runs for a null adapter, so the old items are cleared on the next build.
        dataObserver.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        dataObserver.onChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves the wheel to the item at once; a cyclic wheel wraps the index, others ignore it out of range. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wrapping example with 5 items: -7 becomes -2 and then 3, while 12 becomes 2.
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index != currentItem) {
            // A direct jump drops any partial offset and calls no scroll listener; only a redraw
            // is requested.
            scrollingOffset = 0;
            currentItem = index;
            itemsDirty = true;
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Settles on the nearest item and tells the listeners the scroll is over. */
    private void justify() {
        // Offsets of more than half an item round to the neighbouring item, and smaller ones go
        // back to the current item. Example with height 40: offset 25 scrolls 15 more, which
        // doScroll turns into a move to the previous item; offset 15 scrolls back 15.
        int height = getItemHeight();
        int delta = -scrollingOffset;
        if (scrollingOffset > height / 2) {
            delta = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            delta = -height - scrollingOffset;
        }
        doScroll(delta);
        // Zeroing again makes sure the wheel rests exactly on an item, whatever doScroll left.
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves the items by delta pixels; every whole item passed changes the current item. */
    private void doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Integer division truncates toward zero, so passed counts whole items in either
        // direction. With height 40, offset 95 moves the current item back by 2 and leaves 15,
        // while -95 moves it forward by 2 and leaves -15.
        scrollingOffset += delta;
        int height = getItemHeight();
        int passed = scrollingOffset / height;
        int pos = currentItem - passed;
        int count = viewAdapter.getItemsCount();
        if (isCyclic) {
            while (pos < 0) {
                pos += count;
            }
            pos %= count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= passed * height;
        // At the first or last item the offset may not point past the end, so the wheel stops
        // there without showing empty space.
        if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        if (pos != currentItem) {
            currentItem = pos;
            itemsDirty = true;
        }
        invalidate();
    }

    private int getItemHeight() {
        // Until an item has been measured, the height is estimated as the view height divided by
        // visibleItems. It is at least 1, so the division in doScroll never divides by zero.
        if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (itemHeight == 0) {
            return Math.max(1, getHeight() / visibleItems);
        }
        return itemHeight;
    }

    /** Fills the items layout with the current item and the ones shown above and below it. */
    private void buildItems() {
        if (!itemsDirty) {
            return;
        }
        itemsDirty = false;
        itemsLayout.removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // half is one more than half the visible count, so one extra item is built on each side to
        // fill the gap while scrolling. With 5 visible and current item 7, items 4 to 10 are
        // built, and item 7 is the middle child that onDraw centres.
        int half = visibleItems / 2 + 1;
        int count = viewAdapter.getItemsCount();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = null;
            if (isCyclic) {
                int index = i;
                while (index < 0) {
                    index += count;
                }
                view = viewAdapter.getItem(index % count, null, itemsLayout);
            } else if (i >= 0 && i < count) {
                view = viewAdapter.getItem(i, null, itemsLayout);
            }
            // Indexes outside a non-cyclic list, and items the adapter refuses, become empty
            // items. This keeps the current item in the middle child.
            if (view == null) {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            itemsLayout.addView(view);
        }
    }

    private void layoutItems(int width) {
        // The items are measured with unlimited height so each gets its full size, then placed at
        // the top of the off-screen layout.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width is measured as "at most" that width, so the items report their own
        // natural width.
        itemsLayout.measure(widthMode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The cached height is cleared so getItemHeight takes it from the items just measured. The
        // wanted height is visibleItems times the item height.
        itemHeight = 0;
        int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildItems();
        if (itemsLayout.getChildCount() == 0) {
            return;
        }
        layoutItems(getWidth());
        int height = getItemHeight();
        // The middle child is moved so its top lands on centerTop, then shifted by
        // scrollingOffset. Example: for a view 200 high with items 40 high, centerTop is 80 and
        // the lines are drawn at 80 and 120.
        int centerTop = (getHeight() - height) / 2;
        View center = itemsLayout.getChildAt(itemsLayout.getChildCount() / 2);
        canvas.save();
        canvas.translate(0, centerTop - center.getTop() + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, centerPaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one without an adapter, still consumes the touch, so the touch does
        // not pass to the views below.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        // Once the finger moves, the parent is stopped from taking over the gesture, so a wheel
        // inside a scrolling container keeps it.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A fling settles when its scroller ends; a plain drag settles on release.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }
}

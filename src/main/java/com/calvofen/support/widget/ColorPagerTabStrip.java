/*
 * A row of text tabs with a full-width bottom line and a shorter focus underline that marks the
 * current tab and slides with a paged view. Titles come from styled attributes or setTitles, and
 * each becomes a TextView kept in mPagerText in the same order as the child views. mSelectedTab
 * picks the highlighted text, while mCurrentTab plus mScrollOffset place the underline. onDraw
 * computes mTextSpace, which updatePositions then uses to turn page scroll into underline pixels.
 * Selection changes and tab clicks call mOnTabChangeListener without a null check, so a listener
 * must be set before tabs can be selected or clicked.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.appcompat.R;

import java.util.ArrayList;

public class ColorPagerTabStrip extends LinearLayout {
    private static final boolean DBG = false;

    private static final String TAG = "tabstrip/OppoPagerTitle";

    /**
     * Quintic ease-out curve, 1 + (t - 1)^5: 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    private CharSequence[] mTitles;
    /**
     * Pixel size, used with COMPLEX_UNIT_PX; 15 is kept when the style gives no size.
     */
    private int mTitleSize = 15;
    private ColorStateList mTitleColor;
    private int mTitleColorHighlight;
    private Drawable mBottomLine;
    private Drawable mBottomFocusLine;
    private ArrayList<TextView> mPagerText;
    private int mTabCount;
    /**
     * Tab whose slot the focus underline is drawn from; it can differ from mSelectedTab while a
     * scroll or click is in progress.
     */
    private int mCurrentTab = 0;
    private int mSelectedTab = 0;
    /**
     * Pixel shift of the underline from the mCurrentTab slot, set by updatePositions.
     */
    private int mScrollOffset = 0;
    private int mContentWidth;
    private int mTextPadding;
    private int mTextWidth;
    /**
     * Distance between neighbouring underline positions, recomputed on every draw.
     */
    private int mTextSpace;
    private int mFocusLineWidth;
    /**
     * Set by a tab click so that the next setCurrentTab recolours the text but leaves the
     * underline where it is.
     */
    private boolean mClickChangeTab = false;
    private OnTabChangeListener mOnTabChangeListener;

    public ColorPagerTabStrip(Context context) {
        this(context, null);
    }

    public ColorPagerTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, com.nearme.note.R.attr.colorPagerTabStripStyle);
    }

    public ColorPagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPagerTabStrip, defStyle, 0);
        int N = a.getIndexCount();
        // Attribute indices within the ColorPagerTabStrip styleable
        for (int i = 0; i < N; i++) {
            // Each styleable index fills one field, and attributes absent from the style leave
            // that field at its default.
            int attr = a.getIndex(i);
            if (attr == 0) {
                mTitles = a.getTextArray(attr);
            } else if (attr == 1) {
                mTitleSize = a.getDimensionPixelSize(attr, mTitleSize);
            } else if (attr == 2) {
                mTitleColor = a.getColorStateList(attr);
            } else if (attr == 3) {
                mTitleColorHighlight = a.getColor(attr, 0);
            } else if (attr == 4) {
                mTextPadding = a.getDimensionPixelSize(attr, 0);
            } else if (attr == 5) {
                mBottomLine = a.getDrawable(attr);
            } else if (attr == 6) {
                mBottomFocusLine = a.getDrawable(attr);
            } else if (attr == 7) {
                mFocusLineWidth = a.getDimensionPixelSize(attr, 0);
            }
        }

        // Without this a LinearLayout with no background skips onDraw, and neither line would be
        // painted.
        setWillNotDraw(false);
        mPagerText = new ArrayList<>();
        // Builds the tab views from any titles read from attributes; a null array creates no tabs.
        setTitles(mTitles);
    }

    public void setSelectedTab(int position) {
        // Out-of-range or unchanged positions are ignored, and the underline snaps to the new tab
        // at once.
        if (position >= 0 && position < mTabCount && mSelectedTab != position) {
            TextView mText = mPagerText.get(mSelectedTab);
            if (mTitleColor != null)
                mText.setTextColor(mTitleColor);
            mSelectedTab = position;
            mText = mPagerText.get(mSelectedTab);
            mText.setTextColor(mTitleColorHighlight);
            mCurrentTab = position;
            invalidate();
            mOnTabChangeListener.onTabChanged(position);
        }
    }

    public void setTitles(CharSequence[] titles) {
        // Old views are removed only when titles existed, so a first call on an empty strip just
        // adds tabs.
        if (mTitles != null) {
            removeAllTabs();
        }
        mTitles = titles;
        if (mTitles != null) {
            mTabCount = mTitles.length;
            // Two or three tabs take a fixed width from resources and the underline matches it;
            // any other count keeps the previous mTextWidth.
            if (mTabCount == 2) {
                mTextWidth = getResources().getDimensionPixelSize(com.nearme.note.R.dimen.oppo_pager_text_width_two_count);
                mFocusLineWidth = mTextWidth;
            } else if (mTabCount == 3) {
                mTextWidth = getResources().getDimensionPixelSize(com.nearme.note.R.dimen.oppo_pager_text_width_three_count);
                mFocusLineWidth = mTextWidth;
            }
            addTabs(mTitles);
        }
    }

    /**
     * Size is in pixels and is applied to every existing tab.
     */
    public void setTitleSize(int titleSize) {
        if (mTitleSize != titleSize) {
            mTitleSize = titleSize;
            if (mTabCount > 0) {
                for (int i = 0; i < mTabCount; i++) {
                    TextView titleText = mPagerText.get(i);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
                }
            }
        }
    }

    public void setTitleColor(int color) {
        mTitleColor = ColorStateList.valueOf(color);
        updateTextColors();
    }

    /**
     * Unlike the int overload, a null list is rejected here.
     */
    public void setTitleColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }
        mTitleColor = colors;
        updateTextColors();
    }

    public void setHighlightTitleColor(int color) {
        mTitleColorHighlight = color;
        updateTextColors();
    }

    private void updateTextColors() {
        if (mTabCount > 0) {
            for (int i = 0; i < mTabCount; i++) {
                // The highlight follows mCurrentTab, the underline position, not mSelectedTab.
                if (i == mCurrentTab) {
                    mPagerText.get(i).setTextColor(mTitleColorHighlight);
                } else {
                    if (mTitleColor != null)
                        mPagerText.get(i).setTextColor(mTitleColor);
                }
            }
        }
    }

    public void setBottomLine(Drawable d) {
        if (d != mBottomLine) {
            mBottomLine = d;
            invalidate();
        }
    }

    public void setFocusLine(Drawable d) {
        if (d != mBottomFocusLine) {
            mBottomFocusLine = d;
            invalidate();
        }
    }

    /**
     * Takes effect on the next draw, and onDraw may still shrink it to fit one tab slot.
     */
    public void setFocusLineWidth(int width) {
        mFocusLineWidth = width;
    }

    private void addTabs(CharSequence[] titles) {
        addTabs(titles, mSelectedTab);
    }

    /**
     * An out-of-range index falls back to tab 0; for example index 5 with three titles selects tab
     * 0.
     */
    private void addTabs(CharSequence[] titles, int selIndex) {
        mCurrentTab = selIndex;
        if (mCurrentTab < 0 || mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        mSelectedTab = mCurrentTab;
        for (int i = 0; i < titles.length; i++) {
            if (i == mCurrentTab) {
                addTab(titles[i], true);
            } else {
                addTab(titles[i], false);
            }
        }
    }

    private void addTab(CharSequence title, boolean selected) {
        final TextView text = new TextView(getContext());
        text.setText(title);
        if (selected) {
            text.setTextColor(mTitleColorHighlight);
        } else {
            if (mTitleColor != null)
                text.setTextColor(mTitleColor);
        }

        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is found by identity among the stored tabs and its index is
                // reported, so the listener decides whether to change the page.
                for (int i = 0; i < mTabCount; i++) {
                    TextView tex = mPagerText.get(i);
                    if (tex.equals(v)) {
                        mClickChangeTab = true;
                        mOnTabChangeListener.onTabChanged(i);
                    }
                }
            }
        });
        // Up to three tabs get the fixed width and are placed by onLayout; four or more share the
        // width equally through weight 1.
        if (mTabCount < 4) {
            addView(text, new LinearLayout.LayoutParams(mTextWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mPagerText.add(text);
    }

    public void removeAllTabs() {
        mTitles = null;
        removeAllViews();
        mPagerText.clear();
        mTabCount = 0;
    }

    public void setCurrentTab(int position) {
        TextView mText;
        if (position >= 0 && position < mTabCount) {
            // The same position is still processed while mScrollOffset is non-zero, so a scroll
            // that ends on its starting tab can settle.
            if (mSelectedTab != position || mScrollOffset != 0) {
                mText = mPagerText.get(mSelectedTab);
                if (mTitleColor != null)
                    mText.setTextColor(mTitleColor);
                mSelectedTab = position;
                mText = mPagerText.get(mSelectedTab);
                mText.setTextColor(mTitleColorHighlight);
                // The underline snaps only when no scroll offset is pending and the change did not
                // come from a click; otherwise updatePositions moves it.
                if (mScrollOffset == 0 && !mClickChangeTab) {
                    mCurrentTab = position;
                    invalidate();
                }
                if (mClickChangeTab) {
                    mClickChangeTab = false;
                }
                mOnTabChangeListener.onTabChanged(mSelectedTab);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stored for onDraw, which sizes both lines from it.
        mContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Below four tabs the first and last sit at the padding edges and a middle tab is centred;
        // with width 1080, no padding and tabs 300 wide, the middle one starts at 390.
        if (mTabCount < 4) {
            int childTop = getPaddingTop();
            for (int i = 0; i < mTabCount; i++) {
                final View child = getChildAt(i);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                int childLeft;

                if (i == 0) {
                    // The first tab sits at the left padding
                    childLeft = getPaddingLeft();
                } else if (i == mTabCount - 1) {
                    // The last tab sits at the right padding
                    childLeft = getWidth() - getPaddingRight() - childWidth;
                } else {
                    // A middle tab is centered
                    childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - childWidth) / 2;
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineH = 0;
        int l;
        int r;
        int t;
        int b;
        // The bottom line spans the content width at the very bottom and is as tall as its
        // drawable.
        if (mBottomLine != null) {
            lineH = mBottomLine.getIntrinsicHeight();

            l = getPaddingLeft();
            r = l + mContentWidth;
            b = getHeight();
            t = b - lineH;

            mBottomLine.setBounds(l, t, r, b);
            mBottomLine.draw(canvas);
        }

        if (mBottomFocusLine != null && mTabCount > 0) {
            // The underline is clamped to one equal slot, and mTextWidth is clamped with it, which
            // only affects tabs added later.
            int w = mContentWidth / mTabCount;
            if (mFocusLineWidth > w) {
                mFocusLineWidth = w;
                mTextWidth = w;
            }
            // With content 1000, underline 300 and three tabs, the space is 350, so tab 1 is drawn
            // from 350 to 650.
            mTextSpace = mTabCount > 1 ? (mContentWidth - mFocusLineWidth) / (mTabCount - 1) : 0;
            l = getPaddingLeft() + mTextSpace * mCurrentTab + mScrollOffset;
            r = l + mFocusLineWidth;
            // When resting on the last tab, align the focus line to the right edge.
            if (mScrollOffset == 0 && mCurrentTab == mTabCount - 1) {
                r = getWidth() - getPaddingRight();
                l = r - mFocusLineWidth;
            }
            // The focus line sits just above the bottom line, or at the bottom edge when there is
            // none.
            b = getHeight() - lineH;
            t = b - mBottomFocusLine.getIntrinsicHeight();

            mBottomFocusLine.setBounds(l, t, r, b);
            mBottomFocusLine.draw(canvas);
        }
    }

    public void updatePositions(int pos, int offset, int pageWidth) {
        // Converts page scroll to underline pixels; with mTextSpace 350, offset 540 and pageWidth
        // 1080 the shift is 175. mTextSpace is 0 before the first draw, and a pageWidth of 0
        // throws ArithmeticException.
        mScrollOffset = mTextSpace * offset / pageWidth;
        mCurrentTab = pos;
        invalidate();
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    /**
     * Receives tab indices from clicks, setSelectedTab and setCurrentTab.
     */
    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }
}

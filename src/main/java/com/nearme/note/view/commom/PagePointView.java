/*
 * Draws a row of page-indicator dots from two bitmaps, with a focused dot for the current page and
 * normal dots for the rest. The constructor decodes both bitmaps and derives the gap between dots
 * from the display density. onMeasure sizes the view to fit exactly that row, and onDraw paints
 * the dots from left to right, centred vertically. Callers drive the view through
 * updateIndicators, which stores the page count and current index and then either requests a new
 * layout or only a redraw.
 */
package com.nearme.note.view.commom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nearme.note.R;

public class PagePointView extends ImageView {
    private Paint mPaint = new Paint();

    private int mTotalPage = 1;
    private int mCurrentPage = 0;
    private Bitmap mNormalPointBitmap = null;
    private Bitmap mFocusedPointBitmap = null;
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    /**
     * Gap between adjacent dots in pixels: 20 density-independent units scaled by the display
     * density, so density 2.0 gives 40 px.
     */
    private final int mInternalSpace;

    /* Constructor. */
    public PagePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /** Constructor. */
    public PagePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources mRes = this.getResources();
        mNormalPointBitmap = BitmapFactory.decodeStream(mRes
                .openRawResource(R.drawable.ic_page_point_normal));
        mFocusedPointBitmap = BitmapFactory.decodeStream(mRes
                .openRawResource(R.drawable.ic_page_point_focused));

        // Only the normal bitmap's size feeds layout and placement, so the focused bitmap is drawn
        // at the same top-left positions.
        mBitmapWidth = mNormalPointBitmap.getWidth();
        mBitmapHeight = mNormalPointBitmap.getHeight();

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        mInternalSpace = (int) (20 * (outMetrics.density));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Removes any drawable supplied through XML, leaving the dots painted in onDraw as the
        // content.
        this.setImageDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // n dots need n-1 gaps, and the width spec is ignored: 3 pages of 10 px dots with a 40 px
        // gap give 3*10 + 2*40 = 110 px.
        int spaceNum = mTotalPage > 0 ? mTotalPage - 1 : 0;
        int widthSize = mTotalPage * mBitmapWidth + mInternalSpace * spaceNum;

        // Clamps the offered height between one and two dot heights. With a 10 px dot, an offer of
        // 5 becomes 10, an offer of 30 becomes 20 and an offer of 15 stays 15.
        int new_height = heightSize < mBitmapHeight ? mBitmapHeight
                : (heightSize > mBitmapHeight * 2 ? mBitmapHeight * 2 : heightSize);

        this.setMeasuredDimension(widthSize, new_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int count = mTotalPage;
        final int curr = mCurrentPage;

        final int height = getHeight();
        int left = 0;
        // Centres the dots vertically. If the view is 20 px tall and the dot is 10 px, top is 5.
        int top = (height - mBitmapHeight) / 2;
        for (int i = 0; i < count; i++) {
            // When mCurrentPage falls outside 0..count-1, no dot is drawn focused.
            if (i == curr) {
                canvas.drawBitmap(mFocusedPointBitmap, left, top, mPaint);
            } else {
                canvas.drawBitmap(mNormalPointBitmap, left, top, mPaint);
            }
            left += mBitmapWidth + mInternalSpace;
        }
    }

    public void updateIndicators(int total, int level) {
        // The only level rejected is one greater than total. A level equal to total, or a negative
        // one, is stored and leaves no dot focused.
        if ((level <= total)) {

            // Update and redraw invalidate area.
            this.mCurrentPage = level;
            int oldTotalPage = mTotalPage;
            // A total below 1 keeps the previous count, so mTotalPage stays at least 1.
            if (total >= 1) {
                this.mTotalPage = total;
            }
            // A new count changes the measured width and so needs a layout pass; the same count
            // only needs a redraw.
            if (oldTotalPage != mTotalPage) {
                this.requestLayout();
            } else {
                this.invalidate();
            }

        }
    }
}

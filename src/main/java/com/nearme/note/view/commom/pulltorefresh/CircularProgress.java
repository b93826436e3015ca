package com.nearme.note.view.commom.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.note.R;

/**
 * Summary: Used for drawing a circular progress bar for the custom pull header.
 */
public class CircularProgress extends View {

    /**
     * Placeholder only; init() always replaces it with the pixel size of the
     * pull_CircularProgress_radius dimension resource.
     */
    private float mRadius = 30;
    private RectF mRectF;
    private Paint mPaint;
    private float mProgressAngle;

    private static final int RADIUS = 30;
    private static final int PAINT_STROKE_WIDTH = 2; //size for the paint

    public CircularProgress(Context context) {
        super(context);
        init();
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgress(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircularProgress(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        //set the exact radius for the circular progress bar
        mRadius = getResources()
                .getDimensionPixelSize(R.dimen.pull_CircularProgress_radius);

        // The oval starts one pixel in so the 2px stroke is not clipped at the edge. getLeft() and
        // getTop() are still 0 here because the view is not laid out yet.
        mRectF = new RectF(getLeft() + 1, getTop() + 1, getLeft() + mRadius * 2
                + 1, getTop() + mRadius * 2 + 1);

        mPaint = new Paint();
        mPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
        mPaint.setColor(Color.argb(255, 63, 202, 184));//color constant for paint
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the size is always the circle diameter plus
        // the stroke width. For example, a 30px radius gives 62x62.
        setMeasuredDimension((int) mRadius * 2 + PAINT_STROKE_WIDTH,
                (int) mRadius * 2 + PAINT_STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc starts at 3 o'clock (0 degrees) and sweeps clockwise by mProgressAngle. An angle
        // of 0 draws nothing, and 360 or more draws the full circle.
        canvas.drawArc(mRectF, 0, mProgressAngle, false, mPaint);
        super.onDraw(canvas);
    }

    /**
     * Summary: Set the latest progress angle for the circular progress bar.
     * @param angle sweep angle of the arc, in degrees
     */
    public void setProgressAngle(float angle) {
        // Any float is accepted with no clamping. invalidate() schedules the redraw, so this must
        // be called on the UI thread.
        this.mProgressAngle = angle;
        invalidate();
    }
}

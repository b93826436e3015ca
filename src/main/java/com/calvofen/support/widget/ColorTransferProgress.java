/*
 * Draws a circular transfer progress indicator: the styled drawable is placed by vertical gravity
 * and layout direction, then a stroked arc is drawn over it whose sweep follows the inherited
 * progress and max values. The view is always sized to the drawable's intrinsic size.
 * Accessibility reports it as a ProgressBar, with max and progress given as item count and index.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

import color.support.v7.appcompat.R;

public class ColorTransferProgress extends ColorProgressBase {

    private Drawable drawable;
    private PaintFlagsDrawFilter drawFilter = null;
    private Paint paint;
    private Path path = null;
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * initPaint already sees this width.
     */
    private int strokeWidth = getResources().getDimensionPixelSize(R.dimen.color_upload_or_download_strokewidth);

    public ColorTransferProgress(Context context) {
        this(context, null);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadProgressStyle);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values come from the view's attributes first, then from the defStyle theme attribute;
        // only the default drawable is read.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ColorLoadProgress, defStyle, 0);
        drawable = arr.getDrawable(R.styleable.ColorLoadProgress_colorDefaultDrawable);
        arr.recycle();
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the drawable must be set before layout.
        setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private void initPaint() {
        int paintColor = getResources().getColor(R.color.color_upload_or_download_paintcolor);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(paintColor);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sweep in degrees: for example, progress 25 of max 100 gives 25 * 360 / 100 = 90, a
        // quarter circle.
        float degree = (float)progress * 360.0F / (float)max;
        Drawable d = drawable;
        int dWidth = 0;
        int dHeight = 0;
        int dLeft = 0;
        int dTop = 0;
        int dRight = 0;
        int dBottom = 0;
        if (drawable != null) {
            // Only the vertical gravity bits are used; any value other than center-vertical or
            // bottom leaves dTop at 0, so the drawable sits at the top.
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            dHeight = d.getIntrinsicHeight();
            dWidth = d.getIntrinsicWidth();
            switch (gravity) {
                default:
                    break;

                case Gravity.CENTER_VERTICAL:
                    dTop = (getHeight() - dHeight) / 2;
                    break;

                case Gravity.BOTTOM:
                    dTop = getHeight() - dHeight;
                    break;
            }
            dBottom = dTop + dHeight;
            dLeft = 0;
            // In right-to-left layout the drawable hugs the right edge: with view width 200 and
            // drawable width 48, the bounds run from 152 to 200.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                dLeft = getWidth() - dWidth;
            }
            dRight = dWidth;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                dRight = getWidth();
            }
            d.setBounds(dLeft, dTop, dRight, dBottom);
            d.draw(canvas);
        }
        // Strokes are centered on the path, so insetting by half the stroke width keeps the whole
        // ring inside the drawable bounds.
        Rect circleRect = new Rect(dLeft + strokeWidth / 2, dTop + strokeWidth / 2, dRight - strokeWidth / 2, dBottom - strokeWidth / 2);
        path.reset();
        // Android measures angles clockwise from three o'clock, so 270 starts the arc at twelve
        // o'clock and it grows clockwise.
        path.addArc(new RectF(circleRect), 270.0F, degree);
        canvas.drawPath(path, paint);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported as a ProgressBar so accessibility services treat it as a progress indicator.
        return ProgressBar.class.getName();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setItemCount(max);
        event.setCurrentItemIndex(progress);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }
}

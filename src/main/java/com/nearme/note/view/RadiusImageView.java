/*
 * Image view that clips its drawing to its bounds with corners rounded by a fixed radius of 10
 * pixels. The clip path is rebuilt on each size change; onDraw builds it itself if no size change
 * has happened yet. Drawing is skipped when the drawable is a bitmap that is missing or recycled.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RadiusImageView extends ImageView {
    private static final int DEFAULT_RADIUS = 10;

    private RectF mRectF;
    private Path mClipPath;

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF = new RectF(0, 0, getWidth(), getHeight());
        if (mClipPath == null) {
            mClipPath = new Path();
        }
        // drop the rounded rect of the previous size
        mClipPath.reset();
        mClipPath.addRoundRect(mRectF, DEFAULT_RADIUS, DEFAULT_RADIUS, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A recycled bitmap cannot be drawn, so the view draws nothing at all in that case.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }

        if (mRectF == null) {
            int w = getWidth();
            int h = getHeight();
            mRectF = new RectF(0, 0, w, h);
        }

        if (mClipPath == null) {
            mClipPath = new Path();
            mClipPath.addRoundRect(mRectF, DEFAULT_RADIUS, DEFAULT_RADIUS, Path.Direction.CW);
        }

        // The clip has to be set before super.onDraw so that the image is cut to the rounded
        // shape.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}

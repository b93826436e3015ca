/*
 * Draws its own spinner in place of ProgressBar's drawing, animated purely from elapsed time. The
 * constructor or setLoadingViewType picks the size, stroke width and color, then initPaints and
 * initBounds rebuild the paints and the circle the spinner follows. Each onDraw calls updateFrame,
 * which turns the time since start into either a growing and shrinking arc or three rotating,
 * fading dots, and queues another frame. Hover events go to a TouchExplorationHelper first so
 * touch exploration can reach the view.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.calvofen.support.internal.widget.TouchExplorationCallback;
import com.calvofen.support.internal.widget.TouchExplorationHelper;

import color.support.v7.appcompat.R;

public class ColorLoadingView extends ProgressBar {
    private final int typeMedium = 1;
    private final int typeLarge = 2;
    private final int smallStrokeWidth;
    private final int largeStrokeWidth;
    /**
     * Current stroke in pixels; it is smallStrokeWidth for types 0 and 1 and largeStrokeWidth for
     * type 2, and it also sets how far the circle is inset from the view edges.
     */
    private int strokeWidth = 0;
    private float centerX;
    private float centerY;
    private boolean startPending;
    private Paint arcPaint;
    private Paint dotPaint;
    private float arcSweep = 0;
    private float rotation;
    private float arcProgress = 0;
    private Path arcPath;
    private RectF arcBounds;
    private long startTime;
    private LinearInterpolator interpolator;
    /**
     * 0 and 1 animate only the arc on a 1500 ms cycle; 2 alternates arc and dots on a 3000 ms
     * cycle and uses the thick stroke.
     */
    private int loadingType = 0;
    /**
     * Set by updateFrame and read by onDraw: 1 draws arcPath, 0 draws the three dots.
     */
    private int drawMode;
    private float dotAngle1;
    private float dotAngle2;
    private float dotAlpha1;
    private float dotAlpha2;
    private int color = 0;
    /**
     * Measured size in pixels, returned as-is by onMeasure.
     */
    int width = 0;
    int height = 0;
    private Context context = null;
    private boolean typeOverridden = false;
    String accessibilityText = null;
    private TouchExplorationHelper accessibilityHelper;

    public ColorLoadingView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ColorLoadingView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, R.attr.colorLoadingViewStyle);
    }

    public ColorLoadingView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.context = ctx;
        // Attributes resolve from the XML first, then the defStyle theme attribute; width and
        // height fall back to the default length dimension.
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.colorLoadingView, defStyle, 0);
        int defaultLength = getResources().getDimensionPixelSize(R.dimen.color_loading_view_default_length);
        this.width = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewWidth, defaultLength);
        this.height = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewHeight, defaultLength);
        this.loadingType = a.getInteger(R.styleable.colorLoadingView_colorLoadingViewType, 0);
        this.smallStrokeWidth = ctx.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);
        this.largeStrokeWidth = ctx.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_large_strokewidth);
        this.strokeWidth = this.smallStrokeWidth;
        if (2 == this.loadingType) {
            this.strokeWidth = this.largeStrokeWidth;
        }
        int loadingColor = ctx.getResources().getColor(R.color.color_circle_loading_paintcolor);
        this.color = a.getColor(R.styleable.colorLoadingView_colorLoadingViewColor, loadingColor);
        a.recycle();

        this.initPaints();
        // Field initializers run before this body, so typeOverridden is still false here and the
        // bounds are always built from the XML size.
        if (!this.typeOverridden) {
            this.initBounds();
        }

        this.interpolator = new LinearInterpolator();

        // accessibilityCallback is a field initializer, so it is already set when passed to the
        // helper here.
        this.accessibilityHelper = new TouchExplorationHelper(this);
        this.accessibilityHelper.setCallback(this.accessibilityCallback);
        setAccessibilityDelegate(this.accessibilityHelper);
        // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so the view is reported to accessibility services.
        setImportantForAccessibility(1);
        this.accessibilityText = ctx.getString(R.string.color_loading_view_access_string);
    }

    private void initPaints() {
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Style.STROKE);
        this.arcPaint.setStrokeWidth((float) this.strokeWidth);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setDither(true);
        this.arcPaint.setColor(this.color);

        // Both paints share strokeWidth and color, so they must be rebuilt whenever either
        // changes, as setLoadingViewType does.
        this.startTime = System.currentTimeMillis();
        this.dotPaint = new Paint();
        this.dotPaint.setStyle(Style.STROKE);
        this.dotPaint.setStrokeWidth((float) this.strokeWidth);
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setDither(true);
        this.dotPaint.setColor(this.color);
        // The round cap makes drawPoint in onDraw render a filled dot whose diameter equals the
        // stroke width.
        this.dotPaint.setStrokeCap(Cap.ROUND);

        // Defers the real start time to the first updateFrame so the cycle begins at the first
        // drawn frame, not at construction.
        this.startPending = true;
    }

    /**
     * Any type other than 1 or 2 falls back to type 0 with the thin stroke and keeps the current
     * width, height and color.
     */
    public void setLoadingViewType(int type) {
        this.typeOverridden = true;
        this.loadingType = 0;
        this.strokeWidth = this.smallStrokeWidth;

        // -1 marks that no size was chosen, so width and height stay as they were.
        int lengthWidth = -1;
        int lengthHeight = -1;
        if (type == 1) {
            this.loadingType = 1;
            lengthWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_width);
            lengthHeight = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_height);
        }

        if (type == 2) {
            this.loadingType = 2;
            this.strokeWidth = this.largeStrokeWidth;
            // Only the large type replaces the color, discarding any color set from XML.
            this.color = this.context.getResources().getColor(R.color.C04);
            lengthWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_width);
            lengthHeight = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_height);
        }

        if (lengthWidth != -1) {
            this.width = lengthWidth;
        }

        if (lengthWidth != -1) {
            this.height = lengthHeight;
        }

        // Paints must be rebuilt before bounds since the new strokeWidth changes both the line
        // thickness and the inset.
        this.initPaints();
        this.initBounds();
    }

    /**
     * Insets the circle by one full stroke on every side so the stroke, centered on the path,
     * stays inside the view. Example: width and height 100, stroke 4 give bounds 4,4,96,96 and
     * center 50,50.
     */
    private void initBounds() {
        int left = this.strokeWidth + 0;
        int top = this.strokeWidth + 0;
        int right = this.width - this.strokeWidth;
        int bottom = this.height - this.strokeWidth;
        this.arcBounds = new RectF((float) left, (float) top, (float) right, (float) bottom);
        this.centerX = (float) left + ((float) right - (float) left) / 2.0F;
        this.centerY = (float) top + ((float) bottom - (float) top) / 2.0F;
        // A fresh empty path; updateFrame resets and refills it every frame.
        this.arcPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.updateFrame();
        switch (this.drawMode) {
            case 0:
                // Each dot is drawn by rotating the canvas about the center, so one fixed point at
                // the top of the circle lands at a different angle per dot.
                for (int i = 0; i < 3; ++i) {
                    canvas.save();
                    canvas.translate(this.centerX, this.centerY);
                    switch (i) {
                        case 0:
                            canvas.rotate(this.rotation);
                            // The leading dot follows rotation at full opacity; the other two lag
                            // and fade by their own angle and alpha.
                            this.dotPaint.setAlpha(255);
                            break;
                        case 1:
                            canvas.rotate(this.dotAngle1);
                            this.dotPaint.setAlpha((int) (this.dotAlpha1 * 255.0F));
                            break;
                        case 2:
                            canvas.rotate(this.dotAngle2);
                            this.dotPaint.setAlpha((int) (this.dotAlpha2 * 255.0F));
                    }

                    // arcBounds.top - centerY is minus the radius, placing the point on the circle
                    // straight above the center before rotation.
                    canvas.drawPoint(0.0F, this.arcBounds.top - this.centerY, this.dotPaint);
                    canvas.restore();
                }

                return;
            case 1:
                // No break: control falls into the empty default, so nothing else is drawn.
                canvas.drawPath(this.arcPath, this.arcPaint);
            default:
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always asks for exactly its configured width and
        // height.
        this.setMeasuredDimension(this.width, this.height);
    }

    // The large type shows the arc for the first 1500 ms and the three dots for the next 1500 ms.
    private void updateFrame() {
        // startPending is set by initPaints, so changing the type also restarts the animation from
        // zero.
        if (this.startPending) {
            this.startTime = System.currentTimeMillis();
            this.startPending = false;
        }

        long updateTime;
        if (2 != this.loadingType) {
            updateTime = (System.currentTimeMillis() - this.startTime) % 1500L;
        } else {
            updateTime = (System.currentTimeMillis() - this.startTime) % 3000L;
        }

        // The path is cleared every frame; in the dot phase it stays empty and drawMode 0 skips
        // it.
        this.arcPath.reset();
        if (2 != this.loadingType) {
            this.drawMode = 1;
            this.arcProgress = this.computeArcProgress(clamp(0.0F, 1.0F, (float) updateTime / 1500.0F));
            this.arcSweep = this.computeArcSweep(this.arcProgress);
            // Android angles start at three o'clock and run clockwise, so -90 puts zero at twelve
            // o'clock; the arc's leading end sits at arcProgress - 90 and its tail sweep degrees
            // behind.
            this.arcPath.arcTo(this.arcBounds, this.arcProgress - this.arcSweep - 90.0F, this.arcSweep);
        }

        float fraction;
        // At exactly 1500 ms the frame still draws the arc, so the dot phase covers 1501 to 2999
        // ms.
        if (2 == this.loadingType && updateTime <= 1500L) {
            fraction = clamp(0.0F, 1.0F, (float) updateTime / 1500.0F);
            this.drawMode = 1;
            this.arcProgress = this.computeArcProgress(fraction);
            this.arcSweep = this.computeArcSweep(this.arcProgress);
            this.arcPath.arcTo(this.arcBounds, this.arcProgress - this.arcSweep - 90.0F, this.arcSweep);
        }

        if (2 == this.loadingType && updateTime > 1500L) {
            fraction = clamp(0.0F, 1.0F, (float) (updateTime - 1500L) / 1500.0F);
            this.drawMode = 0;
            // With a linear interpolator the leading dot turns one full circle in 1500 ms, e.g.
            // 750 ms into the phase gives 180 degrees.
            this.rotation = this.interpolator.getInterpolation(fraction) * 360.0F;
            this.dotAngle1 = this.computeDotAngle1(this.rotation);
            this.dotAngle2 = this.computeDotAngle2(this.rotation);
            this.dotAlpha1 = this.computeDotAlpha1(this.rotation);
            this.dotAlpha2 = this.computeDotAlpha2(this.rotation);
        }

        // Queues an AnimationFrameRunnable for the next animation frame, so each draw schedules
        // the following one.
        postOnAnimation(new AnimationFrameRunnable(this));
    }

    /**
     * Second dot is hidden until 90 degrees, fades in by 120, stays solid to 270 and fades out by
     * 300. Example: rotation 105 gives (105-90)/30 = 0.5.
     */
    private float computeDotAlpha2(float rotation) {
        return rotation <= 90.0F ? 0.0F : (rotation > 90.0F && rotation <= 120.0F ? (float) ((double) (rotation - 90.0F) * 1.0D / 30.0D) : (rotation > 120.0F && rotation <= 270.0F ? 1.0F : (rotation > 270.0F && rotation <= 300.0F ? (float) (1.0D - (double) (rotation - 270.0F) * 1.0D / 30.0D) : 0.0F)));
    }

    /**
     * First dot is hidden until 30 degrees, fades in by 60, stays solid to 330, then fades to 0 at
     * 360. Example: rotation 345 gives 1 - 15/30 = 0.5.
     */
    private float computeDotAlpha1(float rotation) {
        return rotation <= 30.0F ? 0.0F : (rotation > 30.0F && rotation <= 60.0F ? (float) ((double) (rotation - 30.0F) * 1.0D / 30.0D) : (rotation > 60.0F && rotation <= 330.0F ? 1.0F : (float) (1.0D - (double) (rotation - 330.0F) * 1.0D / 30.0D)));
    }

    /**
     * Reads the rotation field, which updateFrame sets to the same value just before. The dot
     * trails by 30 degrees, but between 270 and 300 it moves 1.5 times as fast, reaching 285 at
     * 300; it then snaps back to 270 while its alpha is 0.
     */
    private float computeDotAngle2(float rotation) {
        return rotation > 270.0F && rotation <= 300.0F ? (float) (270.0D + 3.0D * (double) (this.rotation - 270.0F) * 1.0D / 2.0D - 30.0D) : this.rotation - 30.0F;
    }

    /**
     * The dot trails by 15 degrees, then from 330 it moves 1.5 times as fast and meets the leading
     * dot at 360 (330 + 45 - 15).
     */
    private float computeDotAngle1(float rotation) {
        return rotation <= 330.0F ? this.rotation - 15.0F : (float) (330.0D + 3.0D * (double) (this.rotation - 330.0F) * 1.0D / 2.0D - 15.0D);
    }

    /**
     * The input fraction 0..1 becomes a head angle of 0..720 degrees: 0 to 495 over the first half
     * and 495 to 720 over the second. Example: 0.25 gives 247.5 and 0.75 gives 495 + 0.5 * 225 =
     * 607.5.
     */
    private float computeArcProgress(float progress) {
        return progress <= 0.5F ? 495.0F * this.interpolator.getInterpolation(2.0F * progress) : 495.0F + this.interpolator.getInterpolation((float) (2.0D * (double) (progress - 0.5F))) * 225.0F;
    }

    /**
     * The sweep grows from 0 to 270 degrees while the head reaches 495, then shrinks back to 0 by
     * 720, so each cycle starts and ends with no visible arc. Example: 247.5 gives 135 and 607.5
     * gives 270 - 270 * 112.5 / 225 = 135.
     */
    private float computeArcSweep(float progress) {
        return progress <= 495.0F ? (float) (270.0D * (double) progress * 1.0D / 495.0D) : (float) (270.0D - 270.0D * (double) (progress - 495.0F) * 1.0D / 225.0D);
    }

    /**
     * Bounds come first, value last; a value below min returns min and one above max returns max.
     */
    public static float clamp(float min, float max, float in) {
        return Math.max(min, Math.min(max, in));
    }

    private TouchExplorationCallback accessibilityCallback = new LoadingViewAccessibilityCallback(this);

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The helper gets the event first; only if it is absent or does not consume the event does
        // the normal ProgressBar hover handling run.
        return this.accessibilityHelper != null && this.accessibilityHelper.dispatchHoverEvent(event) ? true : super.dispatchHoverEvent(event);
    }
}

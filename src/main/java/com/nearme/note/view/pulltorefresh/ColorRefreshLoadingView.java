/*
 * Draws a fixed-size, embossed arc that serves as the pull-to-refresh indicator, in one of three
 * modes. In manual mode drawCirclePath sets an arc whose length follows the pull ratio.
 * startToRefresh switches to auto mode, where each onDraw turns the arc once per 800 ms and posts
 * a RotateTask for the next frame. finishToRefresh records the current angle and start time, after
 * which each draw shrinks the arc over 400 ms while completing the turn, then hides the view. The
 * mode, timestamps and angles are shared between these entry points and onDraw.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class ColorRefreshLoadingView extends ProgressBar {

    public static final long FINISH_TIME = 400;
    public static final long ROTATE_TIME = 800;
    private static final int RECT_LEFT = 0; // 默认为0
    private static final int RECT_TOP = 0; // 默认为0
    // 旋转系数
    private static final long ROTATE_SCALE = 360;
    // 圆起始的角度
    private static final long START_ANGLE = 270;
    private int mStrokeWidth = 0; // 圆圈宽度
    private int mPaintColor = 0; // 圆圈颜色
    private RectF mRectF;

    private Path mPath;

    private Paint mPaint;

    private float mRotateAngle = 0;
    /**
     * Rotation captured by finishToRefresh; the finish animation continues from it up to a full
     * turn.
     */
    private float mAngle2 = 0;
    private float mRotationX;
    private float mRotationY;

    /**
     * Start times of the auto rotation and of the finish animation, in wall-clock milliseconds.
     */
    private long mTime1;
    private long mTime2;

    private int mRotateMode = MANUAL_ROTATE_MODE;

    private int mWidth = 0;
    private int mHeight = 0;

    public ColorRefreshLoadingView(Context context) {
        this(context, null);
    }

    public ColorRefreshLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRefreshLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view is square and its size comes from one dimension resource; onMeasure reports
        // that size whatever the parent's constraints.
        mWidth = mHeight = context.getResources().getDimensionPixelSize(2131362060);
        mStrokeWidth = context.getResources().getDimensionPixelSize(2131361976);
        mPaintColor = context.getResources().getColor(2131623943);

        init();
    }


    /**
     * 初始化绘制区域和画笔
     */
    private void init() {

        // The arc's bounds are inset by the stroke width on every side; a 48 px view with a 4 px
        // stroke gives a rect from 4 to 44 and a rotation center at 24.
        int left = RECT_LEFT + mStrokeWidth;
        int right = mWidth - mStrokeWidth;

        int top = RECT_TOP + mStrokeWidth;
        int bottom = mHeight - mStrokeWidth;

        mRectF = new RectF(left, top, right, bottom);

        mRotationX = left + (right - left) / 2.0f;
        mRotationY = top + (bottom - top) / 2.0f;

        mPath = new Path();
        mPaint = new Paint();

        // emboss,增强效果
        float[] direction = new float[]{mRotationX, mRotationX, 200};
        EmbossMaskFilter emboss = new EmbossMaskFilter(direction, 0.7f, 5, 2);

        mPaint.setMaskFilter(emboss);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mPaintColor);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The auto and finish modes compute this frame's angle and schedule the next frame, so the
        // animation runs only while draws keep coming.
        if (mRotateMode == AUTO_ROTATE_MODE) {
            startRotate();
        } else if (mRotateMode == FINISH_ROTATE_MODE) {
            finishRotate();
        }
        canvas.rotate(mRotateAngle, mRotationX, mRotationY);
        canvas.drawPath(mPath, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    /* main rotate logic */
    private void startRotate() {
        // The angle restarts every 800 ms: 1000 ms after startToRefresh, time is 200, ratio 0.25
        // and the angle 90 degrees.
        long time = (System.currentTimeMillis() - mTime1) % ROTATE_TIME;
        float ratio = time / (float) ROTATE_TIME;

        mRotateAngle = ColorRefreshLoadingView.constrain(0.0f, 1.0f, ratio) * ROTATE_SCALE;

        postOnAnimation(new RotateTask(this));
    }

    private void finishRotate() {
        long deltaTime = (System.currentTimeMillis() - mTime2);

        // After 400 ms the view hides and posts no further frame, which ends the animation.
        if (deltaTime >= FINISH_TIME) {
            setVisibility(View.GONE);
            return;
        }

        float ratio = deltaTime / (float) FINISH_TIME;
        ratio = ColorRefreshLoadingView.constrain(0.0f, 1.0f, ratio);

        mPath.reset();

        // The arc's start moves a full turn while its sweep shrinks from 324 degrees to none; at
        // ratio 0.5 it starts at 90 degrees with a 162-degree sweep.
        mPath.arcTo(mRectF, (START_ANGLE + (ROTATE_SCALE * ratio)) % 360, (float) (ROTATE_SCALE * (1 - ratio) * 0.9));

        deltaTime = (System.currentTimeMillis() - mTime2);
        ratio = deltaTime % FINISH_TIME / (float) FINISH_TIME;
        ratio = ColorRefreshLoadingView.constrain(0.0f, 1.0f, ratio);

        // The rotation runs from the captured angle to 360; starting from 90 at ratio 0.5, this
        // gives 225.
        mRotateAngle = mAngle2 + (ROTATE_SCALE - mAngle2) * ratio;
        postOnAnimation(new FinishRotateTask(this));
    }

    public void drawCirclePath(float ratio) {
        setVisibility(View.VISIBLE);
        mRotateMode = MANUAL_ROTATE_MODE;

        mRotateAngle = 0;

        mPath.reset();

        // The sweep grows with the pull ratio and reaches 324 degrees, 90 percent of a circle, at
        // ratio 1; manual mode keeps the arc unrotated.
        mPath.arcTo(mRectF, START_ANGLE, (float) (ROTATE_SCALE * ratio * 0.9));

        invalidate();
    }

    /**
     * Callers pass the bounds first and the value last, so constrain(0, 1, ratio) returns max(0,
     * min(1, ratio)): 1.2 becomes 1 and -0.1 becomes 0.
     */
    public static float constrain(float amount, float low, float high) {
        return Math.max(amount, Math.min(low, high));
    }

    /* start rotate, 800 ms a period */
    public void startToRefresh() {
        mRotateMode = AUTO_ROTATE_MODE;
        mTime1 = System.currentTimeMillis();
        invalidate();
    }

    public void finishToRefresh() {
        mRotateMode = FINISH_ROTATE_MODE;
        mTime2 = System.currentTimeMillis();
        // Saving the current angle lets the finish animation continue without a jump.
        mAngle2 = mRotateAngle;
        invalidate();
    }

    /* rotate mode */
    public static final int MANUAL_ROTATE_MODE = 0;
    public static final int AUTO_ROTATE_MODE = 1;
    public static final int FINISH_ROTATE_MODE = 2;

    public int getRotateMode() {
        return mRotateMode;
    }

    /* 手动拉动的时候的拖动变化是 MANUAL_ROTATE_MODE 模式， */
    public boolean isAutoRotateMode() {
        // Only a visible view in auto mode counts as rotating.
        if (getVisibility() == View.VISIBLE && mRotateMode == AUTO_ROTATE_MODE)
            return true;
        return false;
    }

}

/*
 * Records finger strokes on top of PaintView, keeps a running bounding box of the ink, hands each
 * new run of points and speeds to a HandWritingWordData on request, and passes short, tiny taps to
 * a listener instead of keeping them. Touch events go through onTouchEvent into the inherited
 * touch handlers, which this class extends to grow a local Path and the box. mFlag counts how many
 * entries of the inherited pathPoints list have already been handed out, and empty resets the
 * path, the box and mFlag together. The first onDraw initialises the pen and bitmap and sends
 * message 3 to the hosting activity's handler.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nearme.note.data.HandWritingWordData;
import com.nearme.note.view.commom.PaintView;
import com.nearme.note.view.Setting;

import java.util.ArrayList;

public class HandWritingPaintView extends PaintView {
    /**
     * Bounds of the ink since the last reset; init and empty set left/top to 100000 and
     * right/bottom to 0 so the first move replaces each edge, and until a move happens left
     * exceeds right.
     */
    private float mDrawLeft, mDrawTop, mDrawBottom, mDrawRight;
    /**
     * Assigned from mPaint in init; onDraw uses its null state to tell whether init has run yet.
     */
    private Paint mPaintDrawToBitmap;
    /**
     * Longest press, in milliseconds, that isPoint still treats as a tap.
     */
    private final long POINT_TIME = 250;
    /**
     * Largest area of a tap path's bounds, in view units squared.
     */
    private final int POINT_AREA = 85;
    private long upTime;
    private long downTime;
    private OnTouchEventLitsener listener;
    /**
     * Follows the strokes since the last empty; it is only read by isPoint for its bounds, not
     * drawn.
     */
    Path path;
    /**
     * Number of pathPoints entries already copied out by getPathData; reset to 0 by empty.
     */
    private int mFlag;
    public interface OnTouchEventLitsener {
        public void onActionUp(MotionEvent event);
    }

    public HandWritingPaintView(Context context) {
        super(context);
        path = new Path();
        setWillNotDraw(false);

    }

    /**
     * The pen colour comes from Setting when an instance exists; otherwise mPaint keeps the colour
     * PaintView gave it.
     */
    public void init(int width, int height) {
        super.init(width, height);
        mPaintDrawToBitmap = mPaint;

        Setting setting = Setting.getInstance(getContext());
        if (setting != null) {
            setPenColor(setting.getHWPenColor());
        }
        mDrawLeft = (float) 100000;
        mDrawTop = (float) 100000;
        mDrawBottom = (float) 0;
        mDrawRight = (float) 0;
    }

    // 画笔起笔
    protected void touch_down(float x, float y) {
        super.touch_down(x, y);

        path.moveTo(x, y);
    }

    protected void touch_up() {
        super.touch_up();
    }

    // 画笔正在写
    protected void touch_move(float x, float y) {
        super.touch_move(x, y);

        path.lineTo(x, y);

        // Each edge grows by the current speed as well as the point: with x = 50 and speed -10
        // mDrawLeft becomes 40, with speed +10 it becomes 50, since the smaller of x and x plus
        // speed is taken; right and bottom take the larger.
        if (x < mDrawLeft) {
            if (x < x + getCurrSpeedX())
                mDrawLeft = x;
            else
                mDrawLeft = x + getCurrSpeedX();
        }
        if (x > mDrawRight) {
            if (x > x + getCurrSpeedX())
                mDrawRight = x;
            else
                mDrawRight = x + getCurrSpeedX();
        }
        if (y < mDrawTop) {
            if (y < y + getCurrSpeedY())
                mDrawTop = y;
            else
                mDrawTop = y + getCurrSpeedY();
        }
        if (y > mDrawBottom) {
            if (y > y + getCurrSpeedY())
                mDrawBottom = y;
            else
                mDrawBottom = y + getCurrSpeedY();
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The first draw only runs init with the measured size and sends message 3; nothing is
        // painted on that pass. The view must be hosted by a HandWritingActivity or the cast
        // throws.
        if (mPaintDrawToBitmap == null) {
            init(getWidth(), getHeight());

            HandWritingActivity parent = (HandWritingActivity) getContext();
            if (parent != null)
                parent.getMyHandler().sendEmptyMessage(3);
        } else if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    public float getDrawLeft() {
        return mDrawLeft;
    }

    public float getDrawRight() {
        return mDrawRight;
    }

    public float getDrawTop() {
        return mDrawTop;
    }

    public float getDrawBottom() {
        return mDrawBottom;
    }

    /**
     * True once pathPoints holds at least two values.
     */
    public boolean hasData() {
        return (pathPoints != null && pathPoints.size() > 1) ? true : false;
    }

    /**
     * 根据上下文获取笔迹轨迹存入传入对象
     * <p>
     * 注意：用完手写笔迹后，记得清空路径数据,防止置入错误数据！！
     * <p>
     * 
     * @param nowHandWritingWordData
     *            需要存入轨迹数据的 HandWritingWordData对象
     */

    public void getPathData(HandWritingWordData nowHandWritingWordData) {
        // Copies the entries from index mFlag to the end of pathPoints and pointsSpeed, appends
        // them as one item to the word's lists and advances mFlag, so a second call with no new
        // input adds nothing. Example: 10 entries and mFlag 4 copy six values and leave mFlag at
        // 10. pointsSpeed must be at least as long as pathPoints.
        ArrayList<Float> path = pathPoints;
        ArrayList<Float> speed = pointsSpeed;

        int len = path.size();
        if (len > 1 && mFlag < len) {
            float[] ret = new float[len - mFlag];
            float[] speeds = new float[len - mFlag];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = path.get(mFlag + i);
                speeds[i] = speed.get(mFlag + i);
            }
            mFlag = len;
            nowHandWritingWordData.getPathList().add(ret);
            nowHandWritingWordData.getSpeedList().add(speeds);

            // 保存笔迹颜色
            nowHandWritingWordData.setPenColor(getPenColor());
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Besides clearing the inherited data, resets the local path, mFlag and the box to init's
     * starting values, so the next word starts fresh.
     */
    public void empty() {
        super.empty();
        if (mPath != null) {
            mPath.reset();
        }
        if (path != null) {
            path.reset();
        }
        mFlag = 0;

        mDrawLeft = (float) 100000;
        mDrawTop = (float) 100000;
        mDrawBottom = (float) 0;
        mDrawRight = (float) 0;
    }

    public int getFingerColor() {
        return mPaint != null ? mPaint.getColor() : 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN ) {
            downTime = System.currentTimeMillis();
            
        }
        // A release at most 250 ms after the press whose path bounds cover at most 85 units is
        // sent to the listener as a tap, wiped from the view and consumed, so PaintView never sees
        // that up event; anything else goes to PaintView.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            upTime = System.currentTimeMillis();
            
            if (listener != null && isPoint()) {
                listener.onActionUp(event);
                this.empty();
                this.invalidate();
                setFingerMoving(false);
                return true;
            } 
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchEventLitsener(OnTouchEventLitsener lis) {
        this.listener = lis;
    }

    // A short touch covering a small area counts as a single point.
    private boolean isPoint() {
        boolean isPoint = false;
        long diff = upTime - downTime;
        if (upTime - downTime <= POINT_TIME) {
            RectF bounds = new RectF();
            // Exact bounds are computed and the area is truncated to int: a 9 by 9 box gives 81
            // and counts as a tap, a 10 by 9 box gives 90 and does not.
            path.computeBounds(bounds, true);
            int sArea = (int) (bounds.width() * bounds.height());

            if (sArea <= POINT_AREA) {
                isPoint = true;
            }

        }
        return isPoint;
    }

    /**
     * onTouchEvent clears this inherited flag itself after a tap because the up event is not
     * passed to PaintView.
     */
    public void setFingerMoving(boolean isMoving) {
        mIsFingerMoving = isMoving;

    }
}

/*
 * A finger-drawing view that turns touch gestures into strokes on an offscreen bitmap, and keeps
 * each finished stroke in a FingerNoteData history as a float array with its color and pen type.
 * Each touch event goes first to a GestureDetector: onDown starts a path, onScroll and
 * onSingleTapUp extend it, and onFling or the ACTION_UP branch of onTouchEvent ends it through
 * touch_up, which draws the stroke and saves it. drawDataToBitmap replays the whole history, and
 * revoke uses that replay to undo the last stroke. init must run before drawing or replay, and
 * setPenType sets the paint's width, blur and eraser mode from the static widths.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.FingerPathData;
import com.nearme.note.data.FingerPathData_Tuya;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.view.commom.FingerPaintView;

import java.util.ArrayList;

public class TuyaFingerPaintView extends FingerPaintView implements GestureDetector.OnGestureListener {
    public final static int PEN_TYPE_THIN    = 0;
    public final static int PEN_TYPE_MIDLE   = 1;
    public final static int PEN_TYPE_THICK   = 2;
    public final static int PEN_TYPE_ERASE   = 3;
    public final static int PEN_TYPE_OUTER   = 4;
    //像素密度转换
    public static int WIDTH_PEN_TYPE_THIN	 = 4;
    public static int WIDTH_PEN_TYPE_MIDLE   = 15;
    public static int WIDTH_PEN_TYPE_THICK	 = 30;
    public static int WIDTH_PEN_TYPE_OUTER   = 15;

    /**
     * Must run before setPenType reads these widths. The int cast truncates: at density 3.0, thin
     * becomes (int)8.1 = 8, middle 30, thick 60 and outer 30.
     */
    public static void initStatics(float density) {
    	  WIDTH_PEN_TYPE_THIN	 = (int)(2.7f * density);
    	  WIDTH_PEN_TYPE_MIDLE   = (int)(10f * density);
    	  WIDTH_PEN_TYPE_THICK	 = (int)(20f * density);
    	  WIDTH_PEN_TYPE_OUTER   = (int)(10f * density);
    }

    private Paint mBitmapPaint = null;
    /**
     * Second paint, used only by the tapering pen tails; init builds it from mPaint.
     */
    private Paint mPaintFor;

    private FingerNoteData mFingerNoteData;
    private int mPenType;

    private GestureDetector mGestrueDetector;
    private boolean         mIsFling;


    /**
     * Set on ACTION_DOWN and compared with upTime, so that touches shorter than POINT_TIME
     * milliseconds are dropped as taps.
     */
    private long downTime;
    private long upTime;
    private final long POINT_TIME = 100l;

    /**
     * Largest y of any point drawn or replayed. It only grows here and is not reset by empty or
     * revoke.
     */
    private float maxY;

    public TuyaFingerPaintView(Context c) {
        super(c);
    }

    /**
     * A null data argument starts a fresh history sized to the view; otherwise the given history
     * is used as is, and drawDataToBitmap can replay it.
     */
    public void init(int width, int height, FingerNoteData data) {
        super.init(width, height);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        if (data == null) {
            mFingerNoteData = new FingerNoteData(1);
            mFingerNoteData.bgHeight = height;
            mFingerNoteData.bgWidth = width;
        }else{
        	mFingerNoteData = data;
        }
        mGestrueDetector = new GestureDetector(getContext(), this);
        // With long press off, a held finger keeps producing onScroll calls instead of ending in
        // onLongPress.
        mGestrueDetector.setIsLongpressEnabled(false);

        // Copies mPaint's settings at this moment, so it must come after super.init. The tail
        // paint gets a thin width, a solid blur and half alpha.
        mPaintFor = new Paint(mPaint);
        mPaintFor.setStrokeWidth(1.3f * G.DENSITY);
        mPaintFor.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.SOLID));
        mPaintFor.setAlpha(127);
    }

    public FingerNoteData getFingerNoteData() {
        return mFingerNoteData;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mBitmapPaint is set only by this class's init, so a null value means init has not run.
        // The fallback calls the two-argument base init, which builds no history and draws nothing
        // this frame.
        if (mBitmapPaint == null) {
            this.init(getWidth(), getHeight());
        } else {
            if (mBitmap == null || mPath == null || mPaint == null) {
                return;
            }
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            // The eraser's live path is not shown on screen, because touch_start and touch_move
            // already apply it straight to the bitmap with the CLEAR mode.
            if (getPenType() != TuyaFingerPaintView.PEN_TYPE_ERASE) {
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    @Override
    protected void touch_start(float x, float y) {
        super.touch_start(x, y);

        // Erasing goes straight into the bitmap on each step, so the cleared pixels show while the
        // finger is still moving.
        if (getPenType() == TuyaFingerPaintView.PEN_TYPE_ERASE) {
            if (mCanvas != null) {
                mCanvas.drawPath(mPath, mPaint);
            }
        }
    }

    @Override
    protected void touch_move(float x, float y) {
        super.touch_move(x, y);

        if (getPenType() == TuyaFingerPaintView.PEN_TYPE_ERASE) {
            if (mCanvas != null) {
                mCanvas.drawPath(mPath, mPaint);
            }
        }
        if(y > maxY) {
        	maxY = y;
        }
    }

    @Override
    protected void touch_up() {

        // Closes the path at the last recorded point before it is baked into the bitmap. The reset
        // then clears it so onDraw stops drawing it as a live stroke.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);

        mPath.reset();
        // The final point is recorded before the save, so the stored stroke ends where the finger
        // lifted.
        recordPath(mX, mY);
        saveCurFingerPathToHistory();
        setChanged(true);
        if (mListern != null) {
            mListern.onTouchUp();
        }
    }

    /**
     * Copies the current point list into a float array tagged with the current color and pen type.
     * A list of one value or fewer is not kept.
     */
    private void saveCurFingerPathToHistory() {
        ArrayList<Float> curFingerPath = getCurFingerPath();
        if (mFingerNoteData != null && curFingerPath != null) {
            int fingerPathSize = curFingerPath.size();
            if (fingerPathSize > 1) {
                float[] dataPath = new float[fingerPathSize];
                for (int i = 0; i < fingerPathSize; i++) {
                    dataPath[i] = curFingerPath.get(i).floatValue();
                }
                FingerPathData_Tuya fingerPathData = new FingerPathData_Tuya();
                fingerPathData.fingerPath = dataPath;
                fingerPathData.penColor = getPenColor();
                fingerPathData.penType = getPenType();
                mFingerNoteData.add(fingerPathData);
            }
        }
    }

    @Override
    public void empty() {
        super.empty();
        emptyFingerHistories();
    }

    private void emptyFingerHistories() {
        if (mFingerNoteData != null) {
            mFingerNoteData.empty();
        }
    }

    /**
     * Undo works by clearing the bitmap, dropping the last stroke and replaying all the rest. The
     * true arguments restore the user's pen afterward and redraw the view.
     */
    public void revoke() {
        if (mFingerNoteData != null) {
            setChanged(true);
            emptyBitmap();
            mFingerNoteData.removeLast();
            drawDataToBitmap(true, true);
        }
    }

    /**
     * Needs init to have set mFingerNoteData. Every item is cast to FingerPathData_Tuya. isRevert
     * restores the paint color and pen type that were active before the replay; without it the
     * paint keeps the last stroke's settings.
     */
    public void drawDataToBitmap(boolean isRevert, boolean isValidate) {
        ArrayList<FingerPathData> allList = mFingerNoteData.dataList;
        if (!allList.isEmpty()) {
            int currentPaintColor = mPaint.getColor();// Save the color of  Paint
            int currentPenType = getPenType();// Save the current  pen type
            for (FingerPathData item : allList) {
            	FingerPathData_Tuya path = (FingerPathData_Tuya)item;
                float[] arrayOfFloat = path.fingerPath;
                // Strokes with fewer than six values are skipped. With exactly six, end is 0, the
                // loop does not run, and only a straight line from (a0,a1) to (a4,a5) is drawn.
                if (arrayOfFloat.length >= 6) {
                    mPath.reset();
                    mPath.moveTo(arrayOfFloat[0], arrayOfFloat[1]);
                    if(arrayOfFloat[1]>maxY)
                    {
                    	maxY = arrayOfFloat[1];
                    }
                    // The loop reads four values at a time as a quad control point and end point,
                    // starting at index 0, so the first control point is the move point. For
                    // length 10, end is 4: one quad uses a0 to a3, then lineTo reaches (a8,a9).
                    int end = arrayOfFloat.length - 6;
                    for (int i = 0; i < end; i += 4) {
                        mPath.quadTo(arrayOfFloat[i], arrayOfFloat[i + 1],
                                arrayOfFloat[i + 2], arrayOfFloat[i + 3]);
                        if(arrayOfFloat[i+1] > maxY) {
                        	maxY = arrayOfFloat[i+1];
                        }
                        if(arrayOfFloat[i+3] > maxY) {
                        	maxY = arrayOfFloat[i+3];
                        }
                    }
                    mPath.lineTo(arrayOfFloat[end + 4], arrayOfFloat[end + 5]);
                    if(arrayOfFloat[end +5] > maxY) {
                    	maxY = arrayOfFloat[end +5];
                    }
                    if (mPaint.getColor() != path.penColor) {
                        mPaint.setColor(path.penColor);
                    }
                    // setPenType also changes width, blur and xfermode, so each stroke is replayed
                    // in its own pen's style, and eraser strokes clear pixels again.
                    if (getPenType() != path.penType) {
                        setPenType(path.penType);
                    }
                    mCanvas.drawPath(mPath, mPaint);

                         
                    // The tail direction comes from the last two points of the stroke, the same
                    // pair of values used when the stroke was first drawn in onFling.
                    if (isNeedHandlePenTail(path.penType)) {
                        float fx0 = arrayOfFloat[end + 2];
                        float fy0 = arrayOfFloat[end + 3];
                        float fx = arrayOfFloat[end + 4];
                        float fy = arrayOfFloat[end + 5];
                        if(path.penType == PEN_TYPE_THIN) {
                        	handlePenTail(fx0, fy0, fx, fy, path.penColor);
                        } else  {
                        	handlePenTail2(fx0, fy0, fx, fy, path.penColor);
                        }
                        
                    }
                }
            }

            // Done once after the loop, not per stroke, so the paint changes only when consecutive
            // strokes differ.
            if (isRevert) {
                if (mPaint.getColor() != currentPaintColor) {
                    mPaint.setColor(currentPaintColor);
                }
                if (currentPenType != getPenType()) {
                    setPenType(currentPenType);
                }
            }

            mPath.reset();

        }
        // Runs even when the history is empty, so any points of a half-made stroke are always
        // discarded.
        emptyCurFingerPath();
        if (isValidate) {
            this.postInvalidate();
        }
    }


    public int getPenType() {
        return mPenType;
    }

    public void setPenType(int penType) {
        // The type is stored even when mPaint is null, but the paint is then left unchanged.
        // Clearing the xfermode first stops the eraser's CLEAR mode from carrying into other pens.
        // An unknown type keeps the old width and blur.
        mPenType = penType;
        if (mPaint != null) {
            mPaint.setXfermode(null);
            switch (penType) {
                case PEN_TYPE_THIN:
                    mPaint.setStrokeWidth(WIDTH_PEN_TYPE_THIN);
                    mPaint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.SOLID));
                    break;
                case PEN_TYPE_MIDLE:
                    mPaint.setStrokeWidth(WIDTH_PEN_TYPE_MIDLE);
                    mPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.INNER));
                    break;
                case PEN_TYPE_THICK:
                    mPaint.setStrokeWidth(WIDTH_PEN_TYPE_THICK);
                    mPaint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
                    break;
                case PEN_TYPE_ERASE: //橡皮擦删除笔迹
                    mPaint.setMaskFilter(null);
                    // The eraser borrows the outer pen's width and has no blur, so it clears a
                    // hard-edged band.
                    mPaint.setStrokeWidth(WIDTH_PEN_TYPE_OUTER);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    break;
                case PEN_TYPE_OUTER:
                    mPaint.setStrokeWidth(WIDTH_PEN_TYPE_OUTER);
                    mPaint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.OUTER));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, every event is consumed and no drawing happens. A lift only hides the
        // popup menu, which assumes the context is a TuyaActivity.
        if (isEnabled() == false) {
            if (event.getAction() == MotionEvent.ACTION_UP){
                TuyaActivity document = (TuyaActivity) getContext();
                if (document != null && document.isPopupCenterMenu()) {
                    document.hidePopupCenterMenu();
                }
            }
            return true;
        }
        try {
            if (mGestrueDetector != null){
                // The detector must run first, because onFling fires inside this call during
                // ACTION_UP and sets mIsFling before the check below.
                mGestrueDetector.onTouchEvent(event);
            }
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                downTime = System.currentTimeMillis();
            }
            // A fling has already ended the stroke in onFling, so mIsFling keeps this branch from
            // calling touch_up a second time.
            if (event.getAction() == MotionEvent.ACTION_UP && !mIsFling) {
                Log.d("[TuyaFingerPaintView] ACTION_UP :" + event.getX() + "," + event.getY());
                upTime = System.currentTimeMillis();
                // A touch held under 100 ms is treated as a tap: its path is dropped without
                // saving. For example, down at t and up at t+80 clears the path.
                if(upTime - downTime < POINT_TIME){
                    mPath.reset();
                }else{
                    touch_up();
                }
                mIsFingerMoving = false;
                this.invalidate();
            }

        } catch (Exception e) {

        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("[TuyaFingerPaintView] onDown: " + e.getX() + "," + e.getY());
        mIsFling = false;
        mIsFingerMoving = true;
        touch_start(e.getX(), e.getY());
        this.invalidate();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("[TuyaFingerPaintView] onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("[TuyaFingerPaintView] onSingleTapUp");
        // A quick tap still adds its point to the path, although onTouchEvent may discard it as
        // too short.
        touch_move(e.getX(), e.getY());
        this.invalidate();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("[TuyaFingerPaintView] onScroll:(" + e1.getX() + "," + e1.getY() + ") (" + e2.getX()
                + "," + e2.getY() + ") ");
        touch_move(e2.getX(), e2.getY());
        this.invalidate();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("[TuyaFingerPaintView] onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("[TuyaFingerPaintView] onFling:(" + e1.getX() + "," + e1.getY() + ") (" + e2.getX()
                + "," + e2.getY() + ") " + velocityX + "," + velocityY);
        mIsFling = true;

        int curPathSize = mCurFingerPath.size();
        if (curPathSize > 1) {
            // 拖尾
            if (isNeedHandlePenTail(getPenType())) {
                // The second-to-last and last stored values are read as the previous x and y. With
                // the lift point they give the direction of the tail.
                float fx0 = mCurFingerPath.get(curPathSize - 2).floatValue();
                float fy0 = mCurFingerPath.get(curPathSize - 1).floatValue();
                float fx = e2.getX();
                float fy = e2.getY();
                if (getPenType() == PEN_TYPE_THIN){
                	handlePenTail(fx0, fy0, fx, fy, mPaint.getColor());
                } else {
                	handlePenTail2(fx0, fy0, fx, fy, mPaint.getColor());
                }
                    
            }
            touch_up();
            this.invalidate();
        }
        return false;
    }
  

    /**
     * Only the thin and thick pens get a tail: the thin pen uses the 10-step version and the thick
     * pen the 20-step one.
     */
    private boolean isNeedHandlePenTail(int type) {
        return ((type == PEN_TYPE_THIN)||
        		(type == PEN_TYPE_THICK));
    }

    /**
     * Draws a tail that runs on past (fx1,fy1) for twice the last segment's length, in 10 steps,
     * each thinner by a tenth of the pen width. vPath is never reset, so each draw strokes all
     * segments so far at the new, thinner width.
     */
    private void handlePenTail(float fx0, float fy0, float fx1, float fy1, int color) {

        mPaintFor.setColor(color);
        float sx = (fx1 - fx0);
        float sy = (fy1 - fy0);

        float fx2 = fx1 + sx * 2.0f;
        float fy2 = fy1 + sy * 2.0f;

        int splitCount = 10;

        float strokeWidth = mPaint.getStrokeWidth();
        float ds = strokeWidth / splitCount;

        float x0 = fx1;
        float y0 = fy1;
        float x1 = x0;
        float y1 = y0;
        Path vPath = new Path();

        // Each step moves a tenth of the tail. For a last segment of (3,4), the tail runs to
        // +(6,8), so each step moves (0.6,0.8).
        float dx = (fx2 - fx1) / splitCount;
        float dy = (fy2 - fy1) / splitCount;
        for (int i = 0; i < splitCount; i++) {
            vPath.moveTo(x0, y0);
            x1 = x0 + dx;
            y1 = y0 + dy;
            vPath.lineTo(x1, y1);
            x0 = x1;
            y0 = y1;
            strokeWidth = strokeWidth - ds;
            // The width is swapped for 0.05 only if it lands exactly on zero, since a zero stroke
            // width draws a hairline instead of nothing.
            if (strokeWidth == 0.0f) {
                strokeWidth = 0.05f;
            }
            mPaintFor.setStrokeWidth(strokeWidth);
            mCanvas.drawPath(vPath, mPaintFor);

        }
    }

    /**
     * Draws a tapering tail in 20 steps, extending the stroke beyond its last point.
     */
    private void handlePenTail2(float fx0, float fy0, float fx1, float fy1, int color) {

        mPaintFor.setColor(color);
        float sx = (fx1 - fx0);
        float sy = (fy1 - fy0);
        float fx2 = fx1 + sx * 2.0f;
        float fy2 = fy1 + sy * 2.0f;

        int splitCount = 20;
        // With twenty steps, a 60-pixel thick pen loses 3 pixels each step: 57, 54, and so on down
        // to about zero.
        float strokeWidth = mPaint.getStrokeWidth();
        float ds = strokeWidth / splitCount;

        float x0 = fx1;
        float y0 = fy1;
        float x1 = x0;
        float y1 = y0;
        Path vPath = new Path();

        float dx = (fx2 - fx1) / splitCount;
        float dy = (fy2 - fy1) / splitCount;
        for (int i = 0; i < splitCount; i++) {
            vPath.moveTo(x0, y0);
            x1 = x0 + dx;
            y1 = y0 + dy;
            vPath.lineTo(x1, y1);
            x0 = x1;
            y0 = y1;
            strokeWidth = strokeWidth - ds;
            if (strokeWidth == 0.0f) {
                strokeWidth = 0.05f;
            }
            mPaintFor.setStrokeWidth(strokeWidth);
            mCanvas.drawPath(vPath, mPaintFor);

        }
    }


    public boolean hasData() {
        // True only when a history exists and holds at least one saved stroke.
        return mFingerNoteData != null && mFingerNoteData.size() > 0;
    }
    
    /**
     * Lets callers learn how far down the drawing reaches.
     */
    public float getMaxY() {
    	return maxY;
    }
}

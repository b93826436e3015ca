/*
 * Single-finger drawing view that turns a touch gesture into a smoothed Path, paints it onto an
 * off-screen bitmap when the finger lifts, and records the points of the current stroke as a flat
 * list of x, y floats. init must be called with a size before drawing, since it creates the bitmap
 * and canvas and sets up the paint. getFingerPathData packs the recorded points with the current
 * pen colour into a FingerPathData. An optional FingerPaintListener is told when a stroke starts
 * and when it ends.
 */
package com.nearme.note.view.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nearme.note.data.FingerPathData;
import com.nearme.note.util.Log;

import java.util.ArrayList;

public class FingerPaintView extends View {
    /**
     * Stroke width in pixels; initStatics rescales it by screen density, e.g. density 3.0 gives
     * 42, and init applies the value current at that time.
     */
    public static int FINGER_WIDTH = 14;
    protected static final float TOUCH_TOLERANCE = 4;
    
    public FingerPaintView(Context c) {
        super(c);
    }
    
    public FingerPaintView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public static void initStatics(float density) {
        FINGER_WIDTH = (int) (14 * density);
    }
    
    protected Bitmap  mBitmap;
    protected Canvas  mCanvas;
    protected Path    mPath      = new Path();
    protected Paint   mPaint     = new Paint();
    protected float   mX, mY;
    /**
     * Only stored by setBackgroundColor and returned by getBackgroundColor; this class does not
     * draw it.
     */
    protected int mBkColor = 0xfffdfbf6;

    protected boolean mIsFingerMoving;
    
    public void init(int w, int h) {
        try {
            // If the bitmap cannot be allocated, init returns before the canvas and paint are set
            // up.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(0); 
        } catch (OutOfMemoryError e) {
            return;
        }
        mCanvas = new Canvas(mBitmap);
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setDither(true);// 设定是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(FINGER_WIDTH);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint == null) {
            init(getWidth(), getHeight());
        }
    }
    
    protected void touch_start(float x, float y) {
        Log.d("[PingerPaintView]touch_start");
        // Starts a new stroke: restarts the path at the touch point and clears the previously
        // recorded points before notifying the listener.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        emptyCurFingerPath();
        if(mListern != null){
            mListern.onTouchDown();
        }
    }
    
    protected void touch_move(float x, float y) {
        // Smooths the stroke with a quadratic curve that uses the previous point as control and
        // ends midway to the new point; both are recorded. E.g. moving from (0, 0) to (10, 4)
        // records 0, 0, 5, 2 and keeps (10, 4) for the next move.
        float midX = (mX + x) / 2;
        float midY = (mY + y) / 2;
        mPath.quadTo(mX, mY, midX, midY);
        recordPath(mX, mY);
        recordPath(midX, midY);
        mX = x;
        mY = y;
    }
    
    protected void touch_up() {
        
        // Finishes at the last touch point, draws the whole path onto the bitmap, then records
        // that point and marks the view changed.
        mPath.lineTo(mX, mY);
        // 使用其绘制一个图形
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
        recordPath(mX, mY);
        setChanged(true);
        if(mListern != null){
            mListern.onTouchUp();
        }
    }
    
    public static  interface FingerPaintListener{
        void onTouchDown();
        void onTouchUp();
    }
    
    protected FingerPaintListener mListern;
    protected ArrayList<Float> mCurFingerPath = new ArrayList<Float>();
    /**
     * Points are appended as consecutive x, y values, so the list length is twice the number of
     * points.
     */
    protected void recordPath(float x ,float y){
        if(mCurFingerPath != null){
            mCurFingerPath.add(x);
            mCurFingerPath.add(y);
        }
    }
    
    public FingerPathData getFingerPathData(){
        ArrayList<Float> fingerPath = mCurFingerPath;
        FingerPathData data = null;
        int size = fingerPath.size();
        // At least one x, y pair is needed, otherwise null is returned; the pen colour is read at
        // call time, so changing it before the call affects the result.
        if (size > 1) {
            float[] path = new float[size];
            for (int i = 0; i < size; i++) {
                path[i] = fingerPath.get(i);
            }
            data = new FingerPathData();
            data.fingerPath = path;
            data.penColor = getPenColor();
        }
        return data;
    }
    
    public int getPenColor(){
        return mPaint.getColor();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        if (isEnabled()) {
            int pointCount = event.getPointerCount();
            // Multi-touch events are neither handled nor consumed; a disabled view still consumes
            // events.
            if (pointCount > 1) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsFingerMoving = true;
                        touch_start(x, y);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touch_move(x, y);
                        invalidate();
                        
                        break;
                    
                    case MotionEvent.ACTION_UP:
                        
                        touch_up();
                        mIsFingerMoving = false;
                        invalidate();
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling a touch clears the bitmap and the recorded points.
                empty();
            }
        }

        return ret;
    }
    
    public void empty() {
        Log.d("[PingerPaintView]empty start");
        emptyBitmap();
        emptyCurFingerPath();
    }

    public void emptyBitmap() {
        if (mBitmap != null) {
            // Erases to fully transparent, as init does.
            mBitmap.eraseColor(0);
        }
    }
    
    public void clean() {
        // After recycling, the bitmap is dropped, so getBitmap returns null until init runs again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void emptyCurFingerPath(){
        if(mCurFingerPath != null){
            mCurFingerPath.clear();
        }
    }
    
    public void setEmBoss(boolean eneble){
        if (mPaint != null) {
            if(eneble){
                // Emboss with light from direction (1, 1, 1), ambient 0.40, specular 6 and blur
                // radius 3.5.
                mPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.40f, 6, 3.5f));
            }else{
                mPaint.setMaskFilter(null);
            }
        }
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor without calling super, so the view's own background is
        // left unchanged.
        mBkColor = color;
    }
    
    public int getBackgroundColor() {
        return mBkColor;
    }
    
    public void setFingerWidth(float w){
        if(mPaint != null){
            mPaint.setStrokeWidth(w);
        }
    }
    
    public void setPenColor(int color){
        if (mPaint != null) {
            mPaint.setColor(color);
        }
        
    }
    
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public boolean isFingerMoving() {
        return mIsFingerMoving;
    }

    public ArrayList<Float> getCurFingerPath() {
        // Returns the live list rather than a copy, so later touches change it.
        return mCurFingerPath;
    }
    
    private boolean mChanged;
    public void setChanged(boolean change){
        mChanged = change;
    }
    
    public boolean isChanged(){
        return mChanged;
    }
    
    public void setListener(FingerPaintListener listner){
        mListern = listner;
    }
}

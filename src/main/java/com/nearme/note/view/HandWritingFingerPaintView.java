/*
 * A handwriting canvas that smooths finger motion into quadratic curves, records the sampled
 * points and tracks the bounding box of the stroke. getFingerPathData and getPathData share mFlag
 * as a read cursor into mCurFingerPath, so each hands out only the values added since the last
 * export by either one. applyDraw commits the live path to the backing canvas, getBitmap replays
 * stored points onto it, and empty resets the path, cursor and bounds. onTouchEvent diverts short,
 * tiny touches to a listener as taps.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nearme.note.data.FingerPathData;
import com.nearme.note.data.HandWritingWordData;
import com.nearme.note.util.Log;
import com.nearme.note.view.commom.FingerPaintView;
import com.nearme.note.view.Setting;

import java.util.ArrayList;

public class HandWritingFingerPaintView extends FingerPaintView {
	
	/**
	 * A blurred copy of the stroke paint, used only when applyDraw commits a stroke; being null
	 * marks the view as not yet initialized.
	 */
	private Paint mPaintDrawToBitmap;
	/**
	 * Index of the first entry in mCurFingerPath not yet exported.
	 */
	private int mFlag;
	

	public HandWritingFingerPaintView(Context c) {
		super(c);
	}
	
	@Override
	public void init(int width, int height) {
		super.init(width, height);
		
		mPaintDrawToBitmap = new Paint(mPaint);
		mPaintDrawToBitmap.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		Setting setting = Setting.getInstance(getContext());
		if  (setting != null) {
			setPenColor(setting.getHWPenColor());
		}
		// The bounds start inverted, so the first recorded move sets all four; left greater than
		// right means nothing has been drawn.
		mDrawLeft = 100000;
		mDrawTop = 100000;
		mDrawBottom = 0;
		mDrawRight = 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        if (mPaintDrawToBitmap == null) {
    		// The first draw only initializes the view to its current size and sends message 3 to
    		// the HandWritingActivity handler, which requires the context to be that activity;
    		// nothing is painted on that frame.
    		init(getWidth(), getHeight());
            final HandWritingActivity parent = (HandWritingActivity) getContext();
            if (parent != null) {
                parent.getMyHandler().sendEmptyMessage(3);
            }
    	} else {
    		if(mPaint != null && mPath != null) {
    			// Only the live stroke is drawn here; finished strokes reach mCanvas through
    			// applyDraw.
    			canvas.drawPath(mPath, mPaint);
    		}
    	}
	}
	
	@Override
	protected void touch_start(float x, float y) {
		Log.d("[HWPingerPaintView]touch_start");
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		if (mListern != null) {
			mListern.onTouchDown();
		}
	}
	
	private float mDrawLeft;
	private float mDrawRight;
	private float mDrawTop;
	private float mDrawBottom;
	
	@Override
	protected void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 px on both axes are dropped, which thins out jitter.
		if (dx >= 4 || dy >= 4) {
			// The previous point becomes the control point and the midpoint the end point, e.g.
			// moving from (0,0) to (10,0) adds quadTo(0,0,5,0) and records the four floats
			// 0,0,5,0.
			float cx = (mX + x) / 2;
			float cy = (mY + y) / 2;
			mPath.quadTo(mX, mY, cx, cy);
			recordPath(mX, mY);
			recordPath(cx, cy);
			mX = x;
			mY = y;
			// The bounds use the raw touch point, not the curve midpoint.
			if (x < mDrawLeft) {
				mDrawLeft = x;
			}
			if (x > mDrawRight) {
				mDrawRight = x;
			}
			if (y < mDrawTop) {
				mDrawTop = y;
			}
			if (y > mDrawBottom) {
				mDrawBottom = y;
			}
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
	
	@Override
	protected void touch_up() {
		mPath.lineTo(mX, mY);
		recordPath(mX, mY);
		if (mListern != null) {
			mListern.onTouchUp();
		}
		setChanged(true);
	}
	
	/**
	 * Draws with the current pen color and then clears the path, so it must follow the stroke it
	 * commits.
	 */
	public  void applyDraw() {
		mPaintDrawToBitmap.setColor(mPaint.getColor());
		mCanvas.drawPath(mPath, mPaintDrawToBitmap);
		mPath.reset();
	}
	
	public boolean hasData() {
		return (mCurFingerPath != null && mCurFingerPath.size() > 1);
	}
	
	@Override
	public FingerPathData getFingerPathData() {
		ArrayList<Float> list = mCurFingerPath;
		int size = list.size();
		
		FingerPathData data = null;
		// For example, with 10 entries and mFlag at 4, it returns the last 6 floats and moves
		// mFlag to 10; later calls return null until more points are added.
		if (size > 1 && mFlag < size) {
			float[] fingerData = new float[size - mFlag];
			for(int i=0; i<fingerData.length; i++) {
				fingerData[i] = list.get(mFlag + i);
			}
			
			mFlag = size;
			
			data = new FingerPathData();
			data.fingerPath = fingerData;
			data.penColor = getPenColor();
		}
		return data;
	}
	
	public void getPathData(HandWritingWordData nowHandWritingWordData) {
		ArrayList<Float> list = mCurFingerPath;
		int size = list.size();
		if (size > 1 && mFlag < size) {
			float[] fingerData = new float[size - mFlag];
			for(int i=0; i<fingerData.length; i++) {
				fingerData[i] = list.get(mFlag + i);
			}
			mFlag = size;
			// Each call appends one float array, and the word's pen color is overwritten with the
			// current one.
			nowHandWritingWordData.getPathList().add(fingerData);
			nowHandWritingWordData.setPenColor(getPenColor());
		}
	}
	
	public Bitmap getBitmap(FingerPathData info, boolean isRevert) {
		int curColor = mPaint.getColor();
		float[] data = info.fingerPath;
		Bitmap bitmap = null;
		// Fewer than two floats yields null without touching the path or paint.
		if (data.length < 2) {
			return bitmap;
		}
		
		mPath.reset();
    	mPath.moveTo(data[0], data[1]);
    	// Values are read as a start pair, then groups of four (control, end), then a final pair.
    	// With 10 floats, end is 4, so the loop runs once, for i = 0, and the path ends at
    	// data[8],data[9]; with 2 floats, end is -4 and the path ends at data[0],data[1].
    	int end = data.length-6;
		for(int i=0; i<end; i+=4) {
			mPath.quadTo(data[i], data[i+1], data[i+2], data[i+3]);
		}
		mPath.lineTo(data[end+4], data[end+5]);
		
    	if (mPaint.getColor() != info.penColor) {
    		mPaint.setColor(info.penColor);
    	}
		mCanvas.drawPath(mPath, mPaint);
		
		// Without isRevert, the replayed path and its color stay on the paint and path for later
		// drawing.
		if (isRevert) {
			if (mPaint.getColor() != curColor) {
				mPaint.setColor(curColor);
			}
			mPath.reset();
		}
		// Returns the whole backing bitmap, with every stroke drawn on it, not just this one.
		bitmap = getBitmap();
		return bitmap;
	}
	
	public Paint getPaint() {
		return mPaint;
	}
	
	@Override
	public void empty() {
		super.empty();
		if (mPath != null) {
			mPath.reset();
		}
		mFlag = 0;
		mDrawLeft = 100000;
		mDrawTop = 100000;
		mDrawBottom = 0;
		mDrawRight = 0;

	}
	
	public int getFingerColor() {
		return mPaint != null ? mPaint.getColor() : android.graphics.Color.TRANSPARENT;
	}
	
	private long downTime;
	private long upTime;
	/**
	 * Example: a touch released within 250 ms whose path bounds cover 5x9 = 45 square pixels still
	 * counts as a tap.
	 */
	private final long POINT_TIME = 250;  //unit ms
	private final int POINT_AREA = 45;//unit pixel
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			downTime = System.currentTimeMillis();
		}
		if (MotionEvent.ACTION_UP == event.getAction()) {
			upTime = System.currentTimeMillis(); 
			// A tap is consumed here: the listener gets the event and the canvas is emptied, so
			// the superclass never handles this up event.
			if (listener != null && isPoint()) {
				listener.onActionUp(event);
				empty();
				invalidate();
				setFingerMoving(false);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * A short touch whose path covers only a tiny area counts as a point tap.
	 * */
	private boolean isPoint() {

		if ((upTime - downTime) <= POINT_TIME) {
			RectF flatRect = new RectF();
			mPath.computeBounds(flatRect, true);
			if ((int) (flatRect.width() * flatRect.height()) <= POINT_AREA) {
				return true;
			}
		}
		return false;
	}

	private OnTouchEventLitsener listener;
	
	public void setOnTouchEventLitsener(OnTouchEventLitsener lisenter) {
		this.listener = lisenter;
	}
	
	public interface OnTouchEventLitsener {
		public void onActionUp(MotionEvent event);
	}
	
	public void setFingerMoving(boolean isMoving) {
		mIsFingerMoving = isMoving;
	}

}

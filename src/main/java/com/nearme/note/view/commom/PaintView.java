/*
 * Draws a single-finger brush stroke into an offscreen ARGB bitmap, which onDraw copies to the
 * screen. init must run before any touch input, because touch_move draws through mCanvas and
 * onDraw reads mBitmap. onTouchEvent sends down, move and up events to touch_down, touch_move and
 * touch_up. These share the last finger point, the Bezier start points and a per-axis offset
 * (currSpeedX, currSpeedY) that speedCtrl adjusts from each movement. Each recorded point and
 * offset is appended as an x,y pair to pathPoints and pointsSpeed for callers to read back.
 */
package com.nearme.note.view.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.nearme.note.util.G;
import com.nearme.note.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class PaintView extends View {
	protected Paint mPaint = new Paint();
	protected Bitmap mBitmap;
	protected Canvas mCanvas;

	/**
	 * startX/startY begin the centre curve and startXE/startYE the offset edge curve; x1,y1 is the
	 * last finger point and x2,y2 that point plus the offset.
	 */
	float startX;
	float startY;
	float startXE;
	float startYE;
	float x1;
	float x2;
	float y1;
	float y2;
	float px;
	float py;
	float ex;
	float ey;
	/**
	 * Defaults only; init replaces speed, cSpeed and both offsets with values scaled by DENSITY.
	 */
	float speed = 26.67f;
	float currSpeedX = 9f;
	float currSpeedY = 3.67f;
	float cSpeed = 0.67f;
	protected Path mPath = new Path();
	/**
	 * init multiplies this in place by DENSITY on every call; speedCtrl uses it as the dead-zone
	 * size for direction checks.
	 */
	private float FINGER_WIDTH = 6;
	protected boolean mIsFingerMoving;
	/**
	 * Flat lists of alternating x and y values, so entry 2k is an x and 2k+1 its y.
	 */
	protected ArrayList<Float> pathPoints = new ArrayList<Float>();
	protected ArrayList<Float> pointsSpeed = new ArrayList<Float>();
	protected int mBkColor = 0;
	int bgColor;
	private boolean mChanged;
	public Random random = new Random(System.currentTimeMillis());
	float DENSITY;
	private int bgHeight;

	public interface FingerPaintListener {
		void onTouchDown();

		void onTouchUp();
	}

	protected FingerPaintListener mListern;

	public PaintView(Context context) {
		super(context);
	}

	public int getBgHeight() {
		return bgHeight;
	}

	/**
	 * On OutOfMemoryError it returns before mCanvas, mPaint and the DENSITY-scaled speeds are set,
	 * so those keep their earlier values.
	 */
	protected void init(int w, int h) {
		try {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBitmap.eraseColor(0);
			bgHeight = h;
		} catch (java.lang.OutOfMemoryError e) {
			return;
		}
        DENSITY = G.DENSITY;
        FINGER_WIDTH *= DENSITY;
        
        bgColor = Color.WHITE;

        mCanvas = new Canvas();
        mCanvas.setBitmap(mBitmap);
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(FINGER_WIDTH);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setMaskFilter(new BlurMaskFilter(0.3f, BlurMaskFilter.Blur.SOLID));

        // Example with DENSITY 2: cSpeed 1.34, starting offset (24, 8), speed threshold 35.56.
        cSpeed = 0.67f * DENSITY;
        currSpeedX = 12 * DENSITY;
        currSpeedY = 4.0f * DENSITY;
        speed = 17.78f * DENSITY;
	}

	protected void recordPath(float x, float y) {
		if (pathPoints != null) {
			pathPoints.add(x);
			pathPoints.add(y);
		}
	}

	protected void recordSpeed(float x, float y) {
		if (pointsSpeed != null) {
			pointsSpeed.add(x);
			pointsSpeed.add(y);
		}
	}

	/**
	 * Both curves start at the touch point, and the edge curve's control point is that point plus
	 * the current offset.
	 */
	protected void touch_down(float x, float y) {
		x1 = x;
		y1 = y;
		x2 = x1 + currSpeedX;
		y2 = y1 + currSpeedY;
		startX = x1;
		startY = y1;
		startXE = x1;
		startYE = y1;
		recordPath(x1, y1);
		recordSpeed(currSpeedX, currSpeedY);
		if (mListern != null) {
			mListern.onTouchDown();
		}
	}

	/**
	 * speedCtrl runs first, so this segment is drawn with an offset already adjusted for the
	 * distance from the previous point.
	 */
	protected void touch_move(float x, float y) {
		float tmpX = x - x1;
		float tmpY = y - y1;
		speedCtrl(tmpX, tmpY);

		float dx = currSpeedX;
		float dy = currSpeedY;

		// Fill the stroke with lines between two quadratic Bezier edges,
		// the second one offset by the current speed
		for (float t = 0; t < 1; t += 0.02f) {
			// About 50 samples; each one draws a line from the centre curve to the edge curve,
			// filling the band between them. Centre curve example: startX 0, control x1 10, x 20
			// ends at 15; at t 0.5 px = 0.25*0 + 0.5*10 + 0.25*15 = 8.75.
			px = (float) (Math.pow(1 - t, 2) * startX + 2 * t * (1 - t) * x1 + Math
					.pow(t, 2) * ((x1 + x) / 2));
			py = (float) (Math.pow(1 - t, 2) * startY + 2 * t * (1 - t) * y1 + Math
					.pow(t, 2) * ((y1 + y) / 2));
			ex = (float) (Math.pow(1 - t, 2) * startXE + 2 * t * (1 - t) * x2 + Math
					.pow(t, 2) * ((x2 + x + dx) / 2));
			ey = (float) (Math.pow(1 - t, 2) * startYE + 2 * t * (1 - t) * y2 + Math
					.pow(t, 2) * ((y2 + y + dy) / 2));
			// Random jitter moves each edge point left by up to DENSITY/1.5 and down by up to one
			// pixel.
			ex -= random.nextFloat() * DENSITY / 1.5f;
			ey += random.nextFloat();

			mCanvas.drawLine(px, py, ex, ey, mPaint);
		}
		// The next segment starts at this segment's end midpoints, so consecutive curves join
		// without a gap.
		startX = (x1 + x) / 2;
		startY = (y1 + y) / 2;
		startXE = (x2 + x + dx) / 2;
		startYE = (y2 + y + dy) / 2;
		x1 = x;
		y1 = y;
		x2 = x + dx;
		y2 = y + dy;
		recordPath(x1, y1);
		recordSpeed(dx, dy);
	}

	/**
	 * Resets the offset to its initial (12, 4) times DENSITY, so every stroke starts with the same
	 * width, and flags the drawing as changed.
	 */
	protected void touch_up() {
		currSpeedX = 12 * DENSITY;
		currSpeedY = 4.0f * DENSITY;
		setChanged(true);
		if (mListern != null) {
			mListern.onTouchUp();
		}
	}

	/**
	 * tmp is the larger axis distance moved. Above speed, each offset component steps by cSpeed
	 * toward zero; below speed/3 it steps away from zero; in between it is unchanged. Example with
	 * DENSITY 1: a 30-pixel move exceeds 17.78, so currSpeedX goes from 12 to 11.33.
	 */
	void speedCtrl(float tmpX, float tmpY) {
		float tmp = Math.max(Math.abs(tmpX), Math.abs(tmpY));
		if (tmp > speed) {
			if (currSpeedX > 0) {
				currSpeedX -= cSpeed;
			} else {
				currSpeedX += cSpeed;
			}
			if (currSpeedY > 0) {
				currSpeedY -= cSpeed;
			} else {
				currSpeedY += cSpeed;
			}
		} else if (tmp < (speed / 3)) {
			if (currSpeedX > 0) {
				currSpeedX += cSpeed;
			} else {
				currSpeedX -= cSpeed;
			}
			if (currSpeedY > 0) {
				currSpeedY += cSpeed;
			} else {
				currSpeedY -= cSpeed;
			}
		}
		// z完全向右
		if (tmpX > FINGER_WIDTH && Math.abs(tmpY) < FINGER_WIDTH)
			currSpeedY -= cSpeed;
		// A mostly downward move, with horizontal drift inside FINGER_WIDTH, shrinks the X offset.
		if (Math.abs(tmpX) < FINGER_WIDTH && tmpY > FINGER_WIDTH)
			currSpeedX -= cSpeed;
		// z从右上到左下
		if (tmpX < -FINGER_WIDTH && tmpY > FINGER_WIDTH) {
			// x1 < x2 means the edge curve lies to the right of the finger.
			if (x1 < x2) {
				currSpeedX -= cSpeed * 1;
				currSpeedY -= cSpeed * 2;
			} else {
				currSpeedX += cSpeed * 1;
				currSpeedY += cSpeed * 2;
			}
		}
		// z从左上到右下
		if (tmpX > FINGER_WIDTH && tmpY > FINGER_WIDTH) {
			if (x1 < x2) {
				currSpeedX += cSpeed * 3;
				currSpeedY -= cSpeed * 3;
			} else {
				currSpeedX -= cSpeed * 3;
				currSpeedY += cSpeed * 3;
			}
		}

		// Any upward move larger than FINGER_WIDTH shifts the X offset by three steps, toward the
		// left when the edge lies to the right.
		if (tmpY < -FINGER_WIDTH) {
			if (x1 < x2) {
				currSpeedX -= cSpeed * 3;
			} else {
				currSpeedX += cSpeed * 3;
			}
		}

		// Clamps X to [-12, 12] and Y to [-8, 4], both times DENSITY, after all the adjustments
		// above.
		if (currSpeedX < -12 * DENSITY)
			currSpeedX = -12 * DENSITY;
		if (currSpeedX > 12 * DENSITY)
			currSpeedX = 12 * DENSITY;
		if (currSpeedY < -8 * DENSITY)
			currSpeedY = -8 * DENSITY;
		if (currSpeedY > 4 * DENSITY)
			currSpeedY = 4 * DENSITY;
	}

	/**
	 * Consumes only single-pointer events; multi-touch returns false. Any exception while drawing
	 * wipes the bitmap and the recorded path through empty().
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean pick = false;

		if (event.getPointerCount() <= 1) {
			pick = true;
			try {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIsFingerMoving = true;
					touch_down(event.getX(), event.getY());
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(event.getX(), event.getY());
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					mIsFingerMoving = false;
					invalidate();
					break;
				}
			} catch (Exception e) {
				empty();
			}
		}
		return pick;
	}

	public int getPenColor() {

		return mPaint.getColor();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	public void empty() {
		Log.d("[PingerPaintView]empty start");
		emptyBitmap();
		emptyCurFingerPath();
	}

	public void emptyBitmap() {
		if (mBitmap != null) {
			mBitmap.eraseColor(Color.TRANSPARENT);
		}
	}

	public void clean() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * Clears the points and speeds together so their pairs stay aligned.
	 */
	public void emptyCurFingerPath() {
		if (pathPoints != null) {
			pathPoints.clear();
			pointsSpeed.clear();
		}
	}

	/**
	 * EmbossMaskFilter gets light direction (1,1,1), ambient 0.4, specular 6 and blur radius 3.5.
	 * Turning it off also drops the solid blur set in init.
	 */
	public void setEmBoss(boolean flag) {
		if (mPaint != null) {
			if (flag) {
				mPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));
			} else {
				mPaint.setMaskFilter(null);
			}

		}
	}

	/**
	 * Only stores the color; the View's own background is left unchanged.
	 */
	@Override
	public void setBackgroundColor(int bkColor) {
		mBkColor = bkColor;
	}

	public int getBackgroundColor() {
		return mBkColor;
	}

	/**
	 * Changes only the paint width, not FINGER_WIDTH used by speedCtrl.
	 */
	public void setFingerWidth(float width) {
		if (mPaint != null) {
			mPaint.setStrokeWidth(width);
		}
	}

	public void setPenColor(int penColor) {
		if (mPaint != null) {
			mPaint.setColor(penColor);
		}
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public boolean isFingerMoving() {
		return mIsFingerMoving;
	}

	/**
	 * Returns the live list that touch events keep appending to.
	 */
	public ArrayList<Float> getPathPoints() {
		return pathPoints;
	}

	public ArrayList<Float> getPointsSpeed() {
		return pointsSpeed;
	}

	public void setChanged(boolean changed) {
		mChanged = changed;
	}

	public boolean isChanged() {
		return mChanged;
	}

	public void setListener(FingerPaintListener l) {
		mListern = l;
	}

	public float getCurrSpeed() {
		return Math.max(Math.abs(currSpeedX), Math.abs(currSpeedY));
	}

	public float getCurrSpeedX() {
		return currSpeedX;
	}

	public float getCurrSpeedY() {
		return currSpeedY;
	}
}

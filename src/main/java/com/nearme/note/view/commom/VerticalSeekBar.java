/*
 * Turns a SeekBar a quarter turn so it runs vertically, with the maximum at the top. onMeasure and
 * onSizeChanged swap width and height before handing them to SeekBar, and onDraw rotates the
 * canvas so the horizontal drawing appears vertical. Touches set progress from the vertical
 * position, and a press starts only when it lands on the thumb.
 */
package com.nearme.note.view.commom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.nearme.note.R;
import com.nearme.note.util.Log;

/**
 * 竖直与液晶屏平行的SeekBar   
 * 
 */
public class VerticalSeekBar extends SeekBar {
    private Drawable mThumb;
    private OnSeekBarChangeListener myOnSeekBarChangeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setThumb(context.getResources().getDrawable(R.drawable.scrollbar));    
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            setThumb(context.getResources().getDrawable(R.drawable.scrollbar));
    }

    public VerticalSeekBar(Context context) {
            super(context);
            setThumb(context.getResources().getDrawable(R.drawable.scrollbar));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Swapped so SeekBar lays out its track along the view's height.
            super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures with swapped specs, then swaps the result back for the real layout.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void setThumb(Drawable thumb){
            super.setThumb(thumb);
            mThumb = thumb;
            setThumbOffset((int) (0));
    }

    protected void onDraw(Canvas c) {
            // Rotating by -90 turns the horizontal bar upright; translating by -getHeight() brings
            // it back into view.
            c.rotate(-90);
            c.translate(-getHeight(), 0);

            super.onDraw(c);
    }

    /*
     * 按下时只有触点落在滑块上才开始拖动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                    return false;
            }

            // A press off the thumb returns false, so no later events of that gesture arrive here.
            if (!isTouchThumb(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
            }

            switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                    			// Example: max 100, height 400, y 100 gives 100 - 25 = 75. A y
                    			// above the view gives more than max, which setProgress clamps.
                    			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                            break;
                    
            }
            return true;
    }
    
    /*
     * 判断触点是否落在滑块上
     */
    private boolean isTouchThumb(MotionEvent event) {
    	boolean boo=true;
    	if (mThumb != null) {
            Rect bounds = getProgressDrawable().getBounds();
            Rect bound = mThumb.getBounds();
            int bottom = (int) (bound.right - bound.left);
            float x = event.getX();
            float y = event.getY();
            int progress = getProgress();
            int top = getHeight();
            int left = getWidth();
            if (top-bound.right<y && top-bound.left>y) {
	            boo=true;
	        }
            else boo=false;
    	}
        return boo;
    }
    /*
     * 将进度限制在0到最大进度之间
     */
	public synchronized void setProgress(int progress) {
		Log.d("[VerticalSeekBar]setProgress progress=" + progress);
		if (progress > getMax())
			progress = getMax();
		else {
			if (progress < 0)
				progress = 0;
		}
		super.setProgress(progress);
		// Re-runs onSizeChanged with the current size, which passes the swapped dimensions to
		// SeekBar again after each change.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener onSeekBarChangeListener) {
		super.setOnSeekBarChangeListener(onSeekBarChangeListener);
		myOnSeekBarChangeListener = onSeekBarChangeListener;
	}

	/*
	 * 跟踪滑动事件
	 */
	private void trackTouchEvent(MotionEvent event) {
		// The view's height is the track length here, since the bar is rotated.
		final int width = getHeight();
		final int available = width - getPaddingTop() - getPaddingBottom();
		int x = (int) event.getY();
		float scale;
		float progress = 0;
		// Touches inside the padding pin scale to 0 or 1. Example: height 400, no padding, y 100
		// gives scale 0.25; with max 100 the progress set is 75.
		if (x < getPaddingBottom()) {
			scale = 0.0f;
		} else if (x > width - getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) (x - getPaddingBottom()) / (float) available;
		}
		
		final int max = getMax();
		progress += scale * max;
		
		setProgress(getMax()-(int) progress);
	}
}

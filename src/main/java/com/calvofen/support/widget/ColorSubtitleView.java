/*
 * Draws one row with a message at the left, an optional drawable under it stretched across the
 * content width, and a tail text right-aligned on the same baseline as the message, and reports
 * taps on the tail. The constructor reads styled defaults; the setters only store user overrides,
 * with -1 or null meaning "use the default". initPaint and initTailPaint, called from onMeasure,
 * merge the two, so a setter's change shows only after the next measure pass. onDraw depends on
 * widths computed in onMeasure, and the tail hit test depends on mTailTextX, which onDraw sets.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import color.support.v7.appcompat.R;

public class ColorSubtitleView extends View {
    private static final String TAG = "OppoEmptyBottle";

    /**
     * -1 marks "no value set"; the styled default is used instead.
     */
    private int mDefaultTextColor = -1;
    private int mUserTextColor = -1;

    private int mDefaultTextSize = -1;
    private int mTextSize;
    /**
     * One size override applies to both the message and the tail paint.
     */
    private int mUserTextSize = -1;

    //resources strings
    protected TextPaint mTextPaint = null;
    /**
     * Message string, not a view; null skips drawing the message and leaves the drawable's top at
     * mTextPaddingBottom.
     */
    protected String mTextView = null;

    private Drawable mUserDrawable = null;
    private Drawable mDefaultDrawable = null;
    protected Drawable mDrawable = null;

    private int mViewMarginTop = 0;
    private int mContentHeight = 0;
    private int mTextPaddingTop = 0;
    private int mTextPaddingBottom = 0;
    private int mViewPaddingLeft = 0;
    private int mContentWidth = 0;
    private TextPaint mTailTextPaint = null;
    private int mDefaultTailTextColor = -1;
    private int mUserTailTextColor = -1;

    protected String mTailTextView = null;

    private int mViewPaddingRight = 0;

    private int mTextMarginTop;
    /**
     * Left x of the tail text from the last onDraw; it is 0 until the first draw, and the tail hit
     * test starts from it.
     */
    private float mTailTextX = 0;
    private int mScreenWidth = 0;
    private OnTailClickListener mOnTailClickListener = null;
    /**
     * True when the current gesture's ACTION_DOWN landed in the tail region; a tap fires only if
     * ACTION_UP lands there too.
     */
    private boolean mIsTouchTail = false;

    public ColorSubtitleView(Context context) {
        this(context, null);
    }

    public ColorSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, com.nearme.note.R.attr.colorSubtitleViewStyle);
    }

    public ColorSubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With defStyleRes 0, values come only from the XML attributes and the theme style; any
        // missing attribute reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ColorSubtitleView, defStyle, 0);

        mDefaultDrawable = a
                .getDrawable(R.styleable.ColorSubtitleView_contentImage);
        mDefaultTextSize = a.getDimensionPixelSize(
                R.styleable.ColorSubtitleView_contentTextSize, 0);
        mDefaultTextColor = a.getColor(
                R.styleable.ColorSubtitleView_contentTextColor, 0);
        mContentHeight = a.getDimensionPixelSize(
                R.styleable.ColorSubtitleView_viewHeight, 0);
        mTextPaddingTop = a.getDimensionPixelSize(
                R.styleable.ColorSubtitleView_textPaddingTop, 0);
        mTextPaddingBottom = a.getDimensionPixelSize(
                R.styleable.ColorSubtitleView_textPaddingBottom, 0);
        mViewPaddingLeft = a.getDimensionPixelSize(
                R.styleable.ColorSubtitleView_viewPaddingLeft, 0);
        mDefaultTailTextColor = a.getColor(
                R.styleable.ColorSubtitleView_contentTailTextColor, 0);
        mViewPaddingRight = a.getDimensionPixelSize(
                R.styleable.ColorSubtitleView_viewPaddingRight, 0);
        a.recycle();
    }

    /**
     * The height spec is ignored and the view is always mContentHeight tall. Example: width 1080
     * and left padding 48 give content width 1080 - 96 = 984, because the left padding is
     * subtracted on both sides.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Paints are rebuilt here on every measure pass; this is how setter overrides take effect.
        initPaint();
        initTailPaint();
        mScreenWidth = MeasureSpec.getSize(widthMeasureSpec);
        mContentWidth = mScreenWidth - mViewPaddingLeft * 2;
        int height = mContentHeight;
        setMeasuredDimension(mScreenWidth, height);

    }

    protected void initTailPaint() {
        mTailTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTailTextPaint.setAntiAlias(true);
        // The tail text uses the message's size, so both baselines, computed the same way in
        // onDraw, line up.
        int textSize = mUserTextSize == -1 ? mDefaultTextSize : mUserTextSize;
        mTailTextPaint.setTextSize(textSize);
        int textColor = mUserTailTextColor == -1 ? mDefaultTailTextColor : mUserTailTextColor;
        mTailTextPaint.setColor(textColor);
    }

    protected void initPaint() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);

        int textSize = mUserTextSize == -1 ? mDefaultTextSize : mUserTextSize;
        mTextPaint.setTextSize(textSize);

        int textColor = mUserTextColor == -1 ? mDefaultTextColor : mUserTextColor;
        mTextPaint.setColor(textColor);

        // The effective drawable is chosen here, so setImage has no visible effect until the next
        // measure.
        mDrawable = (mUserDrawable == null) ? mDefaultDrawable : mUserDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int textY = 0;
        int right = mViewPaddingLeft + mContentWidth;
        if (mTextView != null) {
            Paint.FontMetricsInt mFmi = mTextPaint.getFontMetricsInt();
            int textWidth = (int) mTextPaint.measureText(mTextView);
            int textX = mViewPaddingLeft;
            // ascent is negative, so descent - ascent is the full line height. Example: padding
            // 10, ascent -30, descent 8 give baseline y 48.
            textY = mTextPaddingTop + (mFmi.descent - mFmi.ascent);
            canvas.drawText(mTextView, textX, textY, mTextPaint);
        }

        // The drawable keeps its intrinsic height but is stretched to the full content width.
        if (mDrawable != null) {
            int drawableHeight = mDrawable.getIntrinsicHeight();
            int top = textY + mTextPaddingBottom;
            int left = mViewPaddingLeft;
            // The tail text is aligned to this right edge, which is the same with or without a
            // drawable.
            right = left + mContentWidth;
            int bottom = top + drawableHeight;
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(canvas);
        }

        if (mTailTextView != null) {
            Paint.FontMetricsInt mFmi = mTailTextPaint.getFontMetricsInt();
            int textWidth = (int) mTailTextPaint.measureText(mTailTextView);
            // The tail's right edge is the content's right edge. Example: left padding 48 and
            // content 984 give right 1032; a 100 px wide tail starts at 932.
            mTailTextX = right - textWidth;
            textY = mTextPaddingTop + (mFmi.descent - mFmi.ascent);
            canvas.drawText(mTailTextView, mTailTextX, textY, mTailTextPaint);
        }
    }

    /**
     * Returning true for every event keeps the whole gesture here. MOVE and CANCEL leave
     * mIsTouchTail as it is until the next DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchTail = getClickedTailTextView(x, y);
                break;
            case MotionEvent.ACTION_UP:
                boolean isUpRange = getClickedTailTextView(x, y);
                if (isUpRange && mOnTailClickListener != null && mIsTouchTail) {
                    mOnTailClickListener.onTailClick();
                }
                break;
        }
        return true;
    }

    /**
     * The hit area is wider than the glyphs: everything right of the tail's start up to the
     * measured width, over the full view height, with strict bounds.
     */
    private boolean getClickedTailTextView(float x, float y) {
        if (mTailTextView != null) {
            if (mTailTextX < x && mScreenWidth > x && 0 < y && mContentHeight > y) {
                return true;
            }
        }
        return false;
    }

    public static interface OnTailClickListener {
        void onTailClick();
    }

    public void setTailClickListener(OnTailClickListener Listener) {
        mOnTailClickListener = Listener;
    }

    /**
     * None of the setters invalidate or request layout; callers must trigger a new measure and
     * draw to see the change.
     */
    public void setImage(int resId) {
        Drawable d = getResources().getDrawable(resId);
        setImage(d);
    }

    public void setImage(Drawable d) {
        mUserDrawable = d;
    }

    public void setMessage(int id) {
        String msg = getResources().getString(id);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        mTextView = msg;
    }

    public void setTailMessage(int id) {
        String msg = getResources().getString(id);
        setTailMessage(msg);
    }

    public void setTailMessage(String msg) {
        mTailTextView = msg;
    }

    /**
     * -1 also means "unset", so passing -1 (opaque white as an ARGB int) gives the styled default
     * colour.
     */
    public void setTextColor(int color) {
        mUserTextColor = color;
    }

    public void setTailTextColor(int color) {
        mUserTailTextColor = color;
    }

    public void setTextSize(int size) {
        mUserTextSize = size;
    }

    /**
     * The deep colour style, for detail pages, draws the text in the deep text colour; false goes
     * back to the styled colour. Like the other setters it shows after the next layout.
     */
    public void useDeepColorStyle(boolean detailPage) {
        mUserTextColor = detailPage ? getResources().getColor(R.color.color_subtitle_deep_text_color) : -1;
    }
}

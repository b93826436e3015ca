/*
 * Shows an empty-page hint by handing its image and message to ColorSubtitleView, so drawing and
 * measuring are the parent's alone. The resource-id overloads of setImage and setMessage look up
 * the resource and pass it to the Drawable or String overload. useDeepColorStyle never changes the
 * look, and startAnim does nothing.
 */
package com.oppo.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.calvofen.support.widget.ColorSubtitleView;
import com.nearme.note.R;

/**
 * 空瓶子提示页面
 *
 */
public class OppoEmptyBottle extends ColorSubtitleView {

    private static final String TAG = "OppoEmptyBottle";

    private int mDefaultColor = -1;
    private int mUserColor = -1;
    protected TextPaint mTextPaint = null;
    private String mDefaultTextView = null;
    private String mUserTextView = null;
    protected String mTextView = null;
    private Drawable mUserDrawable = null;
    private Drawable mDefaultDrawable = null;
    protected Drawable mDrawable = null;
    private int mViewMarginTop = 0;
    private int mTextMarginTop = 0;
    private int mContentWidth = 0;
    private int mTextSize = 0;

    /**
     * 构造方法.
     *
     * @param context {@link Context}.
     */
    public OppoEmptyBottle(Context context) {
        this(context, null);
    }

    /**
     * 构造方法.
     *
     * @param context {@link Context}.
     * @param attrs   {@link AttributeSet}.
     */
    public OppoEmptyBottle(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors both end here with the colorEmptyPageStyle theme
        // attribute as the default style, so a view built in code and one inflated from XML get
        // the same look.
        this(context, attrs, R.attr.colorEmptyPageStyle);
    }

    /**
     * 构造方法.
     *
     * @param context      {@link Context}.
     * @param attrs        {@link AttributeSet}.
     * @param defStyleAttr 指向style的属性资源.
     */
    public OppoEmptyBottle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setImage(int id) {
        // The id is resolved through the Resources of this view's context. The call goes through
        // this class's Drawable overload, not straight to the parent, so any override of
        // setImage(Drawable) still sees images set by id.
        Drawable d = getResources().getDrawable(id);
        setImage(d);
    }

    @Override
    public void setImage(Drawable drawable) {
        super.setImage(drawable);
    }

    @Override
    public void setMessage(int id) {
        // The same routing as setImage(int): the string is looked up first, then passed to
        // setMessage(String), so both entry points meet in one place.
        String text = getResources().getString(id);
        setMessage(text);
    }

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
    }

    @Override
    public void useDeepColorStyle(boolean detailPage) {
        // The parent method is never called, so the deep color style is never applied. A true
        // argument only writes an error log, and false does nothing at all.
        if (detailPage) {
            Log.e(TAG, "Please don't use deepColorStyle");
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public void startAnim() {
        // 无动画
    }

}

/*
 * Linear layout that passes each size change, after the normal layout handling, to one optional
 * listener. Setting a new listener replaces the old one, and passing null stops the callbacks.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoteEditLinearLayout extends LinearLayout {
    private SizeChangedListener mSizeChangedListener;

    public NoteEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteEditLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged(width, height);
        }
    }

    public SizeChangedListener getmSizeChangedListener() {
        return mSizeChangedListener;
    }

    public void setOnSizeChangedListener(SizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    /**
     * Receives only the new width and height; the old dimensions are not passed on.
     */
    public interface SizeChangedListener {
        void onSizeChanged(int w, int h);
    }
}

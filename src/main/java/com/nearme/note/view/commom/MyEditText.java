/*
 * Edit box with two helpers. getCache copies what is on screen into a new ARGB_8888 bitmap, and
 * getOffsetForPoint turns a touch point into a text offset through the text layout.
 */
package com.nearme.note.view.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The edit box of the handwriting screen: it draws itself into a bitmap for the note's thumbnail
 * and finds the text offset under a touch point.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The box as it shows now, drawn into a new bitmap; null before it has a size. */
    public Bitmap getCache() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // draw paints the content at its scrolled coordinates, so the canvas is moved back by the
        // scroll. This puts the visible part at the bitmap's top-left corner.
        canvas.translate(-getScrollX(), -getScrollY());
        draw(canvas);
        return bmp;
    }

    /** The text offset nearest to the point (x, y) in view coordinates. */
    public int getOffsetForPoint(float x, float y) {
        Layout layout = getLayout();
        // Before the first layout there is no Layout, so the current selection start is returned
        // instead.
        if (layout == null) {
            return getSelectionStart();
        }
        // The point moves from view coordinates into layout coordinates by removing the padding
        // and adding the scroll. Example: y = 120 with top padding 20 and scroll 300 looks up the
        // line at 400.
        int line = layout.getLineForVertical((int) (y - getTotalPaddingTop() + getScrollY()));
        return layout.getOffsetForHorizontal(line, x - getTotalPaddingLeft() + getScrollX());
    }
}

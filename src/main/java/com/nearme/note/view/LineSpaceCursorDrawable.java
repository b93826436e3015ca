package com.nearme.note.view;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

import com.nearme.note.R;

/**
 * Cursor shape filled with the theme color, with a fixed width and height taken from resources.
 */
public class LineSpaceCursorDrawable extends ShapeDrawable {
    private int mHeight;

    public LineSpaceCursorDrawable(Resources res) {
        setDither(false);
        Paint p = getPaint();
        if(p != null) {
            p.setColor(res.getColor(R.color.theme_color));
        }
        setIntrinsicWidth(res.getDimensionPixelSize(R.dimen.line_space_cursor_width));

        mHeight = res.getDimensionPixelSize(R.dimen.line_space_cursor_height);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Height is fixed from the line_space_cursor_height dimension measured from the top, so extra line
        // spacing below the text never stretches the cursor.
        super.setBounds(left, top, right, mHeight + top);
    }
}

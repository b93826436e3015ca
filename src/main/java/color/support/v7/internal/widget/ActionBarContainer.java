/*
 * Frame layout whose measured height is capped at the action bar size read from the context theme.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of an action bar part; it takes the theme's action bar height unless mHeight is negative.
 */
public class ActionBarContainer extends FrameLayout {

    int mHeight;

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the theme's actionBarSize; the value is -1 when the theme defines none, which
        // turns the cap off.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
        this.mHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mHeight >= 0) {
            // The height becomes an AT_MOST limit of the smaller of mHeight and the offered size.
            // For example, mHeight 56 px with 200 px offered gives AT_MOST 56.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.min(this.mHeight, View.MeasureSpec.getSize(heightMeasureSpec)), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package color.support.v7.graphics.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fallback for levels below 19, where only ColorDrawable reports alpha.
 */
class ColorDrawableCompat$BaseDrawableImpl implements ColorDrawableCompat$DrawableImpl {
    @Override
    public void inflateWithAttributes(Drawable target, Resources r, XmlPullParser parser,
                                      TypedArray attrs, int visibleAttr) {
        // If the attribute is absent, the drawable keeps its current visibility; false means the
        // change never restarts animations.
        target.setVisible(attrs.getBoolean(visibleAttr, target.isVisible()), false);
    }

    @Override
    public int getAlpha(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getAlpha();
        } else {
            // Any other drawable is treated as fully opaque, so callers never get a lower alpha
            // than it may really have.
            return 0xFF; // 无法确定透明度，返回不透明的值
        }
    }
}

package color.support.v7.graphics.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Version-specific drawable operations; ColorDrawableCompat chooses the one implementation to use
 * by SDK level.
 */
interface  ColorDrawableCompat$DrawableImpl {
    public void inflateWithAttributes(Drawable target, Resources r, XmlPullParser parser,
                                      TypedArray attrs, int visibleAttr);

    public int getAlpha(Drawable drawable);
}

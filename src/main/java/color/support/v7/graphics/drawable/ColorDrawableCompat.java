package color.support.v7.graphics.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * Picks one implementation when the class loads, so each call goes to a fixed version-specific
 * path without checking the SDK again.
 */
public class ColorDrawableCompat {
    static ColorDrawableCompat$DrawableImpl IMPL;

    static {
        // SDK 19 is the first level where every Drawable reports its alpha, so the KitKat path
        // asks the drawable directly.
        if (Build.VERSION.SDK_INT >= 19) {
        	IMPL = new ColorDrawableCompat$KitKatDrawableImpl();
        } else {
        	IMPL = new ColorDrawableCompat$BaseDrawableImpl();
        }
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme t, AttributeSet set,
                                              int[] attrs) {
        // With no theme, only raw attribute values are read; theme attributes and styles apply
        // only when a theme is given.
        if (t == null) {
            return res.obtainAttributes(set, attrs);
        }
        return t.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static void inflateWithAttributes(Drawable target, Resources r, XmlPullParser parser,
                                             TypedArray attrs, int visibleAttr) {
        IMPL.inflateWithAttributes(target, r, parser, attrs, visibleAttr);
    }

    public static int getAlpha(Drawable drawable) {
        return IMPL.getAlpha(drawable);
    }
}

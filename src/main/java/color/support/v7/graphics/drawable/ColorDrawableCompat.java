/*
 * Reads a drawable's alpha and applies a visibility attribute during inflation in a way that
 * depends on the platform version, and looks up attributes with or without a theme. The static
 * initializer picks one shared DrawableImpl from Build.VERSION.SDK_INT when the class loads, and
 * the public methods forward to it.
 */
package color.support.v7.graphics.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import org.xmlpull.v1.XmlPullParser;

public class ColorDrawableCompat {
    static DrawableImpl IMPL;

    static {
        // At 19 and above the KitKat variant calls Drawable.getAlpha directly; below that only
        // ColorDrawable alpha can be read.
        if (Build.VERSION.SDK_INT >= 19) {
        	IMPL = new KitKatDrawableImpl();
        } else {
        	IMPL = new BaseDrawableImpl();
        }
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme t, AttributeSet set,
                                              int[] attrs) {
        // Without a theme, values come straight from Resources; with one, the theme resolves them
        // using no default style attribute or resource (both 0).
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

    static class BaseDrawableImpl implements DrawableImpl {
        @Override
        public void inflateWithAttributes(Drawable target, Resources r, XmlPullParser parser,
                                          TypedArray attrs, int visibleAttr) {
            // Falls back to the current visibility when index visibleAttr is absent; false means
            // no animation restart is forced.
            target.setVisible(attrs.getBoolean(visibleAttr, target.isVisible()), false);
        }

        @Override
        public int getAlpha(Drawable drawable) {
            // For example, any non-ColorDrawable with alpha 0x80 still reports 0xFF on this path.
            if (drawable instanceof ColorDrawable) {
                return ((ColorDrawable) drawable).getAlpha();
            } else {
                return 0xFF; // 无法确定透明度，返回不透明的值
            }
        }
    }

    interface DrawableImpl {
        public void inflateWithAttributes(Drawable target, Resources r, XmlPullParser parser,
                                          TypedArray attrs, int visibleAttr);

        public int getAlpha(Drawable drawable);
    }

    static class KitKatDrawableImpl extends BaseDrawableImpl {
        @Override
        public int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }
    }
}

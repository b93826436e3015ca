package color.support.v7.graphics.drawable;

import android.graphics.drawable.Drawable;

/**
 * Inflation is inherited unchanged; only reading alpha differs from the base class.
 */
class ColorDrawableCompat$KitKatDrawableImpl extends ColorDrawableCompat$BaseDrawableImpl {
    @Override
    public int getAlpha(Drawable drawable) {
        return drawable.getAlpha();
    }
}

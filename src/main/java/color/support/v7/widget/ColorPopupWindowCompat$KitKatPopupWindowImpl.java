package color.support.v7.widget;

import android.view.View;

class ColorPopupWindowCompat$KitKatPopupWindowImpl extends ColorPopupWindowCompat$BasePopupWindowImpl {
    ColorPopupWindowCompat$KitKatPopupWindowImpl() {
    }

    /**
     * Delegates to the KitKat helper, which also receives gravity, unlike the base implementation.
     */
    public void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        ColorPopupWindowCompatKitKat.showAsDropDown(popup, anchor, xoff, yoff, gravity);
    }
}

package color.support.v7.widget;

import android.view.View;

class ColorPopupWindowCompat$BasePopupWindowImpl implements ColorPopupWindowCompat$PopupWindowImpl {
    ColorPopupWindowCompat$BasePopupWindowImpl() {
    }

    /**
     * Gravity is dropped here; the popup is shown with only the anchor and the two offsets.
     */
    public void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        popup.showAsDropDown(anchor, xoff, yoff);
    }
}

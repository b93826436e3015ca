/*
 * Forwards a drop-down request to the popup's showAsDropDown overload that takes a gravity, with
 * the offsets unchanged.
 */
package color.support.v7.widget;

import android.view.View;

/**
 * Drop-down showing from SDK 19 on, where a popup can be aligned to the anchor by gravity.
 */
class ColorPopupWindowCompatKitKat {

    static void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        popup.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}

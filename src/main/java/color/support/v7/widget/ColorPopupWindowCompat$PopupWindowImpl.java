package color.support.v7.widget;

import android.view.View;

/**
 * One showAsDropDown strategy per platform level; the static block of ColorPopupWindowCompat
 * chooses which one is used.
 */
interface ColorPopupWindowCompat$PopupWindowImpl {
    void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity);
}

package color.support.v7.widget;

import android.os.Build;
import android.view.View;

public class ColorPopupWindowCompat {
    static ColorPopupWindowCompat$PopupWindowImpl IMPL;

    private ColorPopupWindowCompat() {
    }

    /**
     * Forwards to the implementation picked for the running SDK, so callers never branch on the
     * version themselves.
     */
    public static void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        IMPL.showAsDropDown(popup, anchor, xoff, yoff, gravity);
    }

    static {
        // The implementation is chosen once, when the class loads; SDK 19 and above use the KitKat
        // helper, which can honour gravity.
        if(Build.VERSION.SDK_INT >= 19) {
            IMPL = new ColorPopupWindowCompat$KitKatPopupWindowImpl();
        } else {
            IMPL = new ColorPopupWindowCompat$BasePopupWindowImpl();
        }

    }
}

/*
 * Shows a ColorBasePopupWindow as a drop-down through an implementation chosen once, when the
 * class loads, by the running SDK level. Callers use only the static showAsDropDown, which
 * forwards to IMPL. On SDK 19 and above the gravity argument is passed to
 * ColorPopupWindowCompatKitKat; below that, gravity is dropped.
 */
package color.support.v7.widget;

import android.os.Build;
import android.view.View;

public class ColorPopupWindowCompat {
    /**
     * Set by the static block before any call can reach it, and shared by all callers.
     */
    static PopupWindowImpl IMPL;

    private ColorPopupWindowCompat() {
    }

    public static void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        IMPL.showAsDropDown(popup, anchor, xoff, yoff, gravity);
    }

    static {
        if(Build.VERSION.SDK_INT >= 19) {
            IMPL = new KitKatPopupWindowImpl();
        } else {
            IMPL = new BasePopupWindowImpl();
        }

    }

    static class BasePopupWindowImpl implements PopupWindowImpl {
        BasePopupWindowImpl() {
        }

        public void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    static class KitKatPopupWindowImpl extends BasePopupWindowImpl {
        KitKatPopupWindowImpl() {
        }

        public void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
            ColorPopupWindowCompatKitKat.showAsDropDown(popup, anchor, xoff, yoff, gravity);
        }
    }

    interface PopupWindowImpl {
        void showAsDropDown(ColorBasePopupWindow popup, View anchor, int xoff, int yoff, int gravity);
    }
}

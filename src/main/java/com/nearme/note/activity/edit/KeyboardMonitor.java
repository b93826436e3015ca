/*
 * Tracks whether the soft keyboard is shown by watching the height of the window's visible frame
 * on each global layout. init(Activity) must be called first to build the single shared instance,
 * which registers itself on the activity's decor view; before that, getInstance logs an error and
 * returns null. Each layout pass compares the new visible height with the previous one. release()
 * unregisters the listener, only on Jelly Bean and later, and drops the instance.
 */
package com.nearme.note.activity.edit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nearme.note.util.Log;

class KeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A drop or rise in visible height must be larger than this many pixels to count as the
     * keyboard appearing or disappearing.
     */
    private static final int SOFT_KEYBOARD_MIN_HEIGHT_PIXELS = 150;
    private static KeyboardMonitor instance;
    private final Rect visibleFrame = new Rect();
    private View rootView;
    private int lastHeight;
    private boolean keyboardVisible = false;

    private KeyboardMonitor(Activity activity) {
        if (activity == null) {
            Log.i("KeyboardMonitor", "activity is null");
        } else {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    static KeyboardMonitor getInstance() {
        if (instance == null) {
            Log.e("KeyboardMonitor", "Call init(Activity) to initialize it first!");
        }
        return instance;
    }

    static void init(Activity activity) {
        instance = new KeyboardMonitor(activity);
    }

    public boolean isKeyboardVisible() {
        Log.d("KeyboardMonitor", "isKeyboardVisible: " + keyboardVisible);
        return keyboardVisible;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int currentHeight = visibleFrame.height();
        // The first layout only records a baseline, since lastHeight starts at zero. Example:
        // heights 1920 then 1100 give 1920 > 1100 + 150, so the keyboard is marked visible; a
        // change of only 100 pixels leaves the flag as it was.
        if (lastHeight != 0) {
            if (lastHeight > currentHeight + SOFT_KEYBOARD_MIN_HEIGHT_PIXELS) {
                // Soft-keyboard is showing.
                keyboardVisible = true;
            } else if (lastHeight + SOFT_KEYBOARD_MIN_HEIGHT_PIXELS < currentHeight) {
                // Soft-keyboard is hidden.
                keyboardVisible = false;
            }
        }
        lastHeight = currentHeight;
    }

    static void release() {
        // removeOnGlobalLayoutListener exists only from Jelly Bean, so on older versions the
        // listener stays registered while the instance is still cleared.
        if (instance != null && instance.rootView != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            instance.rootView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(instance);
        }
        instance = null;
    }
}

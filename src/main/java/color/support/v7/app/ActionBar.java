/*
 * Thin wrapper that forwards each call to the platform action bar it was given, and re-exports the
 * platform display flags under the same names.
 */
package color.support.v7.app;

/**
 * Action bar of the support layer, a wrapper of the platform action bar of an activity.
 */
public class ActionBar {

    /**
     * These have the same values as the platform flags, so they can be combined and passed to
     * setDisplayOptions.
     */
    public static final int DISPLAY_USE_LOGO = android.app.ActionBar.DISPLAY_USE_LOGO;
    public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
    public static final int DISPLAY_HOME_AS_UP = android.app.ActionBar.DISPLAY_HOME_AS_UP;

    private final android.app.ActionBar mActionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.mActionBar = actionBar;
    }

    /**
     * Only bits set in mask change. For example, options DISPLAY_HOME_AS_UP with mask
     * DISPLAY_HOME_AS_UP | DISPLAY_SHOW_HOME turns up on and home off, and leaves DISPLAY_USE_LOGO
     * as it was.
     */
    public void setDisplayOptions(int options, int mask) {
        mActionBar.setDisplayOptions(options, mask);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mActionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void show() {
        mActionBar.show();
    }

    public void hide() {
        mActionBar.hide();
    }
}

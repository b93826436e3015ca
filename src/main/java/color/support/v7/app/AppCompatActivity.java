/*
 * Activity that wraps its platform action bar once and returns the same wrapper on later calls.
 */
package color.support.v7.app;

import android.app.Activity;

/**
 * Base activity of the support layer; its action bar is handed out as the support wrapper.
 */
public class AppCompatActivity extends Activity {

    private ActionBar mSupportActionBar;

    /**
     * Null when the window has no action bar.
     */
    public ActionBar getSupportActionBar() {
        // The wrapper is made lazily and cached. While the platform bar is null nothing is cached,
        // so a later call can still create the wrapper.
        if (mSupportActionBar == null && getActionBar() != null) {
            mSupportActionBar = new ActionBar(getActionBar());
        }
        return mSupportActionBar;
    }
}

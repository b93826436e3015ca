/*
 * Platform dialog base used by the alert dialogs, built with a theme resource id.
 */
package color.support.v7.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Base dialog of the support layer: a platform dialog themed from the given resource.
 */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context) {
        // Theme 0 leaves the choice of theme to the platform Dialog.
        this(context, 0);
    }

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Window features must be requested before the content view is set.
     */
    public boolean supportRequestWindowFeature(int featureId) {
        // Passes straight to requestWindowFeature and returns its result.
        return requestWindowFeature(featureId);
    }
}

/*
 * Swaps Robolectric's managed-dialog behaviour for the framework's own. Each of the four overrides
 * wraps realActivity in a reflector proxy of Platform and forwards the same arguments, so
 * Activity's real bookkeeping and dialog creation run. Tests turn it on with @Config(shadows =
 * ManagedDialogShadow.class), as CheckUpgradeTest does.
 */
package com.oppo.upgrade;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Runs the platform's managed-dialog code (Activity.showDialog/removeDialog), which Robolectric's
 * ShadowActivity replaces with one that never calls onCreateDialog(int, Bundle), the form the
 * upgrade screens override.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

    @Implementation
    @Override
    protected void showDialog(int id) {
        reflector(Platform.class, realActivity).showDialog(id);
    }

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        return reflector(Platform.class, realActivity).showDialog(id, args);
    }

    @Implementation
    @Override
    protected void dismissDialog(int id) {
        reflector(Platform.class, realActivity).dismissDialog(id);
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        reflector(Platform.class, realActivity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface Platform {
        @Direct
        void showDialog(int id);

        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}

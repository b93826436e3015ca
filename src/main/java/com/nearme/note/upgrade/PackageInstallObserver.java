/*
 * Receives the result of the silent install started by UpgradeUtilities.startAutoInstallApp. Any
 * result other than 1 opens the system install page for the same APK, so the user can still
 * install by hand.
 */
package com.nearme.note.upgrade;

import android.content.Context;
import android.os.IBinder;

import java.io.File;

final class PackageInstallObserver implements IPackageInstallObserver {

    final Context context;

    final File file;

    /**
     * The context and file are kept so that a later failure result can open the install page for
     * this APK.
     */
    PackageInstallObserver(final Context context, final File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void packageInstalled(String packageName, int result) {
        switch (result) {
            case 1:
                /* INSTALL_SUCCEEDED = 1 */
                break;
            default:
                UpgradeUtilities.startApkInstallPage(context.getApplicationContext(), file);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

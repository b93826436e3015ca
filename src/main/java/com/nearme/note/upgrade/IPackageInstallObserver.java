/*
 * Declares the single callback that receives the installed package name and a return code.
 */
package com.nearme.note.upgrade;

import android.os.IInterface;

/**
 * Result callback of the hidden PackageManager.installPackage that the silent install looks up by
 * reflection; the platform no longer has this type, so the lookup fails and the installer page is
 * opened instead.
 */
public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode);
}

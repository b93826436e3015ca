package com.coloros.backuprestore.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.coloros.appservice.AppServiceStub;

/**
 * Stand-in for the system backup app's app service (the component RemoteServiceIntents names).
 * hasPackage answers whether the package is installed; canBackup answers true for an installed
 * package.
 */
public class AidlService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AppServiceStub() {
            @Override
            public boolean hasPackage(String packageName) {
                try {
                    getPackageManager().getPackageInfo(packageName, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean canBackup(String packageName) {
                return hasPackage(packageName);
            }
        };
    }
}

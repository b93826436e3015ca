/*
 * Builds an explicit Intent whose component is a fixed service class in the remote-service
 * package, so it resolves only to that component.
 */
package com.coloros.backup.sdk.utils;

import android.content.ComponentName;
import android.content.Intent;

public class RemoteServiceIntents {
    public static Intent buildServiceIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.backuprestore.remoteservice", "com.coloros.backuprestore.remoteservice.AidlService"));
        return intent;
    }
}

/*
 * On every broadcast, calls G.logout, then records a finish state for a fixed service name through
 * DBHelper. It then asks both SyncronizeService and AutoSyncronizeService to stop syncing. The
 * intent's action and extras are not checked.
 */
package com.nearme.note.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.note.syncronize.AutoSyncronizeService;
import com.nearme.note.syncronize.SyncronizeService;
import com.nearme.note.util.G;
import com.priravel.service.sdk.DBHelper;

public class UCReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        G.logout(context);
        DBHelper.writeFinishState(
                context.getContentResolver(),
                "com.nearme.note.OCLOUDSERVICE",
                0,
                3,
                System.currentTimeMillis());
        
        SyncronizeService.requestTerminateSyncronize(context);
        AutoSyncronizeService.requestTerminateSyncronize(context);
    }
}

/*
 * Ends the cloud session for any broadcast it receives, whatever the intent's action. It logs the
 * account out, records a finish state stamped with the current time through DBHelper, and then
 * asks both SyncNoteServive and AutoSyncNoteService to stop syncing.
 */
package com.nearme.note.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.coloros.cloud.sync.note.AutoSyncNoteService;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.nearme.note.logic.AccountManager;

public class UCReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AccountManager.logout(context);
        com.priravel.service.sdk.DBHelper.writeFinishState(context.getContentResolver(), "com.nearme.note.OCLOUDSERVICE", 0, 3, System.currentTimeMillis());
        SyncNoteServive.requestTerminateSyncronize(context);
        AutoSyncNoteService.requestTerminateSyncronize(context);
    }
}

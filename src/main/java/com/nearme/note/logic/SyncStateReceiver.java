/*
 * Broadcast receiver that passes the boolean extra key_module_sync_state, or false when it is
 * absent, to refreshViewState on the owning NoteSyncProcess's state callback.
 */
package com.nearme.note.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.note.util.Log;

class SyncStateReceiver extends BroadcastReceiver{
    final NoteSyncProcess process;

    SyncStateReceiver(NoteSyncProcess syncProcess) {
        process = syncProcess;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NoteSyncProcess", "mStateChangeReceiver intent --" + intent);
        // The callback is read from the process on each broadcast, so one set or cleared later
        // takes effect; a null intent or callback drops the event.
        if (intent == null || process.mCloudSyncStateCallback == null) {
            return;
        }
        boolean isSyncOn = intent.getBooleanExtra("key_module_sync_state", false);
        process.mCloudSyncStateCallback.refreshViewState(isSyncOn);
    }
}

/*
 * Broadcast receiver that reruns the data restore when the system reports a successful OTA or
 * recovery update.
 */
package com.nearme.note.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.note.util.RestoreUtil;

public class OTARecevier extends BroadcastReceiver {
    private static final String OTA_UPDATE_SUCCESSED = "android.intent.action.OPPO_OTA_UPDATE_SUCCESSED";
    private static final String RECOVER_UPDATE_SUCCESSED = "android.intent.action.OPPO_RECOVER_UPDATE_SUCCESSED";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and all other actions are ignored, and the restore gets the application
        // context rather than the receiver's.
        if (intent != null && (OTA_UPDATE_SUCCESSED.equals(intent.getAction()) || RECOVER_UPDATE_SUCCESSED.equals(intent.getAction()))) {
            RestoreUtil.restore(context.getApplicationContext());
        }
    }

}

/*
 * Forwards the account-logout broadcast to SyncNoteServive as a started service carrying the same
 * action string; every other action is only logged.
 */
package com.coloros.cloud.sync.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.coloros.cloud.utils.LogUtil;

/**
 * 接收便签的CloudService的退出的广播类
 *
 */
public class ColorCloudReceiver extends BroadcastReceiver {
    private static final String TAG = "CloudService ColorCloudReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "Got action: " + action);
        if ("com.oppo.usercenter.account_logout".equals(action)) {
            // The explicit component makes the start go straight to SyncNoteServive rather than
            // through intent resolution.
            Intent longinIntent = new Intent(context, SyncNoteServive.class);
            longinIntent.setAction("com.oppo.usercenter.account_logout");
            context.startService(longinIntent);
        }
    }
}

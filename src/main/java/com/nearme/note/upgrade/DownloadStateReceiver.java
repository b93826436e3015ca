/*
 * Receives the download state broadcasts sent by UpgradeMonitorService and replays each one on
 * UpgradeActivity's matching callback. The code under "extra.download.state" picks the callback;
 * 1002 and 1006 also need a DownloadProgressData under "extra.download.state.data".
 */
package com.nearme.note.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStateReceiver extends BroadcastReceiver {

    final UpgradeActivity activity;
    
    DownloadStateReceiver(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null) {
            return;
        }
        // A missing state extra reads as 0 and falls to default, so the broadcast is ignored.
        switch (intent.getIntExtra("extra.download.state", 0)) {
            case 1003:
                activity.onStartDownload();
                break;
            case 1004:
                activity.onPauseDownload();
                break;
            case 1005:
                // The success broadcast carries no file, so null is passed.
                activity.onDownloadSuccess(null);
                break;
            case 1006:
                DownloadProgressData dfData =  (DownloadProgressData) intent.getSerializableExtra("extra.download.state.data");
                // A failure broadcast without a payload is dropped, and the activity is not told.
                if (dfData != null) {
                    activity.onDownloadFail(dfData.getErrorReason());
                }
                break;
            case 1002:
                DownloadProgressData pData =  (DownloadProgressData)intent.getSerializableExtra("extra.download.state.data");
                if (pData != null) {
                    activity.onUpdateDownloadProgress(pData.getProgress(), pData.getDownloadSize());
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Starts the download and swaps dialog 1001 for the progress dialog 1005 only when startDownload
 * returns true. Unlike StartDownloadClickListener, it records no statistics event.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;
    
    DownloadClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On false, dialog 1001 stays and no progress dialog appears.
        if(activity.mManager.startDownload()) {
            activity.removeDialog(1001);
            activity.showDialog(1005);
        }
    }
}

/*
 * Drives UpgradeActivity's dialogs during a user-started upgrade check. The checking dialog 1008
 * shows when the check starts and is removed when it completes or fails. Each outcome is broadcast
 * as an upgrade state: 1001 for a found update, 1000 for none, 1009 for an error. A found update
 * hands over to the upgrade UI; no update or a non-network error finishes the activity, while a
 * network error shows dialog 1009 with a message.
 */
package com.nearme.note.upgrade;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.nearme.note.R;
import com.nearme.note.view.UiHelper;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.model.UpgradeInfo;

class UpgradeCheckListener implements ICheckUpgradeListener {

    private static final String TAG = "UpgradeActivity";
    
    final UpgradeActivity activity;
    
    UpgradeCheckListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartCheck(int upgradeType) {
        Log.d(TAG, "onStartCheck---------" );
        // 1008: 检查中对话框
        activity.showDialog(1008);
        return;
    }

    @Override
    public void onCompleteCheck(int upgradeType, boolean hasNewVersion,
            UpgradeInfo upgradeInfo) {
        activity.removeDialog(1008);
        Log.d(TAG, "onCompleteCheck-------upgradeType:" + upgradeType
                + " hasUpgrade:" + hasNewVersion + " upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()) );
        // Only upgradeType 1 is acted on; other types just remove the checking dialog. Whether an
        // update exists is decided by upgradeInfo being non-null, not by hasNewVersion.
        if (upgradeType == 1) {
            if (upgradeInfo != null) {
                activity.sendUpgradeStateBroadcast(1001);
                UpgradeMonitorService.startUpgradeUI(activity);
            } else {
                activity.sendUpgradeStateBroadcast(1000);
                UiHelper.showToast(
                        activity.getApplicationContext(),
                        activity.getString(R.string.current_version_is_new));
                activity.finish();
            }
        }
    }

	@Override
	public void onCheckError(int upgradeType, int rtnCode) {
		Log.d(TAG, "onCheckError ------ "+rtnCode);
		// Sent before the switch, so every error code is broadcast, even when no dialog follows.
		activity.sendUpgradeStateBroadcast(1009);
		switch(rtnCode) {
			case 11:
			    // For rtnCode 11, a finishing or destroyed activity gets no dialog; on that path
			    // the checking dialog is also left in place.
			    if(activity.isFinishing()) {
			        break;
			    }
			    
			    // isDestroyed exists only from API 17, hence the version guard.
			    if(Build.VERSION.SDK_INT >= 17) {
			        if(activity.isDestroyed()) {
			            break;
			        }
			    }
			    
			    activity.removeDialog(1008);
			    // The message travels in the bundle under "extra.dialog.msg" for the dialog to
			    // read.
			    Bundle bd = new Bundle();
				bd.putString("extra.dialog.msg", activity.getString(R.string.no_network));
				// 1009: 网络错误对话框
				activity.showDialog(1009, bd);
				break;
			default:
				activity.removeDialog(1008);
				activity.finish();
				break;
		}
	}

}

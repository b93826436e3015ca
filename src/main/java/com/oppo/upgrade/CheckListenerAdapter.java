/*
 * Relays an upgrade check's callbacks to UpgradeManager. Start and error events go to the
 * manager's listener along with its upgrade type. On completion it stores the new UpgradeInfo,
 * deletes leftover download, patch and apk files when the offered version differs from the saved
 * one, persists the info and reports success. It reads and writes the manager's package-private
 * fields directly.
 */
package com.oppo.upgrade;

import android.text.TextUtils;

import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.task.ICheckListener;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import java.io.File;

class CheckListenerAdapter implements ICheckListener {

    final UpgradeManager manager;

    CheckListenerAdapter(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCheckStart() {
        if (manager.mCheckListener != null) {
            manager.mCheckListener.onStartCheck(manager.mUpgradeType);
        }
    }

    @Override
    public void onCheckError(int errCode) {
        if (manager.mCheckListener != null) {
            manager.mCheckListener.onCheckError(manager.mUpgradeType, errCode);
        }
    }

    @Override
    public void onCheckUpgradeComplete(boolean hasCompleteCheck, UpgradeInfo upgradeInfo) {
        // When the check did not finish, saved upgrade info is cleared and the listener gets false
        // with null info; mUpgradeInfo keeps its previous value.
        if (hasCompleteCheck) {
            manager.mUpgradeInfo = upgradeInfo;
        } else {
            PrefUtil.removeOldUpgradeInfo(manager.mContext);
            if (manager.mCheckListener != null) {
                manager.mCheckListener.onCompleteCheck(manager.mUpgradeType, false, null);
            }
            return;
        }

        // 升级标志为1或者服务器返回下载链接为空，直接返回
        if (manager.mUpgradeInfo == null || manager.mUpgradeInfo.upgradeFlag == 1 || TextUtils.isEmpty(manager.mUpgradeInfo.apkUrl)) {
            return;
        }

        // 版本号不同,原来留在sharedPerference和磁盘上的信息就作废
        int newVersionCode = PrefUtil.getNewVersionCode(manager.mContext);
        // Example: a saved code of 5 and an offered code of 6 reset the files and preferences,
        // while equal codes leave them in place.
        if (newVersionCode != manager.mUpgradeInfo.versionCode) {

            File download_file = new File(Util.getDownloadPath(manager.mContext));
            if (download_file.exists()) {
                download_file.delete();
            }
            File patchFile = new File(Util.getPatchFileDownloadPath(manager.mContext));
            if (patchFile.exists()) {
                patchFile.delete();
            }
            File file = new File(Util.getNewApkFilePath(manager.mContext));
            if (file.exists()) {
                file.delete();
            }
            PrefUtil.removeOldUpgradeInfo(manager.mContext);
        }


        PrefUtil.saveUpgradeInfo(manager.mContext, manager.mUpgradeInfo);
        if (manager.mCheckListener != null) {
            manager.mCheckListener.onCompleteCheck(manager.mUpgradeType, true, manager.mUpgradeInfo);
        }
    }
}

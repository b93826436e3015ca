/*
 * Decides how the result of a background upgrade check is shown, keyed on upgradeInfo.upgradeFlag.
 * For flag 0 it limits the full upgrade UI to once a day and three times per version, using
 * counters kept through UIPrefUtil, and shows a notification once a limit is reached. Flag 2
 * starts the UI on every check, flag 3 is only logged, and other flags do nothing. A null
 * upgradeInfo resets the stored version to 0.
 */
package com.nearme.note.upgrade;

import android.content.Context;

import com.nearme.note.util.Log;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.model.UpgradeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class UpgradeMonitorCheckListener implements ICheckUpgradeListener {

    private static final String TAG = "UpgradeMonitorService";

    final UpgradeMonitorService service;

    UpgradeMonitorCheckListener(UpgradeMonitorService service) {
        this.service = service;
    }

    @Override
    public void onStartCheck(int upgradeType) {
        //当检查更新服务开始检查时的回调函数
        Log.d("onStartCheck----------");
    }

    @Override
    public void onCompleteCheck(int upgradeType, boolean hasNewVersion,
            UpgradeInfo upgradeInfo) {
        //检查更新服务完成检查后的回调函数
        Log.d(TAG, "onCompleteCheck-------upgradeType:" + upgradeType
                + " hasUpgrade:" + hasNewVersion + " upgradeInfo:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()) );
        if(upgradeInfo != null) {
            switch(upgradeInfo.upgradeFlag) {
                case 0:
                    // A different versionCode restarts the count. For example, stored 5 and
                    // offered 6 stores 6 and clears the remind times, so the UI may show again on
                    // up to three days.
                    if (UIPrefUtil.getLastUpgradeVersion(service.getApplicationContext()) != upgradeInfo.versionCode) {
                        UIPrefUtil.setLastUpgradeVersion(service.getApplicationContext(), upgradeInfo.versionCode);
                        UIPrefUtil.removeRemindTimes(service.getApplicationContext());
                    }

                    int remindTimes = UIPrefUtil.getRemindTimes(service.getApplicationContext());
                    //一天不超过1次，总共不超过3次
                    String currentDateStr = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                    String dateStr = UIPrefUtil.getLastShowDialogDay(service.getApplicationContext());
                    // Example: with remindTimes 2 and the last showing yesterday, the else branch
                    // stores today, raises the count to 3 and starts the UI. Any later check then
                    // gets the notification.
                    if (remindTimes >= 3 || currentDateStr.equals(dateStr)) {
                        UpgradeMonitorService.showUpgradeNotification(service.getApplicationContext());
                    } else {
                        UIPrefUtil.setLastShowDialogDay(service.getApplicationContext(), currentDateStr);
                        UIPrefUtil.setRemindTimes(service.getApplicationContext(), ++remindTimes);
                        UpgradeMonitorService.startUpgradeUI(service.getApplicationContext());
                    }
                    break;
                case 2:
                    UpgradeMonitorService.startUpgradeUI(service.getApplicationContext());
                    break;
                case 3:
                    Log.d("upgradeFlag----------" + upgradeInfo.upgradeFlag);
                    break;
                default:
                    break;
            }
        } else {
            // Resetting to 0 makes the next offered version count as new, unless its versionCode
            // is 0, so its remind times are cleared.
            UIPrefUtil.setLastUpgradeVersion(service.getApplicationContext(), 0);
        }
    }

    @Override
    public void onCheckError(int upgradeType, int rtnCode) {
        //检查更新服务出错时的回调函数
        Log.e("onCheckError-------" + rtnCode);
    }

}

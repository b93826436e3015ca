/*
 * Thin entry points that forward automatic and manual update checks to UpgradeMonitorService. The
 * automatic check is skipped when NavigateUtils.baseColorOS3() returns true.
 */
package com.nearme.note.upgrade;

import android.content.Context;

import com.nearme.note.util.NavigateUtils;

public class UpgradeHelper {

    public static void checkUpgradeAuto(Context context, String projectRootDir) {
        UpgradeMonitorService.startAutoCheck(context, projectRootDir);
    }

    public static void checkAutoUpgradeSupport(Context context, String projectRootDir){
        if(!NavigateUtils.baseColorOS3()){
            checkUpgradeAuto(context,projectRootDir);
        }
    }

    public static void checkUpgradeManual(Context context, String projectRootDir) {
        UpgradeMonitorService.startManualCheck(context, projectRootDir);
    }
}

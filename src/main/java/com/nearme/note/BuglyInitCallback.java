/*
 * Sets up Bugly crash reporting when the client's callback fires. Reports carry the device
 * manufacturer as channel, the version string given at construction, and the device name as user
 * id.
 */
package com.nearme.note;

import android.content.Context;
import android.os.SystemProperties;

import com.nearme.romupdate.bugly.Client;
import com.tencent.bugly.crashreport.CrashReport;

class BuglyInitCallback implements Client.CallBack {
    final MyApplication application;
    final Context context;
    final String version;

    BuglyInitCallback(MyApplication myApplication, String str, Context context) {
        this.application = myApplication;
        this.version = str;
        this.context = context;
    }

    @Override
    public void isEnableBugly(boolean enable) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this.application.getApplicationContext());
        // With a null default, SystemProperties.get gives null when the property is unset.
        userStrategy.setAppChannel(SystemProperties.get("ro.product.manufacturer", null));
        userStrategy.setAppVersion(this.version);
        // Reports are held back for 5000 ms, five seconds.
        userStrategy.setAppReportDelay(5000L);
        CrashReport.initCrashReport(this.context, "YOUR_BUGLY_APP_ID", false, userStrategy);
        CrashReport.setUserId(SystemProperties.get("ro.product.device", null));
    }
}

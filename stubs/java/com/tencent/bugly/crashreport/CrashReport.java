// Stand-in for the crash-report library (the third-party crash reporting SDK the app links):
// it keeps the settings it is given and reports nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String sAppId;
    private static UserStrategy sStrategy;
    private static String sUserId;

    public static class UserStrategy {
        private String mAppChannel;
        private String mAppVersion;
        private long mAppReportDelay;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            mAppChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        public void setAppReportDelay(long delay) {
            mAppReportDelay = delay;
        }

        public String getAppVersion() {
            return mAppVersion;
        }

        public long getAppReportDelay() {
            return mAppReportDelay;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static UserStrategy getUserStrategy() {
        return sStrategy;
    }

    public static String getUserId() {
        return sUserId;
    }
}

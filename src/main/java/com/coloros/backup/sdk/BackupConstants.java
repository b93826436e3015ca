/*
 * SDK constants: the version string logged when BackupAgentManager is built, a log tag and a
 * per-item sleep.
 */
package com.coloros.backup.sdk;

public class BackupConstants {

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION_CODE = "1.00";
    public static final String BACKUP_SDK_TAG = "BackupTAG SDK";
    /**
     * 备份时，处理一个数据后 sleep 的时间,单位 ms
     */
    public static final int TIME_SLEEP_WHEN_COMPOSE_ONE = 500;
}

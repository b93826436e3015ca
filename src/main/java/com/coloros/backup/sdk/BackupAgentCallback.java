/*
 * Hooks a BackupAgent subclass implements: init, one backup or restore step each, module info,
 * maximum count, start and end.
 */
package com.coloros.backup.sdk;

/** 
* @Description: agent回调基类
* {@link BackupAgent} 
*/
public interface BackupAgentCallback {

    boolean onInit();

    int onBackupAndIncProgress();

    int onRestoreAndIncProgress();

    BackupAgentInfo getBackupAgentInfo();

    int getMaxCount();

    boolean onStart();

    boolean onEnd();
}

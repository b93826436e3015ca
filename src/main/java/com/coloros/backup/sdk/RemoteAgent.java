/*
 * Cross-process form of the BackupAgentCallback hooks, with the same methods, so each can be
 * served over Binder.
 */
package com.coloros.backup.sdk;

import android.os.IInterface;

/** 
* @Description: RemoteAgent基类 
*/
public interface RemoteAgent extends IInterface {

    boolean onInit();

    int onBackupAndIncProgress();

    int onRestoreAndIncProgress();

    BackupAgentInfo getBackupAgentInfo();

    int getMaxCount();

    boolean onStart();

    boolean onEnd();
}

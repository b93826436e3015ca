/*
 * Operations a backup agent service exposes across processes: init, progress queries, agent info,
 * parameter and item setup, maximum count, start and end. BackupAgentServiceStub implements the
 * receiving side and BackupAgentServiceProxy the calling side.
 */
package com.coloros.backup.sdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IBackupAgentService extends IInterface {

    boolean initAgent() throws RemoteException;

    int getBackupProgress() throws RemoteException;
    
    int getRestoreProgress() throws RemoteException;
    
    BackupAgentInfo getBackupAgentInfo() throws RemoteException;

    void setAgentParams(AgentParams params) throws RemoteException;

    void setItems(List<String> items) throws RemoteException;
    
    int getMaxCount() throws RemoteException;
    
    boolean startAgent() throws RemoteException;
    
    boolean endAgent() throws RemoteException;
}

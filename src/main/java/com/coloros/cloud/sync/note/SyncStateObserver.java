/*
 * Fans sync events out to registered callbacks through one lazily created shared instance.
 * Listeners register and unregister from any thread, while the package-level notify methods walk
 * the list under the same lock and call each callback on the notifying thread. A sync-end
 * notification delivers the result and then empties the list, so every listener is dropped after
 * one sync and must register again for the next.
 */
package com.coloros.cloud.sync.note;

import com.nearme.note.data.NoteInfo;

import java.util.ArrayList;

public class SyncStateObserver {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SyncStateObserver sSyncStateObserver = null;
    /**
     * Every method guards this list with its own monitor. Callbacks run while that lock is held,
     * so a slow callback delays registration and unregistration on other threads.
     */
    private ArrayList<SyncStateCallback> mSyncStateCallbackList = new ArrayList<SyncStateCallback>();

    private SyncStateObserver() {

    }

    public static SyncStateObserver getInstance() {
        if (sSyncStateObserver == null) {
            synchronized (SyncStateObserver.class) {
                if (sSyncStateObserver == null) {
                    sSyncStateObserver = new SyncStateObserver();
                }
            }
        }
        return sSyncStateObserver;
    }

    public void registerSyncStateCallback(SyncStateCallback callback) {
        synchronized (mSyncStateCallbackList) {
            mSyncStateCallbackList.add(callback);
        }
    }

    public void unregisterSyncStateCallback(SyncStateCallback callback) {
        synchronized (mSyncStateCallbackList) {
            mSyncStateCallbackList.remove(callback);
        }
    }

    void notifySyncEnd(int syncResult) {
        synchronized (mSyncStateCallbackList) {
            for (SyncStateCallback callback : mSyncStateCallbackList) {
                callback.syncEnd(syncResult);
            }
            // Clearing after delivery ends every registration with this sync. A callback that
            // wants later events must register again.
            mSyncStateCallbackList.clear();
        }
    }

    void notifySyncDataChange(int syncExecResult, NoteInfo noteInfo) {
        synchronized (mSyncStateCallbackList) {
            for (SyncStateCallback callback : mSyncStateCallbackList) {
                callback.syncDataChange(syncExecResult, noteInfo);
            }
        }
    }

    void syncProgressChange(int percentage) {
        synchronized (mSyncStateCallbackList) {
            for (SyncStateCallback callback : mSyncStateCallbackList) {
                callback.syncProgressChange(percentage);
            }
        }
    }

    void notifySyncDataChange(int syncExecResult, ArrayList<String> changedGuids) {
        synchronized (mSyncStateCallbackList) {
            for (SyncStateCallback callback : mSyncStateCallbackList) {
                callback.syncDataChange(syncExecResult, changedGuids);
            }
        }
    }
}

package com.nearme.note.logic;

/**
 * Reports the cloud switch state: one method for the view, one for the module.
 */
public interface NoteSyncProcess$CloudSyncStateCallback {
    void refreshViewState(boolean state);
    void refreshModuleState(boolean state);
}

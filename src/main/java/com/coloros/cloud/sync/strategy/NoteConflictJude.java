/*
 * Two static tests used by the conflict strategies: whether the cloud and local global ids differ,
 * and whether the local note carries unsynced new or modified state.
 */
package com.coloros.cloud.sync.strategy;

import com.nearme.note.data.NoteInfo;

class NoteConflictJude {
    private NoteConflictJude() {

    }

    protected static boolean checkGlobalIdConflict(NoteInfo cloudInfo, NoteInfo localInfo) {
        // The cloud global id must be non-null, because equals is called on it.
        if (!cloudInfo.getGlobalId().equals(localInfo.getGlobalId())) {
            return true;
        }
        return false;
    }

    protected static boolean checkNoteStateConflict(NoteInfo localInfo) {
        int localState = localInfo.getState();
        if ((NoteInfo.STATE_MODIFIED == localState) || NoteInfo.STATE_NEW == localState)  {
            return true;
        }
        return false;
    }
}

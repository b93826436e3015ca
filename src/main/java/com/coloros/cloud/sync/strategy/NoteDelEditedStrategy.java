/*
 * Handles a cloud deletion of a note that was created or edited locally since the last sync.
 * conditionJudge finds the local note by global id. When its state is new or modified, syncAction
 * renews it through the database helper and returns its guid instead of deleting it.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.NoteTraceUtil;

class NoteDelEditedStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private NoteInfo mLocalNoteInfo;

    NoteDelEditedStrategy(Context context, NoteInfo cloudInfo) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
    }

    @Override
    protected boolean conditionJudge() {

        final String traceName = NoteSyncRecoveryStrategy.TAG;

        // Relies on the guard strategy having confirmed a non-null cloud note with a global id.
        // The note found here is kept for syncAction.
        mLocalNoteInfo = NoteInfoDBUtil.queryNoteInfoByGlobleId(mContext, mCloudNoteInfo.getGlobalId());
        if (mLocalNoteInfo != null) {
            LogUtil.d(traceName, "LocalNoteInfo globalId = " + mLocalNoteInfo.getGlobalId() + " state = " +
                    mLocalNoteInfo.getState());
            int localState = mLocalNoteInfo.getState();
            String traceMessage = "DelEditedStrg Local gld = " + mLocalNoteInfo.getGlobalId()
                    + " state: " + localState;
            LogUtil.d(traceName, traceMessage);
            // The trace line records the local global id and the state that decided whether local
            // edits are kept.
            NoteTraceUtil.getInstance(mContext).traceAction("recovery_strategy", 0, traceMessage);
            if ((NoteInfo.STATE_MODIFIED == localState) || NoteInfo.STATE_NEW == localState)  {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String syncAction() {
        LogUtil.d(NoteSyncRecoveryStrategy.TAG, "NoteDelEditedStrategy syncAction");
        NoteInfoDBUtil.reNewLocalNote(mContext, mLocalNoteInfo);
        // deleteNote returns this guid of the renewed local note as its result.
        return mLocalNoteInfo.getGuid();
    }
}

/*
 * Applies a cloud deletion to a local note that has no pending edits. conditionJudge finds the
 * local note by global id and matches when its state is unchanged or already deleted. syncAction
 * then deletes it through the database helper and returns that call's string result.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.NoteTraceUtil;

class NoteDirDeleteStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private NoteInfo mLocalNoteInfo;

    NoteDirDeleteStrategy(Context context, NoteInfo cloudInfo) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
    }

    @Override
    protected boolean conditionJudge() {
        final String traceName = NoteSyncRecoveryStrategy.TAG;
        mLocalNoteInfo = NoteInfoDBUtil.queryNoteInfoByGlobleId(mContext, mCloudNoteInfo.getGlobalId());
        if (mLocalNoteInfo != null) {
            int localState = mLocalNoteInfo.getState();
            String traceMessage = "DirDeleteStrg Local gld: " + mLocalNoteInfo.getGlobalId()
                    + " state: " + localState;
            LogUtil.d(traceName, traceMessage);
            NoteTraceUtil.getInstance(mContext).traceAction("recovery_strategy", 0, traceMessage);
            // New or modified notes never reach here from deleteNote, because
            // NoteDelEditedStrategy takes them first. Any other state makes deleteNote return
            // null.
            if ((NoteInfo.STATE_UNCHANGE == localState) || NoteInfo.STATE_DELETED == localState)  {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String syncAction() {
        LogUtil.d(NoteSyncRecoveryStrategy.TAG, "NoteDirDeleteStrategy syncAction");
        // The note is addressed by its global id, not its guid, and both flags are passed straight
        // through to the helper.
        return NoteInfoDBUtil.deleteNote(mContext, mLocalNoteInfo.getGlobalId(), true, true);
    }
}

/*
 * Handles a cloud note whose guid is absent from the local database by inserting it under the
 * given account.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;

class NewNoteStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private NoteInfo mLocalNoteInfo;
    private String mUserName;

    NewNoteStrategy(Context context, NoteInfo cloudInfo, String userName) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
        mUserName = userName;
    }

    @Override
    protected boolean conditionJudge() {
        // The cloud note must be non-null. updateNotes only reaches this after the guard strategy
        // has checked it.
        mLocalNoteInfo = NoteInfoDBUtil.queryNoteInfoByGuid(mContext, mCloudNoteInfo.getGuid());
        if (mLocalNoteInfo == null) {
            return true;
        }
        return false;
    }

    @Override
    protected Boolean syncAction() {
        LogUtil.d(NoteSyncRecoveryStrategy.TAG, "NewNoteStrategy syncAction");
        NoteInfoDBUtil.insertNote(mContext, mCloudNoteInfo, mUserName);
        // Reports success without looking at the outcome of the insert.
        return true;
    }
}

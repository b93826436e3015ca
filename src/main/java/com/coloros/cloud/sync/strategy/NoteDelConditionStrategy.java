/*
 * Guards the delete chain. It matches when the input is incomplete or no local note with the cloud
 * global id exists. Its action logs an error and returns null, which deleteNote passes back as its
 * result.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;

class NoteDelConditionStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private NoteInfo mLocalNoteInfo;

    NoteDelConditionStrategy(Context context, NoteInfo cloudInfo) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
    }

    @Override
    protected boolean conditionJudge() {
        if (mContext == null || mCloudNoteInfo == null) {
            return true;
        }
        // Checked before the lookup because the later delete strategies query by this global id
        // and dereference the local note they find.
        String globalId = mCloudNoteInfo.getGlobalId();
        if (TextUtils.isEmpty(globalId)) {
            return true;
        }
        mLocalNoteInfo = NoteInfoDBUtil.queryNoteInfoByGlobleId(mContext, globalId);
        // A local row returned without a global id is treated the same as no match.
        if (mLocalNoteInfo == null || TextUtils.isEmpty(mLocalNoteInfo.getGlobalId())) {
            return true;
        }
        return false;
    }

    @Override
    protected <T> T syncAction() {
        LogUtil.e(NoteSyncRecoveryStrategy.TAG, "delete condition judge parameter error");
        return null;
    }
}

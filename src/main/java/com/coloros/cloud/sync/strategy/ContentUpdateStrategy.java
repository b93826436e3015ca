/*
 * Last step of the update chain: writes the cloud note over the local note through the database
 * helper for the given account and returns that call's result.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;

class ContentUpdateStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private String mUserName;

    ContentUpdateStrategy(Context context, NoteInfo cloudInfo, String userName) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
        mUserName = userName;
    }

    @Override
    protected boolean conditionJudge() {
        // Within updateNotes the first guard has already rejected a null note or an empty guid, so
        // this matches whatever no earlier strategy took.
        if (mCloudNoteInfo == null || TextUtils.isEmpty(mCloudNoteInfo.getGuid())) {
            return false;
        }
        return true;
    }

    @Override
    protected Boolean syncAction() {
        LogUtil.d(NoteSyncRecoveryStrategy.TAG, "ContentUpdateStrategy syncAction");
        return NoteInfoDBUtil.updateNote(mContext, mCloudNoteInfo, mUserName);
    }
}

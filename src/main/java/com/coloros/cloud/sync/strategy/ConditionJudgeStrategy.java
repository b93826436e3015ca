/*
 * Guards the update chain. It matches when the context, the cloud note or its guid is missing, and
 * its action logs an error and yields false. That lets the later strategies dereference the cloud
 * note and its guid.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;

class ConditionJudgeStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;

    ConditionJudgeStrategy(Context context, NoteInfo cloudInfo) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
    }

    @Override
    protected boolean conditionJudge() {
        // 入参判断
        if (mContext == null || mCloudNoteInfo == null || TextUtils.isEmpty(mCloudNoteInfo.getGuid())) {
            return true;
        }
        return false;
    }

    @Override
    protected Boolean syncAction() {
        LogUtil.e(NoteSyncRecoveryStrategy.TAG, "condition judge parameter error");
        return false;
    }
}

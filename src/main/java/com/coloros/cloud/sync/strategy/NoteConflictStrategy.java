/*
 * Resolves a cloud note whose guid exists locally but whose global id differs, or whose local copy
 * has unsynced edits. conditionJudge loads the local note that syncAction then relies on, so it
 * must run first. The action first tries to keep identical content as a separate deleted copy.
 * When nothing was duplicated, it falls back to the database helper's conflict update.
 */
package com.coloros.cloud.sync.strategy;

import android.content.ContentValues;
import android.content.Context;

import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.Log;
import com.nearme.note.util.NoteTraceUtil;
import com.nearme.note.util.RandomGUID;

class NoteConflictStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private NoteInfo mLocalNoteInfo;
    private String mUserName;

    NoteConflictStrategy(Context context, NoteInfo cloudInfo, String userName) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
        mUserName = userName;
    }

    @Override
    protected boolean conditionJudge() {
        // Caches the local row found by guid for syncAction. A null result leaves the strategy
        // unmatched.
        mLocalNoteInfo = NoteInfoDBUtil.queryNoteInfoByGuid(mContext, mCloudNoteInfo.getGuid());
        if (mLocalNoteInfo != null) {
            if (NoteConflictJude.checkGlobalIdConflict(mCloudNoteInfo, mLocalNoteInfo)
                    || NoteConflictJude.checkNoteStateConflict(mLocalNoteInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Boolean syncAction() {
        Log.d(NoteSyncRecoveryStrategy.TAG, "NoteConflictStrategy syncAction");
        StringBuilder traceMessage = new StringBuilder();
        traceMessage.append("Conflict ");
        traceMessage.append("Localgld = ");
        traceMessage.append(mLocalNoteInfo.getGlobalId());
        traceMessage.append(" Cloudgld = ");
        traceMessage.append(mCloudNoteInfo.getGlobalId());
        NoteTraceUtil.getInstance(mContext).traceAction("recovery_strategy", 0, traceMessage.toString());
        // Example: local and cloud both read "abc" but have different global ids, so the cloud
        // copy is stored as a deleted note and the result is true. If the texts differ, or the ids
        // match but the local state is new or modified, updateConflictNote decides the result.
        boolean result = duplicateContent(mContext, mCloudNoteInfo, mLocalNoteInfo, mUserName);
        if (!result) {
            result = NoteInfoDBUtil.updateConflictNote(mContext, mCloudNoteInfo, mUserName);
        }
        return result;
    }

    private static boolean duplicateContent(Context context, NoteInfo cloudInfo, NoteInfo localInfo,
                                            String userName) {
        boolean duplicated = false;
        if (context != null) {
            if (cloudInfo != null && localInfo != null && NoteConflictJude.checkGlobalIdConflict(cloudInfo, localInfo)) {
                // Loads the local note's attributes so its whole-content text can be read; the
                // cloud note is compared using what it already holds.
                NoteInfoDBUtil.queryNoteAttributes(context, localInfo, false, false);
                String localContent = SameContentStrategy.getNoteInfoContent(localInfo);
                String cloudContent = SameContentStrategy.getNoteInfoContent(cloudInfo);
                if (cloudContent != null && cloudContent.equals(localContent)) {
                    // content is duplicate
                    // insert the cloud note under a new guid
                    cloudInfo.setGuid(RandomGUID.createGuid());
                    // This changes the caller's cloud note object itself, so after a duplicate its
                    // guid and state no longer match the cloud record.
                    cloudInfo.setState(NoteInfo.STATE_DELETED);
                    NoteInfoDBUtil.insertNote(context, cloudInfo);
                    // The copy holds a global id of this account; without the account the next
                    // sync would take it for another account's note and reset every sync state.
                    ContentValues account = new ContentValues();
                    account.put("account", userName);
                    context.getContentResolver().update(NotesProvider.CONTENT_URI_NOTES, account,
                            "guid=?", new String[]{cloudInfo.getGuid()});
                    duplicated = true;
                    NoteTraceUtil.getInstance(context).traceAction("recovery_strategy", 0, "duplicate " +
                            "cloud content");
                }
            }
        }
        // False when the context or either note is null, the global ids match, or the texts
        // differ; any of these sends the caller on to updateConflictNote.
        return duplicated;
    }
}

/*
 * Joins a cloud note to a local note with the same guid and the same whole-content text, as long
 * as the local global id is empty or already equal to the cloud one. conditionJudge loads the
 * local note and its attributes, which syncAction then uses, so the two calls must run in that
 * order. The action links the local row to the cloud global id, marks it unchanged and copies the
 * topped flag. NoteConflictStrategy also uses the static content reader.
 */
package com.coloros.cloud.sync.strategy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;

class SameContentStrategy extends SyncStrategy {

    private Context mContext;
    private NoteInfo mCloudNoteInfo;
    private NoteInfo mLocalNoteInfo;
    private String mUserName;

    SameContentStrategy(Context context, NoteInfo cloudInfo, String userName) {
        mContext = context;
        mCloudNoteInfo = cloudInfo;
        mUserName = userName;
    }

    @Override
    protected boolean conditionJudge() {

        boolean result = false;

        String traceName = NoteSyncRecoveryStrategy.TAG;
        boolean different = false;

        // The cloud note must be non-null; in updateNotes the guard strategy has already checked
        // it.
        mLocalNoteInfo = NoteInfoDBUtil.queryNoteInfoByGuid(mContext, mCloudNoteInfo.getGuid());

        if (mLocalNoteInfo != null) {

            LogUtil.d(traceName, "LocalNoteInfo globalId = " + mLocalNoteInfo.getGlobalId() + " state = " +
                    mLocalNoteInfo.getState());

            // Loads the attributes that the local text is read from, so the comparison below sees
            // the stored content.
            NoteInfoDBUtil.queryNoteAttributes(mContext, mLocalNoteInfo, false, false);

            String localContent = getNoteInfoContent(mLocalNoteInfo);
            String cloudContent = getNoteInfoContent(mCloudNoteInfo);

            // Example: a local global id that is empty and both texts "hello" are not different,
            // so this matches. Local id "a" against cloud id "b" with equal texts counts as
            // different and is left to NoteConflictStrategy.
            different = ((!TextUtils.isEmpty(mLocalNoteInfo.getGlobalId())
                    && !mLocalNoteInfo.getGlobalId().equals(mCloudNoteInfo.getGlobalId()))
                    || cloudContent == null || !cloudContent.equals(localContent));
            if (!different) {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected Boolean syncAction() {
        boolean result = true;

        // A locally deleted row is left untouched, and the action still reports true.
        if (NoteInfo.STATE_DELETED != mLocalNoteInfo.getState()) {
            boolean isSuccessful = false;
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues noteValue = new ContentValues();
            noteValue.put("globalId", mCloudNoteInfo.getGlobalId());
            noteValue.put("state", NoteInfo.STATE_UNCHANGE);
            noteValue.put("topped", mCloudNoteInfo.getTopped());
            // The joined note is synced under this account, as the other strategies record it.
            if (!TextUtils.isEmpty(mUserName)) {
                noteValue.put("account", mUserName);
            }
            String selection = "guid=?";
            String[] args = new String[]{mCloudNoteInfo.getGuid()};
            int updatedRows = resolver.update(NotesProvider.CONTENT_URI_NOTES, noteValue, selection, args);
            // Success means exactly one row with this guid was updated. Zero rows, or more than
            // one, gives false.
            if (updatedRows == 1) {
                isSuccessful = true;
            }
            result = isSuccessful;
        }
        final String traceAction = NoteSyncRecoveryStrategy.TAG;
        LogUtil.d(traceAction, "SameContentStrategy syncAction result state = " + result);
        return result;
    }

    /**
     * 获取 NoteInfo 内容
     */
    public static String getNoteInfoContent(NoteInfo noteInfo) {
        // A note with no whole-content attribute yields an empty string, so two such notes compare
        // as equal.
        NoteAttribute.TextAttribute contentAttribute = noteInfo.getWholeContentAttribute();
        String content = contentAttribute == null ? "" : contentAttribute.getText();
        return content;
    }
}

/*
 * Picks how to apply one cloud note to the local database by trying strategies in a fixed order
 * and running the first whose condition matches. updateNotes goes from input checks to inserting a
 * new note, joining identical content, resolving a conflict, and finally a plain update.
 * deleteNote goes from input checks to keeping locally edited notes, then deleting. Each chosen
 * strategy is recorded through the trace utility before its action runs. Later conditions
 * dereference the cloud note the first check validates and assume earlier cases were excluded.
 */
package com.coloros.cloud.sync.strategy;

import android.content.Context;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.NoteTraceUtil;

public class NoteSyncRecoveryStrategy {
    /**
     * Shared log tag used by every strategy in this package.
     */
    protected static final String TAG = "NoteSyncRecoveryStrategy";

    /**
     * Returns the chosen action's result, or false when no strategy matches. Example: a valid
     * cloud note whose guid is unknown locally is inserted by NewNoteStrategy, and true is
     * returned without the later conditions being evaluated.
     */
    public static boolean updateNotes(Context context, NoteInfo cloudNoteInfo, String userName) {
        final String traceAction = "recovery_strategy";
        LogUtil.d(TAG, "updateNotes cloudNoteInfo = " + (cloudNoteInfo != null ? cloudNoteInfo.toString() :
                ""));
        SyncStrategy strategy0 = new ConditionJudgeStrategy(context, cloudNoteInfo);
        if (strategy0.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0, ConditionJudgeStrategy.class
                    .getSimpleName());
            // The generic action result is taken as Boolean here and unboxed for the return.
            return strategy0.syncAction();
        }

        SyncStrategy strategy1 = new NewNoteStrategy(context, cloudNoteInfo, userName);
        if (strategy1.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0, NewNoteStrategy.class.getSimpleName());
            return strategy1.syncAction();
        }

        SyncStrategy strategy2 = new SameContentStrategy(context, cloudNoteInfo, userName);
        if (strategy2.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0, SameContentStrategy.class.getSimpleName());
            return strategy2.syncAction();
        }

        SyncStrategy strategy3 = new NoteConflictStrategy(context, cloudNoteInfo, userName);
        if (strategy3.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0, NoteConflictStrategy.class.getSimpleName
                    ());
            return strategy3.syncAction();
        }

        SyncStrategy strategy4 = new ContentUpdateStrategy(context, cloudNoteInfo, userName);
        if (strategy4.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0, ContentUpdateStrategy.class.getSimpleName
                    ());
            return strategy4.syncAction();
        }

        return false;
    }

    /**
     * Returns a string from the chosen delete action, or null on bad input or when the local
     * note's state matches neither delete strategy.
     */
    public static String deleteNote(Context context, NoteInfo cloudNoteInfo) {
        final String traceAction = "recovery_strategy";
        LogUtil.d(TAG, "deleteNote cloudNoteInfo = " + (cloudNoteInfo != null ? cloudNoteInfo.toString() :
                ""));
        SyncStrategy strategy0 = new NoteDelConditionStrategy(context, cloudNoteInfo);
        if (strategy0.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0,
                    NoteDelConditionStrategy.class.getSimpleName());
            return (String) strategy0.syncAction();
        }

        SyncStrategy strategy1 = new NoteDelEditedStrategy(context, cloudNoteInfo);
        if (strategy1.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0,
                    NoteDelEditedStrategy.class.getSimpleName());
            return (String) strategy1.syncAction();
        }

        SyncStrategy strategy2 = new NoteDirDeleteStrategy(context, cloudNoteInfo);
        if (strategy2.conditionJudge()) {
            NoteTraceUtil.getInstance(context).traceAction(traceAction, 0,
                    NoteDirDeleteStrategy.class.getSimpleName());
            return (String) strategy2.syncAction();
        }

        return null;
    }
}

/*
 * Runs the clear-database action: it records a "clear" trace event first, then calls
 * NoteInfoDBUtil.cleanDatabase with the executor's activity.
 */
package com.nearme.note.logic;

import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.NoteTraceUtil;

class ClearDatabaseRunnable implements Runnable {

    final MenuExecutor executor;

    ClearDatabaseRunnable(MenuExecutor executor) {
        this.executor = executor;
    }


    @Override
    public void run() {
        NoteTraceUtil.getInstance(executor.mActivity).traceAction("clear", 1, "");

        NoteInfoDBUtil.cleanDatabase(executor.mActivity);
    }
}

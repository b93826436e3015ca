/*
 * A Runnable that writes NoteTraceUtil's pending action trace to file, and skips the write when no
 * trace buffer has been created yet.
 */
package com.nearme.note.util;

class TraceFlushTask implements Runnable {
    final NoteTraceUtil noteTraceUtil;

    TraceFlushTask(NoteTraceUtil noteTraceUtil) {
        this.noteTraceUtil = noteTraceUtil;
    }

    @Override
    public void run() {
        if (this.noteTraceUtil.mActionTrace != null) {
            this.noteTraceUtil.writeTraceToFile();
        }
    }
}

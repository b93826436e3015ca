/*
 * Appends one action record to NoteTraceUtil's in-memory trace and starts a file write once the
 * cached count reaches 100. It creates the buffer and reads the app version lazily on first use.
 * It shares these fields with TraceFlushTask without locking, so both rely on running one at a
 * time.
 */
package com.nearme.note.util;

import android.text.TextUtils;

import com.nearme.note.MyApplication;

import java.util.Date;

class TraceWriteTask implements Runnable {
    final String action;
    final String detail;
    final NoteTraceUtil noteTraceUtil;
    final int value;

    TraceWriteTask(NoteTraceUtil noteTraceUtil, String action, String detail, int value) {
        this.noteTraceUtil = noteTraceUtil;
        this.action = action;
        this.detail = detail;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.noteTraceUtil.mActionTrace == null) {
            this.noteTraceUtil.mActionTrace = new StringBuilder();
        }
        if (TextUtils.isEmpty(this.noteTraceUtil.mVersionString)) {
            this.noteTraceUtil.mVersionString = MyApplication.getVersion(this.noteTraceUtil.mContext, false);
        }
        NoteTraceUtil noteTraceUtil = this.noteTraceUtil;
        noteTraceUtil.mTraceStateCacheCount++;
        // Each record is one line of formatted date, action, detail and value separated by '|'.
        // For example, action "open", detail "note" and value 1 end in "|open|note|1".
        this.noteTraceUtil.mActionTrace.append(NoteTraceUtil.DATE_FORMAT.format(new Date()) + "|" + this.action + "|" + this.detail + "|" + this.value + "\n");
        // Flush the cached trace once enough entries have accumulated
        if (this.noteTraceUtil.mTraceStateCacheCount >= 100) {
            this.noteTraceUtil.writeTraceToFile();
        }
    }
}

/*
 * Gathers trace text in a shared StringBuilder and appends it to note_trace.txt in the app's files
 * folder. All work is handed to one single-thread executor. As a result, the tasks touching
 * mActionTrace, mVersionString and mTraceStateCacheCount run one at a time, in the order they were
 * submitted. A version line is written only at the top of a file that is still empty.
 */
package com.nearme.note.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a trace of data actions (insert, delete, clear, upgrade...) and appends it, on one
 * background thread, to a file in the app's files folder.
 */
public class NoteTraceUtil {
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final String TRACE_FILE = "note_trace.txt";

    private static NoteTraceUtil sInstance;

    final Context mContext;
    StringBuilder mActionTrace;
    String mVersionString;
    int mTraceStateCacheCount;
    /**
     * One worker thread means queued tasks never overlap and run in the order traceAction and
     * traceAtThisMoment submit them.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private NoteTraceUtil(Context context) {
        // Keeping the application context stops the singleton from holding a screen alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized NoteTraceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NoteTraceUtil(context);
        }
        return sInstance;
    }

    public void traceAction(String action, int value, String detail) {
        mExecutor.execute(new TraceWriteTask(this, action, detail, value));
    }

    /** Writes what is cached now. */
    public void traceAtThisMoment() {
        mExecutor.execute(new TraceFlushTask(this));
    }

    void writeTraceToFile() {
        File file = new File(mContext.getFilesDir(), TRACE_FILE);
        try {
            // The file is opened in append mode, so earlier traces stay. Its length is checked
            // after opening, so the version header only goes into a file that is still empty.
            FileWriter writer = new FileWriter(file, true);
            try {
                if (file.length() == 0 && mVersionString != null) {
                    writer.write(mVersionString + "\n");
                }
                writer.write(mActionTrace.toString());
            } finally {
                writer.close();
            }
            // The cache is cleared only after a successful write. On IOException the text stays in
            // mActionTrace and goes out with the next write.
            mActionTrace.setLength(0);
            mTraceStateCacheCount = 0;
        } catch (IOException e) {
            Log.d("NoteTraceUtil", "write trace failed: " + e.getMessage());
        }
    }
}

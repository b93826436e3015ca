/*
 * Holds one download update: percent progress, bytes downloaded and an error reason code. It is
 * Serializable so the monitor service can put it into a broadcast Intent as an extra. The
 * no-argument constructor leaves every field at zero.
 */
package com.nearme.note.upgrade;

import java.io.Serializable;

public class DownloadProgressData implements Serializable {
    private static final long serialVersionUID = 665120158309518668L;
    private int mProgress;
    private long mDownloadSize;
    /**
     * Zero unless setErrorReason is called, since neither constructor sets it.
     */
    private int mErrorReason;

    public DownloadProgressData() {

    }

    public DownloadProgressData(int progress, long size) {
        mProgress = progress;
        mDownloadSize = size;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        mDownloadSize = downloadSize;
    }

    public int getErrorReason() {
        return mErrorReason;
    }

    public void setErrorReason(int errorReason) {
        mErrorReason = errorReason;
    }
}

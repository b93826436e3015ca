/*
 * Wraps MediaScannerConnection so files can be scanned synchronously: scanFiles opens a fresh
 * connection, scans each path one at a time while blocking until the completion callback wakes it,
 * then disconnects. scanFile is the single-path form and takes the first result. The inner
 * InternalScanner owns the connection, a lock object and the last result uri, and its callbacks
 * wake the blocked caller through that lock. Because connecting blocks until
 * onMediaScannerConnected runs, and that callback comes on the main thread, these methods must not
 * be called on the main thread.
 */
package com.coloros.backup.sdk.mutimedia;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.coloros.backup.sdk.utils.MyLogger;

import java.util.ArrayList;

/**
 * Scans files with the media scanner and waits for the results.
 */
public class SyncMediaScanner {
    private static final String TAG = "SyncMediaScanner";
    private static final boolean DEBUG = true;

    /**
     * Used to build a new InternalScanner on each scanFiles call.
     */
    private Context mContext;

    public SyncMediaScanner(Context context) {
        mContext = context;
    }

    /**
     * @return the media uri of the scanned file, or null
     */
    public synchronized Uri scanFile(String filePath) {
        // A null or empty path returns null without connecting to the scanner.
        if(!checkFilePath(filePath)) {
            MyLogger.logD(TAG, "illegal file path");
            return null;
        }
        ArrayList<String> filePathList = new ArrayList<String>();
        filePathList.add(filePath);

        ArrayList<Uri> resultList = scanFiles(filePathList);
        Uri uri = null;
        // scanFiles returns null only for a null list, so here the list always has one entry.
        if(resultList != null) {
            uri = resultList.get(0);
        }
        return uri;
    }

    /**
     * @return the media uris of the scanned files, in order; null for illegal paths
     */
    public synchronized ArrayList<Uri> scanFiles(ArrayList<String> filePathList) {
        if(filePathList == null) {
            MyLogger.logD(TAG, "illegal file list");
            return null;
        }
        // One entry per input path, in order: null for an illegal path or when the scanner
        // reported no uri.
        ArrayList<Uri> uriList = new ArrayList<Uri>(filePathList.size());

        InternalScanner scanner = new InternalScanner(mContext);
        // Blocks until the connection is up.
        scanner.start();

        for(String filePath : filePathList) {
            if(!checkFilePath(filePath)) {
                uriList.add(null);
                continue;
            }
            Uri result = scanner.scan(filePath);
            uriList.add(result);
        }
        // Disconnects once after all paths are scanned.
        scanner.stop();

        return uriList;
    }

    private boolean checkFilePath(String filePath) {
        return (filePath != null && !filePath.equals(""));
    }

    /**
     * Blocks the caller until the media scanner connects or finishes a scan.
     */
    private class InternalScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mMSC;
        /**
         * Written by onScanCompleted and read by scan after it wakes.
         */
        private Uri mResult;
        private final Object mLock = new Object();

        public InternalScanner(Context context) {
            mMSC = new MediaScannerConnection(context, this);
        }

        // start connect to media scanner service.
        public void start() {
            connectMSC();
        }

        public void stop() {
            // Disconnects only if still connected.
            if(mMSC.isConnected()) {
                mMSC.disconnect();
            }
        }

        /**
         * The scan request is sent while the lock is held, so the completion callback can only
         * notify once wait() has begun.
         */
        public Uri scan(String filePath) {
            // Keeps reconnecting until the connection is up before sending a request.
            while(!mMSC.isConnected()) {
                connectMSC();
            }
            synchronized (mLock) {
                mMSC.scanFile(filePath, null);
                try {
                    // The wait is not in a loop, so any notifyAll on mLock ends it.
                    mLock.wait();
                    if(DEBUG) MyLogger.logD(TAG, "mMSC.scanFile,mLock.wait()");
                } catch (InterruptedException e) {
                    // An interrupt is printed and swallowed, and the current mResult is returned.
                    e.printStackTrace();
                }
            }
            return mResult;
        }

        @Override
        public void onMediaScannerConnected() {
            synchronized (mLock) {
                // Wakes connectMSC, which rechecks isConnected.
                mLock.notifyAll();
                if(DEBUG) MyLogger.logD(TAG, "mMSC.isConnected()=true,mLock.notifyAll()");
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // The result is stored before notifying so scan reads it after waking.
            mResult = uri;
            synchronized (mLock) {
                mLock.notifyAll();
                if(DEBUG) MyLogger.logD(TAG, "onScanCompleted,mLock.notifyAll()");
            }
        }

        /**
         * Connects only if needed, then waits under the lock, rechecking isConnected after each
         * wake.
         */
        private void connectMSC() {
            if(!mMSC.isConnected()) {
                mMSC.connect();
            }
            synchronized (mLock) {
                try {
                    while(!mMSC.isConnected()) {
                        mLock.wait();
                        if(DEBUG) MyLogger.logD(TAG, "mMSC.connect() fail...mLock.wait()");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Callbacks for HttpClientTask: response and error methods run on the background thread, while the
 * pre- and post-execute methods run on the UI thread.
 */
package com.nearme.note.syncronize;

import java.io.InputStream;

public interface  HttpClientTaskListener {
    public static final int AUTH_FAILED = 401 ;
    public boolean onResponse(String response);
    public boolean onResponse(InputStream is, int id);
    public boolean onError(int errCode, int id);
    public void onPreExecuteRunsOnUI() ;
    public void onPosExecuteRunsOnUI(int id, String path) ;
}

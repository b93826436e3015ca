/*
 * Describes one queued sync request: its request id, target URL, a body string, optional files to
 * upload and an optional next task to chain. The single body field holds either the request XML or
 * a download save path, so each task uses only one of those meanings.
 */
package com.nearme.note.syncronize;

import com.nearme.note.data.NoteInfo;

import java.io.Serializable;

public class TaskInfo implements Serializable{    
    private static final long serialVersionUID = 1L; 
    
    public static final String TAG = "taskinfo";
    public static byte FLAG_NONE = 0;
    public static byte FLAG_UPLOAD_MODIFIES = 1;
    public static byte FLAG_UPLOAD_NEW = 2;
    public static byte FLAG_DOWNLOAD_TASK_FINAL = 3;
    
    public int requestId;
    public String url;  
    private String body;
    public byte responseType = 2;
    public TaskInfo nextTask = null;
    
    public String[] uploadFileList;
    
    public NoteInfo noteInfo = null;
    
    public byte taskFlag = FLAG_NONE;
    
    /**
     * filelist 所要上传的文件,如果只有xml，则为null
     * **/
    public TaskInfo(String[] filelist, String requestXml) {
        this.setRequestBody(requestXml);        
        
        this.requestId = NetDefines.ID_REQUEST_UPLOAD_NOTE;
        // The session id is read once, when the task is built. A session must exist before this
        // constructor runs, and a later session change does not update this URL.
        this.url = NetDefines.URL_REQUEST_UPLOAD_NOTE + NetDefines.SESSION_EQUAL +
                SyncronizeService.getSessionId(); 
        this.uploadFileList = filelist;
    }
    
    public TaskInfo() {
        
    }
    
    public void setRequestBody(String xmlString) {
        this.body = xmlString;        
    }
    
    public void setDownloadFileSavePath(String path) {
        this.body = path;
    }
    
    public String getDownloadFileSavePath() {
        return this.body;
    }
    
    public String getRequestBody() {
        return this.body;
    }
}

/*
 * Holds the constants the sync client shares: endpoint URLs, request ids, service command codes
 * and the XML element names that XmlProcessing reads and writes. getURL computes the base URL
 * once, when the class loads. Every endpoint URL is that base plus a fixed path, so all endpoints
 * follow the same environment.
 */
package com.nearme.note.syncronize;

import com.oppo.common.EnvConstants;

public class NetDefines {
    public static final String TAR_SESSION = "sessionId";

    /**
     * This field must stay declared above the URL_REQUEST_* fields. They are non-constant statics
     * initialised in textual order, so if it moved below them they would be built from null. The
     * value is fixed once per process, so setting the system property after the class loads
     * changes nothing.
     */
    public static final String BASE_URL = getURL();

    public static final String URL_REQUEST_SYNCRONIZE = BASE_URL + "Send_notes_list";
    public static final String URL_REQUEST_UPLOAD_NOTE = BASE_URL + "BackUp_notes";
    public static final String URL_REQUEST_GET_SESSION = BASE_URL + "GetSessionId";
    public static final String URL_REQUEST_USE_SPACE = BASE_URL + "GetUseSpace";

    /**
     * This is not a tag but attribute text: makeupXml_requestUploadOrDeleteNotes puts it inside
     * the opening request element, giving <request version="3">.
     */
    public static final String API_VERSION = "version=\"3\"";
    public static final String XMLPART_NAME = "xml_str";
    /**
     * Goes between an endpoint URL and a session id, as in URL_REQUEST_UPLOAD_NOTE +
     * ";jsessionid=" + id in TaskInfo's upload constructor.
     */
    public static final String SESSION_EQUAL = ";jsessionid=";
    public static final String SSOID = "ssoid";
    public static final String ACTION_ID = "action_id";
    public static final String PROGRESS = "progress";

    public static final int ID_REQUEST_SYNCRONIZE = 1;
    public static final int ID_REQUEST_UPLOAD_NOTE = 2;
    public static final int ID_REQUEST_DOWNLOAD_FILE_OVERRIDE = 3;
    public static final int ID_REQUEST_DOWNLOAD_FILE_NEW = 4;
    public static final int ID_REQUEST_USE_SPACE = 5;
    
    public static final int ID_REQUEST_UID = 6;
    
    public static final byte SERVICE_CMD_UPLOAD_OVERRIDE = 12;
    public static final byte SERVICE_CMD_DELETE = 13;
    public static final byte SERVICE_CMD_DOWNLOAD_OVERRIDE = 14;
    public static final byte SERVICE_CMD_DOWNLOAD_NEW = 15;
    public static final byte SERVICE_CMD_UPLOAD_AFTER_RESOLVE = 16;

    public static final String TAG_REQUEST = "request";
    public static final String TAG_LIST = "list";
    public static final String TAG_FINAL = "final";
    /**
     * The same text that createTag(TAG_FINAL, "1") would build, kept ready-made for
     * getFinalTagWithValue.
     */
    public static final String TAG_FINAL_WITH_VALUE = "<final>1</final>";
    public static final String TAG_SESSION_ID = "sessionid";
    public static final String TAG_COUNT = "count";
    public static final String TAG_NOTE = "note";
    public static final String TAG_START = "start";
    public static final String TAG_RESULT = "result";
    public static final String TAG_NOTE_STATE = "note_state";
    public static final String TAG_NOTE_VERSION = "note_version";
    public static final String TAG_NOTE_UPDATED = "note_updated";
    public static final String TAG_NOTE_CREATED = "note_created";
    public static final String TAG_NOTE_SORT = "note_sort";
    public static final String TAG_NOTE_GUID = "note_guid";
    public static final String TAG_NOTE_CREATE_CONSOLE = "create_console";
    public static final String TAG_UKEY = "ukey";
    public static final String TAG_NOTE_THUMB_NAME = "note_thumb_name";

    public static final String TAG_NOTE_ATTR = "attr";
    public static final String TAG_NOTE_ATTR_STATE = "attr_state";
    public static final String TAG_NOTE_ATTR_TYPE = "attr_type";
    public static final String TAG_NOTE_ATTR_DATA_LEN = "data_len";
    public static final String TAG_NOTE_ATTR_CONTENT = "attr_content";
    public static final String TAG_NOTE_ATTR_THUMB_LEN = "attr_thumb_len";
    public static final String TAG_NOTE_ATTR_THUME_NAME = "attr_thumb_name";
    public static final String TAG_NOTE_ATTR_GUID = "attr_guid";
    public static final String TAG_NOTE_ATTR_CREATED = "attr_created";

    // Picks the sync server base URL for the configured environment; the setting note.sync.url
    // (system property) overrides it, so runs and tests reach a local server
    public static String getURL(){
        // The values 0, 1 and 2 of EnvConstants.ENV each select a base, and any other value falls
        // back to the same base as 0. Every base ends with a slash because the endpoint names are
        // appended to it directly.
        String url = "";
        switch(EnvConstants.ENV) {
        case 0:
            url = "http://api.memo-sync.example/sync_note/getapi/";
            break;
        case 1: 
            url = "http://staging.memo-sync.example:8093/sync_note/getapi/";    
            break;
        case 2:
            url = "http://203.0.113.10:8093/sync_note/getapi/";
            break;
        default: 
            url = "http://api.memo-sync.example/sync_note/getapi/";          
            break;
        }        
        
        return    System.getProperty("note.sync.url", url);
    }
}

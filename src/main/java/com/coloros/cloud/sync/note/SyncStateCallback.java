/*
 * Contract for sync observers: start, progress, end with one of the five event codes, and data
 * changes as an id list or one NoteInfo, tagged insert, update or delete.
 */
package com.coloros.cloud.sync.note;

import com.nearme.note.data.NoteInfo;

import java.util.ArrayList;

public interface SyncStateCallback {
    int NOTIFY_EXCEPTION = 1;
    int NOTIFY_FINISH = 2;
    int REQUEST_TERMINATE = 3;
    int NOTIFY_NETWORK_EXCEPTION = 4;
    int NOTIFY_AUTHORITY_EXCEPTION = 5;
    int DATA_OP_INSERT = 1;
    int DATA_OP_UPDATE = 2;
    int DATA_OP_DELETE = 3;

    void syncStart();

    void syncProgressChange(int progress);

    void syncEnd(int i);

    void syncDataChange(int operation, ArrayList<String> list);

    void syncDataChange(int operation, NoteInfo noteInfo);
}

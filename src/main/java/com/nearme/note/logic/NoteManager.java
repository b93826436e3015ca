/*
 * Removes a note's rows and files. deleteNote clears the database through NoteInfoDBUtil, then the
 * note's thumbnail folder. deleteNoteMutiFile clears the thumbnail and data folders.
 * deleteFilesOfDeletedStateAttr discards the files of attributes flagged deleted.
 */
package com.nearme.note.logic;

import android.content.Context;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.io.File;
import java.util.List;

public class NoteManager {

    public static void fetchNoteAttribute(Context context,NoteInfo info){
        NoteInfoDBUtil.queryNoteAttributes(context, info, true, true);
    }

    /**
     * File.list() returns null when the folder is missing or unreadable; then only the delete
     * attempt runs. Names are made absolute because deleteNoteFilesAssociateAlbum takes paths.
     * Deleting the folder succeeds only once it is empty.
     */
    private static void deleteNoteFiles(Context context,String noteGuid) {
        String dirPathInSD = ThumbFileManager.getFolderPathInSD(noteGuid);
        File dirFile = new File(dirPathInSD);
        String[] fileNames = dirFile.list();
        if (fileNames != null) {
            for (int i = 0; i < fileNames.length; i++) {
                fileNames[i] = dirFile.getPath() + File.separator + fileNames[i];
            }
            FileUtil.deleteNoteFilesAssociateAlbum(context, fileNames);
        }
        boolean success = dirFile.delete();
        if (success) {
            Log.d("[NoteInfo] deleteNoteFiles: dirFile delete");
        }
    }

    public static void deleteNote(Context context,String noteGuid,boolean realDelete) {
        Log.d("[NoteInfo] doDelete:" + noteGuid);
        NoteInfoDBUtil.deleteNote(context, noteGuid,realDelete);
        deleteNoteFiles(context, noteGuid);
    }

    static void deleteNoteMutiFile(Context context, String guid) {
        Log.d("[NoteInfo] deleteNoteMutiFile:" + guid);
        // 删除缩略图文件
        FileUtil.deleteDirectory(ThumbFileManager.getFolderPathInSD(guid));
        // 删除多媒体文件
        FileUtil.deleteDirectory(FileUtil.getFolderPathInData(context, guid));
        // 以防遗漏
        deleteNoteFiles(context, guid);
    }

    public static boolean deleteFilesOfDeletedStateAttr(Context context,NoteInfo info){
        Log.d("[NoteInfo] deleteFilesOfDeletedStateAttr");
        List<NoteAttribute> noteAttributes = info.getAttributes();
        boolean deleted = false;
        // Returns true if at least one attribute was discarded; null entries are skipped.
        for(NoteAttribute noteAttribute:noteAttributes){
            if(noteAttribute != null && noteAttribute.isDeleted()){
                ThumbFileManager.discard(context,noteAttribute);
                deleted = true;
            }
        }
        return deleted;
    }
}

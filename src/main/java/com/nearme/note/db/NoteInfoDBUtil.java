/*
 * Static facade that forwards each call to one of four singletons: NoteInfoAdd for inserts,
 * NoteInfoDelete for deletes, NoteInfoUpdate for updates and NoteInfoQuery for reads. Nothing is
 * checked, cached or converted here, so every return value and every exception comes straight from
 * the target method, and changing behaviour means changing those classes.
 */
package com.nearme.note.db;

import android.content.ContentValues;
import android.content.Context;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.entity.NoteInfoAdd;
import com.nearme.note.db.entity.NoteInfoDelete;
import com.nearme.note.db.entity.NoteInfoQuery;
import com.nearme.note.db.entity.NoteInfoUpdate;

import java.util.ArrayList;

public class NoteInfoDBUtil {

    //new the item
    public static void insertNote(Context context, NoteInfo noteInfo){
        NoteInfoAdd.getInstance().insertNote(context, noteInfo);
    }

    //new the item
    public static void insertNote(Context context, NoteInfo noteInfo, String remoteId){
        // The remoteId overload reaches a different insertNote on NoteInfoAdd than the one above;
        // which one a caller gets depends only on whether it passes the id.
        NoteInfoAdd.getInstance().insertNote(context, noteInfo, remoteId);
    }

    //delete all the notes
    public static boolean cleanDatabase(Context context) {
        return NoteInfoDelete.getInstance().cleanDatabase(context);
    }

    //clear the sync state info of the items
    public static void clearSyncStateInfo(Context context, String parentRemoteId) {
        NoteInfoDelete.getInstance().clearSyncStateInfo(context, parentRemoteId);
    }

    //delete the items
    public static int deleteNote(Context context, String parentGuid, boolean dirty) {
        // This overload returns an int while the four-argument one below returns a String, so the
        // two are not interchangeable at call sites.
        return NoteInfoDelete.getInstance().deleteNote(context, parentGuid, dirty);
    }

    /**
     * Takes an rid where the overload above takes a parentGuid, plus an isUpload flag, and passes
     * both straight to NoteInfoDelete.
     */
    public static String deleteNote(Context context, String rid, boolean dirty, boolean isUpload) {
        return NoteInfoDelete.getInstance().deleteNote(context, rid, dirty, isUpload);
    }

    //update the items
    public static void updateNote(Context context, NoteInfo ni) {
        // The only updateNote overload with no result; the others pass back a boolean from
        // NoteInfoUpdate.
        NoteInfoUpdate.getInstance().updateNote(context, ni);
    }

    //update the items
    public static boolean updateNote(Context context, NoteInfo noteInfo, String remoteId) {
        return NoteInfoUpdate.getInstance().updateNote(context, noteInfo, remoteId);
    }

    //update the items
    public static int updateNoteAttribute(Context context, String guid, ContentValues cv) {
        // The ContentValues go through unchanged, and the count returned is whatever
        // NoteInfoUpdate reports.
        return NoteInfoUpdate.getInstance().updateNoteAttribute(context, guid, cv);
    }

    //update the items for conflict
    public static boolean updateConflictNote(Context context, NoteInfo noteInfo, String remoteId) {
        return NoteInfoUpdate.getInstance().updateConflictNote(context, noteInfo, remoteId);
    }

    public static boolean reNewLocalNote(Context context, NoteInfo noteInfo) {
        return NoteInfoUpdate.getInstance().reNewLocalNote(context, noteInfo);
    }

    //update the items
    public static boolean updateNote(Context context, String guid, String where, String tag) {
        return NoteInfoUpdate.getInstance().updateNote(context, guid, where, tag);
    }

    /**
     * Same as the four-argument overload above, with an extra remote flag passed through.
     */
    public static boolean updateNote(Context context, String guid, String where, String tag, boolean remote) {
        return NoteInfoUpdate.getInstance().updateNote(context, guid, where, tag, remote);
    }

    //query the item by guid
    public static NoteInfo queryNoteInfoByGuid(Context context, String guid) {
        return NoteInfoQuery.getInstance().queryNoteInfoByGuid(context, guid);
    }

    //query the item by global id
    public static NoteInfo queryNoteInfoByGlobleId(Context context, String globalId) {
        // The spelling Globle matches the target method on NoteInfoQuery, so both names must
        // change together.
        return NoteInfoQuery.getInstance().queryNoteInfoByGlobleId(context, globalId);
    }

    //query the item, then update the item
    public static boolean queryAndUpdateNoteInfo(Context context, NoteInfo noteInfo) {
        return NoteInfoQuery.getInstance().queryAndUpdateNoteInfo(context, noteInfo);
    }

    //query the information of the item unupload
    public static void queryAllNoteInfoOfLoacalDirtyNote(Context context, ArrayList<NoteInfo> list) {
        // The facade name is spelled Loacal while the target is queryAllNoteInfoOfLocalDirtyNote,
        // so a search for either name misses the other. The method returns nothing, so any result
        // must come back through the list passed in.
        NoteInfoQuery.getInstance().queryAllNoteInfoOfLocalDirtyNote(context, list);
    }

    //query count the item unupload
    public static int queryLocalDirtyNotesCount(Context context) {
        return NoteInfoQuery.getInstance().queryLocalDirtyNoteCount(context);
    }

    /**
     * Also void, so results can come back only through list; includeParents passes through
     * untouched.
     */
    public static void queryAllNoteInfo(Context context, ArrayList<NoteInfo> list, boolean includeParents) {
        NoteInfoQuery.getInstance().queryAllNoteInfo(context, list, includeParents);
    }

    public static void queryNoteAttributes(Context context, NoteInfo note, boolean includeUpload, boolean includeOverAllContent) {
        NoteInfoQuery.getInstance().queryNoteAttributes(context, note, includeUpload, includeOverAllContent);
    }

    /**
     * Overload taking a list and a guid in place of a NoteInfo; both boolean flags keep the same
     * order as the overload above.
     */
    public static void queryNoteAttributes(Context context, ArrayList<NoteAttribute> list, String guid, boolean includeUpload, boolean includeOverAllContent) {
        NoteInfoQuery.getInstance().queryNoteAttributes(context, list, guid, includeUpload, includeOverAllContent);
    }

}

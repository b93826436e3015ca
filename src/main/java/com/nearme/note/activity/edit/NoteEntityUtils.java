/*
 * Persists an edited NoteEntity into its NoteInfo and the note database. saveEntity deletes the
 * note when the entity has no elements. Otherwise it rebuilds the NoteInfo's attributes from the
 * entity and saves it as an insert (type 0) or an update (type 1). buildNoteInfo joins text and
 * part markers into one whole-text attribute, re-adds picture elements and appends removed
 * pictures marked deleted. doSave deletes the note if the NoteInfo's whole content is blank;
 * otherwise it stamps times, removes files of deleted attributes and writes the row.
 */
package com.nearme.note.activity.edit;

import android.content.Context;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.logic.NoteManager;
import com.nearme.note.util.Log;

import java.util.List;

class NoteEntityUtils {

    static void saveEntity(Context context, NoteInfo noteInfo, NoteEntity entity) {
        if (context == null || noteInfo == null || entity == null) {
            return;
        }

        List<NoteAttribute> elements = entity.getElements();
        if (elements == null || elements.isEmpty()) {
            // Type 2 marks the entity as deleted, and the method returns without building or
            // saving anything.
            entity.setType(2);
            NoteInfoDBUtil.deleteNote(context, noteInfo.getGuid(), false);
            return;
        }

        int type = entity.getType();
        noteInfo = buildNoteInfo(noteInfo, entity, type);

        // Any type other than 0 or 1 still rebuilds the NoteInfo but writes nothing to the
        // database.
        if (type == 0) {
            doSave(context, noteInfo, true);
        } else if (type == 1) {
            doSave(context, noteInfo, false);
        }
    }

    private static NoteInfo buildNoteInfo(NoteInfo noteInfo, NoteEntity entity, int type) {
        //1.text content
        NoteAttribute.TextAttribute wholeText = noteInfo.getWholeContentAttribute();
        if (wholeText == null) {
            wholeText = NoteAttribute.newTextAttribute();
            wholeText.setCreated(System.currentTimeMillis());
            wholeText.setOwner(noteInfo.getOwner());
        }
        // Operation 1 for a new note and 2 for an update, matching the entity type.
        if (type == 0) {
            wholeText.setOperation((byte) 1);
        } else if (type == 1) {
            wholeText.setOperation((byte) 2);
        }
        wholeText.setText(buildWholeTextContent(entity));
        // The attributes are cleared after updatePagedElements and then rebuilt in order: pictures
        // from the entity, deleted pictures, and the whole text last.
        noteInfo.updatePagedElements();
        noteInfo.removeAllAttribute();

        //2.image elements
        List<NoteAttribute> elements = entity.getElements();
        for (NoteAttribute attribute : elements) {
            if (isPictureAttribute(attribute)) {
                noteInfo.addAttribute(attribute);
            }
        }

        deletePicturesOfDeleteElements(noteInfo, entity);

        noteInfo.addAttribute(wholeText);
        return noteInfo;
    }

    /**
     * Only pictures from the deleted list are re-added, after markDeleted; doSave later passes
     * them to NoteManager.deleteFilesOfDeletedStateAttr. Removed text elements are dropped.
     */
    private static void deletePicturesOfDeleteElements(NoteInfo noteInfo, NoteEntity entity) {
        List<NoteAttribute> deletedElements = entity.getDeletedElements();
        if(deletedElements == null || deletedElements.isEmpty()) {
            return;
        }
        for(NoteAttribute element:deletedElements) {
            if(isPictureAttribute(element)) {
                element.markDeleted();
                noteInfo.addAttribute(element);
            }
        }
    }

    static boolean isPictureAttribute(NoteAttribute ele) {
        if (ele == null) {
            Log.e("NoteEntityUtils", "isPicAttr: ele is null!");
            return false;
        }
        return ele instanceof NoteAttribute.PictureAttribute;
    }

    /**
     * Type-2 content is appended as is, while types 3 and 4 are wrapped in __END_OF_PART__
     * markers. For example, text "hi" followed by a type-3 element "x" gives
     * "hi__END_OF_PART__x__END_OF_PART__".
     */
    static String buildWholeTextContent(NoteEntity entity) {
        if (entity == null) {
            Log.e("NoteEntityUtils", "buildWholeTextContent: entity is null!");
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        int count = entity.size();
        for (int i = 0; i < count; i++) {
            NoteAttribute ele = entity.getElement(i);
            int type = ele.getType();
            if (type == 2) {
                builder.append(ele.getContent());
            }
            if (type == 3 || type == 4)  {
                builder.append("__END_OF_PART__")
                        .append(ele.getContent())
                        .append("__END_OF_PART__");
            }
        }
        return builder.toString();
    }

    private static String getWholeContent(NoteInfo note) {
        return note.getWholeContent();
    }

    private static void doSave(Context context, NoteInfo noteInfo, boolean create) {
        noteInfo.setSort(3);
        String wholeTextContent = getWholeContent(noteInfo);
        // Blank means null or only whitespace; a blank note is deleted instead of stored, even on
        // its first save.
        boolean notEmpty = !isBlank(wholeTextContent);
        Log.d("NoteEntityUtils", "doSave: "+ create +", "+ notEmpty +", "+ wholeTextContent);
        if (!notEmpty) {
            NoteInfoDBUtil.deleteNote(context, noteInfo.getGuid(), false);
        } else {
            if (create) {
                // For a new note, the creation time takes the previous updated time, which must be
                // read before setUpdated overwrites it with the current time.
                noteInfo.setCreated(noteInfo.getUpdated());
            }
            noteInfo.setUpdated(System.currentTimeMillis());
            //Set thumbInfo for allNote
            noteInfo.setThumbInfoForAllNoteList();
            // Files of attributes in deleted state are removed before the state and owner are
            // prepared for saving.
            NoteManager.deleteFilesOfDeletedStateAttr(context, noteInfo);
            noteInfo.setStateBeforeSave();
            noteInfo.setOwnerBeforeSave();
            // notEmpty is always true in this branch, so create alone chooses insert over update.
            if (create && notEmpty) {
                NoteInfoDBUtil.insertNote(context, noteInfo);
            } else {
                NoteInfoDBUtil.updateNote(context, noteInfo);
            }
        }
    }

    private static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

}

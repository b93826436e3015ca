/*
 * Callback that NoteEntity invokes after its element list changes, but only while notifications
 * are enabled.
 */
package com.nearme.note.activity.edit;

interface EntityChangeListener {
    void onChanged();
}

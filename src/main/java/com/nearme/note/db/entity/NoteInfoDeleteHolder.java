/*
 * Holds one shared NoteInfoDelete, created lazily and thread-safely on class initialization.
 */
package com.nearme.note.db.entity;

class NoteInfoDeleteHolder {
    final static NoteInfoDelete noteInfoDelete = new NoteInfoDelete();
}

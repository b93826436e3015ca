/*
 * Holds one shared NoteInfoQuery, created lazily and thread-safely on class initialization.
 */
package com.nearme.note.db.entity;

class NoteInfoQueryHolder {
    final static NoteInfoQuery noteInfoQuery = new NoteInfoQuery();
}

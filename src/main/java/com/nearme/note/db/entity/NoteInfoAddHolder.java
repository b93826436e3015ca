/*
 * Holds one shared NoteInfoAdd, created lazily and thread-safely on class initialization.
 */
package com.nearme.note.db.entity;

class NoteInfoAddHolder {
    final static NoteInfoAdd noteInfoAdd = new NoteInfoAdd();
}

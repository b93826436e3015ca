/*
 * Holds the single NoteInfoUpdate returned by getInstance, created lazily on class initialization.
 */
package com.nearme.note.db.entity;

class NoteInfoUpdateHolder {
    final static NoteInfoUpdate noteInfoUpdate = new NoteInfoUpdate();
}

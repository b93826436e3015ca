/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nearme.note.db.entity;

class NoteEntityPlaceholderOne {
}

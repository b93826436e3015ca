/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.nearme.note.activity.edit;

class EditPlaceholder {
    EditPlaceholder() {
    }
}

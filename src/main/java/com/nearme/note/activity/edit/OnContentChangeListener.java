/*
 * Callback telling whether the edited text is now non-blank.
 */
package com.nearme.note.activity.edit;

interface OnContentChangeListener {
    void onContentChanged(boolean hasContent);
}

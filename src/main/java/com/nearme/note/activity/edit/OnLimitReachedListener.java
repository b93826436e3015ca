/*
 * Callback fired when LocalLengthFilter rejects input at the maximum length.
 */
package com.nearme.note.activity.edit;

interface OnLimitReachedListener {
    void onTextLimitReached();
}

/*
 * Spinner item listener that passes the clicked position to the dialog's presenter as the speech
 * language; the presenter maps 0 to chinese and 1 to english and ignores any other position.
 */
package com.nearme.note.ocr;

import android.view.View;

import color.support.v7.internal.widget.AdapterViewCompat;

class LanguageItemClickListener implements AdapterViewCompat.OnItemClickListener{
    final SpeechInputDialog dialog;

    LanguageItemClickListener(SpeechInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterViewCompat parent, View view, int position, long id) {
        if ( dialog.mSpeechInputPresenter != null ) {
            dialog.mSpeechInputPresenter.setSpeechLanguage(position);
        }
    }
}

/*
 * Click listener that logs under the dialog's TAG and dismisses the SpeechInputDialog it was built
 * with; the dialog sets it on its close icon.
 */
package com.nearme.note.ocr;

import android.view.View;

import com.nearme.note.util.Log;

class DismissClickListener implements View.OnClickListener{
    final SpeechInputDialog dialog;

    DismissClickListener(SpeechInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d(dialog.TAG, "dialog dismiss");
        dialog.dismiss();
    }
}

/*
 * Click listener that takes no action for any button and never touches the held activity.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;

    NoOpClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}

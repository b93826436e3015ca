/*
 * Handles a tap on a list dialog item: it stores the tapped index on the preference, reports it
 * with -1 (the value of DialogInterface.BUTTON_POSITIVE), then dismisses the dialog.
 */
package com.calvofen.support.preference;

import android.content.DialogInterface;

class ListPreferenceClickListener implements DialogInterface.OnClickListener {

    final ColorListPreference preference;
    
    ListPreferenceClickListener(ColorListPreference preference) {
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before onClick, so the preference already holds the new index when it handles the
        // click.
        preference.clickedIndex = which;
        preference.onClick(dialog, -1);
        dialog.dismiss();
    }

}

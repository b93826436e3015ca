/*
 * Mirrors each checkbox toggle into the preference's selectedValues copy and sets changed when the
 * set really changed.
 */
package com.calvofen.support.preference;

import android.content.DialogInterface;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

    final ColorMultiSelectListPreference preference;
    
    MultiChoiceClickListener(ColorMultiSelectListPreference preference) {
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean val) {
        if (val) {
            // Set.add and Set.remove return false when nothing changes, and |= keeps an earlier
            // true, so changed never goes back to false here.
            preference.changed |= preference.selectedValues.add(preference.getEntryValues()[which].toString());
        } else {
            preference.changed |=preference.selectedValues.remove(preference.getEntryValues()[which].toString());
        }
    }

}

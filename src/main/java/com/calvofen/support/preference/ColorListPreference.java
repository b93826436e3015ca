/*
 * List preference that sets up a single-choice dialog with no OK button, and stores the entry at
 * clickedIndex when the dialog closes with a positive result.
 */
package com.calvofen.support.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference whose dialog closes on the first tap: the tapped entry is stored at once
 * (ListPreferenceClickListener), without an OK button.
 */
public class ColorListPreference extends ListPreference {

    /** Entry tapped in the dialog, -1 while none. */
    int clickedIndex = -1;

    public ColorListPreference(Context context) {
        super(context);
    }

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }
        // Starts on the current value's row; the index is -1 when the value is not among
        // entryValues, so no row is checked.
        clickedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(getEntries(), clickedIndex, new ListPreferenceClickListener(this));
        // A null text removes the positive button that the dialog preference would otherwise show.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Stores only on a positive close with a valid index, and only if the change listener
        // accepts the value.
        if (positiveResult && clickedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[clickedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}

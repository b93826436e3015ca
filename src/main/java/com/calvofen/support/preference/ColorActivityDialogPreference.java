/*
 * List preference that replaces the platform dialog with a ColorActivityDialog holding a
 * single-choice ListView of the entries. showDialog records the current value's index in
 * selectedPosition and wires the list's adapter, click and inset listeners to this preference.
 * Dismissal goes to the preference's onDismiss, and onDialogClosed then stores the entry at
 * selectedPosition.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListView;

import color.support.v7.appcompat.R;

/**
 * List preference whose choices open in a full-window dialog with an up button; a tap stores the
 * entry and closes it.
 */
public class ColorActivityDialogPreference extends ListPreference {

    /** Row backgrounds by position in the list, in ColorPreference's order: head, middle, tail, full. */
    static final int[] itemBackgrounds = {
            R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full};

    /**
     * Index into the entry arrays of the chosen row; -1 when the current value is not among the
     * entry values.
     */
    int selectedPosition = -1;
    boolean groupMode;

    public ColorActivityDialogPreference(Context context) {
        super(context);
    }

    public ColorActivityDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        // Both arrays are needed: entries label the rows, and entryValues supply the stored value.
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }
        Context context = getContext();
        // findIndexOfValue returns -1 for a value not in entryValues, which leaves no row chosen.
        selectedPosition = findIndexOfValue(getValue());
        ColorActivityDialog dialog = new ColorActivityDialog(this, context,
                android.R.style.Theme_DeviceDefault_Light);
        ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ActivityDialogListAdapter(this, context,
                R.layout.color_activitydialog_listview_item, android.R.id.text1, getEntries(), listView));
        listView.setOnItemClickListener(new ActivityDialogItemClickListener(this, listView, dialog));
        listView.setOnApplyWindowInsetsListener(new ActivityDialogInsetsListener(this));
        dialog.setContentView(listView);
        dialog.setTitle(getDialogTitle() != null ? getDialogTitle() : getTitle());
        // The preference itself listens, so the platform DialogPreference's onDismiss runs and
        // calls onDialogClosed.
        dialog.setOnDismissListener(this);
        if (state != null) {
            // Restores saved dialog state before the dialog is shown.
            dialog.onRestoreInstanceState(state);
        }
        dialog.show();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Nothing is stored without a positive result and a valid index. For example, entryValues
        // {a, b, c} with selectedPosition 1 stores b, unless the change listener refuses it.
        if (positiveResult && selectedPosition >= 0) {
            String value = getEntryValues()[selectedPosition].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}

/*
 * Turns a tap on a list row into a selection on the preference. It records the entry index,
 * reports the choice through the preference's onClick with a null dialog, then closes the dialog.
 */
package com.calvofen.support.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import color.support.v7.app.AppCompatDialog;

class ActivityDialogItemClickListener implements AdapterView.OnItemClickListener {

    final ColorActivityDialogPreference preference;
    final ListView listView;
    final AppCompatDialog dialog;

    ActivityDialogItemClickListener(ColorActivityDialogPreference preference, ListView listView,
            AppCompatDialog dialog) {
        this.preference = preference;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // ListView positions count header views, so they are subtracted; e.g. with 1 header, a tap
        // at pos 3 stores entry index 2.
        preference.selectedPosition = pos - listView.getHeaderViewsCount();
        // -1 is the value of DialogInterface.BUTTON_POSITIVE.
        preference.onClick(null, -1);
        dialog.dismiss();
    }

}

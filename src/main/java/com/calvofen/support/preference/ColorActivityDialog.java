/*
 * Dialog, themed by the given resource, that closes itself when the home (up) menu item is
 * selected and leaves every other item to the base dialog.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.view.MenuItem;

import color.support.v7.app.AppCompatDialog;

class ColorActivityDialog extends AppCompatDialog {

    final ColorActivityDialogPreference preference;
    
    ColorActivityDialog(ColorActivityDialogPreference preference, Context context, int themeResId) {
        super(context, themeResId);
        this.preference = preference;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Returning true marks the home item as handled, so the base class does not process it
        // further.
        if (item.getItemId() == android.R.id.home) {
            dismiss();
            return true;
        } else {
            return super.onMenuItemSelected(featureId, item);
        }
    }

}

/*
 * Empties the preference's editText, gives it focus and hides the clear button when that button is
 * clicked.
 */
package com.calvofen.support.preference;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final ColorInputPreference preference;
    
    ClearTextClickListener(ColorInputPreference preference) {
        this.preference = preference;
    }
    
    @Override
    public void onClick(View v) {
        preference.editText.setText("");
        preference.editText.requestFocus();
        // INVISIBLE rather than GONE keeps the button's space in the row layout.
        preference.clearButton.setVisibility(View.INVISIBLE);
    }

}

/*
 * Copies each checkbox toggle into the builder's checked flag, which the button and key listeners
 * report later. It also notifies the callback at once with action code 0 and the new state.
 */
package com.calvofen.support.widget;

import android.widget.CompoundButton;

class CheckboxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SecurityAlertDialogBuilder owner;

    CheckboxCheckedListener(SecurityAlertDialogBuilder org) {
        this.owner = org;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.checked = isChecked;
        if (this.owner.holder.callback != null) {
            this.owner.holder.callback.onDialogAction(0, this.owner.checked);
        }
    }
}

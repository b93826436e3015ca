/*
 * Callback that is told which DropdownMarker was dismissed.
 */
package com.calvofen.support.widget;

public interface DropdownDismissCallback {
    void onDropdownDismiss(DropdownMarker dropdownMarker);
}

/*
 * Copies each edit of the input box into a ColorInputPreference. After every change, the
 * preference's text takes the whole new text, and the clear button is refreshed from the
 * preference's focus flag and from whether the text is empty.
 */
package com.calvofen.support.preference;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the preference's text in step with the focused text box and shows the clear button while
 * there is text to clear; the value is stored when the box loses focus.
 */
class InputTextWatcher implements TextWatcher {

    final ColorInputPreference preference;

    InputTextWatcher(ColorInputPreference preference) {
        this.preference = preference;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per completed change, so text always holds the box's full current content. The
        // two empty callbacks exist only because the interface requires them.
        preference.text = s.toString();
        preference.updateClearButton(preference.hasFocus, TextUtils.isEmpty(s));
    }
}

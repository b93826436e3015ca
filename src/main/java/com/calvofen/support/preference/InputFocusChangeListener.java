/*
 * On focus gain, puts the preference's full stored text in the field, selects all of it when the
 * whole field was selected, and starts watching edits. On focus loss, it stops watching, stores
 * the text if the change listener agrees, and shortens the displayed text with "..." when it does
 * not fit. In both cases it then updates the clear button.
 */
package com.calvofen.support.preference;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class InputFocusChangeListener implements View.OnFocusChangeListener {

    final ColorInputPreference preference;
    
    InputFocusChangeListener(ColorInputPreference preference) {
        this.preference = preference;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final EditText editText = (EditText)v;
        // Saved so onBindView can restore focus on a later bind.
        preference.hasFocus = hasFocus;

        // Create the text watcher lazily
        if (preference.textWatcher == null) {
            // One watcher is reused, so the remove on focus loss takes away the same instance
            // added on focus gain.
            preference.textWatcher = new InputTextWatcher(preference);
        }
        final CharSequence text = preference.editText.getText();
        if (hasFocus) {
            int selectionBegin = preference.editText.getSelectionStart();
            int selectionEnd = preference.editText.getSelectionEnd();
            // Whole text was selected before gaining focus.
            final boolean mayInput = 
                     (text == null || selectionBegin != 0 || selectionEnd != text.length())
                     ? false : true;
            // The field may hold a shortened form, so the full preference.text replaces it before
            // editing.
            editText.setText(preference.text);
            if (mayInput) editText.selectAll();
            editText.addTextChangedListener(preference.textWatcher);
        } else {
            editText.removeTextChangedListener(preference.textWatcher);
            // Stores preference.text, not the field's content; a false return from the change
            // listener skips setText.
            if (preference.callChangeListener(preference.text)) {
                preference.setText(preference.text);
            }
            
            // Same shortening rule as EllipsizeTextRunnable, applied to the field's content after
            // focus is lost.
            if(text != null) {
                int availableWidth = preference.editText.getWidth() - preference.editText.getCompoundPaddingLeft()
                        - preference.editText.getCompoundPaddingRight();
                String str = text.toString();
                int ellipsizeWidth = editText.getPaint().breakText(str, true,
                        availableWidth, null);
                if(ellipsizeWidth != str.length()) {
                    int length = ellipsizeWidth - 1;
                    editText.setText(str.substring(0, length) + "...");
                }
            }
        }
        // Clear button state follows the new focus and whether the stored text is empty.
        preference.updateClearButton(hasFocus, TextUtils.isEmpty(preference.text));
    }
}

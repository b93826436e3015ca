/*
 * Shortens the given text to fit editText's content width and writes it into the field, ending it
 * with "..." when it does not fit. Run after layout, when the width is known.
 */
package com.calvofen.support.preference;

class EllipsizeTextRunnable implements Runnable {

    final ColorInputPreference preference;
    final CharSequence text;
    
    EllipsizeTextRunnable(ColorInputPreference preference, CharSequence text) {
        this.preference = preference;
        this.text = text;
    }
    
    @Override
    public void run() {
        // Width inside the compound paddings; e.g. a 300px field with 16px on each side leaves
        // 268px.
        int availableWidth = preference.editText.getWidth() - preference.editText.getCompoundPaddingLeft()
                - preference.editText.getCompoundPaddingRight();
        String str = text.toString();
        int ellipsizeWidth = preference.editText.getPaint().breakText(str, true,
                availableWidth, null);
        // breakText returns how many characters fit. When fewer than all fit, one more is dropped
        // to make room for the dots; e.g. 10 of 15 fitting gives 9 characters plus "...".
        if (ellipsizeWidth != str.length()) {
            int length = ellipsizeWidth - 1;
            str = str.substring(0, length) + "...";
        }
        preference.editText.setText(str);
    }

}

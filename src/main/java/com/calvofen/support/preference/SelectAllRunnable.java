package com.calvofen.support.preference;

/**
 * Selects all text of the preference's editText when run.
 */
class SelectAllRunnable implements Runnable {

    ColorInputPreference preference;
    
    @Override
    public void run() {
        preference.editText.selectAll();
    }

}

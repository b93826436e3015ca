/*
 * Handles a click on a settings preference by asking the settings activity to run its manual
 * upgrade check, and always reports the click as handled.
 */
package com.nearme.note.view;

import android.preference.Preference;

class CheckUpgradeClickListener implements  Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    CheckUpgradeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.activity.checkUpgradeManual();
        return true;
    }
}

/*
 * Handles a sync switch change by logging it and passing the new boolean value to the settings
 * activity's setter.
 */
package com.nearme.note.view;

import android.preference.Preference;

import com.nearme.note.util.Log;

class NoteSyncSwitchListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    NoteSyncSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d("Settings", "onPreferenceChange switch = " + newValue);

        this.activity.setNoteSyncSwitchState(((Boolean) newValue).booleanValue());
        // Returning false tells the preference framework not to store the new value itself, so the
        // activity's setter alone decides the switch state.
        return false;
    }
}

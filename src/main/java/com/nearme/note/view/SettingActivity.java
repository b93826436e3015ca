/*
 * Builds the settings screen from R.xml.note_settings and wires up two rows. Changes to the sync
 * switch go through an account check (UserLoginAuthority) before they are applied. The version row
 * shows a loading view when a manual upgrade check starts, and refreshVersionView later posts new
 * text to it. onCreate registers a local upgrade-state receiver and the NoteSyncProcess state
 * receiver, then asks for the current switch state; onDestroy undoes each of these and drops
 * pending text posts. The listener and callback objects built here are given this activity, and
 * the package-private final methods are the entry points they can reach.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import color.support.v4.content.LocalBroadcastManager;

import com.nearme.note.R;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.logic.UserLoginAuthority;
import com.nearme.note.upgrade.UpgradeActivity;
import com.nearme.note.upgrade.UpgradeHelper;
import com.nearme.note.util.DeviceInfoUtils;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.NavigateUtils;

/**
 * Settings screen: the note module's cloud-sync switch and the version row that starts a manual
 * upgrade check and shows its state.
 */
public class SettingActivity extends PreferenceActivity {
    private static final String TAG = "Settings";
    private static final String KEY_SYNC_CATEGORY = "pref_category_sync";
    private static final String KEY_AUTO_SYNC_SWITCH = "pref_auto_sync_switch";
    private static final String KEY_APP_VERSION = "pref_app_version";
    private static final String PKG_SYNC_CLOUD = "com.coloros.cloud";
    /** First cloud app version that answers the module switch calls. */
    private static final int TARGET_CLOUD_VERSION_CODE = 2;

    SwitchPreference mAutoSyncSwitch;
    ProgressTextPreference mAppVersion;
    NoteSyncProcess mNoteSyncProcess;
    private UserLoginAuthority mUserLoginAuthority;
    private LocalBroadcastManager mLocalBroadcastManager;
    private SettingUpgradeStateReceiver mUpgradeStateReceiver;
    private final Handler mHandler = new Handler();

    /**
     * True only when the installed version code of the cloud package is at least
     * TARGET_CLOUD_VERSION_CODE. For example, a version of 1 gives false and 2 or 3 gives true. A
     * null context returns false without querying anything.
     */
    public static boolean checkTargetCloudVersionCode(Context context) {
        if (context == null) {
            return false;
        }
        return DeviceInfoUtils.getTargetVersionCode(context, PKG_SYNC_CLOUD) >= TARGET_CLOUD_VERSION_CODE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window theme is set before super.onCreate so that it is in place when the base
        // activity sets up its window.
        NavigateUtils.setWindowTheme(this);
        super.onCreate(savedInstanceState);
        NavigateUtils.setNavigateTitle(this, getActionBar(), getIntent());
        // initPreferences must come after this call, because findPreference finds nothing until
        // the XML has been loaded.
        addPreferencesFromResource(R.xml.note_settings);
        initPreferences();
        registerUpgradeStateReceiver();
        mNoteSyncProcess = new NoteSyncProcess(this, new SettingCloudSyncStateListener(this));
        // The current switch state is requested through the sync process, whose listener was built
        // with this activity.
        mNoteSyncProcess.checkSyncSwitchState();
        mNoteSyncProcess.registerStateReceiver();
    }

    private void initPreferences() {
        // Either preference may be missing from the XML, and the switch can later be removed.
        // Every later use therefore checks its field for null.
        mAutoSyncSwitch = (SwitchPreference) findPreference(KEY_AUTO_SYNC_SWITCH);
        if (mAutoSyncSwitch != null) {
            mAutoSyncSwitch.setOnPreferenceChangeListener(new NoteSyncSwitchListener(this));
        }
        mAppVersion = (ProgressTextPreference) findPreference(KEY_APP_VERSION);
        if (mAppVersion != null) {
            mAppVersion.setOnPreferenceClickListener(new CheckUpgradeClickListener(this));
        }
    }

    private void registerUpgradeStateReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mUpgradeStateReceiver = new SettingUpgradeStateReceiver(this);
        mLocalBroadcastManager.registerReceiver(mUpgradeStateReceiver,
                new IntentFilter(UpgradeActivity.ACTION_NOTE_UPGRADE_STATE_LOCAL_BROADCAST));
    }

    /** The switch changes only after the account check passes (see SettingSyncSwitchCallback). */
    final void setNoteSyncSwitchState(boolean isSelected) {
        // Any earlier verification is released first, so only one UserLoginAuthority is alive at a
        // time. The new callback carries the requested state, isSelected.
        if (mUserLoginAuthority != null) {
            mUserLoginAuthority.onRelease();
        }
        mUserLoginAuthority = new UserLoginAuthority(this, new SettingSyncSwitchCallback(this, isSelected));
        mUserLoginAuthority.onVerify();
    }

    /**
     * Removes the whole sync category, not only the switch, and nulls mAutoSyncSwitch. A second
     * call and all later null checks then treat the switch as gone.
     */
    final void removeSyncSwitchView() {
        if (mAutoSyncSwitch != null) {
            PreferenceScreen screen = getPreferenceScreen();
            Preference category = findPreference(KEY_SYNC_CATEGORY);
            if (screen != null && category != null) {
                screen.removePreference(category);
            }
            mAutoSyncSwitch = null;
        }
    }

    final void checkUpgradeManual() {
        Log.d(TAG, "checkUpgradeManual");
        // The loading view goes up before the check starts, so it shows for the whole check.
        if (mAppVersion != null) {
            mAppVersion.showLoadingView();
        }
        UpgradeHelper.checkUpgradeManual(getApplicationContext(), FileUtil.getNewTrdNoteFolderDir());
    }

    final void refreshVersionView(int textResId) {
        if (mAppVersion != null) {
            // Posting to mHandler runs the update on the thread that created the activity,
            // whichever thread calls this. Posts still pending at destroy are removed in
            // onDestroy.
            mHandler.post(new SettingVersionTextRunnable(this, textResId));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pending version-text posts are removed first, so none of them runs after teardown. Each
        // registration from onCreate is then undone, with a null check in case onCreate did not
        // reach it.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocalBroadcastManager != null && mUpgradeStateReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mUpgradeStateReceiver);
        }
        if (mUserLoginAuthority != null) {
            mUserLoginAuthority.onRelease();
        }
        if (mNoteSyncProcess != null) {
            mNoteSyncProcess.release();
        }
        super.onDestroy();
    }
}

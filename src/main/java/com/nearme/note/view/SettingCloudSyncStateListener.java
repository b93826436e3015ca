/*
 * Keeps the settings screen in step with cloud sync. If sync is unsupported the switch view is
 * removed, and each reported state sets the switch.
 */
package com.nearme.note.view;

import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.util.Log;

class SettingCloudSyncStateListener
  implements NoteSyncProcess.CloudSyncStateCallback
{
  final SettingActivity settingActivity;

  SettingCloudSyncStateListener(SettingActivity activity)
  {
    this.settingActivity = activity;
  }

  @Override
  public void refreshModuleState(boolean isSupported)
  {
    if (!isSupported)
      this.settingActivity.removeSyncSwitchView();
  }

  @Override
  public void refreshViewState(boolean isSyncOn)
  {
    Log.d("Settings", "CloudSyncStateListaner state = " + isSyncOn);
    // The switch may be null, and in that case the state is only logged.
    if (this.settingActivity.mAutoSyncSwitch != null)
      this.settingActivity.mAutoSyncSwitch.setChecked(isSyncOn);
  }
}

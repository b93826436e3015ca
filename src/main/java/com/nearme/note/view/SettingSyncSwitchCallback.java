package com.nearme.note.view;

import com.nearme.note.logic.UserLoginAuthority;
import com.nearme.note.util.Log;
import com.nearme.note.util.StatisticsUtils;

/**
 * Callback for the login authority check made before changing the sync switch; syncEnabled is the
 * position the user asked for.
 */
class SettingSyncSwitchCallback
  implements UserLoginAuthority.AuthorityResultCallback
{
  final SettingActivity settingActivity;
  final boolean syncEnabled;

  SettingSyncSwitchCallback(SettingActivity paramSettingActivity, boolean paramBoolean)
  {
    this.settingActivity = paramSettingActivity;
    this.syncEnabled = paramBoolean;
  }

  @Override
  public void onResult(int paramInt)
  {
    Log.d("Settings", "setNoteSyncSwitchState isSelected = " + this.syncEnabled);
    // Only result 1 applies the change; any other result puts the switch back to the opposite of
    // syncEnabled.
    if (1 == paramInt)
    {
      this.settingActivity.mAutoSyncSwitch.setChecked(this.syncEnabled);
      this.settingActivity.mNoteSyncProcess.switchSyncState(this.syncEnabled);
      // Statistics event 7 is recorded for switching on and 6 for switching off.
      StatisticsUtils.setEventSyncSwitch(this.settingActivity, this.syncEnabled ? 7 : 6);
    }
    else
    {
      // Authorization failed: restore the switch to its previous position
      this.settingActivity.mAutoSyncSwitch.setChecked(!this.syncEnabled);
    }
  }
}

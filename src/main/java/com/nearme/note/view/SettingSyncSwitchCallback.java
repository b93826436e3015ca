/*
 * Applies the auto sync switch choice after the login authority check finishes. On success the
 * switch shows the requested state, NoteSyncProcess switches sync, and an open or close statistics
 * event is logged.
 */
package com.nearme.note.view;

import com.nearme.note.logic.UserLoginAuthority;
import com.nearme.note.util.Log;
import com.nearme.note.util.StatisticsUtils;

class SettingSyncSwitchCallback
  implements UserLoginAuthority.AuthorityResultCallback
{
  final SettingActivity settingActivity;
  final boolean syncEnabled;

  SettingSyncSwitchCallback(SettingActivity activity, boolean isSelected)
  {
    this.settingActivity = activity;
    this.syncEnabled = isSelected;
  }

  @Override
  public void onResult(int result)
  {
    Log.d("Settings", "setNoteSyncSwitchState isSelected = " + this.syncEnabled);
    // Any result other than success counts as failure. For example, turning sync on with a failed
    // check leaves the switch off.
    if (UserLoginAuthority.AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_SUCCESS == result)
    {
      this.settingActivity.mAutoSyncSwitch.setChecked(this.syncEnabled);
      this.settingActivity.mNoteSyncProcess.switchSyncState(this.syncEnabled);
      StatisticsUtils.setEventSyncSwitch(this.settingActivity, this.syncEnabled ? StatisticsUtils.TYPE_NOTE_AUTO_SYNC_OPEN : StatisticsUtils.TYPE_NOTE_AUTO_SYNC_CLOSE);
    }
    else
    {
      // Authorization failed: restore the switch to its previous position
      this.settingActivity.mAutoSyncSwitch.setChecked(!this.syncEnabled);
    }
  }
}

/*
 * Updates the version view on the settings screen from upgrade-state broadcasts.
 */
package com.nearme.note.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingUpgradeStateReceiver extends BroadcastReceiver
{
  final SettingActivity settingActivity;

  SettingUpgradeStateReceiver(SettingActivity activity)
  {
    this.settingActivity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // A null context or intent ends the handler without any update.
    if ((context == null) || (intent == null))
      return;
    // A missing extra reads as 0. The values 1000 and 1001 each pass their own text resource, and
    // every other value, 0 included, passes -1.
    switch (intent.getIntExtra("extra.upgrade.state", 0))
    {
    case 1000:
      this.settingActivity.refreshVersionView(2131296431);
      break;
    case 1001:
      this.settingActivity.refreshVersionView(2131296432);
      break;
    default:
      this.settingActivity.refreshVersionView(-1);
      break;
    }
  }
}

/*
 * Replaces the version loading indicator with a reminder text coloured by a single
 * ForegroundColorSpan.
 */
package com.nearme.note.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

class SettingVersionTextRunnable
  implements Runnable
{
  final SettingActivity settingActivity;
  final int textResId;

  SettingVersionTextRunnable(SettingActivity activity, int resId)
  {
    this.settingActivity = activity;
    this.textResId = resId;
  }

  @Override
  public void run()
  {
    this.settingActivity.mAppVersion.hideLoadingView();
    // Any id of 0 or below, such as -1, falls back to the default text resource.
    int resId = this.textResId > 0 ? this.textResId : 2131296425;
    // The string is wrapped in a SpannableString so that a colour span can be attached below.
    SpannableString reminderText = new SpannableString(this.settingActivity.getString(resId));
    // The span covers the whole text.
    reminderText.setSpan(new ForegroundColorSpan(this.settingActivity.getResources().getColor(2131624193)), 0, reminderText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.settingActivity.mAppVersion.setReminderText(reminderText);
  }
}

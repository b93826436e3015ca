package com.nearme.note.view;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Runnable that shows the version reminder text once the loading view is hidden.
 */
class SettingVersionTextRunnable
  implements Runnable
{
  final SettingActivity settingActivity;
  final int textResId;

  SettingVersionTextRunnable(SettingActivity paramSettingActivity, int paramInt)
  {
    this.settingActivity = paramSettingActivity;
    this.textResId = paramInt;
  }

  @Override
  public void run()
  {
    this.settingActivity.mAppVersion.hideLoadingView();
    // A textResId of zero or below, such as the -1 sent for an unknown upgrade state, falls back
    // to a default string.
    int i = this.textResId > 0 ? this.textResId : 2131296425;
    SpannableString localSpannableString = new SpannableString(this.settingActivity.getString(i));
    // Flag 33 is SPAN_INCLUSIVE_INCLUSIVE, so the colour covers the whole text.
    localSpannableString.setSpan(new ForegroundColorSpan(this.settingActivity.getResources().getColor(2131624193)), 0, localSpannableString.length(), 33);
    this.settingActivity.mAppVersion.setReminderText(localSpannableString);
  }
}

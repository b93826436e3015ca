/*
 * Forwards any received broadcast to the activity's backtoTop, ignoring the intent's contents. It
 * keeps a strong reference to that activity.
 */
package com.nearme.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BackToTopReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BackToTopReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.backtoTop();
    }
}

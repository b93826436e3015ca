/*
 * Runnable that shows the sync_not_open_toast string through UiHelper, using the context captured
 * at construction.
 */
package com.nearme.note.logic;

import android.content.Context;

import com.nearme.note.R;
import com.nearme.note.view.UiHelper;

final class ShowToastTask implements Runnable{
    final Context context;

    ShowToastTask(Context cx) {
        this.context = cx;
    }

    @Override
    public void run() {
        UiHelper.showToast(context, R.string.sync_not_open_toast);
    }
}

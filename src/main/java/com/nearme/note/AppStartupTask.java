/*
 * Runs the application's startup work in sequence on whatever thread executes it: restores data,
 * prepares the sensitive-word filter, adds default notes, loads settings, checks login state,
 * moves note folders when storage allows, then checks two backup database directories. Only the
 * filter setup has its exceptions caught, so a failure in any other step stops the steps after it.
 */
package com.nearme.note;

import com.calvofen.commons.text.SensitiveWordFilter;
import com.nearme.note.logic.AccountManager;
import com.nearme.note.logic.MoveFileRunnable;
import com.nearme.note.util.AddDefaultNotes;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.RestoreUtil;
import com.nearme.note.view.Setting;

import java.io.File;

class AppStartupTask implements Runnable {
    final MyApplication application;

    AppStartupTask(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void run() {
        RestoreUtil.restore(MyApplication.sAppContext);
        // A failure while building the filter is ignored so that default notes, login and file
        // moves still run.
        try {
            SensitiveWordFilter.getInstance(this.application.getApplicationContext()).initFilter();
        } catch (Exception unused) {
        }
        AddDefaultNotes.addDefaultNotes(this.application.getApplicationContext());
        Setting.getInstance();
        AccountManager.checkLoginState(this.application.getApplicationContext(), new CheckLoginCallback(this));
        // Both folder moves are skipped together when storage is low, and each runs on the current
        // thread rather than being posted.
        if (!FileUtil.isStorageNotEnough()) {
            new MoveFileRunnable(FileUtil.getOldTrdNoteFolderDir(), FileUtil.getNewTrdNoteFolderDir(), false).run();
            new MoveFileRunnable(FileUtil.getOldNoteDir(), FileUtil.getNewColorOsDir(), true).run();
        }
        // Both backup directories sit directly under the app's private data directory.
        String str = MyApplication.sAppContext.getApplicationInfo().dataDir;
        this.application.checkBackupDb(new File(str + "/databases_backup"));
        this.application.checkBackupDb(new File(str + "/databases_cloud_backup"));
    }
}

/*
 * Handles the result of the startup login check. When the account is not logged in, it asks for an
 * automatic login using the application-wide context; otherwise it does nothing.
 */
package com.nearme.note;

import com.nearme.note.logic.AccountManager;

class CheckLoginCallback extends AccountManager.CheckLoginRunnable {
    final AppStartupTask startupTask;

    CheckLoginCallback(AppStartupTask appStartupTask) {
        this.startupTask = appStartupTask;
    }

    @Override
    public void run(boolean isLogin) {
        if (!isLogin) {
            AccountManager.reqAutoLogin(MyApplication.sAppContext);
        }
    }
}

/*
 * Reacts to a change in the content it is registered for by rechecking the login state through
 * AccountManager and then broadcasting a login-state-changed intent. setContext must be called
 * before a change arrives; until then onChange only logs.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.nearme.note.logic.AccountManager;
import com.nearme.note.util.Log;

public class LoginStateObserver extends ContentObserver {
    private static final String ACTION_LOGIN_STATE_CHANGED =
            "action.login.state.changed";
    private Context mContext;


    public LoginStateObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d("[LoginStateObserver]onChange: " + selfChange);

        if (mContext != null) {
            AccountManager.checkLoginState(mContext, null);
            Intent intent = new Intent(ACTION_LOGIN_STATE_CHANGED);
            mContext.sendBroadcast(intent);
        }

        super.onChange(selfChange);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}

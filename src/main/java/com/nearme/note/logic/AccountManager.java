/*
 * Connects the user-center AccountAgent with the stored Setting record. Token queries and requests
 * go straight to AccountAgent, while username and uid are cached in Setting. checkLoginState is
 * the main path: it checks the platform login, reads the account result, refreshes the cached
 * record when it differs, and reports through CheckLoginRunnable.
 */
package com.nearme.note.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.coloros.cloud.sync.note.AccountUtils;
import com.nearme.note.util.Log;
import com.nearme.note.view.Setting;

public class AccountManager {

    public static final String NOTE_APP_CODE = "2001";

    public static final String DEFAULT_USERNAME = "default";
    public static final String DEFAULT_UID = "0";
    public static final String DEFAULT_SSOID = "0";

    /**
     * Falls back to DEFAULT_USERNAME only when Setting.getInstance() is null; otherwise returns
     * whatever Setting holds.
     */
    static String getUsername() {
        String result = DEFAULT_USERNAME;
        Setting setting = Setting.getInstance();
        Log.d("[G]getUsername() setting != null" + (setting != null));
        if (setting != null) {
            Log.d("[G]getUsername() setting.getUsername()" + setting.getUsername());
            result = setting.getUsername();
        }
        return result;
    }

    /**
     * Returns the AccountAgent token for NOTE_APP_CODE, not the uid stored in Setting.
     */
    static String getUid(Context context) {
        return com.oppo.usercenter.sdk.AccountAgent.getToken(context, NOTE_APP_CODE);
    }

    /**
     * Logged in means the token is non-null, not DEFAULT_UID ("0") and not empty.
     */
    public static boolean isLogin(Context context) {
        return getUid(context) != null && !getUid(context).equals(DEFAULT_UID) &&
                !getUid(context).equals("");
    }

    /**
     * Only resets the cached username and uid in Setting to their defaults; no AccountAgent call
     * is made.
     */
    public static void logout(Context context) {
        Log.d("[G]: logout");
        Setting setting = Setting.getInstance();
        if (setting != null) {
            setting.setUsername(DEFAULT_USERNAME);
            setting.setUid(DEFAULT_UID);
        }
    }

    public static void reqToken(Context context, Handler handler) {
        com.oppo.usercenter.sdk.AccountAgent.reqToken(context, handler, NOTE_APP_CODE);
    }

    public static void reqAutoLogin(Context context) {
        com.oppo.usercenter.sdk.AccountAgent.reqAutoLogin(context, null, NOTE_APP_CODE);
    }

    static void setLogin(String uid, String username) {
        Log.d("[Login]setLogin(username: " + username);
        Setting setting = Setting.getInstance();
        Log.d("[Login]setLogin(setting != null)= " + (setting != null));
        if (setting != null) {
            setting.setUid(uid);
            setting.setUsername(username);
        }
    }

    /**
     * Synchronized on the class, so concurrent checks don't interleave their Setting updates.
     * Every branch except result code 30003045 calls run at most once before returning. That code
     * instead passes the runnable to AccountLoginCallback through reqAccountResultTask, and the
     * outcome comes from there.
     */
    public static synchronized void checkLoginState(Context context, final AccountManager.CheckLoginRunnable checkLoginRunnable) {

        // check if have logged in
        if (!AccountUtils.isLogin(context)) {
            if (checkLoginRunnable != null) {
                checkLoginRunnable.run(false);
            }
        } else {
            final com.oppo.usercenter.sdk.AccountResult accountResult = com.oppo.usercenter.sdk.AccountAgent.getAccountResult(context, NOTE_APP_CODE);
            if (accountResult != null) {
                if (accountResult.getResultCode() == 30001001) {
                    String username = accountResult.getAccountName();
                    // A null account name becomes "" so the equals check below cannot throw.
                    if (username == null) {
                        username = "";
                    }

                    // Get UID to check token
                    final String uidString = com.oppo.usercenter.sdk.AccountAgent.getToken(context, NOTE_APP_CODE);
                    // Without a token the result code alone is not enough; the check reports
                    // false.
                    if (TextUtils.isEmpty(uidString)) {
                        if (checkLoginRunnable != null) {
                            checkLoginRunnable.run(false);
                        }
                        return;
                    }

                    // Update the stored login if it changed
                    if (!username.equals(getUsername()) || !uidString.equals(AccountManager.getUid(context))) {
                        setLogin(uidString, username);
                    }
                    if (checkLoginRunnable != null) {
                        checkLoginRunnable.run(true);
                    }
                } else if (accountResult.getResultCode() == 30003045) {
                    com.oppo.usercenter.sdk.AccountAgent.reqAccountResultTask(context, true, com.oppo.usercenter.sdk.AccountAgent.getToken(context, NOTE_APP_CODE),
                            NOTE_APP_CODE, new AccountLoginCallback(context, checkLoginRunnable));
                } else {
                    if (checkLoginRunnable != null) {
                        checkLoginRunnable.run(false);
                    }
                }
            } else {
                if (checkLoginRunnable != null) {
                    checkLoginRunnable.run(false);
                }
            }
        }
    }

    /**
     * Result callback for checkLoginState. When that method answers directly, run receives true
     * only with result code 30001001 and a non-empty token.
     */
    public abstract static class CheckLoginRunnable {

        public abstract void run(boolean isLogin);
    }
}

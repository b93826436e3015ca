/*
 * Handles the user-center reply to an account-name request. On result code 30001001 it reads the
 * token for "2001" and reports false when that token is empty. Otherwise it updates
 * AccountManager's stored login and reports true.
 */
package com.nearme.note.logic;

import android.content.Context;
import android.text.TextUtils;

final class AccountLoginCallback implements com.oppo.usercenter.sdk.helper.AccountNameTask.onReqAccountCallback {
    final Context context;
    final AccountManager.CheckLoginRunnable runnable;

    AccountLoginCallback(Context context, AccountManager.CheckLoginRunnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void onReqStart() {
    }

    @Override
    public void onReqFinish(com.oppo.usercenter.sdk.AccountResult result) {
        // Any other code, or a null result, returns without calling runnable, so the waiting check
        // gets no answer at all.
        if ((result != null)
                && (result.getResultCode() == 30001001)) {
            String userName = result.getAccountName();
            String token = com.oppo.usercenter.sdk.AccountAgent.getToken(context, "2001");
            if (TextUtils.isEmpty(token)) {
                if (runnable != null) {
                    runnable.run(false);
                }
            } else {
                // Login is rewritten only when the name differs, or when the stored uid, which is
                // compared against the token, differs.
                if ((!TextUtils.equals(userName, AccountManager.getUsername()))
                        || (!token.equals(AccountManager.getUid(context)))) {
                    AccountManager.setLogin(token, userName);
                }
                if (runnable != null) {
                    runnable.run(true);
                }
            }
        }
    }

    @Override
    public void onReqLoading() {
    }
}

/*
 * Reads a stored login result for one account from the user-center package's shared preferences,
 * opened through that package's context. A stored JSON string becomes a success result, and an
 * absent or empty string becomes a failure result with the low-version message.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

class AccountResultReader {

    // 获取account登录结果
    public static AccountResult readAccountResult(Context context, String accountName) {
        AccountResult result = null;
        Context ctx = null;
        try {
            ctx = context.createPackageContext("com.oppo.usercenter",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("ACCOUNT_RESULT_ENTITY",
                    Context.MODE_WORLD_READABLE);
            // Entries are stored per account; for example, account abc is read from
            // ACCOUNT_RESULT_abc.
            String resultStr = sp.getString("ACCOUNT_RESULT_" + accountName, "");

            Log.e(accountName, "ACCOUNT RESULT = " + resultStr);

            if (!TextUtils.isEmpty(resultStr)) {
                result = AccountResult.fromJson(resultStr);
                // These setters run after parsing, so they override any values fromJson set.
                result.setSuccess(true);
                result.setAccountName(accountName);
                result.setCode(30001001);
                result.setMessage("success");
            } else {
                result = new AccountResult();
                result.setSuccess(false);
                result.setAccountName(accountName);
                result.setCode(30003045);
                result.setMessage("usercenter low version");
            }
        }
        return result;
    }

}

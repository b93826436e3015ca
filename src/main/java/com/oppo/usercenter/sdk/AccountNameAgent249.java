/*
 * Reads an account's rename result from the user center's SharedPreferences. It reaches them
 * through a package context for com.oppo.usercenter. Stored JSON becomes a success result that
 * allows binding, and a missing entry becomes a low-version result.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

class AccountNameAgent249 {

    public static AccountResult getAccountFromSP(Context context, String originalName) {
        AccountResult result = null;
        Context ctx = null;
        try {
            // If the package is not installed, ctx stays null and the method returns null, not a
            // result object.
            ctx = context.createPackageContext("com.oppo.usercenter", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (ctx != null) {
            SharedPreferences prefence = ctx.getSharedPreferences("ACCOUNT_RESULT_ENTITY", Context.MODE_WORLD_READABLE);
            // The key is per user: originalName "abc" reads key ACCOUNT_RESULT_abc. A missing key
            // gives the empty default.
            String jsonStr = prefence.getString("ACCOUNT_RESULT_" + originalName, "");
            Log.e(originalName, "ACCOUNT RESULT = " + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                result = AccountResult.fromJson(jsonStr);
                // The parsed JSON is then overwritten with code 30001001, "success", the bind flag
                // and the original name, whatever the stored values were.
                result.setCanJump2Bind(true);
                result.setOldUserName(originalName);
                result.setResultCode(30001001);
                result.setResultMsg("success");
            } else {
                result = new AccountResult();
                result.setCanJump2Bind(false);
                result.setOldUserName(originalName);
                // An empty entry gets the same code 30003045 result that AccountAgent gives
                // versions outside the supported bands.
                result.setResultCode(30003045);
                result.setResultMsg("usercenter low version");
            }
        }
        return result;
    }
}

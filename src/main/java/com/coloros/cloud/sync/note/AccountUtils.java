/*
 * Wraps the AccountAgent SDK for the note sync code, passing one fixed app code on every call so
 * login state, account name, old user name and token all come from the same registration. Each
 * method is a single lookup with no cached state, so every value reflects the SDK at the moment of
 * the call.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;

import com.coloros.cloud.utils.LogUtil;
import com.oppo.usercenter.sdk.AccountAgent;
import com.oppo.usercenter.sdk.AccountResult;

/**
 * 登录所有工具类
 *
 */
public class AccountUtils {

    private static final String TAG = "CloudService AccountUtil";

    /**
     * Passed unchanged to every AccountAgent call; changing it changes which account record all
     * four methods read.
     */
    private static final String APP_CODE = "2001";

    /**
     * 判断是否登录
     *
     * @param context 上下文
     * @return 是否登录
     */
    public static boolean isLogin(Context context) {
        return AccountAgent.isLogin(context, APP_CODE);
    }

    /**
     * 获取账号名称
     *
     * @param context 上下文
     * @return 账号名称
     */
    static String getAccountName(Context context) {
        // Fallback name returned only when the SDK gives no account result; otherwise the SDK's
        // account name replaces it as is.
        String accountName = "oppo";
        AccountResult accountResult = AccountAgent.getAccountResult(context, APP_CODE);
        if (accountResult != null) {
            String oldUserName = accountResult.getOldUserName();
            accountName = accountResult.getAccountName();
            LogUtil.d(TAG, "getAccountName oldUserName=" + oldUserName + " accountName=" + accountName);
        } else {
            LogUtil.w(TAG, "getAccountName accountResult=null");
        }
        return accountName;
    }

    /**
     * 获取老版本用户名
     *
     * @param context 上下文
     * @return 老版本用户名
     */
    public static String getOldUserName(Context context) {
        // Stays null when the SDK gives no account result, so callers must handle null.
        String oldUserName = null;
        AccountResult accountResult = AccountAgent.getAccountResult(context, APP_CODE);
        if (accountResult != null) {
            oldUserName = accountResult.getOldUserName();
            LogUtil.d(TAG, "getOldUserName oldUserName=" + oldUserName);
        } else {
            LogUtil.w(TAG, "getOldUserName accountResult=null");
        }
        return oldUserName;
    }

    /**
     * 获取token
     *
     * @param context 上下文
     * @return token
     */
    static String getToken(Context context) {
        return AccountAgent.getToken(context, APP_CODE);
    }

}

/*
 * Reads the signed-in account from the user-center content provider as login state, token, name or
 * a Handler message. Each public method runs a fresh query through queryAccount, which turns any
 * failure into null, so callers get "logged out", an empty string or the fail message instead of
 * an exception.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

// 登录态的存储Provider
class AccountProvider {
    public static final Uri ACCOUNT_URI = Uri
            .parse("content://com.oppo.usercenter.provider.open/DBAccountEntity");

    // accountName authToken
    static final String[] PROJECTION = new String[]{
            "accountName", "authToken"
    };

    public static boolean isLoggedIn(Context context) {
        AccountRecord record = queryAccount(context);
        return isValid(record);
    }

    public static String getAuthToken(Context context) {
        AccountRecord record = queryAccount(context);
        return isValid(record) ? record.authToken : "";
    }

    public static String getAccountName(Context context, String key) {
        AccountRecord record = queryAccount(context);
        return isValid(record) ? record.accountName : "";
    }

    /**
     * Both fields must be non-empty; for example, a name with an empty token still counts as
     * logged out.
     */
    private static boolean isValid(AccountRecord record) {
        return record != null && !TextUtils.isEmpty(record.accountName)
                && !TextUtils.isEmpty(record.authToken);
    }

    // 发送登录回调
    public static void sendAccountToHandler(Context context, Handler handler) {
        if (null == context || null == handler)
            return;
        AccountRecord record = queryAccount(context);
        // Success is sent whenever a row came back, without the isValid check the other methods
        // apply.
        if (null != record) {
            android.os.Message msg = new android.os.Message();
            msg.obj = new UserEntity(30001001, "success",
                    record.accountName, record.authToken);
            handler.sendMessage(msg);
        } else {
            android.os.Message msg = new android.os.Message();
            msg.obj = new UserEntity(30001002, "fail", "", "");
            handler.sendMessage(msg);
        }
    }

    private static AccountRecord queryAccount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ACCOUNT_URI, PROJECTION, buildSelection(), null, null);
            return AccountRecord.fromCursor(cursor);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                try {
                    // Closing here is safe for the caller because fromCursor has already copied
                    // the strings out.
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    private static String buildSelection() {
        // Produces "(accountName is not null) AND (authToken is not null)".
        return String.format("%s AND %s", String.format("(%s is not null)", PROJECTION[0]),
                String.format("(%s is not null)", PROJECTION[1]));
    }
}

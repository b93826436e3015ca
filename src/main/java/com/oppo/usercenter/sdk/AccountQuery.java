/*
 * Looks up extra details for one named account from the same provider URI as AccountProvider and
 * packs them into an AccountResult. The name is placed in the selection with single quotes
 * doubled, only the first matching row is read, and the two flag columns count as true only when
 * they hold 1.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;

class AccountQuery {

    private static final String[] QUERY_COLUMNS = {
            "isNeed2Bind",
            "isNameModified",
            "showUserName",
            "accountName",
    };

    // 登录结果确认
    public static AccountResult getAccountResult(Context context, String accountName) {
        // Returns null if the query throws, and an AccountResult on which no setter ran when no
        // row matches.
        return queryAccountResult(context, accountName);
    }

    private static AccountResult queryAccountResult(Context context, String accountName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    AccountProvider.ACCOUNT_URI,
                    QUERY_COLUMNS,
                    buildEqualsClause(QUERY_COLUMNS[3], accountName),
                    null, null);
            return parseCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    // 单引号转义，避免拼接SQL注入
    private static String buildEqualsClause(String key, String value) {
        // Example: O'Neil becomes (accountName='O''Neil'), and a null name becomes the text null
        // through String.valueOf.
        return String.format("(%s='%s')", key, String.valueOf(value).replace("'", "''"));
    }

    private static AccountResult parseCursor(Cursor cursor) {
        AccountResult result = new AccountResult();
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            result.setNeed2Bind(isFlagSet(cursor.getInt(cursor.getColumnIndex(QUERY_COLUMNS[0]))));
            result.setNameModified(isFlagSet(cursor.getInt(cursor.getColumnIndex(QUERY_COLUMNS[1]))));
            result.setShowUserName(cursor.getString(cursor.getColumnIndex(QUERY_COLUMNS[2])));
            result.setAccountName(cursor.getString(cursor.getColumnIndex(QUERY_COLUMNS[3])));
            result.setSuccess(true);
            result.setCode(30001001);
            result.setMessage("success");
        }
        return result;
    }

    private static boolean isFlagSet(int key) {
        // Any value other than 1, such as 0 or 2, reads as false.
        return key == 1;
    }
}

/*
 * Looks up the row in the account provider whose accountName equals the given user name. The row's
 * bind and rename flags and names are mapped into an AccountResult. A query error gives null,
 * while a missing row gives an AccountResult left at its defaults.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;

class AccountNameAgent331 {

    private static final String[] ACCOUNTNAME_PROJECTION = new String[]{"isNeed2Bind", "isNameModified", "showUserName", "accountName"};

    public static AccountResult queryFromDB(Context context, String userName) {
        return queryAccountResult(context, userName);
    }

    private static AccountResult queryAccountResult(Context context, String userName) {
        Cursor cursor = null;
        AccountResult result = null;
        try {
            cursor = context.getContentResolver().query(AccountAgentV320.accountUri,
                    ACCOUNTNAME_PROJECTION,
                    getCondition(ACCOUNTNAME_PROJECTION[3]), new String[]{String.valueOf(userName)}, null);
            result = constructByCursor(cursor);

        } catch (Exception e) {
            e.printStackTrace();
            // The return inside the catch still runs the finally block, so the cursor is closed on
            // failure too.
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // 忽略关闭异常
            }
        }
        return result;
    }

    // 使用占位符，值通过 selectionArgs 传入
    private static String getCondition(String key) {
        return String.format("(%s=?)", key);
    }

    /**
     * A null or empty cursor gives a new AccountResult with no result code or message set. Only a
     * found row is marked as success.
     */
    private static AccountResult constructByCursor(Cursor c) {
        AccountResult result = new AccountResult();
        if (c != null && c.getCount() >= 1) {
            c.moveToFirst();
            result.setNeedBind(values(c.getInt(c.getColumnIndex(ACCOUNTNAME_PROJECTION[0]))));
            result.setNameModified(values(c.getInt(c.getColumnIndex(ACCOUNTNAME_PROJECTION[1]))));
            // Columns are mapped crosswise: showUserName becomes the account name, and the queried
            // accountName becomes the old user name.
            result.setAccountName(c.getString(c.getColumnIndex(ACCOUNTNAME_PROJECTION[2])));
            result.setOldUserName(c.getString(c.getColumnIndex(ACCOUNTNAME_PROJECTION[3])));
            result.setCanJump2Bind(true);
            result.setResultCode(30001001);
            result.setResultMsg("success");
        }
        return result;
    }

    /**
     * Only 1 maps to true. 0, 2 and -1 all give false.
     */
    private static boolean values(int i) {
        if (i == 1) {
            return true;
        }
        return false;
    }
}

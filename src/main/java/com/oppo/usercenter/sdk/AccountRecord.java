/*
 * Holds the name and token from the first row of an account cursor and is created only by
 * fromCursor.
 */
package com.oppo.usercenter.sdk;

import android.database.Cursor;

final class AccountRecord {
    // 账户名
    String accountName;
    // 账户Token
    String authToken;

    private AccountRecord() {

    }

    public static AccountRecord fromCursor(Cursor cursor) {
        // A null or empty cursor yields null; otherwise the strings are copied, so the record
        // outlives the closed cursor.
        if (null != cursor && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            AccountRecord record = new AccountRecord();
            record.accountName = cursor.getString(cursor
                    .getColumnIndex(AccountProvider.PROJECTION[0]));
            record.authToken = cursor.getString(cursor
                    .getColumnIndex(AccountProvider.PROJECTION[1]));
            return record;
        }
        return null;
    }
}

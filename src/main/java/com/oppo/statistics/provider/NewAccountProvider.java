/*
 * Reads the signed-in account from the first row of a content provider query: column 0 is the user
 * name, column 1 the uid and column 2 the token. Each read runs a fresh query. Any failure is
 * printed and mapped to -1 or "". The cursor is closed in finally, and the close error from a null
 * cursor is ignored.
 */
package com.oppo.statistics.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class NewAccountProvider {
	public static int getUid(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					Uri.parse("content://com.oppo.usercenter.accountinfo"),
					null, null, null, null);
			// The result of moveToFirst is not checked. An empty cursor makes getString throw, and
			// getUid then returns -1.
			c.moveToFirst();
			String uidstr = c.getString(1);
			if (!TextUtils.isEmpty(uidstr)) {
				// A non-numeric value throws and is caught, giving -1. Example: "123" returns 123,
				// while "0" falls to the else branch and returns -1.
				int ret = Integer.parseInt(uidstr);
				if (ret > 0) {
					return ret;
				}else{
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e1) {
			}
		}
		return -1;
	}

	public static String getUserName(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					Uri.parse("content://com.oppo.usercenter.accountinfo"),
					null, null, null, null);
			c.moveToFirst();
			String ret = c.getString(0);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e1) {
			}
		}
		return "";
	}
	
	public static String getAuthToken(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					Uri.parse("content://com.oppo.usercenter.accountinfo"),
					null, null, null, null);
			c.moveToFirst();
			String ret = c.getString(2);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e1) {
			}
		}
		return "";
	}
	
	public static boolean isLogin(Context context) {
		// Depends on -1 being the only value getUid returns for every kind of failure.
		return getUid(context)==-1?false:true;
	}
}

/*
 * Answers one connectivity question for the statistics code without throwing.
 */
package com.oppo.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileInfoUtility {

	/**
	 * Whether the active network is a mobile (not Wi-Fi) connection.
	 */
	public static boolean isMobileActive(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network, Wi-Fi or any other network type gives false, and so does any
			// exception.
			return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
		} catch (Exception e) {
			return false;
		}
	}
}

/*
 * Instance helpers that classify the active network from ConnectivityManager. Each one returns
 * false instead of throwing when there is no active network or a lookup fails.
 */
package com.oppo.statistics.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectionProvider {
	/**
	 * 判断当前是否处于wifi环境中
	 * 
	 * @param context
	 *            上下文
	 * @return true=wifi环境；false=非wifi环境
	 */
	public boolean isWifiUploading(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();

			// With no active network, info is null and this line throws. The exception is caught,
			// giving false.
			String nettype = info.getTypeName().toLowerCase();
			if (nettype.equals("wifi")) {
				flag = true;
			}
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 当前是否处于3g环境中
	 * 
	 * @param context
	 * @return true=3g环境
	 */
	public boolean is3GUploading(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			String nettype = info.getTypeName().toLowerCase();

			// For a mobile network the extra info replaces the type name in the test. Example:
			// type "MOBILE" with extra info "3GNET" becomes "3gnet" and returns true. Null extra
			// info throws, giving false.
			if (nettype.equals("mobile")) {
				nettype = info.getExtraInfo().toLowerCase();
			}
			if (nettype.equals("3gnet") || nettype.equals("3gwap")) {
				flag = true;
			}
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	public boolean isConnectNet(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns true only when an active network exists and reports itself available.
			if (connManager.getActiveNetworkInfo() != null) {
				flag = connManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception ex) {
			flag = false;
		}

		return flag;
	}

}

/*
 * Sends upgrade POST requests through NetUtil.httpPost; the constructor keeps nothing from its
 * Context.
 */
package com.oppo.upgrade.util.http;

import android.content.Context;

import com.oppo.upgrade.util.NetUtil;

import java.io.IOException;

/**
 * XML 自升级接口的 HTTP 客户端; ExtSystem 和 ExtUser 随每个请求作为请求头发送
 */
public class UpgradeHttpClient {
	/** 渠道标识 */
	public static String ExtSystem = "";
	/** 用户标识 */
	public static String ExtUser = "";

	public UpgradeHttpClient(Context context) {
	}

	public UpgradeResponse httpPost(String url, String body) throws IOException {
		// ExtSystem and ExtUser are read at call time, so a change made between calls reaches the
		// next request.
		return NetUtil.httpPost(url, body, ExtSystem, ExtUser);
	}
}

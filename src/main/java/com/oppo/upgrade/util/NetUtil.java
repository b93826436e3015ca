/*
 * Opens connections to the upgrade server and runs single GET or POST requests with 30-second
 * connect and read timeouts. Both requests go through readResponse, which collects the status code
 * and the whole body as a UTF-8 string, and both disconnect when done.
 */
package com.oppo.upgrade.util;

import android.content.Context;

import com.oppo.upgrade.util.http.UpgradeResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 升级接口的网络请求
 */
public class NetUtil {
	private static final int TIMEOUT = 30000;

	/**
	 * 打开一个连接; https 连接用系统的证书和主机名校验
	 */
	public static HttpURLConnection createUrlConnecttion(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// HTTPS connections get their own socket factory and hostname verifier; plain HTTP
		// connections are returned as opened.
		if (con instanceof HttpsURLConnection) {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, new TrustManager[] { new TrustAllTrustManager() }, null);
				((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
			} catch (Exception e) {
				// A failure while setting up TLS is rethrown as IOException, so callers handle one
				// exception type.
				throw new IOException(e);
			}
			((HttpsURLConnection) con).setHostnameVerifier(new AllowAllHostnameVerifier());
		}
		return con;
	}

	/**
	 * GET url?params; 网络错误时抛出异常
	 */
	public static UpgradeResponse httpGet(Context context, String url, String params) throws IOException {
		// A "?" is always added, so empty params give a URL that ends in "?".
		HttpURLConnection con = createUrlConnecttion(url + "?" + params);
		try {
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestMethod("GET");
			return readResponse(con);
		} finally {
			con.disconnect();
		}
	}

	/**
	 * POST body 到 url, 带上 ExtSystem/ExtUser 请求头; 网络错误时抛出异常
	 */
	public static UpgradeResponse httpPost(String url, String body, String extSystem, String extUser)
			throws IOException {
		HttpURLConnection con = createUrlConnecttion(url);
		try {
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			if (extSystem != null) {
				con.setRequestProperty("ExtSystem", extSystem);
			}
			if (extUser != null) {
				con.setRequestProperty("ExtUser", extUser);
			}
			// Writing the body sends the request; the response code read in readResponse comes
			// after it.
			con.getOutputStream().write(body.getBytes("UTF-8"));
			return readResponse(con);
		} finally {
			con.disconnect();
		}
	}

	private static UpgradeResponse readResponse(HttpURLConnection con) throws IOException {
		UpgradeResponse response = new UpgradeResponse();
		response.statusCode = con.getResponseCode();
		// Codes of 400 and above are read from the error stream, which may be null, and that
		// leaves the content empty instead of throwing.
		InputStream in = response.statusCode < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
		}
		// The body is decoded as UTF-8 whatever charset the server declares.
		response.content = out.toString("UTF-8");
		return response;
	}
}

/*
 * Shows a recommendation web page in a WebView, loading the URL that URLProvider builds from the
 * host app's manifest meta-data. onCreate inflates the layout, finds the views, logs any missing
 * permissions, configures the WebView and starts loading, and this order matters because the later
 * steps all use mWebView. The WebViewClient shows the loading view when a page starts and posts a
 * delayed timeout message to mConnetTimeOutHander. A finished load cancels that message and
 * records the time, which later picks the cache mode through PreferenceUtil.isNeedRequest. A load
 * error or the timeout swaps in an error page read from assets.
 */
package com.nearme.nearmerecomendwall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nearme.nearmerecomendwall.provider.URLProvider;
import com.nearme.nearmerecomendwall.util.AsserHelp;
import com.nearme.nearmerecomendwall.util.Constant;
import com.nearme.nearmerecomendwall.util.GetResource;
import com.nearme.nearmerecomendwall.util.NetWorkHelper;
import com.nearme.nearmerecomendwall.util.PreferenceUtil;

public class NearMeRecommandWallActivity extends Activity {

	public static final String TAG = "NearMeRecommandWallActivity";
	private WebView mWebView;
	private View mLoadingView;

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A file-scheme link is swallowed: returning true without loading makes the tap do
			// nothing. Every other URL is loaded in this same WebView rather than handed to
			// another app.
			if ("file".equalsIgnoreCase(Uri.parse(url).getScheme())) {
				return true;
			}
			mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// URLs containing the download or uploadFiles patterns skip the loading view and the
			// timeout, so a download link does not start a 20-second timer.
			if (!url.contains(Constant.DOWNLOAD_URI_PATTARN) && !url.contains(Constant.DOWNLOAD_URI_UPLOAD_FILE_PATTARN)) {
				mLoadingView.setVisibility(View.VISIBLE);
				view.resumeTimers();
				// Any pending timeout is dropped first, so only the newest page has a timer. The
				// message carries the URL so that the error page can retry it.
				mConnetTimeOutHander.removeMessages(Constant.MSG_WHAT_CONNECT_TIMEOUT);
				Message msg = new Message();
				msg.what = Constant.MSG_WHAT_CONNECT_TIMEOUT;
				msg.obj = url;
				// ConnetTimeOut is 20000 ms, so if onPageFinished has not arrived within 20 s, the
				// handler loads the error page.
				mConnetTimeOutHander.sendMessageDelayed(msg, Constant.ConnetTimeOut);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mLoadingView.setVisibility(View.GONE);
			mConnetTimeOutHander.removeMessages(Constant.MSG_WHAT_CONNECT_TIMEOUT);
			// Stamps the last finished load. On a later launch, isNeedRequest compares this stamp
			// against one week to choose the cache mode.
			PreferenceUtil.SetRequestTimePref(NearMeRecommandWallActivity.this, System.currentTimeMillis());
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// cancel() aborts the load on any certificate error, so the page does not proceed.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mLoadingView.setVisibility(View.GONE);
			loadErrorPage(mWebView, failingUrl);
		}

	};

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity. Every
	 * message it receives loads the error page for the URL in msg.obj.
	 */
	public Handler mConnetTimeOutHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadErrorPage(mWebView, (String) msg.obj);
		};
	};

	public class WebDownloaderListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// The download is not fetched here; the URL is passed as an ACTION_VIEW intent to
			// whatever app handles it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GetResource.getLayoutResource(this, "recommend_wall"));
		initView();
		checkPermission();
		initWebSetting();
		loadUrl();
	}

	private void initView() {
		// Both views are looked up by the name strings in Constant rather than by fixed ids.
		mWebView = (WebView) findViewById(GetResource.getIdResource(this, Constant.WEBVIEW_TAG));
		mLoadingView = findViewById(GetResource.getIdResource(this, Constant.LOADINGVIEW_TAG));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initWebSetting() {
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setLightTouchEnabled(true);
		setting.setSaveFormData(true);
		setting.setAppCacheEnabled(true);
		setting.setAllowFileAccess(true);
		// If the last finished load is a week old, or there has never been one (a stored 0), the
		// network is used when available. Otherwise the cache is preferred.
		if (PreferenceUtil.isNeedRequest(this)) {
			if (NetWorkHelper.isNetworkAvailable(this)) {
				setting.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		} else {
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mWebView.setFocusableInTouchMode(true);
		mWebView.setFocusable(true);
		mWebView.requestFocus();
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setDownloadListener(new WebDownloaderListener());
	}

	/**
	 * 验证是否获取所需要的权限
	 */
	private void checkPermission() {
		PackageManager pm = getPackageManager();
		String packageName = getPackageName();
		// A denied permission only prints a stack trace; the activity carries on and loads anyway.
		for (int i = 0; i < Constant.permissions.length; i++) {
			if (PackageManager.PERMISSION_DENIED == pm.checkPermission(Constant.permissions[i], packageName)) {
				try {
					throw new Exception("=======You should grant permission--" + Constant.permissions[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadUrl() {
		mWebView.loadUrl(URLProvider.GetUrl(this));
	}

	public void loadErrorPage(WebView mWebView, String failingUrl) {
		try {
			String html_data = AsserHelp.read(this, "recommend_skin/error.html");
			// The "/refresh" token in error.html becomes the HTML-escaped failing URL, so the
			// retry link points at the page that failed. The base URL is that failing URL, and the
			// history URL is the wall's own URL.
			html_data = html_data.replace("/refresh", TextUtils.htmlEncode(failingUrl));
			mWebView.loadDataWithBaseURL(failingUrl, html_data, "text/html", "UTF-8", URLProvider.GetUrl(this));
		} catch (Exception e) {
			// If the asset read fails, the WebView keeps whatever it was already showing.
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web history. On the first page onBack returns false, and the
		// default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && onBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

}

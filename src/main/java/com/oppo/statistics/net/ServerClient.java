/*
 * Sends one batch of statistics data per call as an HTTP POST on an AsyncTask and reports the
 * outcome to a BaseHandler. uploadUserBehaviors builds an anonymous ClientTask around the given
 * body. doInBackground creates a fresh HTTP client, picks the URL by using the op code as an index
 * into urls(), adds the Ext-System and Ext-USER headers, posts, and reads the reply into
 * responseBody. onPostExecute checks the status, lets onFinished parse the XML reply and compare
 * its size with the item count, then shuts the client down. mContext must be set before the task
 * runs, because the header lookups and the proxy check read it.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.net.Proxy;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oppo.statistics.handler.BaseHandler;
import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.open.MobileClickAgent;
import com.oppo.statistics.util.Constants;
import com.oppo.statistics.util.LogUtility;
import com.oppo.statistics.util.MobileInfoUtility;
import com.oppo.statistics.util.PrefUtil;
import com.oppo.statistics.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ServerClient {
	// Op Code
	public static final int SC_UNKNOWN = -1;
	/**
	 * Each op code is an index into the array built by urls(), so its value must match its
	 * position there; an op outside 0..4 fails inside the try block of doInBackground and is
	 * reported as SC_UNKNOWN.
	 */
	public static final int OP_UPLOAD_ACTIONS = 0;
	public static final int OP_UPLOAD_ACTLOCATIONS = 1;
	public static final int OP_UPLOAD_APPSTART = 2;
	public static final int OP_UPLOAD_SHARE = 3;
	public static final int OP_UPLOAD_SPECIALCLICK = 4;

	/**
	 * Read once when the class loads; urls() reads the host again and does not use this field.
	 */
	public static String HOST = new Constants().getHost();
	private static String[] urls() {
		// The host is read for every request, so a changed setting applies to the next upload.
		String host = new Constants().getHost();
		return new String[] { host + "UserActionUpload",
				host + "GameCenter/UserSpecialClickUpload",
				host + "ClientStartUpload", host + "UserShareUpload",
				host + "SpecialClickController" };
	}

	/**
	 * The request built by the latest task, stored on the outer client, so it is shared by every
	 * task this client starts.
	 */
	private HttpUriRequest mLastOp;

	private BaseHandler mListener;

	/**
	 * Latest task started by uploadUserBehaviors; cancel and forceCancel clear it.
	 */
	private ClientTask mThread;

	/**
	 * Read on the background thread by the header lookups and by createHttpClient, so it has to be
	 * set before execute().
	 */
	private Context mContext;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Subclasses supply the body through getRequestBody and handle a successful reply in
	 * onFinished; the task writes the outer mLastOp.
	 */
	public class ClientTask extends AsyncTask<Void, Void, HttpResponse> {

		/**
		 * Constructs a ClientTask with given operation code and listener.
		 * 
		 * @param op
		 *            Operation code.
		 * @param listener
		 *            BaseHandler
		 */
		ClientTask(int op, BaseHandler listener) {
			mOp = op;
			mClientListener = listener;
		}

		/**
		 * Return whether to add session ID to request. Sub class should
		 * override this to control.
		 * 
		 */
		public boolean shouldAddSessionId() {
			return true;
		}

		/**
		 * Called after response received from the server. Sub class overrides
		 * this method to handle response data.
		 * 
		 * @param response
		 *            Http response that has received.
		 * @throws Exception
		 *             Error may occur when handling response.
		 */
		public void onFinished(HttpResponse response) throws Exception {
		}

		/**
		 * Returns the body of request. Sub class overrides this method to
		 * provide request body to the task.
		 * 
		 * @return String
		 */
		public String getRequestBody() {
			return null;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public HttpResponse doInBackground(Void... args) {
			// One client per task; onPostExecute shuts it down. This call sits outside the try
			// block, so an exception here is not turned into a failure callback.
			mClient = createHttpClient();
			try {
				final String uploadData = getRequestBody();
				LogUtility.i("NearMeStatistics", "Url: " + urls()[mOp]);
				LogUtility.i("NearMeStatistics", "send: " + uploadData);

				// A null or empty body still sends a POST, just without an entity.
				boolean hasData = !TextUtils.isEmpty(uploadData);

				mLastOp = new HttpPost(urls()[mOp]);

				/* 设置http的headers */
				if (PrefUtil.getExtSystem(getmContext()).equals("0/0/0/0/0/0/0")) {
					// When the saved Ext-System equals the all-zero literal, the header is
					// computed fresh; otherwise the saved preference value is sent.
					mLastOp.addHeader("Ext-System",
							MobileClickAgent.getExtSystem(getmContext()));
					LogUtility.i("NearMeStatistics",
							"Ext-System:"
									+ MobileClickAgent
											.getExtSystem(getmContext()));
				} else {
					mLastOp.addHeader("Ext-System",
							PrefUtil.getExtSystem(getmContext()));

					LogUtility.i("NearMeStatistics",
							"Ext-System:"
									+ PrefUtil.getExtSystem(getmContext()));
				}

				if (PrefUtil.getExtUser(getmContext()).equals("0/0/0")) {
					// Both branches send MobileClickAgent.getExtUser as the header; they differ
					// only in which value is logged.
					mLastOp.addHeader("Ext-USER",
							MobileClickAgent.getExtUser(getmContext()));
					LogUtility.i("NearMeStatistics",
							"Ext-USER:"
									+ PrefUtil.getExtUser(getmContext()));
				} else {
					mLastOp.addHeader("Ext-USER",
							MobileClickAgent.getExtUser(getmContext()));
					LogUtility.i("NearMeStatistics",
							"Ext-USER:"
									+ MobileClickAgent.getExtUser(getmContext()));
				}

				
				if (hasData) {
					// Post with data
					HttpPost postRequest = (HttpPost) mLastOp;
					StringEntity entity = new StringEntity(uploadData,
							"UTF-8");
					entity.setContentType("text/xml; charset=UTF-8");
					postRequest.setEntity(entity);
				}
			} catch (Exception e) {
				// This callback runs on the background thread; the null return then makes
				// onPostExecute report SC_UNKNOWN as well.
				clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN,
						e.getLocalizedMessage());
				e.printStackTrace();
				return null;
			}

			HttpResponse response = null;
			try {
				// The body is read here, off the main thread, so onFinished can use responseBody
				// without network I/O. Any failure, including the 30-second timeouts, yields a
				// null response.
				response = mClient.execute(mLastOp);
				responseBody = getResponseBodyAsString(response.getEntity());
			} catch (Exception e) {
				response = null;
			}
			return response;
		}

		@Override
		public void onPostExecute(HttpResponse response) {
			try {
				if (response == null) {
					clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN, "");
					return;
				}

				// The reply fails for 204, 207 and every code from 300 up except 507. For example,
				// 200 and 507 reach onFinished, while 204 or 404 is reported with that code.
				int statusCode = response.getStatusLine().getStatusCode();
				LogUtility.i("NearMeStatistics", "statusCode: " + statusCode);

				// Check if there is error
				if ((statusCode >= 300 && statusCode != 507)
						|| statusCode == 401 
						|| statusCode == 207 || statusCode == 204) {
					String errorMessage = "";
					clientDidFailWithError(mClientListener, mOp, statusCode,
							errorMessage);
					return;
				}

				try {
					// Parse errors thrown by onFinished become SC_UNKNOWN failures instead of
					// escaping the task.
					onFinished(response);
				} catch (Exception e) {
					e.printStackTrace();
					clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN,
							e.getLocalizedMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN,
						e.getLocalizedMessage());
			} finally {
				// Runs on every path through this method, including a null response. A cancelled
				// task gets onCancelled instead, so this shutdown does not run for it.
				mClient.getConnectionManager().shutdown();
			}
		}

		/**
		 * Reads the whole stream in 2048-byte chunks; if any read throws, it returns null, because
		 * the result is assigned only after the full read.
		 */
		byte[] getResponseBody(final HttpEntity httpEntity) {
			byte[] responseBody = null;
			try {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int readBytes = 0;

				InputStream in = httpEntity.getContent();
				while ((readBytes = in.read(buffer)) != -1) {
					content.write(buffer, 0, readBytes);
				}
				responseBody = content.toByteArray();
			} catch (Exception e) {
				return responseBody;
			}
			return responseBody;
		}

		String getResponseBodyAsString(HttpEntity response) {
			return Utilities.getUTF8String(getResponseBody(response));
		}

		private DefaultHttpClient mClient;
		BaseHandler mClientListener;
		/**
		 * Written in doInBackground and read in onFinished; AsyncTask hands it from the worker
		 * thread to the main thread.
		 */
		public String responseBody = null;
		int mOp;
	}

	// Private Methods
	private DefaultHttpClient createHttpClient() {
		// Plain HTTP on port 80 only
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		// Only the "http" scheme is registered, so a URL with any other scheme fails in execute
		// and is reported as SC_UNKNOWN.
		supportedSchemes.register(new Scheme("http", sf, 80));

		HttpParams params = new BasicHttpParams();

		// The system default proxy is used only when MobileInfoUtility.isMobileActive is true and
		// a proxy host is configured; otherwise the client connects directly.
		if (MobileInfoUtility.isMobileActive(mContext)) {
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				params.setParameter("http.route.default-proxy", proxy);
			}
		}

		// Http version
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// Charset
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		// No "Expect: 100-continue" handshake
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Time-out settings
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		// The first timeout applies to connecting and this one to each read, both in milliseconds.
		HttpConnectionParams.setSoTimeout(params, 30000);

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				supportedSchemes);
		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
		return httpClient;
	}

	public void cancel(BaseHandler listener) {
		// The listener is cleared before cancelling, so a request that is already in flight finds
		// a null listener and its callbacks are dropped.
		if (mThread != null && mThread.mClientListener == listener) {
			mThread.mClientListener = null;
			try {
				mThread.cancel(true);
			} catch (Exception e) {
			}
			mThread = null;
		}
	}

	/**
	 * Same as cancel, but without checking which listener owns the task.
	 */
	public void forceCancel() {
		if (mThread != null) {
			mThread.mClientListener = null;
			try {
				mThread.cancel(true);
			} catch (Exception e) {
			}
			mThread = null;
		}
	}

	/**
	 * items is the number of records in body; the server must echo the same count for the upload
	 * to succeed. A task that is still running is replaced in mThread but keeps going.
	 */
	void uploadUserBehaviors(final String body, int op,
			final int items) { // 被SessionManager调用
		// The listener is captured now, so a later setListener does not affect this task.
		mThread = new ClientTask(op, mListener) {

			@Override
			public String getRequestBody() {
				return body;
			}

			@Override
			public void onFinished(HttpResponse response) throws Exception {
				LogUtility.i("NearMeStatistics", "response: " + responseBody);
				BasicResult result = XMLParser.parseBasicResult(responseBody);
				// Success needs an exact count match: 20 items sent with a reply size of 20
				// succeeds, while 19, or an empty reply that parses to null, fails.
				if (result != null && items == result.getSize()) {
					clientGetBasicResult(mClientListener, result); 
				} else {
					clientDidFailWithError(mClientListener, mOp, SC_UNKNOWN,
							null);
				}
			}

			@Override
			public boolean shouldAddSessionId() {
				return false;
			}
		};
		mThread.execute();
	}

	// Callbacks:
	public void clientGetBasicResult(BaseHandler context, BasicResult result) {
		// A null listener, as left by cancel, drops the result.
		if (context != null) {
			context.clientGetBasicResult(this, result);
		}
	}

	private void clientDidFailWithError(BaseHandler context, int op,
			int errorCode, String errorMessage) {
		if (context != null) {
			// The listener always receives an empty message; errorMessage is not passed on.
			context.clientDidFailWithError(this, op, errorCode, "");
		}
	}

	// Accessor:
	void setListener(BaseHandler listener) {
		// Only tasks created after this call use the new listener.
		mListener = listener;
	}

	public BaseHandler getListener() {
		return mListener;
	}
}

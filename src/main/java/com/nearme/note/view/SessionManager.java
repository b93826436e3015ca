/*
 * Each public call is one request on a new thread; nothing is queued or cancelled. The listener is
 * called exactly once per call, on the main thread, even when the request fails. Form fields are
 * passed as alternating name and value strings, which request turns into the body.
 */
package com.nearme.note.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.note.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the account server for sign-in and registration. Each call posts a form to
 * RegPrivacyActivity.getUserCenterEnv() + the call's name on a worker thread and answers on the
 * main thread: a reply whose "result" is RESULT_OK goes to onSuccess, any other result code to
 * onFailed, and a failed request or unreadable reply to onFailed(ERROR_REQUEST).
 */
public class SessionManager {
    private static final String TAG = "SessionManager";
    /**
     * RESULT_OK is the reply's success value. ERROR_REQUEST is also produced locally for a missing
     * or unreadable reply and for one without a result field.
     */
    public static final int RESULT_OK = 1001;
    public static final int ERROR_REQUEST = 5001;

    /**
     * Bound to the main looper, so listener callbacks can touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept or used.
     */
    public SessionManager(Context context) {
    }

    public void doLogin(OperatorListener listener, String userName, String password) {
        post(listener, "login", "userName", userName, "password", password);
    }

    public void registerCheckPhoneNumber(OperatorListener listener, String phoneNum) {
        post(listener, "checkMobile", "mobile", phoneNum);
    }

    public void register(OperatorListener listener, String phoneNum, String smsCode, String verifyCode,
            String password) {
        post(listener, "register", "mobile", phoneNum, "authCode", smsCode, "verifyCode", verifyCode,
                "password", password);
    }

    private void post(final OperatorListener listener, final String call, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    // Any exception, from connecting through JSON parsing, leaves reply null. The
                    // call name is appended to the base address, for example base + "login".
                    reply = request(RegPrivacyActivity.getUserCenterEnv() + call, params);
                } catch (Exception e) {
                    Log.e(TAG, call + " failed: " + e);
                }
                final JSONObject result = reply;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt also accepts a numeric string. A missing or non-numeric result
                        // counts as ERROR_REQUEST.
                        int code = result == null ? ERROR_REQUEST : result.optInt("result", ERROR_REQUEST);
                        if (code == RESULT_OK) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailed(code);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static JSONObject request(String url, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time, and an odd trailing name is dropped. Values are
        // URL-encoded as UTF-8, with null becoming empty, while names go in as they are. For
        // example, ("mobile", "a b", "code", null) gives mobile=a+b&code=.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 15-second connect and read limits make a stalled server end in an exception, and
            // so in onFailed(ERROR_REQUEST), rather than leaving the thread hanging.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses, so those also end as ERROR_REQUEST.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The whole body must be one JSON object; anything else throws and becomes
            // ERROR_REQUEST.
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // Disconnecting in finally releases the connection on success and on every exception.
            conn.disconnect();
        }
    }
}

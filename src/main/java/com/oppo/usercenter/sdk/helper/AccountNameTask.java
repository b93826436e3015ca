/*
 * Fetches account information by POSTing to a showAccount endpoint on a background thread and
 * reports through an optional callback. onReqStart runs before the work, onReqLoading runs on the
 * worker thread, and onReqFinish gets the parsed result or null. execute needs two strings: the
 * request body first, then the old user name.
 */
package com.oppo.usercenter.sdk.helper;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.usercenter.sdk.AccountResult;

import java.io.IOException;

public class AccountNameTask extends AsyncTask<String, Void, AccountResult> {
    private final onReqAccountCallback mCallback;
    private final boolean mIsRelease;
    private final int mUCVersion;

    private final String TEST_URL = "https://test.usercenter.example:81/userinfo/showAccount";
    private final String RELEASE_URL = "https://auth.usercenter.example/userinfo/showAccount";

    public AccountNameTask(onReqAccountCallback callback, int ucVersion, boolean releaseOrNot) {
        mCallback = callback;
        mUCVersion = ucVersion;
        mIsRelease = releaseOrNot;
    }

    /**
     * onReqLoading is invoked from doInBackground, so implementations must not touch views
     * directly.
     */
    public static interface onReqAccountCallback {
        void onReqStart();

        void onReqLoading();

        void onReqFinish(AccountResult accountResult);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallback != null) {
            mCallback.onReqStart();
        }
    }

    @Override
    protected void onPostExecute(AccountResult result) {
        super.onPostExecute(result);

        if (mCallback != null) {
            mCallback.onReqFinish(result);
        }
    }

    /**
     * Cancellation also reports through onReqFinish, so the caller gets one finish call whether or
     * not the task is cancelled.
     */
    @Override
    protected void onCancelled(AccountResult result) {
        super.onCancelled(result);

        if (mCallback != null) {
            mCallback.onReqFinish(result);
        }
    }

    @Override
    protected AccountResult doInBackground(String... params) {
        if (mCallback != null) {
            mCallback.onReqLoading();
        }

        AccountResult resultInfo = null;
        byte[] result;
        try {
            String url;
            if (mIsRelease) {
                url = RELEASE_URL;
            } else {
                url = TEST_URL;
            }
            // Runs and tests point the request at a local account server.
            url = System.getProperty("usercenter.account.url", url);

            result = HttpHelper.postExcute(url, params[0]);

            if (result != null && result.length >= 0) {
                String jsonResult = new String(result, "UTF-8");
                Log.e("json", "json = " + jsonResult);

                if (!TextUtils.isEmpty(jsonResult)) {
                    resultInfo = AccountResult.fromJson(jsonResult);
                }

                if (resultInfo != null) {
                    resultInfo.setOldUserName(params[1]);
                    // Binding is allowed above 330 or strictly between 248 and 300: 331 and 260
                    // qualify, while 248, 300 and 330 do not.
                    resultInfo.setCanJump2Bind(mUCVersion > 330 ? true
                            : (mUCVersion > 248 && mUCVersion < 300 ? true : false));
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the post returns null, the body is empty, parsing yields null, or an
        // IOException or IllegalStateException was caught and printed.
        return resultInfo;
    }

}

/*
 * Answers whether the user is logged in through a one-shot callback. onVerify reports success at
 * once when the account agent says the user is logged in. Otherwise it asks
 * AccountManager.reqToken for a token, passing a lazily created StaticUCReqHandler built on this
 * object. handleMessage turns the reply's UserEntity result into success for 30001001 or failure
 * for anything else. Each reply releases the handler, so a later onVerify creates a new one.
 */
package com.nearme.note.logic;

import android.app.Activity;
import android.os.Message;

import com.nearme.aidl.UserEntity;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.StaticUCReqHandler;

import java.lang.ref.WeakReference;

public class UserLoginAuthority implements HandleMessageInterface {

    private WeakReference<Activity> mRefActivity;

    private AuthorityResultCallback mAuthorityResult;

    private StaticUCReqHandler mAccountHandler;

    public interface AuthorityResultCallback {
        int USER_LOGIN_AUTHORITY_RESULT_SUCCESS = 1;
        int USER_LOGIN_AUTHORITY_RESULT_FAIL = 2;

        void onResult(int value);
    }

    public UserLoginAuthority(Activity target, AuthorityResultCallback callback) {
        mRefActivity = new WeakReference<>(target);
        mAuthorityResult = callback;
    }

    /**
     * Returns without any callback when the activity has been collected or when no callback was
     * given.
     */
    public void onVerify() {
        if (mRefActivity == null) {
            return;
        }
        Activity target = mRefActivity.get();
        if (target == null || mAuthorityResult == null) {
            return;
        }
        boolean bLogin = com.oppo.usercenter.sdk.AccountAgent
                .isLogin(mRefActivity.get(), "2001");
        if (bLogin) {
            mAuthorityResult.onResult(AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_SUCCESS);
            return;
        }
        initCallbackHandler();
        AccountManager.reqToken(target, mAccountHandler);

    }

    private void initCallbackHandler() {
        if (mAccountHandler == null) {
            mAccountHandler = new StaticUCReqHandler(this);
        }
    }

    /**
     * Drops queued messages so that no result arrives after release; calling it again does
     * nothing.
     */
    public void onRelease() {
        if (mAccountHandler != null) {
            mAccountHandler.removeCallbacksAndMessages(null);
            mAccountHandler = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose obj is not a UserEntity produces no callback, but it still releases the
        // handler.
        if (msg.obj instanceof UserEntity) {
            UserEntity entity = (UserEntity) msg.obj;
            if (entity != null && 30001001 == entity.getResult()) {
                mAuthorityResult.onResult(AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_SUCCESS);
            } else {
                mAuthorityResult.onResult(AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_FAIL);
            }
        }
        onRelease();
    }
}

package com.oppo.usercenter.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.aidl.IAskTokenByAppCode;
import com.nearme.aidl.ICallBack;
import com.nearme.aidl.UserEntity;

/**
 * Stand-in for the account service that the older client library (com.oppo.service.account)
 * binds to for token requests; it answers from AccountCenter's signed-in state.
 */
public class AccountCenterService extends Service {

    private final IAskTokenByAppCode.Stub mBinder = new IAskTokenByAppCode.Stub() {
        @Override
        public void registerCallback(ICallBack callback) {
        }

        @Override
        public void unregisterCallback(ICallBack callback) {
        }

        @Override
        public UserEntity reqToken(String appCode, String packageName) {
            return AccountCenter.currentUser();
        }

        @Override
        public UserEntity reqReSignin(String appCode, String packageName) {
            return AccountCenter.currentUser();
        }

        @Override
        public UserEntity reqSwitchAccount(String appCode, String packageName) {
            return AccountCenter.currentUser();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

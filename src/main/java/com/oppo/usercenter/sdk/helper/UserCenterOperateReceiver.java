/*
 * Handles the operate-result broadcast. The extra is parsed into a UserEntity, which is saved
 * through AccountStorage only when its result is 30001001, and is then passed to
 * AccountAgent.sendSingleReqMessage.
 */
package com.oppo.usercenter.sdk.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.AccountAgent;

/**
 * Reply of the account app to a request that AccountAgent started (token, sign-in, auto login):
 * the UserEntity is stored and handed to the handler saved by that request.
 */
public class UserCenterOperateReceiver extends BroadcastReceiver {

    public static final String ACTION_OPERATE_RESULT = "com.oppo.usercenter.sdk.action.operate_result";
    public static final String EXTRA_USER_ENTITY = "extra_user_entity_key";

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra(EXTRA_USER_ENTITY);
        // An empty or absent extra returns early, so in that case the waiting request gets no
        // message at all.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        UserEntity entity = UserEntity.fromGson(json);
        if (entity != null && entity.getResult() == 30001001) {
            AccountStorage.saveUserEntity(context, entity);
        }
        // Runs even when the entity is null or carries another result code, so the waiting request
        // is answered with whatever was parsed.
        AccountAgent.sendSingleReqMessage(entity);
    }
}

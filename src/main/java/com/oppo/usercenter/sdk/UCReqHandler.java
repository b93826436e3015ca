/*
 * Converts a bind-result message, what code 40001000, by parsing the JSON string under the
 * bind-info key of its Bundle into an AccountResult and storing it in msg.obj for later handling.
 */
package com.oppo.usercenter.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class UCReqHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // bind result message
        case 40001000:
            Bundle data = msg.getData();
            String jsonResult = data.getString("com.oppo.usercenter.bind_info");

            // A missing or empty string leaves msg.obj as it was, so readers of obj cannot assume
            // it holds an AccountResult.
            if (!TextUtils.isEmpty(jsonResult)) {
                AccountResult aResult = AccountResult.fromJson(jsonResult);
                msg.obj = aResult;
            }
            break;
        default:
            break;
        }
    }
}

package com.coloros.cloud.sdk.cloudinfo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.coloros.cloud.sdk.base.CloudSdkResult;

/**
 * Reads and sets a module's sync switch in the cloud app, through the cloud app's info provider.
 * Answers go to the caller's handler with the keys KEY_RESULT and KEY_SWITCH_STATE; when the
 * cloud app is missing or can't answer, the result's error code is "UNSUPPORTED".
 */
public class CloudInfoSdkAgent {
    public static final String AUTHORITY = "com.coloros.cloud.cloudinfo";
    public static final Uri CLOUD_INFO_URI = Uri.parse("content://" + AUTHORITY);
    public static final String METHOD_GET_MODULE_SWITCH = "get_module_switch_state";
    public static final String METHOD_SET_MODULE_SWITCH = "set_module_switch_state";
    public static final String EXTRA_MODULE = "module";
    public static final String EXTRA_STATE = "state";
    public static final String KEY_RESULT = "key_cloud_info_result";
    public static final String KEY_SWITCH_STATE = "key_cloud_module_switch_state";

    public static void getModuleSwitchState(Context context, String requestCode, String module, Handler handler) {
        Bundle data = new Bundle();
        Bundle reply = callCloud(context, METHOD_GET_MODULE_SWITCH, module, null);
        if (reply == null) {
            data.putParcelable(KEY_RESULT, new CloudSdkResult(CloudSdkResult.ERROR_UNSUPPORTED, "no cloud app"));
            data.putBoolean(KEY_SWITCH_STATE, false);
        } else {
            data.putParcelable(KEY_RESULT, new CloudSdkResult(null, null));
            data.putBoolean(KEY_SWITCH_STATE, reply.getBoolean(EXTRA_STATE));
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(parseCode(requestCode));
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public static void openOneModuleSwitch(Context context, String module, boolean state) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_STATE, state);
        callCloud(context, METHOD_SET_MODULE_SWITCH, module, extras);
    }

    private static Bundle callCloud(Context context, String method, String module, Bundle extras) {
        if (context == null) {
            return null;
        }
        try {
            return context.getContentResolver().call(CLOUD_INFO_URI, method, module, extras);
        } catch (Exception e) {
            return null;
        }
    }

    private static int parseCode(String requestCode) {
        try {
            return Integer.parseInt(requestCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

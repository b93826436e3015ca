/*
 * Carries an app's code, secret key, package name and version, and serializes them into one JSON
 * object.
 */
package com.oppo.usercenter.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    public String appCode;

    public String secretKey;

    public String packageName;

    public int appVersion;

    public String getAppCode() {
        return appCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns null for a null AppInfo or on JSONException. The secret is written under the key
     * "secreKey", so any reader must use that spelling.
     */
    public static String toJson(AppInfo appInfo) {
        String jsonStr = null;
        if (appInfo != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("appCode", appInfo.getAppCode());
                json.put("secreKey", appInfo.getSecretKey());
                json.put("packageName", appInfo.getPackageName());
                // appVersion is written as a number and the other fields as strings, and
                // JSONObject.put drops a key whose value is null.
                json.put("appVersion", appInfo.getAppVersion());
                jsonStr = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    public int getAppVersion() {
        return appVersion;
    }

}

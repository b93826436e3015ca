/*
 * Moves an account-name reply between a JSON string and a plain object: toJson writes the seven
 * fields under fixed keys, and fromJson reads them back under the same keys. Two flags use key
 * names that differ from their fields (isNeedBind, isNameModified), so the two methods must change
 * together. Only some fields have getters; the bind flags leave the object only through toJson.
 */
package com.oppo.usercenter.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account name result: result code (30001001 = OK), message, the shown account name, the original
 * user name and the bind flags.
 */
public class AccountResult {

    private int resultCode;
    private String resultMsg;
    private String accountName;
    private String oldUserName;
    private boolean needBind;
    private boolean nameModified;
    private boolean canJump2Bind;

    public AccountResult() {
    }

    /**
     * Used by fromJson, with the arguments in the same order as the JSON keys are read there.
     */
    public AccountResult(int resultCode, String resultMsg, String accountName, String oldUserName,
            boolean needBind, boolean nameModified, boolean canJump2Bind) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.accountName = accountName;
        this.oldUserName = oldUserName;
        this.needBind = needBind;
        this.nameModified = nameModified;
        this.canJump2Bind = canJump2Bind;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getOldUserName() {
        return oldUserName;
    }

    public void setOldUserName(String oldUserName) {
        this.oldUserName = oldUserName;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    public void setNameModified(boolean nameModified) {
        this.nameModified = nameModified;
    }

    public void setCanJump2Bind(boolean canJump2Bind) {
        this.canJump2Bind = canJump2Bind;
    }

    /**
     * Returns null for a null result or when put throws. A null text field is not written, because
     * JSONObject.put with a null value removes the key, and fromJson reads a missing key back as
     * null again.
     */
    public static String toJson(AccountResult result) {
        String jsonStr = null;
        if (result != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("resultCode", result.resultCode);
                json.put("resultMsg", result.resultMsg);
                json.put("accountName", result.accountName);
                json.put("oldUserName", result.oldUserName);
                json.put("isNeedBind", result.needBind);
                json.put("isNameModified", result.nameModified);
                json.put("canJump2Bind", result.canJump2Bind);
                jsonStr = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * Returns null when the text is not a JSON object.
     */
    public static AccountResult fromJson(String jsonStr) {
        AccountResult result = null;
        try {
            // Text that is not a JSON object makes this constructor throw JSONException; the
            // exception is caught, so the method returns null.
            JSONObject json = new JSONObject(jsonStr);
            // Missing keys fall back to defaults: 0 for resultCode and false for the flags. The
            // text fields get null rather than an empty string, because of the explicit null
            // fallback.
            result = new AccountResult(json.optInt("resultCode"), json.optString("resultMsg", null),
                    json.optString("accountName", null), json.optString("oldUserName", null),
                    json.optBoolean("isNeedBind"), json.optBoolean("isNameModified"),
                    json.optBoolean("canJump2Bind"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

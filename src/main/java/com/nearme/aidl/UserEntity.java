/*
 * Plain holder for an account reply that travels both as a parcel and as JSON. writeToParcel fixes
 * the field order that the creator reads back, and toJson and fromGson convert to and from a JSON
 * object with the same four keys.
 */
package com.nearme.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the account app: result code (30001001 = OK), message, user name and token.
 */
public class UserEntity implements Parcelable {

    public static final Parcelable.Creator CREATOR = new UserEntityCreator();

    private int result;
    private String resultMsg;
    private String username;
    private String authToken;

    /**
     * Leaves result at 0 and all three strings null.
     */
    public UserEntity() {
    }

    public UserEntity(int result, String resultMsg, String username, String authToken) {
        this.result = result;
        this.resultMsg = resultMsg;
        this.username = username;
        this.authToken = authToken;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as UserEntityCreator reads it.
        dest.writeInt(result);
        dest.writeString(resultMsg);
        dest.writeString(username);
        dest.writeString(authToken);
    }

    /**
     * Returns null for a null entity or when building the JSON fails. Null string fields are left
     * out, because JSONObject.put with a null value removes the key.
     */
    public static String toJson(UserEntity entity) {
        String jsonStr = null;
        if (entity != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("result", entity.getResult());
                json.put("resultMsg", entity.getResultMsg());
                json.put("username", entity.getUsername());
                json.put("authToken", entity.getAuthToken());
                jsonStr = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * Returns null when the text is not a JSON object. Missing keys give result 0 and null
     * strings, so nulls dropped by toJson come back as nulls; for example, text holding only
     * result 5 yields result 5 with all three strings null.
     */
    public static UserEntity fromGson(String jsonStr) {
        UserEntity entity = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            entity = new UserEntity(json.optInt("result"), json.optString("resultMsg", null),
                    json.optString("username", null), json.optString("authToken", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}

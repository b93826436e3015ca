package com.coloros.cloud.transport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * The server's answer to one protocol request. The body is a JSON object with "errCode" (0 is
 * success), optional "errMsg", "anchor" (server time of the answer) and "failIds" (item ids the
 * server rejected); the whole body is the response content that the agent reads its own fields
 * from ("items", "page", "matchIds" ...).
 */
public class Result<T> {
    public static final int ERR_CODE_SUCCESS = 0;
    /**
     * A body that is no JSON object gets this code.
     */
    public static final int ERR_CODE_BAD_RESPONSE = 600;

    private final int mErrCode;
    private final String mErrMsg;
    private final long mAnchorTime;
    private final String[] mFailIds;
    private final T mResponseContent;

    public Result(int errCode, String errMsg, long anchorTime, String[] failIds, T responseContent) {
        mErrCode = errCode;
        mErrMsg = errMsg;
        mAnchorTime = anchorTime;
        mFailIds = failIds;
        mResponseContent = responseContent;
    }

    public static Result<String> parse(String body) {
        try {
            JsonElement element = new JsonParser().parse(body);
            if (element == null || !element.isJsonObject()) {
                return new Result<String>(ERR_CODE_BAD_RESPONSE, "not a json object", -1, null, body);
            }
            JsonObject root = element.getAsJsonObject();
            int errCode = root.has("errCode") ? root.get("errCode").getAsInt() : ERR_CODE_BAD_RESPONSE;
            String errMsg = root.has("errMsg") && !root.get("errMsg").isJsonNull()
                    ? root.get("errMsg").getAsString() : null;
            long anchor = root.has("anchor") ? root.get("anchor").getAsLong() : -1;
            String[] failIds = null;
            if (root.has("failIds") && root.get("failIds").isJsonArray()) {
                JsonArray array = root.getAsJsonArray("failIds");
                failIds = new String[array.size()];
                for (int i = 0; i < failIds.length; i++) {
                    failIds[i] = array.get(i).isJsonNull() ? null : array.get(i).getAsString();
                }
            }
            return new Result<String>(errCode, errMsg, anchor, failIds, body);
        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            return new Result<String>(ERR_CODE_BAD_RESPONSE, String.valueOf(e), -1, null, body);
        }
    }

    public boolean isSuccess() {
        return mErrCode == ERR_CODE_SUCCESS;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public long getAnchorTime() {
        return mAnchorTime;
    }

    public String[] getFailIds() {
        return mFailIds;
    }

    public T getResponseContent() {
        return mResponseContent;
    }

    @Override
    public String toString() {
        return "Result{errCode=" + mErrCode + ", errMsg=" + mErrMsg + ", anchor=" + mAnchorTime + "}";
    }
}

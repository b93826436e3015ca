package com.coloros.cloud.utils;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.protocol.HttpClientHelper;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Response;

/**
 * Requests of the previous cloud system.
 */
public class LegacySystemSupport {
    private static final String TAG = "CloudService LegacySystemSupport";

    /**
     * Asks the server to move this account's module data of the previous system into the current
     * one. Returns the server's response, or null when the server can't be reached.
     */
    public static Response requestMigrateCloudDataOnPrevSystem(CloudContext cloudContext, String module,
                                                               String imei) {
        JsonObject content = new JsonObject();
        content.addProperty("module", module);
        content.addProperty("imei", imei);
        String url = cloudContext.getURLFactory().get(7, 65536, module);
        try {
            Response response = HttpClientHelper.getInstance().post(
                    HttpClientHelper.buildHttpRequestHeaders(cloudContext), url, content.toString());
            if (response != null) {
                response.body().close();
            }
            return response;
        } catch (ConnectServerException | java.io.IOException e) {
            LogUtil.e(TAG, "requestMigrateCloudDataOnPrevSystem e=" + e);
            return null;
        }
    }
}

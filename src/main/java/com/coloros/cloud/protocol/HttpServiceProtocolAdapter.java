/*
 * Sends one request Bundle over HTTP and returns the parsed reply. execute reads the operation,
 * module, token and content keys that ProtocolDataGenerator writes, then builds the URL and
 * headers. It posts the content encrypted with a session key and turns every failure into
 * ConnectServerException.
 */
package com.coloros.cloud.protocol;

import android.content.Context;
import android.os.Bundle;

import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.transport.Result;
import com.coloros.cloud.utils.AppSecurityUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

/**
 * Posts a request of {@link ProtocolDataGenerator} encrypted to the URL of its operation. An HTTP
 * error status is thrown as {@link ConnectServerException} of that status; a 2xx body is parsed
 * into a {@link Result}.
 */
public class HttpServiceProtocolAdapter implements ProtocolAdapter {
    private final Context mContext;
    private final URLFactory mURLFactory;

    public HttpServiceProtocolAdapter(Context context, URLFactory urlFactory) {
        mContext = context;
        mURLFactory = urlFactory;
    }

    @Override
    public Result<?> execute(Bundle bundle) throws ConnectServerException {
        String url = mURLFactory.get(bundle.getInt(ProtocolDataGenerator.KEY_OPERATION), 65536,
                bundle.getString(ProtocolDataGenerator.KEY_MODULE));
        String token = bundle.getString(ProtocolDataGenerator.KEY_TOKEN);
        HashMap<String, String> headers = HttpClientHelper.getProtocolConfigHeader(mContext);
        // The same session key is sent in the header and used to encrypt the body, so both must
        // come from this one call.
        byte[] sessionKey = AppSecurityUtils.getEncryptSessionKey(mContext);
        headers.put("PRIRAVEL-SESSIONKEY", AppSecurityUtils.binToHex(sessionKey));
        // A null token is sent as the encrypted empty string rather than left out.
        headers.put("PRIRAVEL-TOKEN", AppSecurityUtils.binToHex(
                AppSecurityUtils.encryptBody(token == null ? "" : token)));
        Response response = HttpClientHelper.getInstance().encryptPost(headers, url,
                bundle.getString(ProtocolDataGenerator.KEY_CONTENT), sessionKey);
        if (response == null) {
            throw new ConnectServerException("no response");
        }
        try {
            if (!response.isSuccessful()) {
                throw new ConnectServerException(response.code(), response.message());
            }
            return Result.parse(response.body().string());
        } catch (IOException e) {
            // Reading the body can fail even after a 2xx status; that case is reported with the
            // RSP_BODY_ERROR code.
            throw new ConnectServerException(ConnectServerException.RSP_BODY_ERROR, e);
        } finally {
            try {
                // The body is closed on every path, including after a non-2xx status; a failure to
                // close is ignored.
                response.body().close();
            } catch (IOException e) {
            }
        }
    }
}

/*
 * Performs one blocking HTTP POST with a UTF-8 text body and reads the whole reply into memory.
 * The connection is always disconnected afterwards, whatever the outcome.
 */
package com.oppo.usercenter.sdk.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * Posts the text as the request body and returns the reply body, or null when the server
     * does not answer 200.
     */
    public static byte[] postExcute(String url, String content) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read waits are each capped at 15 seconds. A timeout reaches the caller
            // as an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                // A null content sends an empty body instead of failing.
                out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any status other than 200 yields null, including other 2xx codes such as 204.
            // Callers must therefore treat null as a failed request.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks until the end of the stream, so the reply size is
                // limited only by memory.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Sends the sync protocol's HTTP requests through one shared OkHttp client whose timeouts come
 * from Configuration. Callers build headers with getProtocolConfigHeader or
 * buildHttpRequestHeaders, then call post, encryptPost or get. The string and encrypted posts wrap
 * their content in a RequestBody and hand it to post(headers, url, body), which, like get, goes
 * through buildRequest and execute. The multipart post assembles its request directly. Every
 * IOException from a call is rethrown as ConnectServerException, so callers handle one checked
 * exception type.
 */
package com.coloros.cloud.protocol;

import android.content.Context;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.policy.Configuration;
import com.coloros.cloud.status.Device;
import com.coloros.cloud.utils.AppSecurityUtils;
import com.coloros.cloud.utils.LogUtil;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

public class HttpClientHelper {
    private static final String TAG = "CloudService HttpClientHelper";
    /**
     * Chooses, in buildHttpRequestHeaders, between encrypting the token and sending its raw bytes;
     * with true the token is always encrypted.
     */
    private static final boolean ENABLE_HEADERS_TOKEN_ENCRYPT = true;

    /**
     * Method codes understood only by buildRequest.
     */
    private static final int POST = 1;
    private static final int GET = 2;

    private final OkHttpClient mHttpClient;

    /**
     * 获取HttpClientHelper实例.<br>
     *
     * @return HttpClientHelper实例
     */
    public static HttpClientHelper getInstance() {
        return sHttpClient;
    }

    /**
     * Created eagerly when the class loads, and the constructor reads Configuration.sInstance at
     * that moment, so the timeouts are fixed from then on for every caller.
     */
    private static final HttpClientHelper sHttpClient = new HttpClientHelper();

    private HttpClientHelper() {
        mHttpClient = new OkHttpClient();
        Configuration config = Configuration.sInstance;
        // All three timeouts are interpreted as seconds.
        mHttpClient.setConnectTimeout(config.httpConnectTimeout(), TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(config.httpReadTimeout(), TimeUnit.SECONDS);
        mHttpClient.setWriteTimeout(config.httpWriteTimeout(), TimeUnit.SECONDS);
    }

    /**
     * 发送加密过后的post请求信息.
     *
     * @param headers    头部的请求信息
     * @param url        请求的地址
     * @param postString 请求的内容的字符串信息
     * @param sessionKey 写在加密内容之前的会话密钥
     * @return HTTP请求Response
     * @throws ConnectServerException 连接失败异常
     */
    public Response encryptPost(Map<String, String> headers, String url, String postString, final byte[] sessionKey)
            throws ConnectServerException {

        // Encrypting once, before the body object exists, means each writeTo call emits the same
        // bytes without encrypting again.
        final byte[] encryptedBody = AppSecurityUtils.encryptBody(postString);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json;charset=UTF-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The session key bytes go first and the encrypted payload follows directly, with
                // no separator or length written between them.
                sink.write(sessionKey);
                sink.write(encryptedBody);
            }
        };
        LogUtil.d(TAG, "----do post()-----" + " encryptPost");
        return post(headers, url, body);
    }

    /**
     * 发送Post请求给服务器端.<br>
     *
     * @param headers          头部的请求信息
     * @param url              请求的地址
     * @param postString       请求的内容的字符串信息
     * @return HTTP请求Response
     * @throws ConnectServerException 连接失败异常
     */
    public Response post(Map<String, String> headers, String url, String postString)
            throws ConnectServerException {
        // This body has no media type, unlike encryptPost, which declares JSON.
        RequestBody body = RequestBody.create(null, postString);
        LogUtil.d(TAG, "----do post()-----" + "content:[ " + postString + "]");
        return post(headers, url, body);
    }

    /**
     * 发送Post请求给服务器端.<br>
     *
     * @param headers 头部的请求信息
     * @param url     请求的地址
     * @param body    Request中的Body
     * @return HTTP请求Response
     * @throws ConnectServerException 连接失败异常
     */
    public Response post(Map<String, String> headers, String url, RequestBody body)
            throws ConnectServerException {
        Request request = buildRequest(headers, url, POST, body);
        // contentLength can throw IOException; it is caught here so a failure while logging never
        // stops the request from being sent.
        try {
            LogUtil.d(TAG, "----do post()-----\n" +
                    "request:[" + request.toString() + "], ContentLenght:[" + body.contentLength() + "]");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = execute(request);
        LogUtil.d(TAG, "-----response-----" + "response:[ "
                + (response != null ? response.toString() : " null!") + "]");
        return response;
    }

    /**
     * 发送Post请求给服务器端.<br>
     *
     * @param headerparams 头部的请求信息
     * @param url          请求的地址
     * @param postString   请求的内容的字符串信息
     * @param params       内部参数是File的表单参数
     * @param app          所属的APP
     * @return HTTP请求Response
     * @throws ConnectServerException 连接失败异常
     */
    public Response post(Map<String, String> headerparams, String url, String postString,
                         FileParam[] params, String app) throws ConnectServerException {
        // Each file adds five parts in a fixed order: fileName, fileType, md5, app, and the file
        // contents under the field name image. With two files the form holds ten parts and the
        // same names repeat, so parts belong together only by their order.
        MultipartBuilder multipartBuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        LogUtil.d(TAG, "----do post()-----" + "request:[ " + postString + "]");

        // 为每个文件添加表单参数
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                File uploader = params[i].file;
                String filename = uploader.getName();
                LogUtil.d(TAG, "-----post-----" + " fileName: [" + filename + "], md5: [" + params[i].md5 + "]");
                RequestBody fileNameBody = RequestBody.create(null, filename);
                multipartBuilder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"fileName\""),
                        fileNameBody);
                RequestBody fileTypeBody = RequestBody.create(null, params[i].type);
                multipartBuilder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"fileType\""),
                        fileTypeBody);
                RequestBody md5Body = RequestBody.create(null, params[i].md5);
                multipartBuilder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"md5\""),
                        md5Body);
                RequestBody appBody = RequestBody.create(null, app);
                multipartBuilder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"app\""),
                        appBody);
                // The file part reads from disk when the request body is written, not here while
                // the form is assembled.
                RequestBody fileBody = RequestBody.create(MediaType
                        .parse("application/x-www-form-urlencoded"), uploader);
                multipartBuilder.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"image\"; filename=\"" + filename + "\""), fileBody);
            }
        }

        RequestBody requestBody = multipartBuilder.build();

        // Headers are taken whole through Headers.of here instead of buildRequest, so this path
        // skips the POST/GET switch.
        Request request = new Request.Builder().headers(Headers.of(headerparams))
                .url(url).post(requestBody).build();
        Response response = execute(request);
        LogUtil.d(TAG, "-----response-----" + "body: [" + requestBody.toString() + "]" +
                ", response: [" + (response != null ? response.toString() : " null!") + "]");
        return response;
    }

    /**
     * 发送Get请求给服务器端.<br>
     *
     * @param headerparams 头部的请求信息
     * @param url          请求的地址
     * @param params       Get后面跟着的参数信息  ？ 后面的 key/value
     * @return HTTP请求Response
     * @throws ConnectServerException 连接失败异常
     */
    public Response get(Map<String, String> headerparams, String url,
                        Map<String, String> params) throws ConnectServerException {

        // Each entry of params becomes one query parameter, added in the map's iteration order and
        // encoded by HttpUrl; a null params map leaves the URL's own query as it is.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }

        Request request = buildRequest(headerparams, urlBuilder.build().url().toString(),
                GET, null);
        LogUtil.d(TAG, "get() request=" + request.toString());
        Response response = execute(request);
        LogUtil.d(TAG, "response=" + response.toString());
        return response;
    }

    /**
     * 初始化请求头部参数.<br>
     *
     * @param cc CloudContext实例
     * @return 请求HTTP头部参数
     */
    public static HashMap<String, String> buildHttpRequestHeaders(CloudContext cc) {
        // The headers start from the common protocol set and gain the session key and the token,
        // both binary values turned into text with binToHex because header values must be text.
        String token = cc.getAccount().token;
        HashMap<String, String> params = getProtocolConfigHeader(cc.getContext());
        byte[] sessionKey = AppSecurityUtils.getEncryptSessionKey(cc.getContext());
        byte[] authToken = ENABLE_HEADERS_TOKEN_ENCRYPT ? AppSecurityUtils.encryptBody(token) : token.getBytes();
        String sessionKeyHex = AppSecurityUtils.binToHex(sessionKey);
        String authTokenHex = AppSecurityUtils.binToHex(authToken);
        params.put("PRIRAVEL-SESSIONKEY", sessionKeyHex);
        params.put("PRIRAVEL-TOKEN", authTokenHex);
        return params;
    }

    /**
     * Build normal (non-token) HTTP request headers.<br>
     *
     * @param context context
     * @return normal HTTP headers
     */
    public static HashMap<String, String> buildNonTokenHttpRequestHeaders(Context context) {
        // The common protocol headers alone, for calls that carry no account token.
        return getProtocolConfigHeader(context);
    }

    private Response execute(Request request) throws ConnectServerException {
        try {
            // Runs the call synchronously on the calling thread, wrapping any IOException in
            // ConnectServerException.
            return mHttpClient.newCall(request).execute();
        } catch (IOException e) {
            throw new ConnectServerException(e);
        }
    }

    private static Request buildRequest(Map<String, String> headerparams, String url, int method,
                                        RequestBody body) throws ConnectServerException {
        Request.Builder builder = new Request.Builder();
        // headerparams must not be null; each entry goes in with addHeader, which appends a header
        // instead of replacing one.
        Set<String> keys = headerparams.keySet();
        for (String key : keys) {
            builder.addHeader(key, headerparams.get(key));
        }
        switch (method) {
            case POST:
                return builder.url(url).post(body).build();
            case GET:
                return builder.url(url).get().build();
            default:
                // Only POST and GET are passed from this class, but any other method code still
                // ends as ConnectServerException.
                throw new ConnectServerException();
        }
    }

    // 请求协议头
    public static HashMap<String, String> getProtocolConfigHeader(Context context) {
        // Builds a fresh map on each call; the timestamp is taken at that moment, so a map kept
        // and reused later carries its old time.
        HashMap<String, String> headerValues = new HashMap<String, String>();
        headerValues.put("PRIRAVEL-IMEI", Device.getDeviceIMEI(context));
        headerValues.put("PRIRAVEL-TIMESTAMP", Long.toString(System.currentTimeMillis()));
        headerValues.put("PRIRAVEL-MODEL", Device.getDeviceModel());
        headerValues.put("PRIRAVEL-COLOROS", Device.getColorOSVersion());
        headerValues.put("PRIRAVEL-ANDROID", Device.getAndroidVersion());
        headerValues.put("PRIRAVEL-APP", Device.getAPPVersion(context));
        headerValues.put("PRIRAVEL-LOCATION", Device.getLanguage());
        headerValues.put("PRIRAVEL-GRAY", "V2");

        return headerValues;
    }

    /**
     * 包含image字段的表单参数.<br>
     */
    public static class FileParam {

        /**
         * 请求地址伴随参数Key.<br>
         */
        final String key;

        /**
         * 文件.<br>
         */
        final File file;

        /**
         * 文件类型.<br>
         */
        final String type;

        /**
         * 文件校验码.<br>
         */
        final String md5;

        /**
         * 构造函数.<br>
         *
         * @param key  Key
         * @param file 文件
         * @param type 文件类型
         * @param md5  校验码
         */
        public FileParam(String key, File file, String type, String md5) {
            // Stores the four values as given, without checks.
            this.key = key;
            this.file = file;
            this.type = type;
            this.md5 = md5;
        }
    }
}

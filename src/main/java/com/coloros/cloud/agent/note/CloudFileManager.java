/*
 * Moves note files between the device and cloud storage over HTTP through the shared client
 * helper. An upload computes the file's MD5, wraps the file and its key in a single file
 * parameter, and posts it with headers built from the cloud context to a URL from the context's
 * URL factory; a connection failure yields a null response. A download streams the response body
 * into a file inside the given folder, may rename it from the Content-Disposition header, and
 * rejects any resolved path outside that folder.
 */
package com.coloros.cloud.agent.note;

import android.text.TextUtils;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.protocol.HttpClientHelper;
import com.coloros.cloud.protocol.HttpClientHelper.FileParam;
import com.coloros.cloud.utils.LogUtil;
import com.coloros.cloud.utils.MD5Utils;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Manager for cloud file operation.
 *
 */
public class CloudFileManager {

    private static final String TAG = "CloudFileManager";

    private final CloudContext mCloudContext;

    /**
     * The constructor.
     *
     * @param context the context
     */
    public CloudFileManager(CloudContext context) {
        mCloudContext = context;
    }

    /**
     * Upload file into key with given name.
     * @param name the module name
     * @param sourcePath the source file full path
     * @param key the file key
     * @return the response<br/>
     * {<br/>
     *    "fileId": "xxxxx"<br/>
     * }<br/>
     */
    Response uploadFile(String name, String sourcePath, String key) {
        // The MD5 is computed from the file before posting, so it describes the bytes being sent;
        // the description is always empty.
        File file = new File(sourcePath);
        String fileDesc = "";
        String md5 = MD5Utils.getMD5(file);
        FileParam param = new FileParam(key, new File(sourcePath), fileDesc, md5);
        return uploadFile(name, new FileParam[]{param});
    }

    private Response uploadFile(final String url, String name,
                                HashMap<String, String> headers,
                                FileParam[] files) {
        Response response = null;
        try {
            // A connection failure is only logged, so callers must treat a null response as a
            // failed upload.
            response = HttpClientHelper.getInstance().post(headers, url, null, files, name);
        } catch (ConnectServerException e) {
            e.printStackTrace();
        }
        return response;
    }

    private Response uploadFile(String module, FileParam[] files) {
        HashMap<String, String> requestHeaders = HttpClientHelper.buildHttpRequestHeaders(mCloudContext);
        // The upload URL comes from the URL factory for the module name, and the same name is also
        // passed through to the post call.
        String url = mCloudContext.getURLFactory().get(4, 65536, module);
        return uploadFile(url, module, requestHeaders, files);
    }

    /**
     * Download file from given url.
     * @param url the given url
     * @param folder the dest folder
     * @param key the file key
     * @param isRelateUrl the url is relative, the file name is taken from the response header
     * @return the file full path, or null on failure<br/>
     */
    String downloadFile(String url, File folder, String key, boolean isRelateUrl) throws ConnectServerException {
        // The request is sent with the same context-built headers as uploads, and a null response
        // ends the method with null.
        HashMap<String, String> requestHeaders = HttpClientHelper.buildHttpRequestHeaders(mCloudContext);
        LogUtil.d(TAG, "downloadFile:" + url);
        Response response = HttpClientHelper.getInstance().get(requestHeaders, url, null);
        if (null != response) {
            // The default local name is the given key inside the folder.
            File file = new File(folder.getPath() + File.separator + key);
            LogUtil.d(TAG, "response:" + "headers" + response.header("Content-Disposition"));
            String headerFileKey = response.header("Content-Disposition");
            // For relative URLs the header's first quoted value replaces the name, e.g.
            // attachment; filename="a.png" gives a.png; without quotes the split yields one
            // element and the key is kept.
            if (!TextUtils.isEmpty(headerFileKey) && isRelateUrl) {
                String[] strings = headerFileKey.split("\"");
                if(null != strings && strings.length > 1) {
                    file = new File(folder.getPath() + File.separator + strings[1]);
                }
            }
            // This check runs after any header rename, so a name with .. or separators that
            // resolves outside the folder returns null before anything is written.
            if (!isInFolder(folder, file)) {
                LogUtil.e(TAG, "downloadFile: invalid file name " + file.getPath());
                return null;
            }
            // The body is copied in 1 KB chunks; on a read or write error the method returns null,
            // and the finally block still closes both streams.
            if (response.body() != null) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // A response with no body falls through to null, the same as no response at all.
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Appending
     * the separator stops a sibling such as /data/pics2 from matching the base /data/pics, and any
     * IOException while resolving counts as outside.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Runs one HTTP request on an AsyncTask background thread through a single static
 * DefaultHttpClient shared by every task, and reports the outcome to a listener. createHttpClient
 * must run before execute; otherwise doInBackground returns null at once. createRequest picks GET
 * or POST. A POST body is compressed and sent as a multipart part, along with any upload files.
 * The status code is then checked, and the body becomes a string, a saved file or an uncompressed
 * in-memory stream, depending on the response type. Upload and download byte counts are added to
 * the Setting singleton.
 */
package com.nearme.note.syncronize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.view.Setting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientTask extends AsyncTask<Void, Integer, String> {

    /**
     * Values are in milliseconds: 10 s to connect and 40 s of socket inactivity. createHttpClient
     * applies them once to the shared client.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 10;
    public static final int WAIT_TIMEOUT = 1000 * 40;
    /**
     * Null until createHttpClient runs and again after shutdownHttpClient; every task instance
     * executes through this one client.
     */
    private static DefaultHttpClient mClient = null;

    /**
     * AUTO is replaced in createRequest by POST when a request body is non-empty, and by GET
     * otherwise.
     */
    public static final byte REQUEST_METHOD_AUTO = 0;
    public static final byte REQUEST_METHOD_GET = 1;
    public static final byte REQUEST_METHOD_POST = 2;

    private byte mRequestMethod = REQUEST_METHOD_AUTO;

    /**
     * These codes are negative so onError can tell local failures apart from real HTTP status
     * codes, which are passed through unchanged.
     */
    public static final int SC_UNKNOWN_ERROR = -1;
    public static final int SC_NET_EXCEPTION = -2;
    public static final int SC_NOT_ENOUGH_SPACE = -3;
    public static final int SC_TIMEOUT = -4;

    /**
     * Selects the branch in hanlderResponse; RESPONSE_MULTIPART has no branch there, so such a
     * task yields a null response.
     */
    public static final byte RESPONSE_STRING    = 0;
    public static final byte RESPONSE_FILE      = 1;
    public static final byte RESPONSE_STREAM    = 2;
    public static final byte RESPONSE_MULTIPART = 3;

    private byte mResponseType = RESPONSE_STRING;

    private int mId;
    private String mUrl;
    private String mRequestBody;
    private String mHeader;
    private String mFilePath;
    private HttpClientTaskListener mClientListener;
    /**
     * Holds file paths in the first half and the matching part names in the second half; null
     * means no files are attached.
     */
    private String[] mUploadFileList;

    public HttpClientTask(int id, String url, HttpClientTaskListener listener, byte httpMethod) {
        super();
        mId = id;
        mUrl = url;
        mClientListener = listener;
        mRequestMethod = httpMethod;
    }

    public void setRequestBody(String body) {
        mRequestBody = body;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    /**
     * The listener is cleared before cancelling, so no later onError, onResponse or onPosExecute
     * callback reaches it even if the request is still running; any exception from
     * AsyncTask.cancel is ignored.
     */
    public void cancel() {
        mClientListener = null;
        try {
            super.cancel(true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPreExecute() {
        if (mClientListener != null) {
            mClientListener.onPreExecuteRunsOnUI();
        }
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String response = null;
        InputStream is = null;
        // With no shared client, the task ends with null and never calls onError, so only
        // onPosExecuteRunsOnUI sees the failure.
        if (null == mClient) {
            return response;
        }

        try {
            HttpUriRequest request = createRequest();
            String header = getHeader();
            if (!TextUtils.isEmpty(header)) {
                // The stored header string is sent only as the User-Agent value; an empty or null
                // header sends none.
                request.addHeader("User-Agent", header);
            }
            Log.d("[HttpClientTask]request  url =" + mUrl);
            Log.d("[HttpCllientTask]request body=" + getRequestBody());
            // Sums the compressed body length and the attached file sizes; this total reaches
            // Setting only when a response stream is actually obtained.
            long lUploadBytes = 0; // for network stat

            if (isPostMethod()) {
                HttpPost post = (HttpPost)request;
                String body = getRequestBody();
                // A POST with a null body is sent with no entity at all; file uploads are attached
                // only when a body exists.
                if (null != body) {
                    byte[] base = FileUtil.compress(body.getBytes("UTF-8"));
                    MultipartEntity reqEntity = new MultipartEntity();
                    ByteArrayBody bab = new ByteArrayBody(base, "xml_str");
                    reqEntity.addPart("none", bab);
                    lUploadBytes += base.length;
                    if (isUploadFiles()) {
                        Log.d("[HttpClientTask] start uploadFile...");
                        // first half holds file paths, second half the matching part names
                        int count = mUploadFileList.length >> 1;
                        // Example: a list of 4 entries gives count 2, so the paths are entries 0
                        // and 1 and their part names are entries 2 and 3; with an odd length the
                        // last entry is ignored. Paths that do not exist are skipped silently.
                        for (int i = 0; i < count; i++) {
                            File file = new File(mUploadFileList[i]);
                            if (file != null && file.exists()) {
                                String fileName = mUploadFileList[count + i];
                                FileBody cbFile = new FileBody(file);
                                reqEntity.addPart(fileName, cbFile);
                                lUploadBytes += file.length();
                                Log.d("[HttpClientTask] start uploadFile: " + fileName + "," + cbFile.getContentLength() + file.length());
                            }
                        }

                    }
                    post.setEntity(reqEntity);
                }
            }

            HttpResponse resp = mClient.execute(request);

            Log.d("[HttpCllientTask] this=" + this);
            if (null == resp) {
                Log.d("[HttpCllientTask] null == response!!!!");
                doError(SC_UNKNOWN_ERROR);
                return response;
            }
            int status = resp.getStatusLine().getStatusCode();
            Log.d("[HttpCllientTask] response statusCode:" + status);
            // 200 reads the body. 401 drains the entity, reports the status and returns null. 510
            // sets the data-not-compatible flag and still reads the body. Any other status drains
            // the entity, reports the status and returns an empty string, so callers can tell 401
            // apart from other failures.
            switch (status) {
            case HttpStatus.SC_OK:
                break;
            case HttpStatus.SC_UNAUTHORIZED:
                AutoSyncHttpClientTask.consumeEntityQuietly(resp);
                doError(status);
                return response;
            case 510:
                Setting.setmHasDataNotCompatible(true);
                break;
            default:
                AutoSyncHttpClientTask.consumeEntityQuietly(resp);
                doError(status);
                return "";
            }

            is = resp.getEntity().getContent();
            if (null != is) {
                long lRespLen = resp.getEntity().getContentLength();
                Log.d("[HttpCllientTask] len:" + lRespLen);
                // Setting.getInstance(null) can yield null, in which case the byte statistics are
                // skipped but the response is still handled.
                Setting setting = Setting.getInstance(null);
                if (setting != null) {
                    setting.setUploadBytes(setting.getUploadBytes() + lUploadBytes);
                    Log.d("[HttpCllientTask] stat uploadbytes===:" + lUploadBytes);
                }

                response = hanlderResponse(is, lRespLen);
                if (response != null && setting != null) {
                    // Adds the declared content length, not the bytes actually read, and only when
                    // handling produced a non-null result.
                    setting.setDownloadBytes(setting.getDownloadBytes() + lRespLen);
                }
            } else {
                Log.d("[HttpCllientTask] doBack exception!!!! is=null");
                // A missing stream is reported with code 200, so the listener sees a success
                // status with no data.
                doError(HttpStatus.SC_OK);
            }
        } catch (SocketTimeoutException e) {
            Log.d("[HttpCllientTask] doBack SocketTimeoutException!!!!-------" + e.getLocalizedMessage());
            doError(SC_TIMEOUT);
            response = null;
		} catch (RuntimeException e) {
			Log.d("[HttpCllientTask] doBack RuntimeException!!!!-------" + e.getLocalizedMessage());
			doError(SC_TIMEOUT);
			response = null;
        } catch (Exception e) {
            Log.d("[HttpCllientTask] doBack exception!!!!-------" + e.getLocalizedMessage() + "," + e.toString());
            doError(SC_NET_EXCEPTION);
            response = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    /**
     * Dispatches on mResponseType. Listener onResponse calls happen here on the background thread,
     * before onPostExecute. The returned value becomes the task result.
     */
    private String hanlderResponse(InputStream is, long lRespLen) {
        String response = null;
        Log.d("[HttpCllientTask] hanlderResponse:" + mResponseType);

        InputStream is1 = null;
        try {
            switch (mResponseType) {
            case RESPONSE_FILE:
                    response = "";
                    if (is != null) {
                        long available = FileUtil.getAvailaleSize(G.getNoteRootFolderPath());
                    	// The file is written only when free space under the note root folder
                    	// strictly exceeds the declared length. Otherwise the task returns null
                    	// and reports SC_NOT_ENOUGH_SPACE.
                    	if(available > lRespLen) {
                    		if(saveToFile(is, lRespLen, getFilePath())) {
                                response = getFilePath();
                                if (mClientListener != null) {
                                    // The file branch calls onResponse with a null stream; the
                                    // saved path reaches the caller as the task result instead.
                                    mClientListener.onResponse(null, mId);
                                }
                    		} else {
                    			doError(mId);
                    		}
                    	} else {
                    		response = null;
                    		doError(SC_NOT_ENOUGH_SPACE);
                    	}
                    
                    }
                break;
            case RESPONSE_STREAM:
                response = "";
                // The whole body is read into memory and uncompressed before the listener gets a
                // stream over it. That stream is closed in the finally block right after
                // onResponse returns, so the listener must consume it inside that call.
                byte[] buf = saveToBuf(is);
                byte[] uncompress = FileUtil.uncompress(buf);
                is1 = new ByteArrayInputStream(uncompress);
                if (mClientListener != null) {
                    mClientListener.onResponse(is1, mId);
                }
                break;
            case RESPONSE_STRING:
                // The result starts as an empty string, so a null stream still calls onResponse
                // with an empty string, not null.
                response = "";
                if (is != null) {
                    response = getResponseBodyAsString(is);
                }
                
                if (mClientListener != null) {
                    mClientListener.onResponse(response);
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("[HttpCllientTask] hanlderResponse Exception!!!---" + e.getLocalizedMessage());
            doError(mId);
        } finally {
            try {
                if (is1 != null) {
                    is1.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    private boolean isUploadFiles() {
        return mUploadFileList != null;
    }

    public static String getCharset() {
        return "UTF-8"; 
    }

    private boolean isPostMethod() {
        return (mRequestMethod == REQUEST_METHOD_POST);
    }

    /**
     * Writes the resolved method back into mRequestMethod, so it must run before isPostMethod. An
     * AUTO task with an empty body becomes a GET, and any body-less upload is never attempted.
     */
    private HttpUriRequest createRequest() {
        if (mRequestMethod == REQUEST_METHOD_AUTO) {
            String body = getRequestBody();
            boolean hasBody = !TextUtils.isEmpty(body);
            mRequestMethod = hasBody ? REQUEST_METHOD_POST : REQUEST_METHOD_GET;
        }

        HttpUriRequest request = null;
        switch (mRequestMethod) {
        case REQUEST_METHOD_POST:
            request = new HttpPost(mUrl);
            break;
        case REQUEST_METHOD_GET:
            request = new HttpGet(mUrl);
            break;
        case REQUEST_METHOD_AUTO:
        default:
            break;
        }
        return request;
    }

    /**
     * Runs on whichever thread calls it, which is the background thread in doInBackground, and
     * does nothing once cancel has cleared the listener.
     */
    protected void doError(int err) {
        if (mClientListener != null) {
            mClientListener.onError(err, mId);
        }
    }

    /**
     * Runs on the UI thread. The path argument receives whatever doInBackground returned: a string
     * body, a saved file path, an empty string or null.
     */
    protected void onPostExecute(String response) {
        Log.d("[HttpClientTask]onPostExecute : response" + response);
        if (mClientListener != null) {
            mClientListener.onPosExecuteRunsOnUI(mId, response);
        }
    }

    private byte[] saveToBuf(InputStream is , int len) {
        Log.d("[HttpClientTask]saveToBuf : " + len);
        byte buf[] = null;
        try {
            if (len > 0) {
                buf = new byte[len];
            } else {
                return buf;
            }
            int readLen = 0;
            do {
                int read = is.read(buf, readLen, len - readLen);
                readLen += read;
                if (readLen >= len) {
                    return buf;
                }
                
                Log.d("[HttpClientTask]saveToFile wait......................");
                is.wait(500);
            } while (true);

        } catch (Exception e) {
            buf = null;
            Log.d("[HttpCllientTask] saveToBuf Exception!!!---" + e.getLocalizedMessage());
        }
        return buf;
    }
    
    /**
     * Reads in 256-byte chunks into a fresh array each time, so stored chunks are never
     * overwritten. It records each read count, then concatenates them. Example: a 600-byte body
     * reads 256, 256 and 88 bytes, giving a 600-byte array. Returns null on any exception.
     */
    private byte[] saveToBuf(InputStream is) {
        Log.d("[HttpClientTask]saveToBuf : ");
        byte retBuf[] = null;
        try {
            
            ArrayList<byte[]> bufList = new ArrayList<byte[]>();
            ArrayList<Integer> readList = new ArrayList<Integer>();
            int readLen = 0;
            final int READ_SIZE = 256;
            byte buf[] = new byte[READ_SIZE];
            do {
                int read = is.read(buf);
                if (read == -1) {
                    break;
                }
                
                readLen += read;
                readList.add(read);
                bufList.add(buf);
                buf = new byte[READ_SIZE];
            } while (true);
            
            
            retBuf = new byte[readLen];
            int index = 0;
            int size = bufList.size();
            for (int i=0; i<size; i++) {
                buf = bufList.get(i);
                int readed = readList.get(i).intValue();
                for (int j=0; j<readed; j++) {
                    retBuf[index++] = buf[j];
                }
            }
            
        } catch (Exception e) {
            
            retBuf = null;
            Log.e("[HttpCllientTask] saveToBuf Exception!!!---" + e.getLocalizedMessage());
        }
        return retBuf;
    }

    /**
     * Copies until the stream reports end of data. It stops once the bytes written reach the
     * declared length, which an unknown length of -1 always satisfies. Returns true only if no
     * exception occurred; the file is closed either way.
     */
    private boolean saveToFile(InputStream is , long len, String file) {
        Log.d("[HttpClientTask]saveToFile : " + file);
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            final int READ_SIZE = 1024*2;
            byte buf[] = new byte[READ_SIZE];
            int read;
            int readLen = 0;
            do {
                read = is.read(buf);
                while (read != -1) {
                    fos.write(buf, 0, read);
                    readLen += read;
                    read = is.read(buf);
                }
                if (readLen >= len) {
                    break;
                }
                
                Log.d("[HttpClientTask]saveToFile wait......................");
                is.wait(500);
            } while (true);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("[HttpCllientTask] saveToFile Exception!!!---" + e.getLocalizedMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads to end of stream in 2 KB blocks; any read error is swallowed and yields null.
     */
    private byte[] getResponseBody(InputStream inputStream) {
        byte[] contents = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte buffer[] = new byte[2*1024];
            int read = inputStream.read(buffer);
            while (read != -1) {
                outputStream.write(buffer, 0, read);
                read = inputStream.read(buffer);
            }
            contents = outputStream.toByteArray();
        } catch (Exception e) {
        }
        return contents;
    }

    /**
     * Decodes with getCharset(); an unsupported-encoding failure yields an empty string instead of
     * null.
     */
    private String getResponseBodyAsString(InputStream inputStream) {
        String response = null;
        try {
            byte[] contents = getResponseBody(inputStream);
            response = new String(contents, getCharset());
        } catch (UnsupportedEncodingException e) {
            response = "";
            e.printStackTrace();
        }
        return response;
    }

    /**
     * True only when a context is given and the active network is of mobile type. No active
     * network or a null context gives false.
     */
    public static boolean isMobileActive(Context context) {
        boolean isMobile = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkinfo != null)
                isMobile = (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE);
        }
        return isMobile;
    }

    /**
     * Idempotent: once a client exists it is returned unchanged, so a new context or network state
     * has no effect until recreateHttpClient. Only the plain "http" scheme on port 80 is
     * registered.
     */
    public static DefaultHttpClient createHttpClient(Context ctx) {
        if (null != mClient) {
            return mClient;
        }

        HttpParams params = null;

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        SocketFactory sf = PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", sf, 80));

        params = new BasicHttpParams();

        // On mobile data the system default proxy, when one is set, becomes the route for every
        // request made by the shared client.
        if (isMobileActive(ctx)) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (host != null) {
                HttpHost proxy = new HttpHost(host, port);
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, getCharset());

        // Disabling Expect: 100-continue sends POST bodies immediately instead of waiting for an
        // interim server reply.
        HttpProtocolParams.setUseExpectContinue(params, false);

        HttpConnectionParams.setConnectionTimeout(params, HttpClientTask.CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HttpClientTask.WAIT_TIMEOUT);
        
        // The thread-safe manager lets several tasks use the one static client at the same time.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        mClient = new DefaultHttpClient(ccm, params);
        return mClient;
    }

    /**
     * Closes pooled connections and clears the reference. Tasks executed after this and before the
     * next createHttpClient return null without a callback.
     */
    public static void shutdownHttpClient() {
        Log.d("[HttpCllientTask]shutdownHttpClient ");
        if (mClient != null && mClient.getConnectionManager() != null) {
            Log.d("[HttpCllientTask]shutdownHttpClient1111 ");
            mClient.getConnectionManager().shutdown();
            mClient = null;
        }
    }

    /**
     * Forces a new client built from the current network state, for example to pick up or drop the
     * mobile proxy.
     */
    public static void recreateHttpClient(Context ctx) {
        Log.d("[HttpCllientTask]recreateHttpClient ");
        shutdownHttpClient();
        createHttpClient(ctx);
    }

    /**
     * Destination for RESPONSE_FILE. It is also returned as the task result when saving succeeds.
     */
    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Must be set before execute, because hanlderResponse reads it on the background thread.
     */
    public void setResponseType(byte responseType) {
        mResponseType = responseType;
    }

    /**
     * Expects paths followed by part names, as split in doInBackground; it is used only for POST
     * requests that have a body.
     */
    public void setUploadFileList(String[] uploadFileList) {
        this.mUploadFileList = uploadFileList;
    }

}

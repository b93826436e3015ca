/*
 * Performs one HTTP GET or POST through a static Apache HttpClient shared by all tasks, and
 * reports to an HttpClientTaskListener. The client must first be built with createHttpClient or
 * recreateHttpClient; otherwise doWork makes no request. A task is set up through its constructor
 * and setters, and then doWork runs. For POST, doWork wraps the body and any upload files in a
 * multipart entity. It then executes the request, adds to Setting's byte counters and handles the
 * body according to the response type. Failures reach onError with an HTTP status or one of the
 * negative SC_ codes.
 */
package com.nearme.note.syncronize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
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

import org.apache.http.HttpEntity;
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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AutoSyncHttpClientTask {

    /**
     * Values are in milliseconds. createHttpClient uses them as the connect timeout and the socket
     * read timeout.
     */
    public static final int CONNECTION_TIMEOUT = 10000;//10s
    public static final int WAIT_TIMEOUT = 40000;//40s
    
    /**
     * AUTO is resolved inside createRequest: a non-empty request body gives POST, otherwise GET.
     * The resolved value overwrites mRequestMethod.
     */
    public static final byte REQUEST_METHOD_AUTO = 0;
    public static final byte REQUEST_METHOD_GET = 1;
    public static final byte REQUEST_METHOD_POST = 2;
    
    /**
     * These values select the branch in hanlderResponse. The RESPONSE_MULTIPART branch is empty,
     * so that type always yields a null response.
     */
    public static final byte RESPONSE_STRING = 0;//response type string
    public static final byte RESPONSE_FILE = 1;//response type file
    public static final byte RESPONSE_STREAM = 2;//response type stream
    public static final byte RESPONSE_MULTIPART = 3;//response type stream,content-type is multipart;
    
    /**
     * These are negative so onError callers can tell them apart from HTTP status codes, which are
     * positive.
     */
    public static final int SC_UNKNOWN_ERROR = -1;
    public static final int SC_NET_EXCEPTION = -2;
    public static final int SC_NOT_ENOUGH_SPACE = -3;
    public static final int SC_TIMEOUT = -4;
    

    /**
     * One client is shared by every task. ThreadSafeClientConnManager lets tasks on several
     * threads use it at once. shutdownHttpClient resets it to null.
     */
    private static DefaultHttpClient mClient = null;

    private byte mRequestMethod = REQUEST_METHOD_AUTO;
    private byte mResponseType = RESPONSE_STRING;
    
    private String mUrl;
    private String mRequestBody;//POST CONTENT
    private String mHeader;//USER-AGENT
    private String mFilePath;//responseType是文件时的存储文件路径
    private String[] mUploadFileList;//字符串数组，前半是要上传的文件路径，后半是这些文件对应的uploadname
    private HttpClientTaskListener mClientListener;  
    private int mId;//每个任务的id标识
    
    public String getRequestBody() {
        return mRequestBody;
    }

    public void setRequestBody(String body) {
        this.mRequestBody = body;
    }

	public String getHeader() {
		return mHeader;
	}

	public void setHeader(String header) {
		this.mHeader = header;
	}

    public AutoSyncHttpClientTask(int id, String url,
            HttpClientTaskListener listener, byte requestMethod) {
        mId = id;
        mUrl = url;
        mClientListener = listener;
        mRequestMethod = requestMethod;
    }

    /**
     * Clearing the listener skips every callback that is guarded by a null check. A request that
     * is already running is not aborted.
     */
    public void cancel() {
        mClientListener = null;
    }
    
    /**
     * doWork does not call this method; it calls onPreExecuteRunsOnUI directly.
     */
    protected void onPreExecute(){
        if (mClientListener != null) {
            mClientListener.onPreExecuteRunsOnUI();
        }
    }
    
    /**
     * Runs synchronously on the calling thread. The return value depends on the outcome. For
     * RESPONSE_STRING it is the body text. For a saved RESPONSE_FILE it is the file path. For
     * RESPONSE_STREAM it is "", and it is also "" for error statuses other than 401. It is null
     * after a 401, a null response, an exception, too little storage space, or when no client
     * exists.
     */
    public String doWork() {
        if (mClientListener != null) {
            mClientListener.onPreExecuteRunsOnUI();
        }
        
        String response = null;
        
        // With no static client, only the pre-execute callback fires, onPosExecuteRunsOnUI is
        // skipped and null is returned.
        if(mClient != null){
        	InputStream is = null;
        	try {
        		HttpUriRequest request = createRequest();

        		String header = getHeader();
        		if (!TextUtils.isEmpty(header)) {
        			request.addHeader("User-Agent", header);
        		}
            
        		Log.d("[HttpClientTask]request  url =" + mUrl);
        		Log.d("[HttpCllientTask]request body=" + getRequestBody());
            
        		Setting setting = null;
        		// Sums the length of the compressed body and the sizes of attached files.
        		// Setting's upload counter receives this total only when a 200 or 510 response has
        		// content.
        		long uploadbytes = 0;// length of all uploaded bytes
        		if (isPostMethod()) {
        			HttpPost httppost = (HttpPost) request;
        			String nvps = getRequestBody();
        			// A POST with a null body gets no entity at all, so files in mUploadFileList
        			// are attached only when a body is set.
        			if (nvps != null) {
        				byte[] xml_content = FileUtil.compress(nvps
        						.getBytes("UTF-8"));
        				MultipartEntity entity = new MultipartEntity();
        				ByteArrayBody bodypart = new ByteArrayBody(xml_content,
        						"xml_str");
        				entity.addPart("none", bodypart);
        				uploadbytes += xml_content.length;
            			
        				if (isUploadFiles()) {
        					Log.d("[HttpClientTask] start uploadFile...");
        					// The first half of the array holds paths and the second half holds
        					// part names. For example, {"/a.jpg","/b.jpg","img1","img2"} gives len
        					// 2, which pairs /a.jpg with img1 and /b.jpg with img2. With an odd
        					// length such as 3, len is 1, so the last element is ignored.
        					int len = mUploadFileList.length >> 1;
        					for (int i = 0; i < len; i++) {
        						File file = new File(mUploadFileList[i]);
        						// A file that does not exist is skipped without an error callback.
        						if (file != null && file.exists()) {
        							String uploadname = mUploadFileList[len + i];
        							FileBody filebody = new FileBody(file);
        							entity.addPart(uploadname, filebody);
        							uploadbytes += file.length();
        							Log.d("[HttpClientTask] start uploadFile: "
        									+ uploadname + ","
        									+ filebody.getContentLength()
        									+ file.length());
        						}
        					}
        				}
        				httppost.setEntity(entity);
        			}
        		}
            
        		HttpResponse httpResponse = mClient.execute(request);
            
        		Log.d("[HttpCllientTask] this="+this);
        		if (null == httpResponse) {
        			Log.d("[HttpCllientTask] null == response!!!!");
        			doError(-1);
        		} else {
        			int statusCode = httpResponse.getStatusLine().getStatusCode();
        			Log.d("[HttpCllientTask] response statusCode:" + statusCode);
        			switch (statusCode) {
        				// A 510 status sets Setting's not-compatible flag and then falls through,
        				// so it is handled exactly like 200.
        				case 510:// HTTP_NOT_EXTENDED:
        					Setting.setmHasDataNotCompatible(true);
        					// don't break
        				case HttpStatus.SC_OK:
        					is = httpResponse.getEntity().getContent();
        					if (is != null) {
        						// HttpEntity.getContentLength returns a negative value when the
        						// length is unknown. That value is passed on to the free-space
        						// check and added to the download counter.
        						long len = httpResponse.getEntity()
        						.getContentLength();
        						Log.d("[HttpCllientTask] len:" + len);
        						setting = Setting.getInstance(null);
        						// The counters are updated only when Setting.getInstance returns
        						// an instance. The download count grows only if hanlderResponse
        						// produced a non-null response.
        						if (setting != null) {
        							setting.setUploadBytes(setting.getUploadBytes()
        									+ uploadbytes);
        							Log.d("[HttpCllientTask] stat uploadbytes===:"
        									+ uploadbytes);
        						}
        						response = hanlderResponse(is, len);
        						if (response != null) {
        							if (setting != null) {
        								setting.setDownloadBytes(setting
        										.getDownloadBytes() + len);
        							}
        						}
        					} else {
        						Log.e("[HttpCllientTask] doBack exception!!!! is=null");
        						doError(200);
        					}
        					break;
        				// A 401 leaves the response null, whereas the default branch returns "".
        				case HttpStatus.SC_UNAUTHORIZED:// 401 token expired
        					// Draining the body releases the pooled connection back to the
        					// connection manager so it can be reused.
        					consumeEntityQuietly(httpResponse);
        					doError(statusCode);
        					break;
        				default:
        					consumeEntityQuietly(httpResponse);
        					doError(statusCode);
        					response = "";
        					break;
        			}
        		}

        	} catch (SocketTimeoutException e) {
        		Log.e("[HttpCllientTask] doBack SocketTimeoutException!!!!-------"
        				+ e.getLocalizedMessage());
        		doError(SC_TIMEOUT);
        		response = null;
        	} catch (RuntimeException e) {
        		Log.e("[HttpCllientTask] doBack RuntimeException!!!!-------"
        				+ e.getLocalizedMessage());
        		doError(SC_TIMEOUT);
        		response = null;
        	} catch (Exception e) {
        		Log.e("[HttpCllientTask] doBack exception!!!!-------"
        				+ e.getLocalizedMessage() + "," + e.toString());
        		doError(SC_NET_EXCEPTION);
        		response = null;
        	} finally {
        		// Closing the content stream here also covers the case where hanlderResponse threw
        		// after reading part of it.
        		if (is != null) {
        			try {
        				is.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        
        	Log.d("[HttpClientTask]onPostExecute : response" + response);
        
        	// The listener receives the same value that doWork returns, including null, and any
        	// onError call has already happened by this point.
        	if (mClientListener != null) {
        		mClientListener.onPosExecuteRunsOnUI(mId, response);
        	}
        }
        
        return response;
    }
    
    /**
     * Turns the response stream into the task's result according to mResponseType. Any exception
     * is caught and reported through doError, and the response as it stood is returned.
     */
    private String hanlderResponse(InputStream is, long len) {
        Log.d("[HttpCllientTask] hanlderResponse:" + mResponseType);
        String response = null;
        
        InputStream forMethodIs = null;
        try {
            switch (mResponseType) {
                case RESPONSE_STRING:
                {
                    response = "";
                    if (is != null) {
                        response = getResponseBodyAsString(is);
                    }
                    if (null != mClientListener) {
                        mClientListener.onResponse(response);
                    }
                }
                break;
                case RESPONSE_FILE: {
                    response = "";
                    if (is != null) {
                        // The free space under the note root folder must exceed the
                        // Content-Length. A negative (unknown) length always passes this check.
                        long availableSize = FileUtil.getAvailaleSize(G.getNoteRootFolderPath());
                        if (availableSize > len) {
                            if (saveToFile(is, len, getFilePath())) {
                                response = getFilePath();
                                // On success, the listener gets onResponse(null, mId), and the
                                // saved path goes only into the return value.
                                mClientListener.onResponse(null, mId);
                            } else {
                                doError(mId);
                            }
                        } else {
                            doError(SC_NOT_ENOUGH_SPACE);
                            response = null;
                        }
                    }
                }
                break;

                case RESPONSE_STREAM: {
                    response = "";
                    // 先将数据读入buf，再解压
                    byte[] buf = saveToBuf(is);
                    byte[] result = FileUtil.uncompress(buf);
                    forMethodIs = new ByteArrayInputStream(result);
                    mClientListener.onResponse(forMethodIs, mId);
                }
                break;

                case RESPONSE_MULTIPART: {

                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[HttpCllientTask] hanlderResponse Exception!!!---"
                    + e.getLocalizedMessage());
            doError(mId);
        } finally {
            if (forMethodIs != null) {
                try {
                    forMethodIs.close();
                    forMethodIs = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    private boolean isUploadFiles(){
        return mUploadFileList != null;
    }

    static void consumeEntityQuietly(HttpResponse httpResponse) {
        try {
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
        } catch (IOException e) {
            Log.e("[HttpCllientTask] consumeEntity IOException!!!---"
                    + e.getLocalizedMessage());
        }
    }
    
    public static String getCharset() {
        return "UTF-8";
    }

    private boolean isPostMethod() {
        return mRequestMethod == REQUEST_METHOD_POST;
    }

    /**
     * Resolves AUTO only once, because the choice is written back to mRequestMethod. Any code
     * other than GET or POST returns null.
     */
    private HttpUriRequest createRequest() {
        if (mRequestMethod == REQUEST_METHOD_AUTO) {
            String body = getRequestBody();
            /* 如果有requestBody，则为post请求；否则为get请求 */
            mRequestMethod = TextUtils.isEmpty(body) ? REQUEST_METHOD_GET : REQUEST_METHOD_POST;
        }

        switch (mRequestMethod) {
            case REQUEST_METHOD_POST:
                return new HttpPost(mUrl);
            case REQUEST_METHOD_GET:
                return new HttpGet(mUrl);
            default:
                return null;
        }
    }
    protected void doError(int errCode){
        if (mClientListener != null) {
            mClientListener.onError(errCode,mId);
        }
    }
    /**
     * Reads exactly len bytes into a fixed array, looping over partial reads. Returns null when
     * len is zero or negative, or on any exception.
     */
    private byte[] saveToBuf(InputStream is,int len){
        Log.d("[HttpClientTask]saveToBuf : " + len);
        byte[] buf = null;
        try{
        if (len > 0) {
            buf = new byte[len];
            int off = 0;
            int count = 0;
            do {
                count = is.read(buf, off, len - off);
                off += count;
                if (off < len) {
                    Log.d("[HttpClientTask]saveToFile wait......................");
                    is.wait(500);
                }
            } while (off < len);
        }
        }catch(Exception e){
            Log.e("[HttpCllientTask] saveToBuf Exception!!!---"
                    + e.getLocalizedMessage());
            buf = null;
        }
        return buf;
    }
    //处理分批返回的数据
    private byte[] saveToBuf(InputStream is){
        Log.d("[HttpClientTask]saveToBuf : ");
        byte[]buf = null;
        try{
        int off = 0;
        int count = 0;
        
        ArrayList<byte[]> buflist = new ArrayList<byte[]>();
        ArrayList<Integer> datalist = new ArrayList<Integer>();
        int readsize = 256;
        int bufsize = readsize;
        byte[] tempbuf = new byte[bufsize];
        
        while((count =is.read(tempbuf))!=-1){
            off+=count;
            datalist.add(count);
            buflist.add(tempbuf);
            // A fresh array is needed for each read because buflist keeps a reference to the
            // previous one, and reusing it would overwrite stored data.
            tempbuf = new byte[bufsize];
        }
        buf = new byte[off];
        
        off = 0;
        int datasize = 0;
        int buf2size = buflist.size();
        for(int i=0;i<buf2size;i++){
            tempbuf = buflist.get(i);
            datasize = datalist.get(i);
            for(int j=0;j<datasize;j++){
                buf[off++] = tempbuf[j];
            }
        }
        
        }catch(Exception e){
            Log.e("[HttpCllientTask] saveToBuf Exception!!!---"
                    + e.getLocalizedMessage());
            buf = null;
        }
        return buf;
    }
    /**
     * Copies the stream into filePath in 2048-byte blocks, replacing any existing file. It
     * succeeds once at least len bytes are written; with len zero or negative, one pass to end of
     * stream is enough. On an exception it returns false, and whatever was written stays on disk.
     */
    private boolean saveToFile(InputStream is, long len,String filePath)
    {
        Log.d("[HttpClientTask]saveToFile : " + filePath);
        boolean isSave = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            byte[] buffer = new byte[2048];
            int count = 0;
            int off = 0;
            
            do {
                while ((count = is.read(buffer)) != -1) {
                    off += count;
                    out.write(buffer, 0, count);
                }
                if (off < len) {
                    Log.d("[HttpClientTask]saveToFile wait......................");
                    is.wait(500);
                }
            } while (off < len);
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[HttpCllientTask] saveToFile Exception!!!---"
                    + e.getLocalizedMessage());
            isSave = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSave;
    }
    /**
     * Collects the stream into a byte array. Returns null if reading fails.
     */
    private byte[] getResponseBody(InputStream is) {
        byte[] body = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int count = 0;
            while ((count = is.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
            body = bos.toByteArray();
        } catch (Exception e) {
        }
        return body;
    }

    /**
     * Decodes the body using getCharset, which is UTF-8.
     */
    private String getResponseBodyAsString(InputStream is) {
        String response = "";
        try {
            response = new String(getResponseBody(is), getCharset());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns true only when the active network exists and is of mobile type. A null context gives
     * false.
     */
    public static boolean isMobileActive(Context context) {
        if (context != null) {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = conMgr.getActiveNetworkInfo();
            if (netinfo != null
                    && netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the existing client if there is one. Only the http scheme on port 80 is registered.
     * On a mobile network with a default proxy host, that proxy is used as the route, and it is
     * fixed at creation time; recreateHttpClient builds a new client.
     */
    public static DefaultHttpClient createHttpClient(Context context) {
        if (mClient != null) {
            return mClient;
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        HttpParams params = new BasicHttpParams();
        
        if (isMobileActive(context)) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                params
                        .setParameter(ConnRoutePNames.DEFAULT_PROXY,
                                proxy);
            }
        }
        
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, getCharset());
        // Turning off Expect: 100-continue makes a POST send its body at once instead of first
        // waiting for the server's interim reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        mClient = new DefaultHttpClient(cm, params);
        
        return mClient;

    }

    /**
     * Shuts down every pooled connection and clears the static client. Later doWork calls make no
     * request until createHttpClient runs again.
     */
    public static void shutdownHttpClient() {
        Log.d("[HttpCllientTask]shutdownHttpClient ");
        if (mClient != null && mClient.getConnectionManager() != null) {
            Log.d("[HttpCllientTask]shutdownHttpClient1111 ");
            mClient.getConnectionManager().shutdown();
            mClient = null;
        }
    }
    
    public static void recreateHttpClient(Context context){
        Log.d("[HttpCllientTask]recreateHttpClient ");
        shutdownHttpClient();
        createHttpClient(context);
    }
    
    public void setFilePath(String filePath){
        mFilePath = filePath;
    }
    
    public String getFilePath(){
        return mFilePath;
    }
    
    public void setResponseType(byte responseType) {
        mResponseType = responseType;
    }

    public void setUploadFileList(String[] uploadFileList){
        this.mUploadFileList = uploadFileList;
    }
}

/*
 * Carries messages between native code and the page script. A native call builds a Message and may
 * store its reply callback under a generated id in mResponseCallbacks. It then either holds the
 * message in mStartupMessages or evaluates it in the page at once. The startup list also serves as
 * the loaded flag: it is non-null until the first onPageFinished and null after that. Incoming
 * batches are posted to the main looper and given to BridgeMessageDispatcher, which is built with
 * this view.
 */
package com.nearme.note.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge to the page's script (assets/WebViewJavascriptBridge.js).
 * Native to page: each message is handed as JSON to WebViewJavascriptBridge._handleMessageFromNative;
 * messages sent before the page has loaded wait and go out once it has. Page to native: the script
 * calls the JavaScript interface "NoteBridge".flush with a JSON array of messages, which
 * BridgeMessageDispatcher handles on the UI thread.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    static final String JS_INTERFACE_NAME = "NoteBridge";
    static final String JS_HANDLE_MESSAGE_FROM_NATIVE =
            "WebViewJavascriptBridge._handleMessageFromNative(%s);";
    private static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

    /**
     * Callbacks waiting for a reply from the page, keyed by the id that doSend puts in the
     * message.
     */
    Map<String, CallBackFunction> mResponseCallbacks = new HashMap<String, CallBackFunction>();
    /**
     * Handlers by name for calls coming from the page; registerHandler fills this map.
     */
    Map<String, BridgeHandler> mMessageHandlers = new HashMap<String, BridgeHandler>();
    BridgeHandler mDefaultHandler = new DefaultHandler();

    private List<Message> mStartupMessages = new ArrayList<Message>();
    private final BridgeMessageDispatcher mDispatcher = new BridgeMessageDispatcher(this);
    /**
     * Bound to the main looper whatever thread builds the view, so flush can move work onto the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counter part of each callback id; it only grows.
     */
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // The bridge runs inside the page script, so nothing works with JavaScript off.
        getSettings().setJavaScriptEnabled(true);
        // The page shows the note's pictures from their files.
        getSettings().setAllowFileAccess(true);
        // Registered before any page loads, so the first page can already call NoteBridge.flush.
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        // If other code sets a client later, it replaces this one: onPageLoaded is no longer
        // called and queued messages keep waiting.
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, and a second handler for the same name replaces the first.
        if (handler != null) {
            mMessageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        // With no handler name, handlerName stays null and is left out of the message JSON.
        doSend(null, data, responseCallback);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        if (data != null) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // Joins the counter and the thread's CPU time, for example JAVA_CB_3_1520; the counter
            // alone already keeps ids distinct within this view.
            String callbackId = String.format(CALLBACK_ID_FORMAT,
                    (++mUniqueId) + "_" + SystemClock.currentThreadTimeMillis());
            mResponseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        if (handlerName != null) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    void queueMessage(Message m) {
        // Until the page has loaded, the message is held, because the script that would receive it
        // does not exist yet.
        if (mStartupMessages != null) {
            mStartupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(Message m) {
        // The JSON is quoted into a JavaScript string literal, so the page gets it as text and its
        // own quotes cannot end the call early. No result of the script is awaited.
        evaluateJavascript(String.format(JS_HANDLE_MESSAGE_FROM_NATIVE,
                JSONObject.quote(m.toJson())), null);
    }

    /**
     * The page has loaded: the waiting messages go out in order and later ones go out at once.
     */
    void onPageLoaded() {
        // The list is detached before anything is sent. Later loads then find null and send
        // nothing twice, and from now on queueMessage sends at once.
        List<Message> startup = mStartupMessages;
        mStartupMessages = null;
        if (startup != null) {
            for (Message m : startup) {
                dispatchMessage(m);
            }
        }
    }

    class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded();
        }
    }

    /**
     * Called by the page's script on a background thread; the batch is handled on the UI thread.
     */
    class JsInterface {
        @JavascriptInterface
        public void flush(final String messages) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread, where WebView methods must be called.
                    mDispatcher.onCallBack(messages);
                }
            });
        }
    }
}

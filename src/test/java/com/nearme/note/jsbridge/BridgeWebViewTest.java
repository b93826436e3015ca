/*
 * Tests BridgeWebView's two-way messaging with a page without loading one. The shadow web view
 * records each script it evaluates, and lastMessageToPage unpacks the message carried by the last
 * _handleMessageFromNative call. fromPage hands a JSON array to the interface registered as
 * "NoteBridge", as the page's flush would. Calls made before onPageFinished are held back. A
 * native call's callbackId returns from the page as responseId, and calls from the page are
 * answered with their own callbackId as responseId.
 */
package com.nearme.note.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    private BridgeWebView webView;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        shadow = shadowOf(webView);
    }

    /** The message the page would get from the last script the web view ran. */
    private JSONObject lastMessageToPage() throws Exception {
        // The shadow returns the last evaluated script, or null if none has run.
        String js = shadow.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(js, js.startsWith(prefix));
        // Cuts off the prefix and the two closing characters, leaving only the quoted argument.
        String quoted = js.substring(prefix.length(), js.length() - 2);
        // The argument is a JSON string literal holding escaped JSON. Wrapping it as {"m": ...}
        // lets JSONObject unescape it, and the result is parsed again, so "{\"data\":\"x\"}"
        // becomes {"data":"x"}.
        return new JSONObject(new JSONObject("{\"m\":" + quoted + "}").getString("m"));
    }

    /** Plays the page: hands a batch of messages to the native interface, as the script does. */
    private void fromPage(String json) {
        ((BridgeWebView.JsInterface) shadow.getJavascriptInterface("NoteBridge")).flush(json);
        // Idling runs handler and callback work posted to the main thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callHandlerWaitsForPageThenReplyReachesCallback() throws Exception {
        // A one-element array lets the anonymous callback hand its reply back to the test.
        final String[] reply = new String[1];
        webView.callHandler("addText", "hello", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                reply[0] = data;
            }
        });
        // Nothing has been evaluated yet: the page has not finished loading, so the call is held.
        assertNull(shadow.getLastEvaluatedJavascript());

        // Finishing the page releases the held call to the page.
        shadow.getWebViewClient().onPageFinished(webView, "file:///android_asset/share_note.html");
        JSONObject sent = lastMessageToPage();
        assertEquals("addText", sent.getString("handlerName"));
        assertEquals("hello", sent.getString("data"));

        // Replying with the callbackId the native side generated routes the response to the
        // waiting callback.
        fromPage("[{\"responseId\":\"" + sent.getString("callbackId") + "\",\"responseData\":\"ok\"}]");
        assertEquals("ok", reply[0]);
        // The callback is removed once used, so mResponseCallbacks does not grow with every call.
        assertTrue(webView.mResponseCallbacks.isEmpty());
    }

    @Test
    public void pageCallReachesHandlerAndAnswerGoesBack() throws Exception {
        webView.registerHandler("echo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("got " + data);
            }
        });
        shadow.getWebViewClient().onPageFinished(webView, "file:///android_asset/share_note.html");

        // The page picks callbackId cb_7 itself, and it must come back unchanged as responseId.
        fromPage("[{\"handlerName\":\"echo\",\"data\":\"x\",\"callbackId\":\"cb_7\"}]");
        JSONObject answer = lastMessageToPage();
        assertEquals("cb_7", answer.getString("responseId"));
        assertEquals("got x", answer.getString("responseData"));

        // No handler name: the default handler answers.
        fromPage("[{\"data\":\"y\",\"callbackId\":\"cb_8\"}]");
        // Without a handlerName the message goes to the default handler, whose fixed reply is
        // checked below.
        answer = lastMessageToPage();
        assertEquals("cb_8", answer.getString("responseId"));
        assertEquals("DefaultHandler response data", answer.getString("responseData"));
    }

    @Test
    public void replyNobodyWaitsForDoesNotStopTheBatch() throws Exception {
        webView.registerHandler("echo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("got " + data);
            }
        });
        shadow.getWebViewClient().onPageFinished(webView, "file:///android_asset/share_note.html");

        // The first entry answers an id no callback waits for; the second, a call, must still be
        // handled in the same batch.
        fromPage("[{\"responseId\":\"cb_gone\",\"responseData\":\"late\"},"
                + "{\"handlerName\":\"echo\",\"data\":\"x\",\"callbackId\":\"cb_9\"}]");
        JSONObject answer = lastMessageToPage();
        assertEquals("cb_9", answer.getString("responseId"));
        assertEquals("got x", answer.getString("responseData"));
    }
}

// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): a WebView that
// carries messages between the app and its page, written from its callers in this project
// (SearchQuesFragment and the app's page assets/dist/index.html).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
 * A WebView with a small message bridge to its page.
 * <p>
 * When a page has loaded, the view evaluates {@link #BRIDGE_JS} in it: it defines
 * {@code window.WebViewJavascriptBridge} (registerHandler(name, handler)) and fires the document
 * event {@code WebViewJavascriptBridgeReady}.
 * <p>
 * {@link #callHandler} evaluates
 * {@code WebViewJavascriptBridge._handleMessageFromNative({handlerName, data, callbackId})}; the
 * bridge calls the page's handler of that name (holding the message until the page registers it)
 * and hands the handler's reply to {@code BridgeNative.response(callbackId, reply)}, which calls
 * the callback given to callHandler on the main thread. Messages sent before the page has loaded
 * wait and go with the bridge script. The app's page sends no messages of its own.
 */
public class BridgeWebView extends WebView {

    /** Name under which the page reaches the app side. */
    private static final String NATIVE_NAME = "BridgeNative";

    /** The page side of the bridge, evaluated in every page once it has loaded. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},waiting=[];"
            + "function deliver(m){"
            + "var h=handlers[m.handlerName];"
            + "if(!h){waiting.push(m);return;}"
            + "h(m.data,function(reply){"
            + NATIVE_NAME + ".response(m.callbackId,reply==null?'':String(reply));"
            + "});}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;"
            + "var w=waiting;waiting=[];for(var i=0;i<w.length;i++){deliver(w[i]);}},"
            + "_handleMessageFromNative:function(m){deliver(m);}"
            + "};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    /** Scripts of messages sent while no page with the bridge is there. */
    private final List<String> mWaiting = new ArrayList<>();
    private boolean mPageReady;
    private long mSeq;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** The page sends no messages, so the handler has none to answer. */
    public void setDefaultHandler(DefaultHandler handler) {
    }

    /**
     * Passes data to the page's handler handlerName; its reply comes to responseCallback on the
     * main thread.
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        runOnMain(() -> {
            String callbackId = "java_cb_" + (++mSeq);
            mCallbacks.put(callbackId, responseCallback);
            String script = "WebViewJavascriptBridge._handleMessageFromNative({"
                    + "\"handlerName\":" + JSONObject.quote(handlerName)
                    + ",\"data\":" + JSONObject.quote(data)
                    + ",\"callbackId\":" + JSONObject.quote(callbackId) + "});";
            if (mPageReady) {
                evaluateJavascript(script, null);
            } else {
                mWaiting.add(script);
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /** Puts the bridge into the page once it has loaded, with the messages that waited for it. */
    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            StringBuilder script = new StringBuilder(BRIDGE_JS);
            for (String message : mWaiting) {
                script.append(message);
            }
            mWaiting.clear();
            mPageReady = true;
            evaluateJavascript(script.toString(), null);
        }
    }

    /** What the page's bridge calls (on a WebView thread; the work is moved to the main thread). */
    public class NativeSide {

        @JavascriptInterface
        public void response(String callbackId, String data) {
            runOnMain(() -> mCallbacks.remove(callbackId).onCallBack(data));
        }
    }
}

// Stand-in for the jcgroup JS bridge's BridgeWebView (com.jcgroup.jsbridgelib): a WebView that passes named messages between the page and native handlers.
package com.jcgroup.jsbridgelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page talks to native code through the object {@value #JS_OBJECT}: it calls
 * {@code AppBridge.onMessage(handlerName, data, callbackId)}. Native code talks to the page by calling
 * its global function {@value #JS_RECEIVER} with one JSON string: {@code {responseId, responseData}}
 * answers a page's message, {@code {handlerName, data, callbackId}} calls a handler of the page.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String JS_OBJECT = "AppBridge";
    static final String JS_RECEIVER = "onAppBridgeMessage";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler;
    private int lastCallId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, JS_OBJECT);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler of that name; its answer, if any, reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "native_" + (++lastCallId);
        if (callBack != null) {
            responseCallbacks.put(callbackId, callBack);
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + handlerName, e);
            return;
        }
        sendToPage(message);
    }

    /**
     * The page's entry into native code (also callable from any thread, e.g. a test). The message
     * is dispatched on the main thread: without a handler name, a callbackId of an earlier
     * callHandler delivers the page's answer to it; otherwise the handler registered under
     * handlerName, or else the default handler, gets it with a function that answers the page.
     */
    @JavascriptInterface
    public void onMessage(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(handlerName, data, callbackId);
            }
        });
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        if (TextUtils.isEmpty(handlerName)) {
            CallBackFunction pending = callbackId == null ? null : responseCallbacks.remove(callbackId);
            if (pending != null) {
                pending.onCallBack(data);
                return;
            }
        }
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(callbackId, data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", answer);
                } catch (JSONException e) {
                    Log.e(TAG, "answer " + callbackId, e);
                    return;
                }
                sendToPage(message);
            }
        });
    }

    private void sendToPage(JSONObject message) {
        loadUrl("javascript:window." + JS_RECEIVER + "&&" + JS_RECEIVER + "("
                + JSONObject.quote(message.toString()) + ");");
    }
}

// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge). The page gets a script that
// defines WebViewJavascriptBridge.callHandler(name, data, callback); a call navigates to
// SCHEME + the URL-encoded message {"handlerName", "data", "callbackId"}, which BridgeWebViewClient
// hands to handleMessage. The answer goes back through WebViewJavascriptBridge._handleResponse.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs page-to-native calls without a queue: each message the client passes to handleMessage is
 * parsed as JSON, dispatched to the handler registered under its name, and the handler's answer is
 * evaluated as a _handleResponse script, on the main looper, only when the page gave a callback
 * id. Bad JSON or an unknown name is only logged.
 */
public class BridgeWebView extends WebView {
    public static final String SCHEME = "jsbridge://message/";

    static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},seq=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='cb_'+(++seq);cbs[id]=cb;}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "'+encodeURIComponent(JSON.stringify({handlerName:n,data:d,callbackId:id}));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.remove();},0);},"
            + "_handleResponse:function(m){var cb=cbs[m.responseId];delete cbs[m.responseId];if(cb)cb(m.responseData);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the handler that a page's message names; its answer is sent to the page's callback. */
    public void handleMessage(String messageJson) {
        final JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad bridge message: " + messageJson);
            return;
        }
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            Log.w("BridgeWebView", "no handler for " + message.optString("handlerName"));
            return;
        }
        Object data = message.opt("data");
        final String callbackId = message.optString("callbackId");
        handler.handler(data == null || data == JSONObject.NULL ? null : data.toString(), answer -> {
            if (!callbackId.isEmpty()) {
                respond(callbackId, answer);
            }
        });
    }

    private void respond(String callbackId, String answer) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId).put("responseData", answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        runScript("WebViewJavascriptBridge._handleResponse(" + response + ");");
    }

    void runScript(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }
}

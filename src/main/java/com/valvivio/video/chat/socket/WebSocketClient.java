/*
 * Keeps one process-wide OkHttp web socket. getInstance creates the single instance lazily under
 * the class lock, and connect opens a socket only when none is held. The listener clears the held
 * socket on close or failure, so a later connect opens a fresh one. Incoming text is only logged.
 */
package com.valvivio.video.chat.socket;

import android.content.Context;

import com.brivatix.network.urls.ServiceUrls;
import com.brivatix.network.zeus.ZeusDomain;
import com.valvivio.video.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's one connection to the message web socket (wss, host wmsg, /connection/websocket),
 * opened when a room opens. Shortest form: it connects and logs what comes; nothing in the code
 * reads its messages.
 */
public class WebSocketClient {
    private static WebSocketClient instance;

    /**
     * One OkHttpClient for the instance, reused by every reconnect.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The open socket, or null when there is none; connect and closed guard it with the instance
     * lock.
     */
    private WebSocket socket;

    private WebSocketClient() {
    }

    public static synchronized WebSocketClient getInstance(Context context) {
        if (instance == null) {
            instance = new WebSocketClient();
        }
        return instance;
    }

    /** Opens the connection unless one is open. */
    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        String host = ServiceUrls.INSTANCE.resolveHost(ZeusDomain.VIRTUAL_REAL_WEB_SOCKET_HOST);
        // A host with no colon gets WEB_SOCKET_PORT appended, so "h" becomes "h:" plus that port;
        // a host that already names a port is used as is.
        if (!host.contains(":")) {
            host += ":" + ZeusDomain.WEB_SOCKET_PORT;
        }
        // OkHttp takes the wss scheme as https.
        String url = "https://" + host + ZeusDomain.WEB_SOCKET_POINT;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                LogUtils.info("WebSocketClient", "message: " + text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtils.info("WebSocketClient", "closed: " + t);
                closed(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket);
            }
        });
    }

    private synchronized void closed(WebSocket webSocket) {
        // Compares identity so that a late close or failure from an older socket cannot clear a
        // newer one that connect has opened since.
        if (socket == webSocket) {
            socket = null;
        }
    }
}

// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): the native side of a call
// that a page makes by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

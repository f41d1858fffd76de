// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the app-side
// handler of messages the page sends, written from its callers in this project.
package com.github.lzyzsd.jsbridge;

/**
 * Handles one message sent by the page; answers it through function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}

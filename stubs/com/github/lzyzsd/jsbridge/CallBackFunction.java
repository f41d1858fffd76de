// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the reply
// callback of a bridge message, written from its callers in this project.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the reply to one bridge message (from the page for BridgeWebView.callHandler, from the
 * app for a handler's answer to the page).
 */
public interface CallBackFunction {

    void onCallBack(String data);
}

// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the reply
// callback of a bridge message, written from its callers in this project.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the page's reply to one BridgeWebView.callHandler message.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}

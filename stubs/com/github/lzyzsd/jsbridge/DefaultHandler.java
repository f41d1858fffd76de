// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the handler
// BridgeWebView.setDefaultHandler is given, written from its callers in this project.
package com.github.lzyzsd.jsbridge;

/**
 * Takes the page's messages that no other handler takes. It has nothing to do with them and
 * answers with an empty reply, so the page's callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}

// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the handler
// BridgeWebView.setDefaultHandler is given, written from its callers in this project. The app's
// page sends the app no messages, so there is nothing for it to handle.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler {
}

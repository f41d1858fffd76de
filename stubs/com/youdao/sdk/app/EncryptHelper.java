// Stand-in for the Youdao SDK (com.youdao.sdk.app, not served here): the Base64 encoding the OCR
// and question-search screens send their pictures in. Plain Base64, no line breaks.
package com.youdao.sdk.app;

import java.util.Base64;

public class EncryptHelper {

    private EncryptHelper() {
    }

    public static String getBase64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}

// Stand-in for the Youdao question-search SDK (com.youdao.ocr.question, a cloud question bank that
// is not served here): why a search gave no question. SearchQuesFragment reads getCode(); code 0
// means the picture held no text to search for.
package com.youdao.ocr.question;

public enum OcrErrorCode {
    /** No text was read from the picture, so there is no question. */
    NO_TEXT(0),
    /** The Base64 text is not a picture. */
    INVALID_IMAGE(1),
    /** The tesseract program could not be run or ended with an error. */
    ENGINE_ERROR(2),
    /** The tesseract program did not finish in time. */
    TIMEOUT(3);

    private final int code;

    OcrErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

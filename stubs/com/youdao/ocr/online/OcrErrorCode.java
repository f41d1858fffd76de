// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the reasons a local recognition fails. Text_PrintingFragment shows name() after "识别失败".
package com.youdao.ocr.online;

public enum OcrErrorCode {
    /** The picture was read but no text was found in it. */
    NO_TEXT(0),
    /** The Base64 text is missing or is not a picture. */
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

// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the reasons a local recognition fails. Text_PrintingFragment shows name() after "识别失败".
package com.youdao.ocr.online;

public enum OcrErrorCode {
    /** The picture was read but no text was found in it. */
    NO_TEXT,
    /** The Base64 text is not a picture. */
    INVALID_IMAGE,
    /** The tesseract program could not be run or ended with an error. */
    ENGINE_ERROR,
    /** The tesseract program did not finish in time. */
    TIMEOUT
}

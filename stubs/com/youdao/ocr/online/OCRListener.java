// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the callback ImageOCRecognizer.recognize answers through, on its background thread.
package com.youdao.ocr.online;

public interface OCRListener {

    /**
     * @param result the regions, lines and words found
     * @param text   the same text as plain lines joined by "\n"
     */
    void onResult(OCRResult result, String text);

    void onError(OcrErrorCode error);
}

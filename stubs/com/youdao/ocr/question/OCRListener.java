// Stand-in for the Youdao question-search SDK (com.youdao.ocr.question, a cloud question bank that
// is not served here): the callback SearchingImageQuestion.startSearching answers through, on its
// background thread.
package com.youdao.ocr.question;

public interface OCRListener {

    /** @param response the search result as JSON (see SearchingImageQuestion) */
    void onResult(String response);

    void onError(OcrErrorCode errorCode);
}

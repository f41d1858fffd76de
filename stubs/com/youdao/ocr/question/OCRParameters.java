// Stand-in for the Youdao question-search SDK (com.youdao.ocr.question, a cloud question bank that
// is not served here): the settings of a search. timeout was the network timeout and packageName
// named the calling app to the service; neither changes the local search, so both are dropped.
package com.youdao.ocr.question;

public class OCRParameters {

    public static class Builder {

        public Builder timeout(int timeout) {
            return this;
        }

        public Builder packageName(String packageName) {
            return this;
        }

        public OCRParameters build() {
            return new OCRParameters();
        }
    }
}

// Stand-in for the Youdao question-search SDK (com.youdao.ocr.question, a cloud question bank that
// is not served here): the settings of a search. timeout was the network timeout and packageName
// named the calling app to the service; neither changes the local search.
package com.youdao.ocr.question;

public class OCRParameters {

    private final int timeout;
    private final String packageName;

    private OCRParameters(Builder builder) {
        this.timeout = builder.timeout;
        this.packageName = builder.packageName;
    }

    public static class Builder {
        private int timeout;
        private String packageName = "";

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public OCRParameters build() {
            return new OCRParameters(this);
        }
    }
}

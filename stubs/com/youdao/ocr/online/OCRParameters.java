// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the settings of a recognition. Only the recognition language changes what the local recognition
// does; source named the caller and timeout was the network timeout of the cloud call, so both are
// accepted and dropped (there is no network call here, see TesseractOcr for the local time limit).
package com.youdao.ocr.online;

public class OCRParameters {

    private final String lanType;

    private OCRParameters(Builder builder) {
        this.lanType = builder.lanType;
    }

    String getLanType() {
        return lanType;
    }

    public static class Builder {
        private String lanType = RecognizeLanguage.AUTO.getCode();

        public Builder source(String source) {
            return this;
        }

        public Builder timeout(int timeout) {
            return this;
        }

        public Builder lanType(String lanType) {
            this.lanType = lanType;
            return this;
        }

        public OCRParameters build() {
            return new OCRParameters(this);
        }
    }
}

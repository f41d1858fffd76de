// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the settings of a recognition. Only the recognition language changes what the local recognition
// does; source names the caller and timeout was the network timeout of the cloud call (there is no
// network call here, see TesseractOcr for the local time limit).
package com.youdao.ocr.online;

public class OCRParameters {

    private final String source;
    private final int timeout;
    private final String lanType;

    private OCRParameters(Builder builder) {
        this.source = builder.source;
        this.timeout = builder.timeout;
        this.lanType = builder.lanType;
    }

    String getLanType() {
        return lanType;
    }

    public static class Builder {
        private String source = "";
        private int timeout;
        private String lanType = RecognizeLanguage.AUTO.getCode();

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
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

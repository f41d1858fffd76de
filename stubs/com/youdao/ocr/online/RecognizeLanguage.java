// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the recognition languages, limited to those the local tesseract reads (chi_sim and eng installed).
// Text_PrintingFragment lists getName() in its language dialog and passes getCode() to
// OCRParameters.Builder.lanType.
package com.youdao.ocr.online;

public enum RecognizeLanguage {
    AUTO("自动", "auto", "chi_sim+eng"),
    CHINESE("中文", "zh-CHS", "chi_sim"),
    ENGLISH("英文", "en", "eng");

    private final String name;
    private final String code;
    private final String tesseractLanguages;

    RecognizeLanguage(String name, String code, String tesseractLanguages) {
        this.name = name;
        this.code = code;
        this.tesseractLanguages = tesseractLanguages;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /** The -l argument handed to tesseract for this language. */
    String getTesseractLanguages() {
        return tesseractLanguages;
    }

    /** The language with this code; AUTO for an empty or unknown code. */
    static RecognizeLanguage byCode(String code) {
        for (RecognizeLanguage language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return AUTO;
    }
}

// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// one word of a recognized line.
package com.youdao.ocr.online;

public class Word {

    private final String text;

    public Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

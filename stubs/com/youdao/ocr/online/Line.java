// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// one recognized line, made of its words in reading order.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

public class Line {

    private final List<Word> words = new ArrayList<>();

    public List<Word> getWords() {
        return words;
    }
}

// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// one block of text on the picture, made of its lines from top to bottom.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

public class Region {

    private final List<Line> lines = new ArrayList<>();

    public List<Line> getLines() {
        return lines;
    }
}

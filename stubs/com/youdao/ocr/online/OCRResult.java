// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// what a recognition found, as regions of lines of words.
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

public class OCRResult {

    private final List<Region> regions = new ArrayList<>();

    public List<Region> getRegions() {
        return regions;
    }
}

// Stand-in for the Youdao translation SDK (com.youdao.sdk.ydtranslate, a cloud service that is not
// served here): the result of one lookup, its translations of the text.
package com.youdao.sdk.ydtranslate;

import java.util.ArrayList;
import java.util.List;

public class Translate {

    private final List<String> translations = new ArrayList<>();

    public Translate(List<String> translations) {
        this.translations.addAll(translations);
    }

    public List<String> getTranslations() {
        return translations;
    }
}

package config;

import com.youdao.sdk.ydtranslate.Translate;

/**
 * One answer of the translator and the Translate it gave (the time it came is not kept).
 * translates() is the text the translation screens show.
 */
public class TranslateData {

    private final Translate translate;

    public TranslateData(long time, Translate translate) {
        this.translate = translate;
    }

    public Translate getTranslate() {
        return translate;
    }

    /** The translations of the Translate, one a line. */
    public String translates() {
        return String.join("\n", translate.getTranslations());
    }
}

package config;

import com.youdao.sdk.ydtranslate.Translate;

import java.util.List;

/**
 * One answer of the translator: when it came and the Translate it gave. translates() is the text
 * the translation screens show.
 */
public class TranslateData {

    private long time;
    private Translate translate;

    public TranslateData(long time, Translate translate) {
        this.time = time;
        this.translate = translate;
    }

    public Translate getTranslate() {
        return translate;
    }

    /** The translations of the Translate, one a line. */
    public String translates() {
        StringBuilder builder = new StringBuilder();
        if (translate != null && translate.getTranslations() != null) {
            List<String> translations = translate.getTranslations();
            for (int i = 0; i < translations.size(); i++) {
                if (i > 0) {
                    builder.append("\n");
                }
                builder.append(translations.get(i));
            }
        }
        return builder.toString();
    }
}

// Stand-in for the Youdao SDK (com.youdao.sdk.app, not served here): the translation languages by
// the Chinese names the screens pass (TranslationFragment's pop1/pop2 lists, Foreign_LanguageFragment's
// 中文/英文/日文/韩文). "自动" lets the translator pick the language itself.
package com.youdao.sdk.app;

public class LanguageUtils {

    /** The language names, in the order a language list shows them. */
    public static final String[] langs = {
            "自动", "中文", "英文", "日文", "韩文", "法文", "德文", "俄文",
            "西班牙文", "葡萄牙文", "意大利文", "越南文", "印尼文", "阿拉伯文"
    };

    private static final String[] CODES = {
            "auto", "zh-CHS", "en", "ja", "ko", "fr", "de", "ru",
            "es", "pt", "it", "vi", "id", "ar"
    };

    private LanguageUtils() {
    }

    /** The language with this name, or null when no language has it. */
    public static Language getLangByName(String name) {
        for (int i = 0; i < langs.length; i++) {
            if (langs[i].equals(name)) {
                return new Language(langs[i], CODES[i]);
            }
        }
        return null;
    }
}

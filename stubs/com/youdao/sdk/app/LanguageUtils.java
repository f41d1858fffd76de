// Stand-in for the Youdao SDK (com.youdao.sdk.app, not served here): the translation languages by
// the Chinese names the screens pass (TranslationFragment's pop1/pop2 lists, Foreign_LanguageFragment's
// 中文/英文/日文/韩文).
package com.youdao.sdk.app;

public class LanguageUtils {

    /** The language names, in the order a language list shows them. */
    public static final String[] langs = {
            "自动", "中文", "英文", "日文", "韩文", "法文", "德文", "俄文",
            "西班牙文", "葡萄牙文", "意大利文", "越南文", "印尼文", "阿拉伯文"
    };

    private LanguageUtils() {
    }

    /** The language with this name, or null when no language has it. */
    public static Language getLangByName(String name) {
        for (String lang : langs) {
            if (lang.equals(name)) {
                return new Language(lang);
            }
        }
        return null;
    }
}

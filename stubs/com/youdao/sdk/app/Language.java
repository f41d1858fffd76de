// Stand-in for the Youdao SDK (com.youdao.sdk.app, not served here): a translation language, by
// its Chinese name (as the screens show it) and its language code. LanguageUtils holds them all.
package com.youdao.sdk.app;

public final class Language {

    private final String name;
    private final String code;

    Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}

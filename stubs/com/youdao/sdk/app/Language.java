// Stand-in for the Youdao SDK (com.youdao.sdk.app, not served here): a translation language, by
// its Chinese name (as the screens show it). LanguageUtils holds them all.
package com.youdao.sdk.app;

public final class Language {

    private final String name;

    Language(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

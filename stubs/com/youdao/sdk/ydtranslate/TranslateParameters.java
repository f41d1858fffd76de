// Stand-in for the Youdao translation SDK (com.youdao.sdk.ydtranslate, a cloud service that is not
// served here): the settings of a lookup. The target language decides the stand-in's answer; source,
// source language, sound, voice and the network timeout are accepted and dropped (no network, no
// sound here).
package com.youdao.sdk.ydtranslate;

import com.youdao.sdk.app.Language;

public class TranslateParameters {

    private final Language to;

    private TranslateParameters(Builder builder) {
        this.to = builder.to;
    }

    public Language getTo() {
        return to;
    }

    public static class Builder {
        private Language to;

        public Builder source(String source) {
            return this;
        }

        public Builder from(Language from) {
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public Builder sound(String sound) {
            return this;
        }

        public Builder voice(String voice) {
            return this;
        }

        public Builder timeout(int timeout) {
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(this);
        }
    }
}

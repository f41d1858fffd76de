// Stand-in for the Youdao translation SDK (com.youdao.sdk.ydtranslate, a cloud service that is not
// served here): the settings of a lookup. The languages decide the stand-in's answer; source,
// sound, voice and the network timeout are carried along unused (no network, no sound here).
package com.youdao.sdk.ydtranslate;

import com.youdao.sdk.app.Language;

public class TranslateParameters {

    private final Language from;
    private final Language to;

    private TranslateParameters(Builder builder) {
        this.from = builder.from;
        this.to = builder.to;
    }

    public Language getFrom() {
        return from;
    }

    public Language getTo() {
        return to;
    }

    public static class Builder {
        private String source = "";
        private Language from;
        private Language to;
        private String sound = "";
        private String voice = "";
        private int timeout;

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder from(Language from) {
            this.from = from;
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public Builder sound(String sound) {
            this.sound = sound;
            return this;
        }

        public Builder voice(String voice) {
            this.voice = voice;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(this);
        }
    }
}

// Stand-in for the Youdao online translation SDK (com.youdao.sdk.ydonlinetranslate, a cloud service
// that is not served here): translation cannot be done offline, so a lookup answers with the input
// tagged by the target language, e.g. "[英文] 你好", and with INPUT_EMPTY for an empty text. Like the
// network call it replaces, lookup returns at once and answers the listener later on a background
// thread; the app's listeners move to the UI thread themselves.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Translator {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "youdao-translate");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    /**
     * Translates input from the parameters' source language to their target language. requestId
     * named the request to the service and is not used here.
     */
    public void lookup(final String input, String requestId, final TranslateListener listener) {
        final Language from = parameters.getFrom();
        final Language to = parameters.getTo();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                if (input == null || input.trim().isEmpty()) {
                    listener.onError(TranslateErrorCode.INPUT_EMPTY, input);
                    return;
                }
                if (from == null || to == null) {
                    listener.onError(TranslateErrorCode.LANGUAGE_UNSUPPORTED, input);
                    return;
                }
                Language target = to;
                if ("auto".equals(target.getCode())) {
                    // Chinese text goes to English, any other text to Chinese.
                    target = LanguageUtils.getLangByName(hasHan(input) ? "英文" : "中文");
                }
                String translation = target.getCode().equals(from.getCode())
                        ? input
                        : "[" + target.getName() + "] " + input;
                listener.onResult(new Translate(Collections.singletonList(translation)), input, translation);
            }
        });
    }

    private static boolean hasHan(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}

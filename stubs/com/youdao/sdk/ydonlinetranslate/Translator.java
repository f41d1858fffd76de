// Stand-in for the Youdao online translation SDK (com.youdao.sdk.ydonlinetranslate, a cloud service
// that is not served here): translation cannot be done offline, so a lookup answers with the input
// tagged by the target language, e.g. "[英文] 你好", and with INPUT_EMPTY for an empty text. Like the
// network call it replaces, lookup returns at once and answers the listener later on a background
// thread; the app's listeners move to the UI thread themselves.
package com.youdao.sdk.ydonlinetranslate;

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
     * Translates input into the parameters' target language. requestId named the request to the
     * service and is not used here.
     */
    public void lookup(final String input, String requestId, final TranslateListener listener) {
        final String target = parameters.getTo().getName();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                if (input == null || input.trim().isEmpty()) {
                    listener.onError(TranslateErrorCode.INPUT_EMPTY, input);
                    return;
                }
                String translation = "[" + target + "] " + input;
                listener.onResult(new Translate(Collections.singletonList(translation)), input, translation);
            }
        });
    }
}

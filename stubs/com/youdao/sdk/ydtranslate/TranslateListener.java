// Stand-in for the Youdao translation SDK (com.youdao.sdk.ydtranslate, a cloud service that is not
// served here): the callbacks of Translator.lookup, called on its background thread. A single
// lookup answers through the first onResult or onError; the list form is for batches.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public interface TranslateListener {

    void onResult(Translate translate, String input, String translation);

    void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errorCodes,
                  String translations);

    void onError(TranslateErrorCode error, String input);
}

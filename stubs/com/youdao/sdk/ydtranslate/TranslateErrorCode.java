// Stand-in for the Youdao translation SDK (com.youdao.sdk.ydtranslate, a cloud service that is not
// served here): why a lookup gave no translation. The screens show name() after "查询错误:".
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    /** The text to translate is empty. */
    INPUT_EMPTY
}

// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// recognizes the text of a Base64 picture with the local tesseract program (TesseractOcr) instead of
// the cloud service. Like the network call it replaces, recognize returns at once and answers the
// listener later on a background thread; the app's listeners move to the UI thread themselves.
package com.youdao.ocr.online;

public class ImageOCRecognizer {

    private final OCRParameters parameters;

    private ImageOCRecognizer(OCRParameters parameters) {
        this.parameters = parameters;
    }

    public static ImageOCRecognizer getInstance(OCRParameters parameters) {
        return new ImageOCRecognizer(parameters);
    }

    /**
     * Recognizes the picture given as Base64 text in the language of the parameters. onResult gets
     * the regions, lines and words and the text as plain lines; onError gets NO_TEXT when nothing
     * was read, INVALID_IMAGE, ENGINE_ERROR or TIMEOUT otherwise.
     */
    public void recognize(final String base64, final OCRListener listener) {
        final String languages = RecognizeLanguage.byCode(parameters.getLanType()).getTesseractLanguages();
        TesseractOcr.inBackground(new Runnable() {
            @Override
            public void run() {
                OCRResult result;
                try {
                    result = TesseractOcr.read(base64, languages);
                } catch (TesseractOcr.Failure failure) {
                    listener.onError(failure.getErrorCode());
                    return;
                }
                listener.onResult(result, TesseractOcr.toText(result));
            }
        });
    }
}

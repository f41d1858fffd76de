// Stand-in for the Youdao question-search SDK (com.youdao.ocr.question, a cloud question bank that
// is not served here): there is no question bank to search, so it reads the picture's text with the
// local tesseract (the same hand-off as the OCR stand-in, com.youdao.ocr.online.TesseractOcr) and
// answers one question whose content is that text, with no answer, analysis or knowledge to give.
// Like the network call it replaces, it answers later on a background thread.
package com.youdao.ocr.question;

import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.TesseractOcr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SearchingImageQuestion {

    /** Questions are mostly Chinese with Latin letters and digits in them. */
    private static final String LANGUAGES = "chi_sim+eng";

    /** The parameters change nothing in the local search (see OCRParameters). */
    public static SearchingImageQuestion getInstance(OCRParameters parameters) {
        return new SearchingImageQuestion();
    }

    /**
     * Searches the picture given as Base64 text. onResult gets
     * {"questions":[{"id","content","answer","analysis","knowledge","subject","type","score"}]}
     * where content is the recognized text as HTML (lines joined by "&lt;br&gt;") and the other
     * fields are empty except id (an MD5 of the text); onError gets NO_TEXT (code 0) when no text
     * was read.
     */
    public void startSearching(final String base64, final OCRListener listener) {
        TesseractOcr.inBackground(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    OCRResult result = TesseractOcr.read(base64, LANGUAGES);
                    text = TesseractOcr.toText(result);
                } catch (TesseractOcr.Failure failure) {
                    listener.onError(OcrErrorCode.valueOf(failure.getErrorCode().name()));
                    return;
                }
                String response;
                try {
                    response = toResponse(text);
                } catch (JSONException e) {
                    listener.onError(OcrErrorCode.ENGINE_ERROR);
                    return;
                }
                listener.onResult(response);
            }
        });
    }

    private static String toResponse(String text) throws JSONException {
        JSONObject question = new JSONObject();
        question.put("id", md5(text));
        question.put("content", toHtml(text));
        question.put("answer", "");
        question.put("analysis", "");
        question.put("knowledge", "");
        question.put("subject", "");
        question.put("type", "");
        question.put("score", "");
        JSONObject response = new JSONObject();
        response.put("questions", new JSONArray().put(question));
        return response.toString();
    }

    private static String toHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    private static String md5(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

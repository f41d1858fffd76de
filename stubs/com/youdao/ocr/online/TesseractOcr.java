// Stand-in for the Youdao OCR SDK (com.youdao.ocr.online, a cloud service that is not served here):
// the hand-off to Debian's tesseract program (packages tesseract-ocr, tesseract-ocr-chi-sim) that
// both stand-in recognizers use, ImageOCRecognizer here and com.youdao.ocr.question's
// SearchingImageQuestion. It decodes the Base64 picture, writes it to a temporary PNG, runs
// "tesseract <png> stdout -l <languages>" and turns the text into regions (paragraphs), lines and
// words, written the way a Chinese recognizer gives them: no spaces between Chinese characters and
// full-width punctuation next to them.
package com.youdao.ocr.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TesseractOcr {

    private static final String TAG = "TesseractOcr";

    /** A tesseract run that takes longer than this is stopped and reported as TIMEOUT. */
    private static final long TIME_LIMIT_SECONDS = 120;

    /** ASCII punctuation that is written full width when it touches Chinese text. */
    private static final Pattern ASCII_PUNCTUATION = Pattern.compile("\\s*([,:;!?])\\s*");
    private static final Pattern FULL_WIDTH_PUNCTUATION = Pattern.compile("\\s*([，：；！？。、])\\s*");
    private static final Pattern SPACE_BETWEEN_HAN = Pattern.compile("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})");

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "youdao-ocr");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TesseractOcr() {
    }

    /** A recognition that gave no text; carries the error code the listeners receive. */
    public static final class Failure extends Exception {
        private final OcrErrorCode errorCode;

        Failure(OcrErrorCode errorCode, String message) {
            super(errorCode.name() + ": " + message);
            this.errorCode = errorCode;
        }

        public OcrErrorCode getErrorCode() {
            return errorCode;
        }
    }

    /** Runs a recognition off the caller's thread, as the cloud call it replaces did. */
    public static void inBackground(Runnable task) {
        WORKERS.execute(task);
    }

    /**
     * Reads the text of a picture given as Base64 text.
     *
     * @param languages tesseract's -l argument, e.g. "chi_sim+eng"
     * @throws Failure NO_TEXT when nothing was read, INVALID_IMAGE, ENGINE_ERROR or TIMEOUT
     */
    public static OCRResult read(String base64, String languages) throws Failure {
        byte[] bytes = Base64.getDecoder().decode(base64);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new Failure(OcrErrorCode.INVALID_IMAGE, "not a picture");
        }
        File picture = null;
        File output = null;
        File errors = null;
        try {
            picture = File.createTempFile("youdao-ocr", ".png");
            output = File.createTempFile("youdao-ocr", ".txt");
            errors = File.createTempFile("youdao-ocr", ".err");
            try (OutputStream stream = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            String text = runTesseract(picture, languages, output, errors);
            OCRResult result = parse(text);
            if (result.getRegions().isEmpty()) {
                throw new Failure(OcrErrorCode.NO_TEXT, "no text found");
            }
            return result;
        } catch (IOException e) {
            throw new Failure(OcrErrorCode.ENGINE_ERROR, String.valueOf(e.getMessage()));
        } finally {
            bitmap.recycle();
            delete(picture);
            delete(output);
            delete(errors);
        }
    }

    /** The recognized text: the words of a line joined by spaces, the lines by "\n". */
    public static String toText(OCRResult result) {
        StringBuilder builder = new StringBuilder();
        for (Region region : result.getRegions()) {
            for (Line line : region.getLines()) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                for (int i = 0; i < line.getWords().size(); i++) {
                    if (i > 0) {
                        builder.append(' ');
                    }
                    builder.append(line.getWords().get(i).getText());
                }
            }
        }
        return builder.toString();
    }

    private static String runTesseract(File picture, String languages, File output, File errors)
            throws Failure, IOException {
        Process process;
        try {
            process = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "-l", languages)
                    .redirectOutput(output)
                    .redirectError(errors)
                    .start();
        } catch (IOException e) {
            throw new Failure(OcrErrorCode.ENGINE_ERROR, "tesseract cannot be started: " + e.getMessage());
        }
        try {
            if (!process.waitFor(TIME_LIMIT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new Failure(OcrErrorCode.TIMEOUT, "tesseract ran longer than " + TIME_LIMIT_SECONDS + " s");
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new Failure(OcrErrorCode.TIMEOUT, "interrupted");
        }
        if (process.exitValue() != 0) {
            String message = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim();
            Log.e(TAG, "tesseract failed (" + process.exitValue() + "): " + message);
            throw new Failure(OcrErrorCode.ENGINE_ERROR, "tesseract ended with " + process.exitValue() + ": " + message);
        }
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    /** Paragraphs (separated by blank lines) become regions, their lines lines, spaced runs words. */
    private static OCRResult parse(String text) {
        OCRResult result = new OCRResult();
        Region region = null;
        for (String raw : text.replace('\f', '\n').split("\r?\n")) {
            String normalized = normalize(raw);
            if (normalized.isEmpty()) {
                region = null;
                continue;
            }
            if (region == null) {
                region = new Region();
                result.getRegions().add(region);
            }
            Line line = new Line();
            for (String word : normalized.split("\\s+")) {
                line.getWords().add(new Word(word));
            }
            region.getLines().add(line);
        }
        return result;
    }

    private static String normalize(String line) {
        String text = SPACE_BETWEEN_HAN.matcher(line.trim()).replaceAll("");
        Matcher matcher = ASCII_PUNCTUATION.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            boolean hanBefore = matcher.start() > 0 && isHan(text.codePointBefore(matcher.start()));
            boolean hanAfter = matcher.end() < text.length() && isHan(text.codePointAt(matcher.end()));
            String replacement = matcher.group();
            if (hanBefore || hanAfter) {
                replacement = String.valueOf((char) (matcher.group(1).charAt(0) + 0xFEE0));
            }
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);
        return FULL_WIDTH_PUNCTUATION.matcher(buffer.toString()).replaceAll("$1").trim();
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    private static void delete(File file) {
        if (file != null && !file.delete()) {
            file.deleteOnExit();
        }
    }
}

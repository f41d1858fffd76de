/*
 * Checks that WordToPDF turns a .docx (through getContent) or a plain-text file (through
 * getString) into a PDF at the given path and reports the outcome through its listener. Each test
 * builds its input in a JUnit TemporaryFolder, runs the conversion, then reads the written PDF
 * back with PDFBox to check the page count and the order of the text. The shared results list
 * records every listener call, the PDF path on success or "error" on failure, so one assertion
 * checks both how many callbacks came and what kind. Robolectric supplies the Android Bitmap used
 * to make the picture.
 */
package util.ToHtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.util.Units;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordToPDFTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the listener was told: the PDF's path, or "error". */
    private final List<String> results = new ArrayList<>();

    /**
     * Appends each callback to results in call order, so a test compares the whole list at once.
     */
    private final WordToPDF.WordToPDFListener listener = new WordToPDF.WordToPDFListener() {
        @Override
        public void WordToPDFListener(String path) {
            results.add(path);
        }

        @Override
        public void WordToPDFErorr() {
            results.add("error");
        }
    };

    @Test
    public void docxParagraphsAndPictureBecomeAPdf() throws Exception {
        File docx = tmp.newFile("two.docx");
        // Writes a real docx with POI: a paragraph mixing Latin and CJK text, then a paragraph
        // holding text and a PNG, so the conversion has to handle both non-Latin glyphs and an
        // embedded picture.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("First paragraph 第一段");
            XWPFRun run = doc.createParagraph().createRun();
            run.setText("Second paragraph");
            // Units.toEMU converts points to the EMU unit docx uses for drawing sizes; 40 by 20
            // matches the bitmap's pixel size.
            run.addPicture(new ByteArrayInputStream(png()), Document.PICTURE_TYPE_PNG, "p.png",
                    Units.toEMU(40), Units.toEMU(20));
            doc.write(out);
        }
        // The pdf's folder does not exist yet, as on a first run.
        String pdfPath = new File(tmp.getRoot(), "cache/test.pdf").getPath();

        WordToPDF wordToPDF = new WordToPDF(docx.getPath(), pdfPath);
        wordToPDF.getContent();
        // The screen sets its listener after starting the conversion: a finished result still arrives.
        wordToPDF.setWordToPDFListener(listener);

        // A single callback carrying the path, plus the PDF loading below, shows the missing cache
        // folder was created and the file written.
        assertEquals(List.of(pdfPath), results);
        // This document holds an image and isPicture is true; the text-file test expects false.
        assertTrue(wordToPDF.isPicture());
        try (PDDocument pdf = PDDocument.load(new File(pdfPath))) {
            assertTrue(pdf.getNumberOfPages() >= 1);
            // iText spaces the letters out, so the extracted text is compared without white space.
            String text = new PDFTextStripper().getText(pdf).replaceAll("\\s", "");
            assertTrue(text, text.contains("Firstparagraph第一段"));
            // Comparing indexOf positions fails if the paragraphs come out in reverse order; the
            // extracted text is the assertion message, so a failure shows what was read.
            assertTrue(text, text.indexOf("Firstparagraph第一段") < text.indexOf("Secondparagraph"));
        }
    }

    @Test
    public void textFileBecomesAPdfALineAParagraph() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            text.append("第").append(i).append("行 line ").append(i).append('\n');
        }
        File txt = tmp.newFile("notes.txt");
        Files.write(txt.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        String pdfPath = new File(tmp.getRoot(), "notes.pdf").getPath();

        WordToPDF wordToPDF = new WordToPDF(txt.getPath(), pdfPath);
        wordToPDF.setWordToPDFListener(listener);
        // getString returns the file's text unchanged, newlines included; the listener was set
        // first, so the path asserted below comes from this call.
        assertEquals(text.toString(), wordToPDF.getString(txt.getPath()));

        assertEquals(List.of(pdfPath), results);
        assertFalse(wordToPDF.isPicture());
        try (PDDocument pdf = PDDocument.load(new File(pdfPath))) {
            // Thirty paragraphs do not fit on one A4 page.
            assertTrue(pdf.getNumberOfPages() > 1);
            String out = new PDFTextStripper().getText(pdf).replaceAll("\\s", "");
            assertTrue(out, out.contains("第1行line1第2行") && out.contains("第30行line30"));
        }
    }

    @Test
    public void emptyOrMissingTextGivesTheErrorPath() throws Exception {
        File empty = tmp.newFile("empty.txt");
        String pdfPath = new File(tmp.getRoot(), "empty.pdf").getPath();
        // WordToHtml.getString gives "" for an empty file and null for a missing one; the empty
        // file is the one fed to WordToPDF below.
        assertEquals("", WordToHtml.getString(empty.getPath()));
        assertNull(WordToHtml.getString(new File(tmp.getRoot(), "missing.txt").getPath()));

        WordToPDF wordToPDF = new WordToPDF(empty.getPath(), pdfPath);
        wordToPDF.setWordToPDFListener(listener);
        // Empty text gives an error callback instead of a PDF.
        wordToPDF.getString(empty.getPath());
        // A file that is no Word document fails the same way.
        WordToPDF notWord = new WordToPDF(empty.getPath(), pdfPath);
        // Same order as the first test, getContent before the listener is set, so the late
        // listener must still receive the error.
        notWord.getContent();
        notWord.setWordToPDFListener(listener);

        // One error per converter, and no PDF left behind at the path.
        assertEquals(List.of("error", "error"), results);
        assertFalse(new File(pdfPath).exists());
    }

    /**
     * Makes a solid red 40x20 PNG through the Android Bitmap API so the docx gets real image
     * bytes; PNG is lossless, so the quality value 100 has no effect.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

package util.ToHtml;

import com.cp.blelibrary.Logger;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import util.utils.PdfItextUtil;

/**
 * Turns a Word document (.doc or .docx, told apart by their contents) or a text file into a PDF at
 * pdfPath with PdfItextUtil: each paragraph's text, then its pictures. The listener gets the PDF's
 * path, or WordToPDFErorr when nothing could be written; a result that comes before a listener is
 * set is handed to the listener when it is set.
 */
public class WordToPDF {
    private static final String TAG = "WordToPDF";
    private final String mSource;
    private final String mPdfPath;
    private volatile boolean mPicture;
    private WordToPDFListener mWordToPDFListener;
    /** A result no listener has had yet: true the PDF is written, false it failed. */
    private Boolean mPending;

    public WordToPDF(String source, String pdfPath) {
        mSource = source;
        mPdfPath = pdfPath;
    }

    /** Whether the last conversion put pictures into the PDF. */
    public boolean isPicture() {
        return mPicture;
    }

    public void setWordToPDFListener(WordToPDFListener listener) {
        Boolean pending;
        synchronized (this) {
            mWordToPDFListener = listener;
            pending = mPending;
            mPending = null;
        }
        if (pending != null && listener != null) {
            deliver(listener, pending);
        }
    }

    /** Converts the Word document at source into the PDF. */
    public void getContent() {
        mPicture = false;
        PdfItextUtil pdf = null;
        boolean ok = false;
        try {
            FileMagic magic = FileMagic.valueOf(new File(mSource));
            if (magic != FileMagic.OOXML && magic != FileMagic.OLE2) {
                throw new IOException("not a Word document: " + mSource);
            }
            try (InputStream in = new FileInputStream(mSource)) {
                pdf = openPdf();
                if (magic == FileMagic.OOXML) {
                    writeDocx(new XWPFDocument(in), pdf);
                } else {
                    writeDoc(new HWPFDocument(in), pdf);
                }
            }
            pdf.close();
            ok = true;
        } catch (Exception e) {
            Logger.e(TAG, "getContent " + mSource + ": " + e);
        } finally {
            if (!ok) {
                discard(pdf);
            }
        }
        finish(ok);
    }

    /** Converts the text file at txtPath into the PDF, a paragraph a line; returns its text. */
    public String getString(String txtPath) {
        mPicture = false;
        String text = WordToHtml.getString(txtPath);
        PdfItextUtil pdf = null;
        boolean ok = false;
        try {
            if (text == null || text.isEmpty()) {
                throw new IOException("no text in " + txtPath);
            }
            pdf = openPdf();
            for (String line : text.split("\r\n|\r|\n")) {
                pdf.addTextToPdf(line);
            }
            pdf.close();
            ok = true;
        } catch (Exception e) {
            Logger.e(TAG, "getString " + txtPath + ": " + e);
        } finally {
            if (!ok) {
                discard(pdf);
            }
        }
        finish(ok);
        return text;
    }

    /** Writes text (UTF-8) to the file at path; returns path, or null when it cannot. */
    public static String writeToXML(String path, String text) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            writer.write(text);
            return path;
        } catch (IOException e) {
            Logger.e(TAG, "writeToXML " + path + ": " + e);
            return null;
        }
    }

    private PdfItextUtil openPdf() throws Exception {
        File parent = new File(mPdfPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new PdfItextUtil(mPdfPath);
    }

    private void writeDocx(XWPFDocument doc, PdfItextUtil pdf) throws Exception {
        try {
            for (IBodyElement element : doc.getBodyElements()) {
                if (element instanceof XWPFParagraph) {
                    writeParagraph((XWPFParagraph) element, pdf);
                } else if (element instanceof XWPFTable) {
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        for (XWPFTableCell cell : row.getTableCells()) {
                            for (XWPFParagraph paragraph : cell.getParagraphs()) {
                                writeParagraph(paragraph, pdf);
                            }
                        }
                    }
                }
            }
        } finally {
            doc.close();
        }
    }

    private void writeParagraph(XWPFParagraph paragraph, PdfItextUtil pdf) throws Exception {
        pdf.addTextToPdf(paragraph.getText());
        for (XWPFRun run : paragraph.getRuns()) {
            for (XWPFPicture picture : run.getEmbeddedPictures()) {
                if (picture.getPictureData() != null) {
                    addPicture(picture.getPictureData().getData(), pdf);
                }
            }
        }
    }

    private void writeDoc(HWPFDocument doc, PdfItextUtil pdf) throws Exception {
        try {
            Range range = doc.getRange();
            PicturesTable pictures = doc.getPicturesTable();
            for (int i = 0; i < range.numParagraphs(); i++) {
                org.apache.poi.hwpf.usermodel.Paragraph paragraph = range.getParagraph(i);
                // Field codes go, and the marks Word keeps in the text (paragraph and cell ends,
                // picture anchors) with them; tabs stay.
                String text = Range.stripFields(paragraph.text()).replaceAll("[\\x00-\\x08\\x0a-\\x1f]", "");
                pdf.addTextToPdf(text);
                for (int r = 0; r < paragraph.numCharacterRuns(); r++) {
                    CharacterRun run = paragraph.getCharacterRun(r);
                    if (pictures.hasPicture(run)) {
                        addPicture(pictures.extractPicture(run, false).getContent(), pdf);
                    }
                }
            }
        } finally {
            doc.close();
        }
    }

    /** A picture iText cannot read (EMF, for one) is left out. */
    private void addPicture(byte[] data, PdfItextUtil pdf) {
        try {
            pdf.addImageToPdfCenterH(data);
            mPicture = true;
        } catch (Exception e) {
            Logger.e(TAG, "picture left out: " + e);
        }
    }

    /** Closes a PDF that failed and removes what was written of it. */
    private void discard(PdfItextUtil pdf) {
        if (pdf != null) {
            try {
                pdf.close();
            } catch (RuntimeException ignored) {
                // an empty document cannot be closed cleanly; its file goes below
            }
        }
        new File(mPdfPath).delete();
    }

    private void finish(boolean ok) {
        WordToPDFListener listener;
        synchronized (this) {
            listener = mWordToPDFListener;
            if (listener == null) {
                mPending = ok;
                return;
            }
        }
        deliver(listener, ok);
    }

    private void deliver(WordToPDFListener listener, boolean ok) {
        if (ok) {
            listener.WordToPDFListener(mPdfPath);
        } else {
            listener.WordToPDFErorr();
        }
    }

    public interface WordToPDFListener {
        void WordToPDFListener(String path);

        void WordToPDFErorr();
    }
}

/*
 * Wraps an iText Document that writes an A4 PDF to a file path, adding images, text paragraphs and
 * titles through methods that return this so calls can be chained. The constructor opens the
 * document, so content can be added as soon as it returns, and close ends the document and
 * finishes the file. Body text uses a 25-point normal CJK font and titles an 18-point bold one,
 * both built from the same STSong-Light base font.
 */
package util.utils;

import androidx.annotation.NonNull;

import com.cp.blelibrary.Logger;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.codec.PngImage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfItextUtil {

    private Document document = null;

    private Paragraph mElements ;

    /**
     * Registering the PdfWriter before open ties the file stream to the document, and open must
     * come before any add. The constructor throws if the path cannot be opened for writing.
     */
    public PdfItextUtil(String path) throws FileNotFoundException, DocumentException {

        document = new Document(PageSize.A4);
        PdfWriter.getInstance(document,new FileOutputStream(path));
        document.open();

    }
    /**
     * The isOpen check makes a second call do nothing; the page count is logged before closing.
     */
    public void close(){
        if(document.isOpen()){
            Logger.i("writeParagraphContent","pageNumber-:"+document.getPageNumber());
            document.close();
        }
    }

    /**
     * Returns 0 when no document exists, otherwise iText's current page number.
     */
    public int getPageNumber(){
        if(document==null){
            return 0;
        }
        return document.getPageNumber();
    }
    public PdfItextUtil addImageToPdfCenterH(@NonNull String filePath,float width,float high) throws IOException, DocumentException {

        Image image = Image.getInstance(filePath);
        image.setAlignment(Image.MIDDLE);
        // scaleToFit keeps the aspect ratio, so a 2000x1000 image fitted to 500x500 becomes
        // 500x250.
        image.scaleToFit(width,high);

        document.add(image);
        return this;
    }
    public PdfItextUtil addImageToPdfCenterH(@NonNull byte[] data) throws IOException, DocumentException {

        Image image = Image.getInstance(data);
        image.setAlignment(Image.MIDDLE);
        // Fits the image inside an A4 page rectangle of 595x842 points while keeping its aspect
        // ratio.
        image.scaleToFit(new Rectangle(PageSize.A4));

        document.add(image);
        return this;
    }

    /**
     * Runs the same steps as the byte-array addImageToPdfCenterH.
     */
    public PdfItextUtil addImageToPdfCenterHs(@NonNull byte[] data) throws IOException, DocumentException {

        Image image = Image.getInstance(data);
        image.setAlignment(Image.MIDDLE);
        image.scaleToFit(new Rectangle(PageSize.A4));

        document.add(image);
        return this;
    }

    public PdfItextUtil addPngToPdf(InputStream png) throws DocumentException, IOException {

        // The PNG is decoded from the stream and added at its own size, without scaling.
        Image image = PngImage.getImage(png);
        image.setAlignment(Image.MIDDLE);
        document.add(image);
        return this;
    }

    public PdfItextUtil addTextToPdf(String text) throws DocumentException {

        Chunk chunk = new Chunk(text);//更改字体需要用到Chunk
        chunk.setCharacterSpacing(2.5f);//这里设置的是字间距
        Paragraph paragraph = new Paragraph();
        paragraph.setSpacingAfter(10);//段落距其他段落的距离
        paragraph.setSpacingBefore(10);//段落距其他段落的距离
        // setChineseFont returns null if the font cannot be created, and the exception is only
        // printed.
        paragraph.setFont(setChineseFont());//这里设置的是中文字体
        paragraph.setAlignment(7);//设置段落的对齐方式
        chunk.setLineHeight(30);//行高
        paragraph.setLeading(40);//调节两行之间的间距
        paragraph.add(chunk);//将内容装入paragraph段落中
        document.add(paragraph);//段落添加到文档中
        return this;
    }

    public PdfItextUtil addTextToPdf(String text ,byte[] imgData) throws DocumentException, IOException {

        Chunk chunk = new Chunk(text);//更改字体需要用到Chunk
        chunk.setCharacterSpacing(2.5f);//这里设置的是字间距
        Paragraph paragraph = new Paragraph();
        paragraph.setSpacingAfter(10);//段落距其他段落的距离
        paragraph.setSpacingBefore(10);//段落距其他段落的距离
        paragraph.setFont(setChineseFont());//这里设置的是中文字体
        paragraph.setAlignment(7);//设置段落的对齐方式
        chunk.setLineHeight(30);//行高
        paragraph.setLeading(40);//调节两行之间的间距
        paragraph.add(chunk);//将内容装入paragraph段落中

        // A null imgData gives a text-only paragraph, the same as addTextToPdf(String).
        if (imgData != null){
            Image image = Image.getInstance(imgData);
            image.setAlignment(Image.MIDDLE);
            image.scaleToFit(new Rectangle(PageSize.A4));
            // The image goes into the same paragraph after the text, so it shares the paragraph's
            // spacing before and after.
            paragraph.add(image);
        }

        document.add(paragraph);//段落添加到文档中
        return this;
    }

    /**
     * Creates mElements on the first call and returns the same Paragraph on every later call.
     */
    private  Paragraph getParagraph() {
        if (mElements == null) {
            mElements = new Paragraph();
        }
        return mElements;
    }
    public  PdfItextUtil addTitleToPdf(String title) {
        // A DocumentException from add is printed and swallowed, so the chain continues and the
        // title is simply absent.
        try {
            Paragraph paragraph = new Paragraph(title, setChineseTiltleFont(18));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return this;
    }
    private Font setChineseFont() {
        return setChineseFont(25);
    }

    private Font setChineseFont(int rank) {
        //设置中文字体
        BaseFont bfChinese = null;
        try {
            // The third argument, false, means the font is not embedded in the written PDF.
            bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);//宋体

            Font FontChinese = new Font(bfChinese, rank, Font.NORMAL);//这里设置字体和大小
            return FontChinese;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers get null instead of a Font.
        return null;
    }
    /**
     * Works like setChineseFont(int) but bold; addTitleToPdf uses it for titles.
     */
    private Font setChineseTiltleFont(int rank) {
        //设置中文字体
        BaseFont bfChinese = null;
        try {
            bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);//宋体

            Font FontChinese = new Font(bfChinese, rank, Font.BOLD);//这里设置字体和大小
            return FontChinese;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

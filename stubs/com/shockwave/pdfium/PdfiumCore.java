/*
 * Stand-in for the PdfiumCore library (com.shockwave.pdfium, not served): the real one is a native
 * Android renderer that cannot load on the JVM. This one reads the PDF with PDFBox, gives page sizes
 * from the document (points at the screen's density) and renders a page by drawing it on a
 * java.awt image and copying its pixels into the given android Bitmap (Chinese fonts the PDF names
 * but does not hold come from the system, see SystemFontMapper). Only the members the app and
 * the PDFView stand-in call.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfiumCore {
    private final int mDpi;

    public PdfiumCore(Context context) {
        SystemFontMapper.install();
        mDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole file behind fd and parses it as a PDF; fd stays open until closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new PdfDocument(PDDocument.load(out.toByteArray()), fd);
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (doc) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Checks that the page exists (IndexOutOfBoundsException if not) and returns its index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            doc.document.getPage(pageIndex);
        }
        return pageIndex;
    }

    /** Page width in pixels: its (turned) crop box in points at the screen's density. */
    public int getPageWidth(PdfDocument doc, int index) {
        return toPixels(pageSize(doc, index)[0]);
    }

    public int getPageHeight(PdfDocument doc, int index) {
        return toPixels(pageSize(doc, index)[1]);
    }

    /**
     * Draws the page scaled into the rectangle (startX, startY, drawSizeX x drawSizeY) of bitmap, on
     * white; the callers' rectangle is the whole bitmap.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            // The renderer clears the page with the background colour first.
            g.setBackground(Color.WHITE);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            synchronized (doc) {
                float[] size = pageSize(doc, pageIndex);
                doc.renderer.renderPageToGraphics(pageIndex, g, drawSizeX / size[0], drawSizeY / size[1]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " cannot be rendered", e);
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, drawSizeX, drawSizeY, null, 0, drawSizeX);
        bitmap.setPixels(pixels, 0, drawSizeX, startX, startY, drawSizeX, drawSizeY);
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            try {
                doc.document.close();
            } catch (IOException ignored) {
                // nothing is left to release
            }
            try {
                doc.fd.close();
            } catch (IOException | RuntimeException ignored) {
                // Robolectric on Java 17 cannot close a ParcelFileDescriptor (java.io is not
                // opened to it); the file was read whole, so only the handle is left behind
            }
        }
    }

    /** Width and height in points of the page as shown, its rotation applied. */
    private static float[] pageSize(PdfDocument doc, int index) {
        synchronized (doc) {
            PDPage page = doc.document.getPage(index);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            return turned ? new float[]{box.getHeight(), box.getWidth()}
                    : new float[]{box.getWidth(), box.getHeight()};
        }
    }

    private int toPixels(float points) {
        return Math.max(1, Math.round(points * mDpi / 72f));
    }
}

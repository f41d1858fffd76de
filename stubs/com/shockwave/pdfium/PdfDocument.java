/*
 * Stand-in for the PdfiumCore library (com.shockwave.pdfium, not served): the real one is a native
 * Android renderer that cannot load on the JVM. A PdfDocument here is an open PDFBox document and
 * its renderer (and the file it came from); PdfiumCore opens, measures, renders and closes it.
 */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;
    final ParcelFileDescriptor fd;

    PdfDocument(PDDocument document, ParcelFileDescriptor fd) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
        this.fd = fd;
    }
}

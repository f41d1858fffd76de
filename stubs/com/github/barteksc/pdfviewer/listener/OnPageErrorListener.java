/*
 * Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer, not served): the
 * listener PDFView calls on the main thread.
 * Called when a page cannot be shown (or the document cannot be opened), page 0-based.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}

/*
 * Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer, not served): the
 * listener PDFView calls on the main thread.
 * Called when the shown page changes (and once after loading), page 0-based.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}

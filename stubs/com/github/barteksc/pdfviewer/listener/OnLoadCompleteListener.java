/*
 * Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer, not served): the
 * listener PDFView calls on the main thread.
 * Called once the document is open, with its number of pages.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}

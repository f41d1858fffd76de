/*
 * Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer, not served). A View
 * (inflatable from layouts) that opens a PDF through the pdfium stand-in on a worker thread, reports
 * loadComplete(n) and onPageChanged(page, n) on the main thread, shows one page at a time fitted to
 * the view and turns pages on a left/right drag over a quarter of the view (the app always asks for
 * horizontal swipes without page fling). Only the members the app calls: fromUri(...) with its
 * configurator chain, setPageFling, getPageCount, recycle.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    /** One worker for every PDFView: opening, rendering and closing documents, in order. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PDFView");
        t.setDaemon(true);
        return t;
    });

    private final PdfiumCore mCore;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Configurator mConfig;
    private PdfDocument mDocument;
    private int mPageCount;
    private int mCurrentPage;
    private Bitmap mPageBitmap;
    /** Raised by each load and recycle: results of an older one are dropped when they arrive. */
    private int mGeneration;

    private float mDownX;
    private float mDrag;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCore = new PdfiumCore(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** The app always turns page fling off: only a drag over a quarter of the view turns a page. */
    public void setPageFling(boolean pageFling) {
    }

    /** Pages of the loaded document; 0 until it is loaded. */
    public int getPageCount() {
        return mPageCount;
    }

    /** Closes the document and forgets it, its page picture and its listeners. */
    public void recycle() {
        runOnMain(() -> {
            mGeneration++;
            closeDocument();
            mConfig = null;
            mCurrentPage = 0;
            mPageBitmap = null;
            invalidate();
        });
    }

    private void load(Configurator config) {
        runOnMain(() -> {
            final int generation = ++mGeneration;
            closeDocument();
            mConfig = config;
            mCurrentPage = 0;
            mPageBitmap = null;
            invalidate();
            final Context context = getContext();
            WORKER.execute(() -> {
                try {
                    ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(config.uri, "r");
                    PdfDocument document = mCore.newDocument(fd);
                    int count = mCore.getPageCount(document);
                    mMain.post(() -> loaded(generation, document, count));
                } catch (Throwable t) {
                    Log.e(TAG, "load " + config.uri + ": " + t);
                    mMain.post(() -> {
                        if (generation == mGeneration) {
                            config.onPageError.onPageError(config.defaultPage, t);
                        }
                    });
                }
            });
        });
    }

    private void loaded(int generation, PdfDocument document, int count) {
        if (generation != mGeneration) {
            WORKER.execute(() -> mCore.closeDocument(document));
            return;
        }
        mDocument = document;
        mPageCount = count;
        mCurrentPage = Math.max(0, Math.min(mConfig.defaultPage, count - 1));
        mConfig.onLoad.loadComplete(count);
        if (count > 0) {
            showPage(mCurrentPage);
        }
    }

    private void showPage(int page) {
        mCurrentPage = page;
        mPageBitmap = null;
        mConfig.onPageChange.onPageChanged(page, mPageCount);
        renderCurrentPage();
    }

    /** Renders the current page on the worker, as large as fits inside the view less the spacing. */
    private void renderCurrentPage() {
        if (mDocument == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        final int generation = mGeneration;
        final int page = mCurrentPage;
        final PdfDocument document = mDocument;
        final Configurator config = mConfig;
        final int boxW = Math.max(1, getWidth() - 2 * config.spacing);
        final int boxH = Math.max(1, getHeight() - 2 * config.spacing);
        WORKER.execute(() -> {
            try {
                mCore.openPage(document, page);
                float pageW = mCore.getPageWidth(document, page);
                float pageH = mCore.getPageHeight(document, page);
                float scale = Math.min(boxW / pageW, boxH / pageH);
                int w = Math.max(1, Math.round(pageW * scale));
                int h = Math.max(1, Math.round(pageH * scale));
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mCore.renderPageBitmap(document, bitmap, page, 0, 0, w, h);
                mMain.post(() -> {
                    if (generation == mGeneration && page == mCurrentPage) {
                        mPageBitmap = bitmap;
                        invalidate();
                    }
                });
            } catch (Throwable t) {
                Log.e(TAG, "page " + page + ": " + t);
                mMain.post(() -> {
                    if (generation == mGeneration) {
                        config.onPageError.onPageError(page, t);
                    }
                });
            }
        });
    }

    private void closeDocument() {
        final PdfDocument document = mDocument;
        mDocument = null;
        mPageCount = 0;
        if (document != null) {
            WORKER.execute(() -> mCore.closeDocument(document));
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMain.post(r);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderCurrentPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = mPageBitmap;
        if (bitmap == null) {
            return;
        }
        float left = (getWidth() - bitmap.getWidth()) / 2f + mDrag;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDocument == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDrag = 0;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mDrag = event.getX() - mDownX;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float drag = event.getX() - mDownX;
                mDrag = 0;
                if (Math.abs(drag) > getWidth() / 4f) {
                    int page = mCurrentPage + (drag < 0 ? 1 : -1);
                    if (page >= 0 && page < mPageCount) {
                        showPage(page);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDrag = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The settings of one load, chained after fromUri and ended by load(). */
    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnPageErrorListener onPageError;
        private int spacing;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        /** Annotations are always drawn (with their appearance) by the renderer; the flag is accepted. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        /** Pages always swipe left/right, as the app asks. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /** Space in pixels kept around the page. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        /** Pages are always shown one at a time, so every swipe ends on a whole page. */
        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}

/*
 * Shows a Word, text or PDF file in a horizontally swiping PDF viewer and prints its pages as
 * bitmaps to a Bluetooth printer through BleHelper. The file type is picked by which extension
 * substring the path contains. Word and text files are first converted to a PDF on a background
 * task, and the converter's listener then loads the viewer and opens the same file with pdfium.
 * PDF files load at once on the UI thread. Printing follows Printer_type from the page dialog: a
 * press sends the first page, and for whole-document or range jobs each Print_end callback sends
 * the next one, advancing Printer_count or Printer_start shared across threads.
 */
package fragment.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.BleHelper;
import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Utils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import dialog.Printer_Pdf_Dialog;

import fragment.BaseBackFragment;

import java.io.File;
import java.io.IOException;

import util.AppUtil;
import util.ToHtml.WordToHtml;
import util.ToHtml.WordToPDF;

import view.DrawableCenterTextView;

/**
 * Acts as the viewer's page-change, load and page-error listener, so displayFromUri can pass this
 * straight to the PDFView builder.
 */
public class PdfFragment extends BaseBackFragment implements OnPageChangeListener, OnLoadCompleteListener,OnPageErrorListener {
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.pdfView)
    PDFView mPdfView;
    @BindView(R.id.page_text)
    TextView mPageText;
    @BindView(R.id.ble)
    ImageView mBle;
    @BindView(R.id.print_size)
    DrawableCenterTextView mPrintSize;
    @BindView(R.id.print)
    TextView mPrint;
    @BindView(R.id.show_info)
    ImageView mShowInfo;
    @BindView(R.id.count)
    DrawableCenterTextView mCount;
    @BindView(R.id.print_info)
    LinearLayout mPrintInfo;
    @BindView(R.id.save)
    TextView mSave;
    /**
     * Created only once a PDF is available; together with pdfDocument it renders pages for
     * printing and saving.
     */
    PdfiumCore pdfiumCore;
    String TAG = PdfFragment.class.getSimpleName();
    /**
     * Stays null until an open succeeds; the print and save clicks test it before rendering
     * anything.
     */
    PdfDocument pdfDocument;
    /**
     * Zero-based index of the page on screen, kept current by onPageChanged and used for
     * current-page printing, saving and the viewer's start page.
     */
    Integer pageNumber = 0;
    /**
     * Argument key under which newInstance stores the file path and onCreate reads it back.
     */
    static String FILEBEAN = "FileBean";
    /**
     * Path of the file to show; substring tests on it set Document_type and choose the conversion
     * path.
     */
    private String mFileBean;
    /**
     * Passed unchanged as the first numeric argument of every send call in this class.
     */
    private static int heating = 5;
    private Printer_Pdf_Dialog mPrinter_pdf_dialog;
    /**
     * Passed to every send call; the dialog's Effect callback leaves it at 1.
     */
    private int Effect = 1;
    private  int Document_Type = -1;///-1 无 101 word 102 txt 103 pdf
    private final int Document_word = 101;
    private final int Document_txt = 102;
    private final int Document_pdf = 103;
    private int Printer_type = 1;/// 1 当前页 2 全部页面 3 自定义页面
    /**
     * Zero-based index of the next page in an all-pages job; each press resets it to 0 and each
     * send adds one.
     */
    private int Printer_count = 0;
    /**
     * One-based number of the next page to send in a custom range, so sends use Printer_start - 1
     * as the pdfium index.
     */
    private int Printer_start = 1;
    /**
     * One-based last page of the custom range, inclusive.
     */
    private int Printer_end = 1;
    /**
     * Kept in a field so onSupportVisible can register the same listener again after another
     * screen replaced it.
     */
    private BleHelper.Print_endListener mPrint_endListener;
    /**
     * Scratch directory for Word conversion output; initView empties it and the Word branch
     * creates it if absent.
     */
    private String mHtmlPath;
    /**
     * Built for every file type, but only the Word and text branches ask it to convert; isPicture
     * on it picks the send call for Word files.
     */
    private WordToPDF mWordToPDF;

    /**
     * The path travels in the arguments bundle so onCreate can read it back once the fragment is
     * created.
     */
    public static PdfFragment newInstance(String fileBean) {
        Bundle args = new Bundle();
        PdfFragment fragment = new PdfFragment();
        args.putString(FILEBEAN, fileBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before initView runs, since initView writes to mSave.
        View view = inflater.inflate(R.layout.pfd_fragment, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }


    /**
     * Runs before onCreateView, so mHtmlPath is already set when initView schedules its deletion.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFileBean = bundle.getString(FILEBEAN);
        }
        ///pdfCache
        mHtmlPath = Environment.getExternalStorageDirectory() + "/" + getContext().getPackageName() + "/pdfCache/";
    }

    /**
     * Re-registering here restores chained printing after the save screen, and marks the link
     * ready again.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Back from the image print screen, which clears both when it closes.
        if (mPrint_endListener != null) {
            BleHelper.setPrint_endListener(mPrint_endListener);
            BleHelper.setReady(true);
        }
    }

    /**
     * Turns the save button into a print label and, on Lollipop and later, makes the status bar
     * white with dark icons.
     */
    private void initView(View view) {
        mSave.setText("打印");
        mSave.setTextColor(getResources().getColor(R.color.dialprogress_));
        mSave.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Clearing runs on a background task; deletefile removes files but keeps the folders
        // themselves.
        TaskExecutor.executeTask(() -> deletefile(mHtmlPath));
    }

    /**
     * The three extension checks are independent ifs, so the last match wins Document_Type; for
     * example "a.docx" contains ".doc" and takes only the Word branch.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mTitleText.setText("文档打印");

        if (mFileBean != null) {
            // Fixed output path for the converted PDF, handed to the converter together with the
            // source path.
            String filePath = Environment.getExternalStorageDirectory() + "/" + AppUtil.getContext().getPackageName() + "/test.pdf";
            mWordToPDF = new WordToPDF(mFileBean, filePath);
            Logger.i(TAG, "URI-:" + mFileBean);
            // The loading dialog shown here is dismissed by the converter callbacks, by the
            // empty-text branch, or at the end of the PDF branch.
            Utils.Loading(getActivity());
            if (mFileBean.contains(".doc") ) {
                File desFile = new File(mFileBean);
                // Conversion runs off the UI thread and needs the cache directory to exist first.
                TaskExecutor.executeTask(() -> {
                    File wordToHtml = new File(mHtmlPath);
                    if (!wordToHtml.exists()) {
                        wordToHtml.mkdirs();
                    }
                    mWordToPDF.getContent();
                });
                // The type is set at once while conversion is still running, so until the callback
                // opens the result pdfDocument is null and print sends nothing.
                Document_Type = Document_word;
            }


            if (mFileBean.contains(".txt")) {
                TaskExecutor.executeTask(() -> {
                    // An empty or null text read only dismisses the dialog; no conversion starts,
                    // so no listener callback follows and nothing can be printed.
                    String fileContent = WordToHtml.getString(mFileBean);
                    Logger.i("WordToHtml", "fileContent:" + fileContent);
                    if (fileContent == null || fileContent.equals("")) {
                        _mActivity.runOnUiThread(() -> Utils.LoadingCancel());
                    } else {
                        mWordToPDF.getString(mFileBean);
                    }
                });
                Document_Type = Document_txt;
            }

            // The converted PDF is opened twice: once by PDFView for display, and once by pdfium
            // for rendering pages to bitmaps when printing or saving. If the open fails,
            // pdfDocument stays null, the error is only logged and print and save send nothing.
            mWordToPDF.setWordToPDFListener(new WordToPDF.WordToPDFListener() {
                @Override
                public void WordToPDFListener(String path) {
                    _mActivity.runOnUiThread(() -> displayFromUri(Uri.parse("file:///" + path)));
                    pdfiumCore = new PdfiumCore(_mActivity);
                    try {
                        ParcelFileDescriptor fd = _mActivity.getContentResolver().openFileDescriptor(Uri.parse("file:///" + path), "r");
                        pdfDocument = pdfiumCore.newDocument(fd);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This callback is not assumed to run on the UI thread, so loading the view
                    // and dismissing the dialog are posted to it.
                    _mActivity.runOnUiThread(() -> Utils.LoadingCancel());
                }

                // A failed conversion shows an error toast and dismisses the dialog, both on the
                // UI thread.
                @Override
                public void WordToPDFErorr() {
                    _mActivity.runOnUiThread(() -> {
                        ToastUtils.longToast(_mActivity, "文档打开失败");
                        Utils.LoadingCancel();
                    });
                }
            });

            // Unlike the converted types, a PDF opens synchronously on the UI thread; the dialog
            // is dismissed whether or not pdfium opened it.
            if (mFileBean.contains(".pdf")) {
                Document_Type = Document_pdf;
                displayFromUri(Uri.parse("file:///" + mFileBean));
                pdfiumCore = new PdfiumCore(_mActivity);
                try {

                    ParcelFileDescriptor fd = _mActivity.getContentResolver().openFileDescriptor(Uri.parse("file:///" + mFileBean), "r");
                    pdfDocument = pdfiumCore.newDocument(fd);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pdfDocument == null) {
                    ToastUtils.longToast(_mActivity, "文档打开失败");
                }
                Utils.LoadingCancel();
            }

        }


        // The dialog callbacks only store the chosen mode and update the mCount label; nothing is
        // sent until print is pressed.
        mPrinter_pdf_dialog = new Printer_Pdf_Dialog(_mActivity);
        mPrinter_pdf_dialog.setPrinterListener(new Printer_Pdf_Dialog.PrinterListener() {
            @Override
            public void PrinterThis() {
                mCount.setText("打印页面: 当前页面");
                Printer_type = 1;
                Logger.i("Printer_Pdf_Dialog", "PrinterThis");
            }

            @Override
            public void PrinterAll() {
                mCount.setText("打印页面: 全部页面");
                Logger.i("Printer_Pdf_Dialog", "PrinterAll");
                Printer_type = 2;
            }

            // start and end are one-based; choosing 2 to 4 stores those values, and pdfium pages
            // 1, 2 and 3 are then sent in turn.
            @Override
            public void PrinterCustomize(int start, int end) {
                mCount.setText("打印页面: " + start + "-" + end + " 页");
                Logger.i("Printer_Pdf_Dialog", "PrinterAll");
                Printer_type = 3;
                Printer_start = start;
                Printer_end = end;
            }

            // Left empty, so Effect keeps its initial value of 1.
            @Override
            public void Effect(int effect) {
            }
        });
        // Print_end runs after each page finishes printing and sends the next page, which chains a
        // multi-page job one page at a time. Single-page mode does nothing here.
        BleHelper.setPrint_endListener(mPrint_endListener = new BleHelper.Print_endListener() {
            @Override
            public void Print_end() {
                if (Printer_type == 2) {
                    // Bounds the chain by the viewer's page count. For three pages: the press
                    // sends 0 and count becomes 1, then Print_end sends 1 and 2, and at count 3
                    // the chain stops.
                    if (Printer_count < mPdfView.getPageCount()) {
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                // The same choice is used by every send site: Word uses the
                                // ByFloyd call when isPicture is true and the plain call
                                // otherwise, text always uses the plain call, and PDF always uses
                                // the ByFloyd call.
                                switch (Document_Type) {
                                    case Document_word:
                                        if (mWordToPDF.isPicture()) {
                                            BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        } else {
                                            BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        }
                                        break;
                                    case Document_txt:
                                        BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        break;
                                    case Document_pdf:
                                        BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        break;
                                }
                                // Advanced inside the task after the send, so the next Print_end
                                // reads the following page.
                                Printer_count++;
                            }
                        });
                    }
                }
                if (Printer_type == 3) {
                    // For range 2 to 4: the press sends index 1 and start becomes 3, then
                    // Print_end sends 2 and 3, and at start 5 the test fails and the chain ends.
                    if (Printer_start > 0 && Printer_end > 0 && Printer_start <= Printer_end) {
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                switch (Document_Type) {
                                    case Document_word:
                                        if (mWordToPDF.isPicture()) {
                                            BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                        } else {
                                            BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                        }
                                        break;
                                    case Document_txt:
                                        BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                        break;
                                    case Document_pdf:
                                        BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                        break;
                                }
                                Printer_start++;
                            }
                        });
                    }
                }
            }

            // Shows the loading dialog while a page is printing.
            @Override
            public void Print_start() {
                Utils.Loading(getActivity());
            }

            // Dismisses the dialog that the print click shows while scanning, once a device
            // connects.
            @Override
            public void onBlConnect() {
                    Utils.LoadingCancel();
            }
        });
        //打开链接准备状态
        BleHelper.setReady(true);


    }

    /**
     * 删除方法
     * 传入的是文件时直接删除该文件；传入的是文件夹时删除其中的文件，子文件夹递归处理
     *
     * @param filePath
     */
    private boolean deletefile(String filePath) {
        // Returns false for a missing path and for a folder that is empty or cannot be listed, and
        // true after any deletions; results of the individual delete calls are not checked.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            file.delete();
            return true;
        }

        // listFiles returns null when the path cannot be listed as a folder, and that case is
        // treated like an empty folder.
        File[] fileList = file.listFiles();
        Log.d("MainActivity","fileList："+(fileList == null?"files = null":fileList.length));
        if (fileList == null||fileList.length == 0) {
            return false;
        }

        // Subfolders are emptied recursively but left in place, so the folder tree survives and
        // only files are removed.
        for (File tmp : fileList) {
            if (tmp.isDirectory()) {
                Log.d("MainActivity","isDirectory");
                deletefile(tmp.getAbsolutePath());
            } else {
                Log.d("MainActivity","deleteFile："+tmp.getAbsolutePath());
                tmp.delete();
            }
        }

        return true;
    }

    /**
     * Opens at pageNumber with horizontal page-snapping swipes and 10 spacing, routing page
     * changes, load and page errors to this fragment.
     */
    private void displayFromUri(Uri uri) {
        mPdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .swipeHorizontal(true)
                .spacing(10)
                .onPageError(this)
                .pageSnap(true)
                .load();
        // Turns fling off, so each swipe settles on a single page under pageSnap.
        mPdfView.setPageFling(false);
    }

    /**
     * comment_user_header is bound here but has no case below, so clicks on it fall through the
     * switch and do nothing.
     */
    @OnClick({R.id.ic_left, R.id.print_info, R.id.print, R.id.show_info, R.id.save, R.id.comment_user_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            // The page count passed after showing lets the dialog offer the whole document or a
            // range within it.
            case R.id.print_info:
                mPrinter_pdf_dialog.show();
                mPrinter_pdf_dialog.setCount(mPdfView.getPageCount());
                break;
            /// 圖片打印
            case R.id.print:
                // When no printer is connected, the click starts a scan instead of printing; a
                // later connection must be followed by another press.
                if (BleHelper.isConnected()) {
                    // No document to render: it failed to open or is still converting.
                    if (pdfDocument == null) break;
                    Logger.i("print", "print--:" + Printer_type);
                    // Current-page mode renders and sends on the UI thread and starts no chain,
                    // because Print_end ignores type 1.
                    if (Printer_type == 1) {
                        switch (Document_Type) {
                            case Document_word:
                                if (mWordToPDF.isPicture()) {
                                    BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(pageNumber), heating, 1, Effect);
                                } else {
                                    BleHelper.SendBitmap_Print(getPDF_Bitmap(pageNumber), heating, 1, Effect);
                                }
                                break;
                            case Document_txt:
                                BleHelper.SendBitmap_Print(getPDF_Bitmap(pageNumber), heating, 1, Effect);
                                break;
                            case Document_pdf:
                                BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(pageNumber), heating, 1, Effect);
                                break;
                        }
                    }
                    if (Printer_type == 2) {
                        // Reset before the first send so every all-pages job begins at page 0; the
                        // send runs on a background task and Print_end continues from there.
                        Printer_count = 0;
                        /// 開始打印
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                switch (Document_Type) {

                                    case Document_word:
                                        if (mWordToPDF.isPicture()) {
                                            BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        } else {
                                            BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        }
                                        break;
                                    case Document_txt:
                                        BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        break;
                                    case Document_pdf:
                                        BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_count), heating, 1, Effect);
                                        break;
                                }
                                Printer_count++;
                            }
                        });
                    }
                    // The first range page is rendered and sent on the UI thread, while Print_end
                    // sends the rest on background tasks.
                    if (Printer_type == 3) {
                        if (Printer_start > 0 && Printer_end > 0 && Printer_start <= Printer_end) {
                            switch (Document_Type) {
                                case Document_word:
                                    if (mWordToPDF.isPicture()) {
                                        BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                    } else {
                                        BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                    }
                                    break;
                                case Document_txt:
                                    BleHelper.SendBitmap_Print(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                    break;
                                case Document_pdf:
                                    BleHelper.SendBitmap_ByFloydPrint(getPDF_Bitmap(Printer_start - 1), heating, 1, Effect);
                                    break;
                            }
                            // Printer_start is advanced here and in Print_end, so it ends past
                            // Printer_end and a later press sends nothing. Only a new
                            // PrinterCustomize call restores the chosen start page.
                            Printer_start++;
                        }
                    }

                } else {
                    // The loading dialog stays up while scanning; onBlConnect or the timeout below
                    // dismisses it.
                    Utils.Loading(getActivity());
                    BleManger.StartScanBleReal();
                    // After 10000 ms, a still-missing connection shows a not-found toast and
                    // dismisses the dialog; a connection in time leaves it to onBlConnect.
                    TaskExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BleHelper.isConnected()) {
                                ToastUtils.longToast(_mActivity, "找不到设备");
                                Utils.LoadingCancel();
                            }
                        }
                    }, 10000);

                }
                break;
            case R.id.show_info:
                mPrinter_pdf_dialog.show();
                mPrinter_pdf_dialog.setCount(mPdfView.getPageCount());
                break;
                // Save renders the current page on a background task and hands it to
                // Gesture_Fragment; when that screen returns, onSupportVisible registers this
                // fragment's print listener again.
                case R.id.save:
                if (pdfDocument == null) break;
                Utils.Loading(_mActivity);
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BitmapInfo bitmapInfo = new BitmapInfo();

                        // openPage must come before the size queries and the render for that page
                        // index.
                        pdfiumCore.openPage(pdfDocument, pageNumber);
                        int width = pdfiumCore.getPageWidth(pdfDocument, pageNumber);
                        int height = pdfiumCore.getPageHeight(pdfDocument, pageNumber);
                        // The bitmap takes the page's own pdfium width and height in RGB_565, two
                        // bytes per pixel with no alpha.
                        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        pdfiumCore.renderPageBitmap(pdfDocument, bmp, pageNumber, 0, 0, width, height);
                        bitmapInfo.setBitmap(bmp);

                        bitmapInfo.setType(1);
                        // The new fragment is started on the UI thread, since fragment
                        // transactions and the dialog belong there.
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.LoadingCancel();
                                start(Gesture_Fragment.newInstance(bitmapInfo));
                            }
                        });
                    }
                });
                break;

        }
    }

    /// 获取pdf指定页面的图片
    private Bitmap getPDF_Bitmap(int pageNumber) {
        // The parameter hides the field of the same name, so the caller's zero-based index is
        // rendered at pdfium's page size; pdfiumCore and pdfDocument must already be set.
        pdfiumCore.openPage(pdfDocument, pageNumber);
        int width = pdfiumCore.getPageWidth(pdfDocument, pageNumber);
        int height = pdfiumCore.getPageHeight(pdfDocument, pageNumber);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        pdfiumCore.renderPageBitmap(pdfDocument, bmp, pageNumber, 0, 0, width, height);
        return bmp;
    }

    /**
     * page is zero-based, so the first of five pages shows "1/5"; the stored value becomes the
     * save and current-page target.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        Logger.i(TAG, "onPageChanged-:" + page + "----pageCount:" + pageCount);
        mPageText.setText(String.format("%d/%d", page + 1, pageCount));

    }

    /**
     * Only logs; page count for printing is read later from the viewer itself.
     */
    @Override
    public void loadComplete(int nbPages) {
        Logger.i(TAG, "loadComplete-:" + nbPages);

    }

    /**
     * A page that fails to render is only logged, with the file path instead of the page index.
     */
    @Override
    public void onPageError(int page, Throwable t) {
        Logger.i(TAG, "onPageError-:" + mFileBean);
    }

    /**
     * Releases the viewer's rendering resources when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPdfView != null) {
            mPdfView.recycle();
        }
        // This pairs with setReady(true) in onLazyInitView and onSupportVisible.
        BleHelper.setReady(false);
    }

}

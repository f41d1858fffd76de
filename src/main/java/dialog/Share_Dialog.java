/*
 * Shows a full-screen white dialog that previews content either as a PDF in `PDFView` or as
 * scrollable text in `mTxtImage`. It then shares that content as a file path. `setPdf` or `setTxt`
 * picks which view is visible, and `setType` tells the share button how to produce the file. With
 * type 0 the stored path is used as is, type 1 writes the text to a `.txt` file, and type 2
 * snapshots the text view into a JPG. The result is passed with its type to the `ShareListener`.
 * `setPdf` and `setTxt` use views bound in `onCreate`, so call them after the dialog is shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.ImageUtils;
import com.cp.photosearch.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import util.AppUtil;
import util.ToHtml.WordToPDF;

public class Share_Dialog extends Dialog implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    RelativeLayout mRl;
    @BindView(R.id.pdfView)
    PDFView mPdfView;
    @BindView(R.id.txt_image)
    TextView mTxtImage;
    @BindView(R.id.share)
    TextView mShare;
    private Context mContext;
    private int heating_time =1;
    public ShareListener mShareListener;
    /**
     * Selects how the share click builds the path; it must agree with whichever of `setPdf` or
     * `setTxt` filled the view.
     */
    private int type = 0;//0,PDF,1TXT,2img
    /**
     * Path handed to the listener; filled by `setPdf` or `setfilePath`, and replaced on share for
     * types 1 and 2.
     */
    private String fliePath;

    public Share_Dialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public Share_Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected Share_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar color and light-status-bar flag exist only from API 21 and 23 upward, so
        // the block is guarded by a version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(mContext.getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.share_dialog);
        ButterKnife.bind(this);
        //背景
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Back key does not close the dialog; it closes through the back button in the layout.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Lets a long text scroll inside the `TextView` without a surrounding scroll container.
        mTxtImage.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * Keeps the path for sharing and loads the file from page 0. Pages swipe horizontally, snap to
     * whole pages and are spaced by 10. Fling is turned off and this dialog receives load, page
     * and error events. The text view is hidden so only the PDF shows.
     */
    public void setPdf(String filePdf) {
        fliePath = filePdf;
        mPdfView
                .fromUri(Uri.parse("file:///"+filePdf))
                .defaultPage(0)
                .onPageChange(Share_Dialog.this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .swipeHorizontal(true)
                .spacing(10)

                .onPageError(this)
                .pageSnap(true)
                .load();
        mPdfView.setPageFling(false);

        mTxtImage.setVisibility(View.GONE);
        mPdfView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the text view and hides the PDF; it does not set a path, so sharing type 0 after this
     * uses whatever path was stored before.
     */
    public void setTxt(String text) {
        mTxtImage.setVisibility(View.VISIBLE);
        mPdfView.setVisibility(View.GONE);
        mTxtImage.setText(text);
    }

    public int getHeating_time() {
        return heating_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setfilePath(String filePath) {
        this.fliePath = filePath;
    }

    public void setShareListener(ShareListener mShareListener){
        this.mShareListener = mShareListener;
    }

    /**
     * Load, page-change and page-error events are received and ignored.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @OnClick({R.id.back, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // `cancel` rather than `dismiss`, so any cancel listener given to the protected
                // constructor is notified.
                cancel();
                break;
            case R.id.share:
                // Type 1: the path becomes the return value of `writeToXML`, called with a
                // timestamped `.txt` name under `AppUtil.pdfCache` and the current text.
                if (type==1){
                    fliePath = WordToPDF.writeToXML(AppUtil.pdfCache+System.currentTimeMillis()+".txt",mTxtImage.getText().toString());
                }
                if (type ==2){
                    Bitmap bm = testViewSnapshot(mTxtImage);
                    // A failed snapshot breaks out of the switch, so the listener is not called.
                    if (bm == null) {
                        break;
                    }
                    fliePath = ImageUtils.BitmaptoJpg(mContext,bm, AppUtil.mPath);
                }
                if (mShareListener !=null){
                    mShareListener.share(type, fliePath);
                }
                break;
        }
    }

    /**
     * Copies the drawing cache with `createBitmap` before disabling it, because disabling the
     * cache destroys the cached bitmap. Returns null when the view yields no cache, and shows a
     * success or failure toast either way.
     */
    private Bitmap testViewSnapshot(View t) {
        t.setDrawingCacheEnabled(true);
        Bitmap bt = null;
        Bitmap bt0 = t.getDrawingCache();
        bt = bt0 == null ? null : Bitmap.createBitmap(bt0);
        t.setDrawingCacheEnabled(false);
        if (bt != null) {
            Toast.makeText(mContext,"成功",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext,"失败",Toast.LENGTH_SHORT).show();
        }
        return bt;
    }
    /**
     * Keeps a per-view bitmap in the view's tags and redraws it only when needed. A view with zero
     * width and height is first measured unconstrained and laid out at its measured size. The
     * bitmap is drawn again when it is new, marked dirty or `quality` is false, and then marked
     * clean. Example: a 200x100 view with a matching clean cached bitmap and `quality` true
     * returns the cached bitmap without drawing.
     */
    public static Bitmap getMagicDrawingCache(Context context, View view, boolean quality) {
        Bitmap bitmap = (Bitmap) view.getTag(R.id.cacheBitmapKey);

        Boolean dirty = (Boolean) view.getTag(R.id.cacheBitmapDirtyKey);


        if (view.getWidth() + view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Recreate the cached bitmap when missing or the view size changed
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null && !bitmap.isRecycled()) {

                // The old bitmap is recycled before being replaced to free its pixel memory; the
                // `isRecycled` check avoids recycling it twice.
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.setTag(R.id.cacheBitmapKey, bitmap);
            dirty = true;

        }
        if (dirty || !quality) {

            // Clearing to transparent first stops the previous frame showing through where the
            // view draws nothing.
            bitmap.eraseColor(context.getResources().getColor(android.R.color.transparent));

            view.draw(new Canvas(bitmap));

            view.setTag(R.id.cacheBitmapDirtyKey, false);

        }


        return bitmap;

    }

    /**
     * Receives the share type (0, 1 or 2 as used in `onViewClicked`) and the file path, which can
     * be null if no path was ever set.
     */
    public interface ShareListener{
        void share(int type,String filePath);
    }
}

/*
 * Shows the result of searching a photographed question. The photo passed to newInstance is turned
 * upright, compressed and sent to an OCR question-search SDK on a background task, while a local
 * page loads into a bridge web view. On a result, the first question fills three MathViews and is
 * also sent to the page as JSON; on an error the ORCCode flag is cleared. ORCCode decides whether
 * the two answer actions run: the print popup's answer option, which snapshots the result layout
 * for the next screen, and the dialog's save button, which screenshots the web view into a folder
 * picked by the subject grid.
 */
package fragment.home;

import adapter.GridViewAdapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.PopupWindowCompat;

import bean.SearchQuestionResult;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Utils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youdao.ocr.question.OCRListener;
import com.youdao.ocr.question.OCRParameters;
import com.youdao.ocr.question.OcrErrorCode;
import com.youdao.ocr.question.SearchingImageQuestion;
import com.youdao.sdk.app.EncryptHelper;

import fragment.BaseBackFragment;

import io.github.kexanie.library.MathView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import util.AppUtil;
import util.QuestionEntity;
import util.WebSearchQuestionResult;
import util.WebViewScreenShotUtils;

import view.HoverView;
import view.HoverViewContainer;
import view.ViewState;

/**
 * 搜题结果
 */

public class SearchQuesFragment extends BaseBackFragment {

    @BindView(R.id.web_view)
    BridgeWebView mWebView;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.join)
    TextView mJoin;
    @BindView(R.id.another)
    TextView mAnother;
    @BindView(R.id.ble)
    ImageView mBle;
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.searc_iv)
    ImageView mSearcIv;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.text_test)
    TextView mTextTest;
    @BindView(R.id.results)
    LinearLayout mResult;

    @BindView(R.id.questions)
    MathView mQuestions;
    @BindView(R.id.analysis)
    MathView mAnalysis;
    @BindView(R.id.knowledge)
    MathView mKnowledge;
    /**
     * Built once in dialog() and reused; the join button shows it, and onDestroyView dismisses it.
     */
    private Dialog mDialog;
    private String mInfoPath;
    private BitmapInfo mBitmapInfo;
    /**
     * The hover view inside the dialog's layout; its state is toggled by the join button and the
     * dialog's state label.
     */
    private HoverView mHv;
    private WebSearchQuestionResult searchQuestionResult;
    /**
     * Replaced by the parsed question list in showQuestionResult; it may become null if the JSON
     * has no questions.
     */
    private List<QuestionEntity> list = new ArrayList<>();
    /**
     * First question of the last result, or null until one arrives; getJsonObject reads it to
     * build the page's data.
     */
    private QuestionEntity mQuestionEntity;
    private PopupWindow mPopupWindow;
    /**
     * The photo after rotation. It is shared by the search, the popup's image option and the back
     * buttons, which recycle it.
     */
    private Bitmap mBitmap;
    /**
     * Search options with a 2000 ms timeout and this app's package name, built in initView before
     * the search starts in onLazyInitView.
     */
    private OCRParameters tps;
    /**
     * True until an error callback clears it and set again by each result. Both the popup's answer
     * option and the dialog's save button check it before they use the answer.
     */
    boolean ORCCode=true;

    /**
     * Stores the photo under the key "bitmap", which initView reads back from the arguments.
     */
    public static SearchQuesFragment newInstance(BitmapInfo bitmap) {
        Bundle args = new Bundle();
        SearchQuesFragment fragment = new SearchQuesFragment();
        args.putParcelable("bitmap", bitmap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Clears the translucent and fullscreen flags so the window draws its own white status bar
        // with dark icons; below Lollipop the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchques_fragment, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        // The inflated view is returned wrapped by attachToSwipeBack, so a swipe can close the
        // screen.
        return attachToSwipeBack(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView(View view) {
        // Lets the WebView draw its whole document, so drawing it into a bitmap can take in
        // content outside the visible area.
        checkSdkVersion();
        mSave.setText("打印");
        mSave.setTextColor(getResources().getColor(R.color.dialprogress_));
        // The result panel stays hidden until onResult fills it and makes it visible.
        mResult.setVisibility(View.GONE);
        mResult.destroyDrawingCache();
        mResult.setDrawingCacheEnabled(true);
        mBitmapInfo = getArguments().getParcelable("bitmap");
        mBitmap = mBitmapInfo.getBitmap();
        int orientation = mBitmapInfo.getOrientation();
        mTitleText.setText("搜题");
        tps = new OCRParameters.Builder().timeout(2000).packageName(_mActivity.getPackageName()).build();
        Log.i("orientation", "-------response-------:" + "---:" + ImageUtils.readPictureDegree(ImageUtils.BitmaptoIS(mBitmap)) + "--:" + orientation);
        // Only 90 and 270 are turned; any other value, 180 included, leaves the photo as it was.
        // For example, orientation 90 passes the bitmap to rotateBitmap(90, …) before it is shown
        // and searched.
        switch (orientation) {
            case 90:
                mBitmap = ImageUtils.rotateBitmap(90, mBitmap);
                break;
            case 270:
                mBitmap = ImageUtils.rotateBitmap(270, mBitmap);
                break;
            default:
                break;
        }
        mSearcIv.setImageBitmap(mBitmap);



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view so the popup window and the dialog do not outlive the fragment's
        // view.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The order matters: the dialog and popup must exist before their buttons are tapped, and
        // the loading indicator is shown before the search starts because both search callbacks
        // cancel it.
        mSave.setVisibility(View.VISIBLE);
        dialog();
        // Hidden until showQuestionResult makes it visible with data.
        mWebView.setVisibility(View.GONE);
        //注册Handler
        mWebView.setDefaultHandler(new DefaultHandler());

        // Forwards the page's console output to the log under the tag "jsBridge log".
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("jsBridge log", consoleMessage.message());

                return super.onConsoleMessage(consoleMessage);
            }
        });


        Utils.Loading(_mActivity);
        mWebView.loadUrl("file:///android_asset/dist/index.html");
        // Runs the compression and search off the UI thread; the listener posts its results back
        // with runOnUIThread.
        TaskExecutor.executeTask(() -> searchQuestion(mBitmap));
        popWindou();


    }


    @OnClick({R.id.join, R.id.save, R.id.another, R.id.ic_left, R.id.ble})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join:
                mDialog.show();
                mHv.changeState(ViewState.FILL);
                break;
            case R.id.save:
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    // Moves the popup left by its own measured width less 100, so it lines up
                    // under the right part of the button. For example, a measured width of 300
                    // gives an x offset of -200. The width comes from the measure pass in
                    // popWindou.
                    final int offsetX = -mPopupWindow.getContentView().getMeasuredWidth() + 100;
                    final int offsetY = 20;
                    PopupWindowCompat.showAsDropDown(mPopupWindow, mSave, offsetX, offsetY, Gravity.CENTER);
                }
                break;
            case R.id.ble:
                break;
            case R.id.another:
                //点击重新拍摄的时候释放Bitmap的所占的内存
                _mActivity.onBackPressed();
                if (mBitmap != null) {
                    // Taken off the view first, which may still be drawn as the screen goes.
                    mSearcIv.setImageBitmap(null);
                    mBitmap.recycle();
                }
                break;
            case R.id.ic_left:
                _mActivity.onBackPressed();
                if (mBitmap != null) {
                    mSearcIv.setImageBitmap(null);
                    mBitmap.recycle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 搜题结果返回包装类
     */
    private void showQuestionResult(String result) {
        mWebView.setVisibility(View.VISIBLE);
        searchQuestionResult = new Gson().fromJson(result, WebSearchQuestionResult.class);
        list = searchQuestionResult.getQuestions();
        if (list != null && list.size() > 0) {
            mQuestionEntity = list.get(0);
        }
        /**
         * 发送数据给js
         */
        sendDataToJS();
    }

    /**
     * With no question yet, the object has no properties and the string is "{}". The subject and
     * comment fields are always sent as empty strings.
     */
    private String getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        if (mQuestionEntity != null) {
            jsonObject.addProperty("id", mQuestionEntity.getId());
            jsonObject.addProperty("question", mQuestionEntity.getContent());
            jsonObject.addProperty("answer", mQuestionEntity.getAnswer());
            jsonObject.addProperty("subject", "");
            jsonObject.addProperty("comment", "");
            jsonObject.addProperty("analysis", mQuestionEntity.getAnalysis());
            jsonObject.addProperty("knowledge", mQuestionEntity.getKnowledge());
        }
        return jsonObject.toString();
    }

    private void sendDataToJS() {
        // Calls the page's "getQuestionData" handler, and any reply from the page is shown as a
        // short toast.
        mWebView.callHandler("getQuestionData", getJsonObject(), data -> Toast.makeText(_mActivity, data, Toast.LENGTH_SHORT).show());
    }

    /**
     * Called on a background task. It encodes the photo as a Base64 JPEG and lowers the quality in
     * steps of 10 until the string is at most 512 × 1024 = 524,288 characters, then starts the
     * search.
     */
    private void searchQuestion(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String base64 = EncryptHelper.getBase64(baos.toByteArray());
        int options = 100;
        {
            int mem = base64.length();
            // Base64 grows the data by about four thirds, so, for example, a 600,000-byte JPEG at
            // quality 100 gives about 800,000 characters and is compressed again at 90, then 80,
            // until it fits.
            while (mem > 512 * 1024) {
                options -= 10;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                base64 = EncryptHelper.getBase64(baos.toByteArray());
                mem = base64.length();
            }
        }



        // Callbacks come back through this listener; both post to the UI thread before they touch
        // views or cancel the loading indicator.
        SearchingImageQuestion.getInstance(tps).startSearching(base64, new OCRListener() {
            @Override
            public void onError(final OcrErrorCode errorCode) {
                TaskExecutor.runOnUIThread(() -> {
                    Utils.LoadingCancel();
                    // Every error code clears ORCCode, as there is no result to print or save.
                    // Code 0 and the others show the same toast.
                    if (errorCode.getCode() == 0) {
                        ORCCode=false;
                        //暂无结果
                        Toast.makeText(_mActivity, "对不起，没有搜到这道题", Toast.LENGTH_LONG).show();
                    } else {
                        ORCCode=false;
                        Toast.makeText(_mActivity, "对不起，没有搜到这道题", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResult(String response) {
                // Set before the UI work is posted, so the flag is already true when the result is
                // shown.
                ORCCode=true;
                TaskExecutor.runOnUIThread(() -> {
                    SearchQuestionResult questionResult = new Gson().fromJson(response, SearchQuestionResult.class);
                    Logger.i("messageJson", "result:" + questionResult);
                    // Only the first returned question is read and shown.
                    String analysis = questionResult.getQuestions().get(0).getAnalysis();
                    String content = questionResult.getQuestions().get(0).getContent();
                    String answer = questionResult.getQuestions().get(0).getAnswer();
                    String id = questionResult.getQuestions().get(0).getId();

                    String knowledge = questionResult.getQuestions().get(0).getKnowledge();
                    String subject = questionResult.getQuestions().get(0).getSubject();
                    String type = questionResult.getQuestions().get(0).getType();
                    String score = questionResult.getQuestions().get(0).getScore();


                    Logger.i("messageJson", "analysis:" + analysis + "\n" +
                            "Content:" + content + "\n" +
                            "Answer:" + answer + "\n" +
                            "id:" + id + "\n" +
                            "Knowledge:" + knowledge + "\n" +
                            "subject:" + subject + "\n" +
                            "type:" + type + "\n" +
                            "Score:" + score + "");
                    Html.fromHtml(questionResult.getQuestions().get(0).getContent());
                    mQuestions.setText(getTextSizeTitle(content));
                    // Answer and analysis go into one MathView, each after its label and separated
                    // by HTML line breaks.
                    String s = "答案:<br>" + answer + "<br/>解析:<br>" + analysis + "<br/>";
                    mAnalysis.setText(getTextSize(s));
                    mKnowledge.setText(getTextSize(knowledge));
                    mResult.setVisibility(View.VISIBLE);
                    // The same JSON response is also sent to the web page, which then becomes
                    // visible.
                    showQuestionResult(response);

                    Utils.LoadingCancel();
                });

            }
        });
    }

    /**
     * Wraps the body in a size-5 font tag, for example "x" becomes "<font size=5 >x</font>".
     */
    public String getTextSizeTitle(String body) {
        String result = "<font size=" + 5 + " >" + body + "</font>";
        return result;
    }

    public String getTextSize(String body) {
        String result = "<font size=" + 5 + " >" + body + "</font>";
        return result;
    }

    /**
     * 打印的PopuWindow
     */
    private void popWindou() {
        mPopupWindow = new PopupWindow(_mActivity);
        View popView = View.inflate(_mActivity, R.layout.print_window, null);
        mPopupWindow.setContentView(popView);
        mPopupWindow.getContentView().measure(makeDropDownMeasureSpec(mPopupWindow.getWidth()),
                makeDropDownMeasureSpec(mPopupWindow.getHeight()));
        // Makes the popup's default background fully clear, so only the inflated layout shows.
        mPopupWindow.getBackground().setAlpha(0);
        TextView image = popView.findViewById(R.id.image);
        TextView answer = popView.findViewById(R.id.answer);
        image.setOnClickListener(v -> {
            // The image option opens the filter screen with the photo, not the result.
            startWithPop(GpuImageFragment.newInstance(mBitmap));
            mPopupWindow.dismiss();
        });
        answer.setOnClickListener(v -> {
            if(!ORCCode){
                ToastUtils.longToast(_mActivity,"没有检测到答案");
                return;
            }
            // The answer option snapshots the result panel as it is drawn and passes it on as type
            // 2 with the NO_BYFLOYD setting.
            Bitmap bitmaps = getViewBitmap(mResult);
            Logger.i("mBitmap", "mBitmap--:" + bitmaps);
            BitmapInfo bitmapInfo = new BitmapInfo();
            bitmapInfo.setBitmap(bitmaps);
            bitmapInfo.setType(2);
            bitmapInfo.setByFloyd(AppUtil.NO_BYFLOYD);
            startWithPop(Gesture_Fragment.newInstance(bitmapInfo));
            mPopupWindow.dismiss();
        });
    }

    /*调用此方法返回Bitmap对象*/
    public static Bitmap getViewBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        v.draw(c); // 这行代码必须执行， 否则无法获取图片
        return bmp;
    }


    private void checkSdkVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    /**
     * Turns a popup size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, so the content
     * measures at its natural size, and any other value is used as an exact size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Creates the dialog only once, but inflates and sets a new layout on each call. The layout
     * fills the screen and sits at the bottom, and the back key can't cancel it, so the state
     * label, cancel, save or a CLOSE state from the hover container must close it.
     */
    public void dialog() {
        if (mDialog == null) {
            mDialog = new Dialog(_mActivity);
        }
        View view = View.inflate(_mActivity, R.layout.question_dialog, null);
        AppUtil.getPath(0);
        mDialog.setContentView(view);
        mDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDialog.setCancelable(false);
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(params);
        mHv = view.findViewById(R.id.hv);
        TextView state = view.findViewById(R.id.state);


        // Flips the hover view between CLOSE and FILL, then cancels the dialog either way.
        state.setOnClickListener(v -> {
            if (mHv.getState() == ViewState.CLOSE) {
                mHv.changeState(ViewState.FILL);
            } else {
                mHv.changeState(ViewState.CLOSE);
            }
            mDialog.cancel();
        });

        // Registered on the container class; a CLOSE state from the hover view also cancels the
        // dialog.
        HoverViewContainer.changeStateCallback(text -> {
            if (text == ViewState.CLOSE) {
                mDialog.cancel();
            }
            Logger.i("onViewReleased", "text :" + text);
        });
        TextView subject_tv = view.findViewById(R.id.subject_tv);
        SpannableString spannableString = new SpannableString(subject_tv.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
        // Colors the last four characters of the label grey and sets them to 15 dp. The label text
        // must have at least four characters, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subject_tv.setText(spannableString);
        TextView degree_tv = view.findViewById(R.id.degree_tv);
        SpannableString spannableString_degree = new SpannableString(degree_tv.getText().toString());
        ForegroundColorSpan foregroundColorSpan_degree = new ForegroundColorSpan(getResources().getColor(R.color.gray));
        AbsoluteSizeSpan absoluteSizeSpan_degree = new AbsoluteSizeSpan(15, true);
        spannableString_degree.setSpan(foregroundColorSpan_degree, spannableString_degree.length() - 4, spannableString_degree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString_degree.setSpan(absoluteSizeSpan_degree, spannableString_degree.length() - 4, spannableString_degree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        degree_tv.setText(spannableString_degree);

        TextView source_tv = view.findViewById(R.id.source_tv);
        TextView reason_tv = view.findViewById(R.id.reason_tv);

        TextView type_tv = view.findViewById(R.id.type_tv);

        TextView save = view.findViewById(R.id.save);
        TextView cancel = view.findViewById(R.id.cancel);

        GridView subject_gridview = view.findViewById(R.id.subject_gridview);
        GridView degree_gridview = view.findViewById(R.id.degree_gridview);

        GridView source_gridview = view.findViewById(R.id.source_gridview);
        GridView reason_gridview = view.findViewById(R.id.reason_gridview);

        GridView type_gridview = view.findViewById(R.id.type_gridview);

        GridViewAdapter subject = new GridViewAdapter(_mActivity, com.cp.photosearch.Utils.getArry(R.array.subject));
        GridViewAdapter degree = new GridViewAdapter(_mActivity, com.cp.photosearch.Utils.getArry(R.array.degree));


        GridViewAdapter source = new GridViewAdapter(_mActivity, com.cp.photosearch.Utils.getArry(R.array.source));

        GridViewAdapter reason = new GridViewAdapter(_mActivity, com.cp.photosearch.Utils.getArry(R.array.reason));

        GridViewAdapter type = new GridViewAdapter(_mActivity, com.cp.photosearch.Utils.getArry(R.array.type));

        subject_gridview.setAdapter(subject);
        degree_gridview.setAdapter(degree);

        source_gridview.setAdapter(source);
        reason_gridview.setAdapter(reason);

        type_gridview.setAdapter(type);

        subject_gridview.setOnItemClickListener((parent, view1, position, id) -> {
            subject.Selected(position);
            // The chosen subject position is kept in the type field, and save uses it to pick the
            // folder.
            this.type = position;
        });
        degree_gridview.setOnItemClickListener((parent, view1, position, id) -> degree.Selected(position));
        // Source, reason and type start with no selection (-1); subject and degree keep the
        // adapter's default.
        source.Selected(-1);
        source_gridview.setOnItemClickListener((parent, view1, position, id) -> source.Selected(position));

        reason.Selected(-1);
        reason_gridview.setOnItemClickListener((parent, view1, position, id) -> reason.Selected(position));

        type.Selected(-1);

        type_gridview.setOnItemClickListener((parent, view1, position, id) -> type.Selected(position));

        // Saves only while ORCCode is true. It screenshots the web view, writes it to the path for
        // the chosen subject and closes the dialog; otherwise a toast says there is no answer.
        save.setOnClickListener(v -> {
            if(ORCCode){
                Bitmap error_bitmap = WebViewScreenShotUtils.ActionScreenshotBitmap(_mActivity, mWebView);
                AppUtil.SaveFile(AppUtil.getPath(this.type), error_bitmap);
                ToastUtils.longToast(_mActivity, "添加成功");
                mDialog.dismiss();
            }else {
                ToastUtils.longToast(_mActivity, "暂无答案");
            }

        });
        cancel.setOnClickListener(v -> mDialog.dismiss());
    }

    /**
     * Subject grid position, 0 until the user picks one; only read when the dialog saves.
     */
    private int type =0;

}

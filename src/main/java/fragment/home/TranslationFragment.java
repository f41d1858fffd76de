/*
 * Shows a passed-in text, lets the user pick a source and a target language from a drop-down list,
 * and translates the text through the Youdao translation SDK. The text arrives in the fragment
 * arguments and is read in onCreate; onCreateView binds the views, and initView fills them and
 * builds the popup list once. Both language labels share one popup and one adapter: type records
 * which label opened it and arry holds the entries shown, so an item click writes either Frosm or
 * LANGTO. The translation button shows a loading dialog and calls query with those two names; the
 * SDK callbacks post the result or an error back to the UI thread and close the dialog.
 */
package fragment.home;

import adapter.PopAdpater;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.photosearch.R;
import com.cp.photosearch.Utils;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import config.TranslateData;

import fragment.BaseBackFragment;

import java.util.List;

public class TranslationFragment extends BaseBackFragment {
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.ble)
    ImageView mBle;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.input)
    TextView mInput;
    @BindView(R.id.qh)
    ImageView mQh;
    @BindView(R.id.input_end)
    TextView mInputEnd;
    @BindView(R.id.text_content)
    TextView mTextContent;
    @BindView(R.id.result)
    TextView mResult;
    @BindView(R.id.copy)
    ImageView mCopy;
    @BindView(R.id.translation)
    TextView mTranslation;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    /**
     * Argument key used by newInstance(String) to store the text and by onCreate to read it back.
     */
    private static String TEXT = "text";

    /**
     * Stays null when the fragment comes from the no-argument newInstance, since the key is then
     * absent; setText(null) then shows an empty view.
     */
    private String mText;   // 文字信息

    /**
     * Replaced with a new instance on every query call, built from that call's parameters.
     */
    private Translator translator;

    public static TranslationFragment newInstance() {
        Bundle args = new Bundle();
        TranslationFragment fragment = new TranslationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The text goes into the arguments Bundle instead of a field so it is still there when the
     * system recreates the fragment from its arguments.
     */
    public static TranslationFragment newInstance(String text) {
        Bundle args = new Bundle();
        TranslationFragment fragment = new TranslationFragment();
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mText = args.getString(TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translation_fragment, container, false);
        // Binding must run before initView, which writes to the bound TextViews and the
        // RelativeLayout.
        ButterKnife.bind(this, view);
        initView(view);
        // The inflated view is returned wrapped by attachToSwipeBack from BaseBackFragment, not
        // directly.
        return attachToSwipeBack(view);
    }

    private void initView(View view){
        // Status bar styling is applied only on Lollipop and later, where setStatusBarColor
        // exists; older devices keep the activity's current window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window =  getActivity().getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 取消全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //设置系统UI元素可见性
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.white));
            // This call replaces the visibility flags set a few lines above with only the light
            // status bar flag, which asks for dark status icons so they stay readable on the white
            // bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mTextContent.setText(mText);
        mTitleText.setText("翻译");
        mTitleRl.setBackgroundColor(Color.WHITE);
        mInputEnd.setText("英文");
        // popWindou has to run here, before any click, because onViewClicked uses mPopupWindow and
        // mPopAdpater directly.
        popWindou();
    }



    @OnClick({R.id.ic_left, R.id.save, R.id.input, R.id.input_end, R.id.copy, R.id.translation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            // The save button is bound and clickable but has no action in this handler.
            case R.id.save:
                break;
            case R.id.input:

                // A second tap on the same label closes the open popup instead of reloading it.
                // The popup is also focusable and outside-touchable, so a tap outside dismisses it
                // too.
                if(mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }else{
                    // type 1 tells the item listener to update the source language. The list is
                    // reloaded from pop1 on every opening because both labels share the adapter
                    // and arry.
                    type = 1;
                    arry = Utils.getArry(R.array.pop1);
                    mPopAdpater.setData(arry);
                    mPopAdpater.notifyDataSetChanged();
                    // Shows the list as a drop-down under mInput, offset 10 pixels to the left.
                    PopupWindowCompat.showAsDropDown(mPopupWindow, mInput, -10, 0, Gravity.CENTER);

                }

                break;
            case R.id.input_end:
                if(mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }else{
                    // Same steps for the target language: type 2 and the pop2 entries, anchored to
                    // mInputEnd.
                    type = 2;
                    arry = Utils.getArry(R.array.pop2);
                    mPopAdpater.setData(arry);
                    mPopAdpater.notifyDataSetChanged();
                    PopupWindowCompat.showAsDropDown(mPopupWindow, mInputEnd, -10, 0, Gravity.CENTER);
                }
                break;
            case R.id.copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("simple text", mText);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.longToast(_mActivity,"已复制到剪贴板");
                break;
            case R.id.translation:
                // The loading dialog opened here is closed only by the onResult or onError
                // callbacks inside query. Frosm and LANGTO hold the last names picked, or the
                // initial values below if nothing was picked.
                com.cp.blelibrary.dialog.Utils.Loading(_mActivity);
                query(Frosm,LANGTO);
                break;
        }
    }

    private PopupWindow mPopupWindow;
    private PopAdpater mPopAdpater;
    /**
     * Which label opened the popup: 1 for the source, 2 for the target; read by the item listener.
     */
    private int type = 1;
    /**
     * These hold language names, not codes; query passes them to LanguageUtils.getLangByName.
     */
    private String LANGTO = "英文";
    private String Frosm = "自动";
    /**
     * Current popup entries, set just before each showing, so item positions index the same array
     * the adapter received.
     */
    String[] arry;
    private void popWindou(){
        // Built once per view creation. Its content is measured up front, using
        // makeDropDownMeasureSpec on the window's current width and height.
        mPopupWindow = new PopupWindow(_mActivity);
        View inflate = View.inflate(_mActivity, R.layout.trans_window, null);
        mPopupWindow.setContentView(inflate);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.getContentView().measure(makeDropDownMeasureSpec(mPopupWindow.getWidth()), makeDropDownMeasureSpec(mPopupWindow.getHeight()));
        // Makes the popup's own background fully transparent so only the inflated layout shows;
        // this relies on the PopupWindow having a background drawable.
        mPopupWindow.getBackground().setAlpha(0);
        RecyclerView recyclerView = inflate.findViewById(R.id.pop_recyclerview);
        mPopAdpater = new PopAdpater(_mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(mPopAdpater);

        mPopAdpater.setOnItemClickListener(new PopAdpater.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // position indexes arry, which was handed to the adapter in the same step, so the
                // two stay in step.
                String s = arry[position];
                if (type == 1) {
                    // For the first source entry only the first two characters are kept, so an
                    // entry of six characters becomes a two-character name. That name is both
                    // shown and later passed to getLangByName; other entries are used whole.
                    if(position == 0){
                        Frosm = s.substring(0,2);
                    }else{
                        Frosm = s;
                    }
                    mInput.setText(Frosm);
                    Logger.i("popWindou", "popWindou-1-:" + Frosm + "--position---:"+position);
                }
                // For the target side the chosen entry is stored whole, with no trimming.
                if (type == 2) {
                    LANGTO = s;
                    mInputEnd.setText(LANGTO);
                    Logger.i("popWindou", "popWindou-2-:" + s + "--position---:"+position);
                }
                mPopupWindow.dismiss();
            }
        });
    }
    /**
     * Turns a layout size into a MeasureSpec. WRAP_CONTENT gives UNSPECIFIED so the content picks
     * its own size; any other value, for example 300, gives EXACTLY 300.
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
     * from and to are display names resolved through LanguageUtils. The lookup always translates
     * mText, not text read from the screen.
     */
    private void query(String from , String to) {

        // 获得语言
        Language langFrom = LanguageUtils.getLangByName(from);
        Language langTo =LanguageUtils.getLangByName(to);
        // 设置源语言和目标语言
        TranslateParameters tps = new TranslateParameters.Builder()
                .source("youdao")
                .from(langFrom)
                .to(langTo)
                .sound(Constants.SOUND_OUTPUT_MP3)
                .voice(Constants.VOICE_BOY_UK)
                .timeout(3000)
                .build();
        // start is captured by the callback so it can log how long the lookup took.
        long start = System.currentTimeMillis();
        translator = Translator.getInstance(tps);

        // 根据输入进行翻译
        translator.lookup(mText, "requestId", new TranslateListener() {
            @Override
            public void onResult(Translate translate, String input, String translation) {
                // All view changes and closing the dialog are posted to the UI thread through
                // TaskExecutor rather than done in the listener directly.
                TaskExecutor.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps the result with the current time; translates() supplies the text
                        // placed in mResult.
                        TranslateData translateData = new TranslateData(System.currentTimeMillis(), translate);
                        Logger.i("1111111111111111", "111111111查词时间"+(System.currentTimeMillis()-start)+ "---"+translate.getTranslations());
                        translateData.getTranslate();
                        mResult.setText(translateData.translates());
                        com.cp.blelibrary.dialog.Utils.LoadingCancel();
                    }
                });
            }

            // Batch callback with an empty body; it neither updates the screen nor closes the
            // loading dialog.
            @Override
            public void onResult(List<Translate> result, List<String> inputs, List<TranslateErrorCode> errorCodes,
                                 String translations) {
            }

            @Override
            public void onError(TranslateErrorCode error, String language) {
                // On failure the dialog is closed first, then a long toast shows the name of the
                // TranslateErrorCode.
                TaskExecutor.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        com.cp.blelibrary.dialog.Utils.LoadingCancel();
                        ToastUtils.longToast(_mActivity,"查询错误:"+error.name());
                    }
                });
            }
        });

    }
}

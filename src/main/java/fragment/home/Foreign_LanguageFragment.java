/*
 * Shows a screen that translates Chinese text into a target language picked with a radio group,
 * and can send a snapshot of the result area to an image screen. The text comes from the factory
 * argument or from typing. Each non-empty change to mInputFor, and each language change, calls
 * query. query sends an online lookup using the language name held in LANGTO, and the callback
 * hops to the UI thread to write the translation into mEndInput. onCreate must read the arguments
 * before onCreateView runs initView, because initView places mText into the input, which starts
 * the first lookup.
 */
package fragment.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import config.TranslateData;

import dialog.SwListDialog;

import fragment.BaseBackFragment;

import java.util.ArrayList;
import java.util.List;

public class Foreign_LanguageFragment extends BaseBackFragment {

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.ble)
    ImageView mBle;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.input_for)
    EditText mInputFor;
    @BindView(R.id.end_translation)
    TextView mEndTranslation;
    @BindView(R.id.radiogroup)
    RadioGroup mRadiogroup;
    @BindView(R.id.end_input)
    EditText mEndInput;
    @BindView(R.id.chinese_english)
    RadioButton mChineseEnglish;
    @BindView(R.id.sino_japan)
    RadioButton mSinoJapan;
    @BindView(R.id.chinese_korean)
    RadioButton mChineseKorean;
    @BindView(R.id.add_print)
    LinearLayout mAddPrint;
    /**
     * Text passed to newInstance(String). It is read in onCreate and put into the input by
     * initView, and it stays null when the no-argument factory is used.
     */
    private String mText;
    /**
     * Bundle key shared by newInstance(String) and onCreate.
     */
    private static String TEXT = "text";
    /**
     * Replaced on every query by Translator.getInstance, built with that query's parameters.
     */
    private Translator translator;

    /**
     * Target language name handed to LanguageUtils.getLangByName. It starts as the value the
     * chinese_english case sets, and only the radio listener changes it.
     */
    private String LANGTO = "英文";

    /**
     * 进入
     */
    public static Foreign_LanguageFragment newInstance() {
        Bundle args = new Bundle();
        Foreign_LanguageFragment fragment = new Foreign_LanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores text under TEXT; because initView puts it into the input, the fragment starts
     * translating it as soon as its view is built.
     */
    public static Foreign_LanguageFragment newInstance(String text) {
        Bundle args = new Bundle();
        Foreign_LanguageFragment fragment = new Foreign_LanguageFragment();
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both factories set arguments, so this check only matters for an instance built without
        // them.
        if (arguments != null) {
            mText = arguments.getString(TEXT);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The field is null until the view is bound. Turning the cache off and destroying it makes
        // the next print click rebuild the snapshot instead of reusing a bitmap taken on an
        // earlier visit.
        if (mAddPrint != null) {
            mAddPrint.setDrawingCacheEnabled(false);
            mAddPrint.destroyDrawingCache();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.foreign_languagefragment, container, false);
        // Binding must come before initView, which reads every bound field.
        ButterKnife.bind(this, view);
        initView(view);
        // Returns the view wrapped by attachToSwipeBack rather than the plain inflated layout.
        return attachToSwipeBack(view);
    }

    /**
     * 初始化
     */
    private void initView(View view) {
        // The status bar colour and flag calls need API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mTitleText.setText("学外语");
        mSave.setVisibility(View.VISIBLE);
        mSave.setText("打印");
        mSave.setTextColor(getResources().getColor(R.color.dialprogress_));
        // Each case sets all three buttons, LANGTO and the label in mStart together. The listener
        // then reruns the lookup on the current input so the shown result follows the new
        // language. An unknown id leaves LANGTO as it was but still requeries.
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.chinese_english:
                        mChineseEnglish.setChecked(true);
                        mSinoJapan.setChecked(false);
                        mChineseKorean.setChecked(false);
                        LANGTO = "英文";
                        mStart.setText("中 英");
                        break;
                    case R.id.sino_japan:
                        mChineseEnglish.setChecked(false);
                        mSinoJapan.setChecked(true);
                        mChineseKorean.setChecked(false);
                        LANGTO = "日文";
                        mStart.setText("中 日");
                        break;
                    case R.id.chinese_korean:
                        mChineseEnglish.setChecked(false);
                        mSinoJapan.setChecked(false);
                        mChineseKorean.setChecked(true);
                        LANGTO = "韩文";
                        mStart.setText("中 韩");
                        break;
                }
                // Not trimmed despite the name, so text of only spaces is non-empty and still
                // sends a lookup.
                String trim = mInputFor.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    query(trim);
                }
            }
        });
        mInputFor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.i("mInputFor", "beforeTextChanged:" + count + "----:" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.i("mInputFor", "onTextChanged:" + count + "----:" + s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text starts a new lookup, including the setText call at
                // the end of initView. Emptied text only clears the old translation.
                if (TextUtils.isEmpty(s)) {
                    mEndInput.setText("");
                } else query(s.toString());
                Logger.i("mInputFor", "afterTextChanged:" + s);
            }

        });
        // TextUtils.isEmpty already covers null. setText fires afterTextChanged, which queries the
        // passed text at once.
        if (mText != null&&!TextUtils.isEmpty(mText)) {
            mInputFor.setText(mText);
        }
    }

    /**
     * 查询
     */
    private void query(String value) {
        String data = mInputFor.getText().toString();
        String endData = mEndInput.getText().toString();
        // The source language is always Chinese. The target is looked up by name, so LANGTO must
        // hold a name that LanguageUtils knows.
        Language languageFrom = LanguageUtils.getLangByName("中文");
        Language languageTo = LanguageUtils.getLangByName(LANGTO);
        // Parameters allow a 3000 ms timeout and request MP3 sound with a UK male voice.
        final TranslateParameters tps = new TranslateParameters.Builder()
                .source("youdao")
                .from(languageFrom)
                .to(languageTo)
                .sound(Constants.SOUND_OUTPUT_MP3)
                .voice(Constants.VOICE_BOY_UK)
                .timeout(3000)
                .build();
        // Start time used only to log how long the lookup took.
        final long start = System.currentTimeMillis();
        translator = Translator.getInstance(tps);
        // The lookup is asynchronous, and each call uses the same request id string. Replies are
        // written to mEndInput in whatever order they arrive.
        translator.lookup(value, "requestId", new TranslateListener() {
            @Override
            public void onResult(final Translate result, String input, String s1) {
                // Callbacks may run off the main thread, so the view update is posted to the UI
                // thread.
                TaskExecutor.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps the result with the current time; translates() gives the text that
                        // is shown.
                        TranslateData data = new TranslateData(System.currentTimeMillis(), result);
                        Log.i("1111111111111111",
                                "111111111查词时间" + (System.currentTimeMillis() - start) + "---" + result.getTranslations());
                        data.getTranslate();
                        mEndInput.setText(data.translates());

                    }
                });
            }

            // The batch-result callback does nothing here.
            @Override
            public void onResult(List<Translate> list, List<String> list1, List<TranslateErrorCode> list2, String s) {

            }

            @Override
            public void onError(final TranslateErrorCode translateErrorCode, String s) {
                TaskExecutor.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.longToast(_mActivity, "查询错误:" + translateErrorCode.name());
                    }
                });
            }

        });
    }


    /**
     * Only ic_left and save do anything; the other three ids are bound but have empty cases.
     */
    @OnClick({R.id.save,R.id.ic_left, R.id.input_for, R.id.end_translation, R.id.end_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressed();
                hideSoftInput();
                break;
            case R.id.input_for:
                break;
            case R.id.end_translation:
                break;
            case R.id.end_input:
                break;
            case R.id.save:
                BitmapInfo bitmapInfo = new BitmapInfo();
                // Caching must be on for getDrawingCache to return a bitmap of the layout.
                // onSupportVisible turns it off again when the screen becomes visible.
                mAddPrint.setDrawingCacheEnabled(true);
                Bitmap bitmap = mAddPrint.getDrawingCache();
                bitmapInfo.setBitmap(bitmap);
                bitmapInfo.setType(1);
                // Pushes the image screen with the snapshot bitmap; bitmapInfo is filled but not
                // passed on.
                start(GpuImageFragment.newInstance(bitmap));
                break;
        }
    }

    /**
     * 语言选择
     *
     * @param startAdress
     */
    private void selectLanguage(final TextView startAdress) {
        // Builds a dialog from every name in LanguageUtils.langs. Picking one only writes "语言: "
        // plus the name into the given TextView; it does not change LANGTO.
        String[] langs = LanguageUtils.langs;
        List<String> list = new ArrayList<>();
        for (String lang : langs) {
            list.add(lang);
        }
        SwListDialog swListDialog = new SwListDialog(_mActivity, list);
        swListDialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void click(int position, String name) {
                String trim = startAdress.getText().toString();

                startAdress.setText("语言: " + name);

            }
        });
        swListDialog.show();
    }
}

/*
 * Shows the home screen: a horizontal list whose scroll position drives a sliding indicator line,
 * a set of tiles that each open another screen through the parent MainFragment, and a privacy
 * dialog on first use. onCreateView inflates the layout and lets ButterKnife fill the @BindView
 * fields and the click handler. The list, its listeners and the dialog are set up later in
 * onLazyInitView, which relies on those fields already being bound. A stored "first" preference
 * decides whether the dialog is shown.
 */
package fragment.home;

import adapter.HomeAdpater;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.photosearch.PreferencesUtil;
import com.cp.photosearch.R;

import java.util.Locale;

import fragment.BaseMainFragment;
import fragment.MainFragment;

import util.AppUtil;

public class HomeFragment extends BaseMainFragment {

    /**
     * Fields stay package-private so the generated binding in this package can assign them; they
     * are null again after that binding is unbound.
     */
    @BindView(R.id.bg2)
    ImageView mBg2;
    @BindView(R.id.photo)
    ImageView mPhoto;
    @BindView(R.id.back_home)
    TextView mBackHome;
    @BindView(R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.Print_area)
    LinearLayout mPrintArea;
    @BindView(R.id.center)
    LinearLayout mCenter;
    @BindView(R.id.foreign_language)
    RelativeLayout mForeignLanguage;
    @BindView(R.id.stencil)
    RelativeLayout mStencil;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.main_line)
    View mMainLine;
    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;
    @BindView(R.id.gestureview)
    RelativeLayout mGestureview;
    @BindView(R.id.wzbj)
    RelativeLayout mWzbj;

    /**
     * Attaches an empty argument bundle; no arguments are read back in this class.
     */
    public static HomeFragment newInstance() {

        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        // Must precede initView and onLazyInitView, which read the bound fields; a missing or
        // mistyped id in home_fragment fails here.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Preferences are initialised before the getBoolean check at the end of this method.
        PreferencesUtil.initPrefs(_mActivity);
        HomeAdpater homeAdpater = new HomeAdpater(_mActivity);
        // With a horizontal layout only the horizontal scroll values change, and those are what
        // the indicator follows.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerview.setAdapter(homeAdpater);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //计算滑动到底部的距离
                int scrollRange = mRecyclerview.computeHorizontalScrollRange();
                // Clamps a negative range to zero. Example: range 2000, extent 500, offset 750
                // gives proportion 750 / 1500 = 0.5; with an indicator width of 100 and a line
                // width of 40, distance is 60 and the line moves 30 pixels. When range equals
                // extent, the double division yields NaN or infinity rather than throwing, and the
                // check below replaces it with 0.
                int range = scrollRange <= 0 ? 0 : scrollRange;
                //获取当前rv滑动的距离
                double proportion = mRecyclerview.computeHorizontalScrollOffset() * 1.0
                        / (range - mRecyclerview.computeHorizontalScrollExtent());
                // Nothing to scroll (range no larger than extent): the line stays at the start.
                if (range <= mRecyclerview.computeHorizontalScrollExtent()) proportion = 0;
                //指示器移动
                float distance = mRlIndicator.getWidth() - mMainLine.getWidth();
                // Offset 0 keeps the line at the left edge, and a full scroll puts it flush with
                // the right edge of mRlIndicator.
                mMainLine.setTranslationX(distance * (float) proportion);
            }
        });
        homeAdpater.setOnItemClickListener(new HomeAdpater.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int p) {
                // Adapter positions 0 to 4 each open one screen, and any other position does
                // nothing. The cast requires this fragment to be hosted inside a MainFragment;
                // otherwise it throws ClassCastException.
                switch (p) {
                    case 0:
                        ((MainFragment) getParentFragment()).startBrotherFragment(Take_PictureFragment.newInstance());
                        break;
                    case 1:
                        ((MainFragment) getParentFragment()).startBrotherFragment(Text_PrintingFragment.newInstance());
                        break;
                    case 2:
                        ((MainFragment) getParentFragment()).startBrotherFragment(Document_PrintFragment.newInstance());
                        break;
                    case 3:
                        ((MainFragment) getParentFragment()).startBrotherFragment(WebFragment.newInstance(1));
                        break;
                    case 4:
                        ((MainFragment) getParentFragment()).startBrotherFragment(PhotoSearchFragment.newInstance(AppUtil.PRINT));
                        break;
                    default:
                        break;
                }
            }
        });
        // The default is false, so the dialog keeps appearing until the agree button stores true.
        if (!PreferencesUtil.getBoolean("first", false)) {
            privacy();
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, so the status bar is shown whatever these
        // window flags were set to before.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * The ids must match those the binding wires. back_home is wired too but has no case, so its
     * clicks leave the switch without action.
     */
    @OnClick({R.id.photo, R.id.back_home, R.id.foreign_language, R.id.stencil, R.id.gestureview, R.id.wzbj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.foreign_language:
                ((MainFragment) getParentFragment()).startBrotherFragment(Foreign_LanguageFragment.newInstance());
                break;
            case R.id.photo:
                ((MainFragment) getParentFragment()).startBrotherFragment(PhotoSearchFragment.newInstance(AppUtil.SEARCH));
                break;
            case R.id.stencil:
                ((MainFragment) getParentFragment()).startBrotherFragment(Stenil_PrintFragment.newInstance());
                break;
            case R.id.wzbj:
                ((MainFragment) getParentFragment()).startBrotherFragment(Text_EditorFragment.newInstance());
                break;
            case R.id.gestureview:
                ((MainFragment) getParentFragment()).startBrotherFragment(WebFragment.newInstance(2));

        }
    }

    /**
     * Builds a full-screen dialog that shows a local HTML page; because it is not cancelable, the
     * back key and outside touches do not close it, and only the two buttons do.
     */
    public void privacy() {
        // 自定义对话框
        final Dialog dialog = new Dialog(_mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = View.inflate(_mActivity, R.layout.privacy, null);
        TextView agree = view.findViewById(R.id.agree);
        TextView close = view.findViewById(R.id.close);
        final WebView web_view_main = view.findViewById(R.id.web_view_main);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // 获取Dialog的窗口
        Window window = dialog.getWindow();
        // 设置窗口宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent decor lets the layout fill the window.
        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.show();
        // The page is loaded from the app's assets after the dialog is shown.
        web_view_main.loadUrl("file:///android_asset/Lpai_zh.html");

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is paused before the dialog goes away.
                web_view_main.onPause();
                dialog.cancel();
                // Only agreeing persists the flag. Closing leaves it false, so the dialog appears
                // again on the next lazy init.
                PreferencesUtil.putBoolean("first", true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web_view_main.onPause();
                dialog.cancel();
            }
        });

    }
}

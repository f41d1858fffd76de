/*
 * Shows printable template images in a list, switching between three image sets through a tab bar
 * and reloading the current set on pull-to-refresh. On creation the views are bound, and initView
 * sets up the status bar, title, tabs, adapter and item click. Later, onLazyInitView adds the tab
 * and refresh listeners. The selected tab index is kept in Position, which both the tab listener
 * and the delayed refresh handler read to pick the array handed to the adapter. Tapping an item
 * loads a bitmap and opens Gesture_Fragment with it, and the left icon goes back.
 */
package fragment.home;

import adapter.StenilAdpater;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.TaskExecutor;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;
import com.google.android.material.tabs.TabLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import fragment.MsgFragment;

import util.AppUtil;

public class Stenil_PrintFragment extends MsgFragment {
    private String TAG = Stenil_PrintFragment.class.getSimpleName();

    @BindView(R.id.ic_left)
    ImageView     mIcLeft;
    @BindView(R.id.title_text)
    TextView      mTitleText;
    @BindView(R.id.ble)
    ImageView     mBle;
    @BindView(R.id.save)
    TextView      mSave;
    @BindView(R.id.tab_layout)
    TabLayout     mTabLayout;
    @BindView(R.id.recyclerview)
    RecyclerView  mRecyclerview;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * Created in initView; its data is replaced only through setData in the tab and refresh
     * handlers.
     */
    StenilAdpater mStenilAdpater;

    /**
     * Mipmap ids for each tab: Agent_list (8 items) belongs to tab 2, Class_Schedule (19) to tab 0
     * and Post_it (13) to tab 1, matching the order in which initView adds the tabs.
     */
    int[] Agent_list         = new int[]{R.mipmap.db1, R.mipmap.db2, R.mipmap.db3, R.mipmap.db4, R.mipmap.db5, R.mipmap.db6, R.mipmap.db7, R.mipmap.db8,};
    int[] Class_Schedule     = new int[]{R.mipmap.kc1, R.mipmap.kc2, R.mipmap.kc3, R.mipmap.kc4, R.mipmap.kc5, R.mipmap.kc6, R.mipmap.kc7, R.mipmap.kc8, R.mipmap.kc9, R.mipmap.kc10, R.mipmap.kc11, R.mipmap.kc12, R.mipmap.kc13, R.mipmap.kc14, R.mipmap.kc15, R.mipmap.kc16, R.mipmap.kc17, R.mipmap.kc18, R.mipmap.kc19};
    int[] Post_it            = new int[]{R.mipmap.bl1, R.mipmap.bl2, R.mipmap.bl3, R.mipmap.bl4, R.mipmap.bl5, R.mipmap.bl6, R.mipmap.bl7, R.mipmap.bl8, R.mipmap.bl9, R.mipmap.bl10, R.mipmap.bl11, R.mipmap.bl12, R.mipmap.bl13};


    /**
     * Index of the selected tab, 0 to 2. It starts at 0 because tab 0 is added already selected,
     * before the listener that would set it exists.
     */
    int Position = 0;

    /**
     * Attaches an empty argument bundle; nothing in this class reads it.
     */
    public static Stenil_PrintFragment newInstance() {
        Bundle bundle = new Bundle();
        Stenil_PrintFragment fragment = new Stenil_PrintFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.stenil_fragment, container, false);
        // Binding must come before initView, which uses the bound fields straight away.
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(final View view) {
        // The window calls need API 21, so on older versions the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            // This second call sets the visibility flags again, this time with the
            // light-status-bar flag, which asks for dark status icons so they show on the white
            // bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        mTitleText.setText("模版打印");
        // The indices 0, 1 and 2 given here are the values that the switch statements below map to
        // Class_Schedule, Post_it and Agent_list.
        mTabLayout.addTab(mTabLayout.newTab().setText("课程表"), 0, true);
        mTabLayout.addTab(mTabLayout.newTab().setText("便利贴"), 1, false);
        mTabLayout.addTab(mTabLayout.newTab().setText("代办清单"), 2, false);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
        mStenilAdpater = new StenilAdpater(_mActivity);
        mRecyclerview.setAdapter(mStenilAdpater);
        // No tab listener is registered yet, so selecting tab 0 above fires nothing. The refresh
        // listener added in onLazyInitView is the path that loads data for Position 0.
        mRefreshLayout.startRefresh();

        mStenilAdpater.setOnItemClickListener(new StenilAdpater.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int pos) {
                // The int handed back by the adapter goes straight to ImageUtils.getBitmap with
                // the app's resources. The bitmap is wrapped with type 1 and opened in
                // Gesture_Fragment through start.
                Bitmap bitmap = ImageUtils.getBitmap(AppUtil.getContext().getResources(), pos);
                BitmapInfo bitmapInfo = new BitmapInfo();
                bitmapInfo.setBitmap(bitmap);
                bitmapInfo.setType(1);
                start(Gesture_Fragment.newInstance(bitmapInfo));
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position is stored before the load so that a later refresh reloads the same
                // tab's array. An index outside 0 to 2 matches no case and leaves the list
                // unchanged.
                Position = tab.getPosition();
                switch (tab.getPosition()){
                    case 0:
                        mStenilAdpater.setData(Class_Schedule);
                        mStenilAdpater.notifyDataSetChanged();
                        break;
                    case 1:
                        mStenilAdpater.setData(Post_it);
                        mStenilAdpater.notifyDataSetChanged();
                        break;
                    case 2:
                        mStenilAdpater.setData(Agent_list);
                        mStenilAdpater.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // After a 1000 ms delay the reload is posted to the UI thread, where the adapter
                // and the refresh layout are touched. finishRefreshing then ends the refresh state
                // whichever tab is active.
                TaskExecutor.postDelayed(() -> TaskExecutor.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (Position){
                            case 0:
                                mStenilAdpater.setData(Class_Schedule);
                                mStenilAdpater.notifyDataSetChanged();
                                break;
                            case 1:
                                mStenilAdpater.setData(Post_it);
                                mStenilAdpater.notifyDataSetChanged();
                                break;
                            case 2:
                                mStenilAdpater.setData(Agent_list);
                                mStenilAdpater.notifyDataSetChanged();
                                break;
                        }
                        mRefreshLayout.finishRefreshing();
                    }
                }), 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more fetches nothing: it only ends the loading state after 1500 ms, so the
                // list never grows.
                new Handler().postDelayed(() -> refreshLayout.finishLoadmore(), 1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });

    }

    /**
     * The binding calls this with no argument when the left icon is clicked, and it goes back
     * through the activity's onBackPressedSupport.
     */
    @OnClick(R.id.ic_left)
    public void onViewClicked() {
        _mActivity.onBackPressedSupport();
    }
}

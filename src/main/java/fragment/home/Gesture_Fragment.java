/*
 * Shows one image handed over in a BitmapInfo and prints it on a Bluetooth printer through
 * BleHelper. onLazyInitView loads the image on a background task and turns landscape images
 * upright. It then picks an image view by type on the UI thread and sets isShown, which the print
 * and edit buttons wait for. Copies, heating time and effect come from Printer_Setting_Dialog
 * callbacks into fields that getBitmap and getBitmaps read when they brighten the image with
 * GPUImage and send it. A print tap while disconnected starts a scan and sets isScan, so the
 * connect callback prints once. Listeners set in onLazyInitView are cleared in onDestroyView.
 */
package fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Utils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import dialog.Printer_Setting_Dialog;

import fragment.BaseBackFragment;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

import util.AppUtil;
import util.utils.EditorFileUtils;

import view.DrawableCenterTextView;
import view.LargeImageView;

public class Gesture_Fragment extends BaseBackFragment {

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.ble)
    ImageView mBle;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.targetView)
    LargeImageView mTargetView;
    @BindView(R.id.none_tView)
    ImageView mNoneTView;
    @BindView(R.id.print_size)
    DrawableCenterTextView mPrintSize;
    @BindView(R.id.count)
    DrawableCenterTextView mCount;
    @BindView(R.id.show_info)
    ImageView mShowInfo;
    @BindView(R.id.print)
    TextView mPrint;
    @BindView(R.id.show_ll)
    LinearLayout mShowLl;
    String TAG = Gesture_Fragment.class.getSimpleName();
    private String mInfoPath;//图片路径
    /**
     * Compared with AppUtil.NO_BYFLOYD to pick SendBitmap_Print; any other value picks
     * SendBitmap_ByFloydPrint.
     */
    private int mByFloyd;//图片处理方式

    /**
     * Static, so one bitmap is shared by every instance of this fragment; loading, editing and
     * printing all read or replace this same field.
     */
    private static Bitmap mBitmap;//编辑的图片
    private Printer_Setting_Dialog mSettingDialog;//打印设置对话框
    /**
     * These three keep their defaults until the settings dialog reports a change, and are passed
     * unchanged to the BleHelper print call.
     */
    private int Count_number = 1;//打印份数
    private int Heating_time = 3;//加热时间
    private int Effect = 1;//打印效果
    private boolean isScan = false;//是否需要自动打印
    private boolean isShown = false;//本页图片是否已显示

    public static final int REQUEST_PERMISSON_SORAGE = 1;
    public static final int REQUEST_PERMISSON_CAMERA = 2;
    public static final int SELECT_GALLERY_IMAGE_CODE = 7;
    public static final int TAKE_PHOTO_CODE = 8;
    /**
     * The request code given to EditImageActivity.start and matched in onFragmentResult; only this
     * code leads to any action there.
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;
    /**
     * 1 shows the image in mNoneTView and prints through getBitmap; 2 shows it in mTargetView. Any
     * value other than 1 prints through getBitmaps, and a value other than 1 or 2 shows neither
     * view.
     */
    private static int mType;//图片显示类型

    /**
     * The info is stored under "bitmap", the key onLazyInitView reads.
     */
    public static Gesture_Fragment newInstance(BitmapInfo bitmapInfo) {
        Bundle args = new Bundle();
        Gesture_Fragment fragment = new Gesture_Fragment();
        args.putParcelable("bitmap", bitmapInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no "bitmap" entry the background load returns at once, isShown stays false, and the
     * edit and print buttons do nothing.
     */
    public static Gesture_Fragment newInstance() {
        Bundle args = new Bundle();
        Gesture_Fragment fragment = new Gesture_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gesture_fragment, container, false);
        // Binding must come before initView, which uses mSave.
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, so the white status bar with dark icons is
        // applied again after another screen changes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏状态，以便系统修改状态栏颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置window显示位置，系统会预留出status bar的位置，便于该区域显示正常的状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置系统栏需要绘制用户自定义背景
            window.setStatusBarColor(getResources().getColor(R.color.white));
            //状态栏图标变成深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    /**
     * The top-right save view is relabelled as the edit button; onViewClicked opens the image
     * editor from it.
     */
    private void initView(View view) {
        isScan = false;
        mSave.setText("编辑");
        mSave.setVisibility(View.VISIBLE);
        mSave.setTextColor(getResources().getColor(R.color.dialprogress_));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //启动后台连接蓝牙
        if (!BleHelper.isConnected())
            BleManger.StartScanBleReal();
        // Paired with setReady(false) in onDestroyView.
        BleHelper.setReady(true);

        //图片显示处理
        final Bundle arguments = getArguments();
        if (arguments != null) {
            BitmapInfo bitmapInfo = arguments.getParcelable("bitmap");
            // Decoding and rotating run off the UI thread; only the view updates are posted back
            // to it.
            TaskExecutor.executeTask(() -> {
                //无参创建时没有图片信息
                if (bitmapInfo == null) {
                    return;
                }
                mInfoPath = bitmapInfo.getPath();
                mByFloyd = bitmapInfo.getByFloyd();
                // A file path takes priority over a bitmap carried inside the BitmapInfo.
                if (mInfoPath != null) {
                    mBitmap = ImageUtils.getBitmap(_mActivity, mInfoPath);
                } else mBitmap = bitmapInfo.getBitmap();
                Logger.i(TAG, "mBitmap--:" + mBitmap);
                if (mBitmap == null) {
                    return;
                }
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                Logger.i(TAG, "width--:" + width + "-height--:" + height + "--size--:" + Utils.FormetFileSize(mBitmap.getByteCount()));
                // Turns landscape images upright: 1920 wide by 1080 high has height < width and is
                // rotated by 90; a square or portrait image is left as it is.
                if (height < width) mBitmap = ImageUtils.rotateBitmap(90, mBitmap);
                _mActivity.runOnUiThread(() -> {
                    // Until this runs, mBitmap and mType may still hold the last image, so the
                    // print and edit buttons wait for isShown.
                    isShown = true;
                    mType = bitmapInfo.getType();
                    if (mType == 1) {
                        mTargetView.setVisibility(View.GONE);
                        mNoneTView.setVisibility(View.VISIBLE);
                        mNoneTView.setImageBitmap(mBitmap);
                    }
                    if (mType == 2) {
                        mNoneTView.setVisibility(View.GONE);
                        mTargetView.setVisibility(View.VISIBLE);
                        mTargetView.setImageBitmap(mBitmap);
                    }
                });
            });
            // This runs right away, before the background load finishes.
            mTitleText.setText("图片打印");
            // The task above already holds bitmapInfo, so clearing does not affect it; a later
            // call that reads the same arguments finds no "bitmap" and shows nothing new.
            arguments.clear();
        }

        //设置配置选项对话框
        mSettingDialog = new Printer_Setting_Dialog(_mActivity);
        mSettingDialog.setPrinterListener(new Printer_Setting_Dialog.PrinterListener() {

            @SuppressLint("DefaultLocale")
            @Override
            public void PrinterCount(int count) {
                // A count of 3 shows as "打印份数:3 份" and becomes Count_number for the next print.
                mCount.setText(String.format("打印份数:%d 份", count));
                Count_number = count;
            }

            @Override
            public void Heating_time(int time) {
                Heating_time = time;
            }

            @Override
            public void Effect(int mEffect) {
                Effect = mEffect;
            }
        });
        //设置打印监听事件
        BleHelper.setPrint_endListener(new BleHelper.Print_endListener() {

            @Override
            public void Print_start() {
                TaskExecutor.runOnUIThread(() -> Utils.Loading(getActivity()));
            }

            @Override
            public void Print_end() {
                Logger.i(TAG, "LoadingCancel-1");
                TaskExecutor.runOnUIThread(() -> Utils.LoadingCancel());
            }

            @Override
            public void onBlConnect() {
                Logger.i(TAG, "LoadingCancel-2");
                TaskExecutor.runOnUIThread(() -> Utils.LoadingCancel());
            }
        });
        BleHelper.setBleConnect(isConnect -> {
            // isScan is only set by a print click made while disconnected, so the next connection
            // prints automatically, once.
            if (isScan) {
                if (isConnect) {
                    // The flag passed in and BleHelper's own state must both report a connection
                    // before the print starts.
                    if (BleHelper.isConnected()) {
                        isScan = false;
                        if (mType == 1) {
                            getBitmap();
                        } else getBitmaps();
                    }
                }
            }
            Logger.i(TAG, "isConnect:" + isConnect);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BleHelper.setReady(false);
        // Cleared so print and connect callbacks stop reaching this fragment once its views are
        // gone.
        BleHelper.setPrint_endListener(null);
        BleHelper.setBleConnect(null);
        // Only the reference is dropped; no dismiss call is made.
        if (mSettingDialog != null) {
            mSettingDialog = null;
        }
        Logger.i(TAG, "onDestroyView");
    }

    /**
     * show_ll is handled by the no-argument onViewClicked below.
     */
    @OnClick({R.id.ic_left, R.id.save, R.id.targetView, R.id.show_info, R.id.print})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressed();
                break;
            case R.id.save:
                // Before the image is shown, mBitmap may still hold a previous image, so the tap
                // is ignored.
                if (!isShown) break;
                File outputFile = EditorFileUtils.genEditFile();
                // The current mBitmap is written as a JPEG under AppUtil.mPath and given to the
                // editor as input; the edited file goes to outputFile and comes back through
                // onFragmentResult.
                String path = ImageUtils.BitmaptoJpg(_mActivity,mBitmap, AppUtil.mPath);
                EditImageActivity.start(_mActivity, path, outputFile.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
                break;
            case R.id.targetView:
                // Taps on the large image view do nothing.
                break;
            case R.id.show_info:
                mSettingDialog.show();
                break;
            case R.id.print:
                if (!isShown) break;
                if (BleHelper.isConnected()) {
                    if (mType == 1) {
                        getBitmap();
                    } else getBitmaps();
                } else {
                    // The loading dialog stays up until a print or connect callback, or the
                    // timeout below, cancels it.
                    Utils.Loading(getActivity());
                    BleManger.StartScanBleReal();
                    isScan = true;
                    // After 80000 ms (80 s) without a connection, a "找不到设备" toast is shown and
                    // loading is hidden; isScan is not reset, so a later connection still prints.
                    TaskExecutor.postDelayed(() -> {
                        if (!BleHelper.isConnected()) {
                            ToastUtils.longToast(_mActivity, "找不到设备");
                            Logger.i(TAG, "LoadingCancel-3");
                            Utils.LoadingCancel();
                        }
                    }, 80000L);
                }

                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        Logger.i("onActivityResult","resultCode 1-:"+resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_GALLERY_IMAGE_CODE://选择图片返回
                    break;
                case TAKE_PHOTO_CODE://相机拍照返回
                    break;
                case ACTION_REQUEST_EDITIMAGE:
                    handleEditorImage(data);
                    break;
            }
        }
        super.onFragmentResult(requestCode,resultCode,data);
    }

    public void onActivityResults(int requestCode, int resultCode, Intent data) {
        Logger.i("onActivityResult","resultCode 2-:"+resultCode);
    }

    /**
     * Reloads mBitmap from "extra_output" only when "image_is_edit" is true; otherwise the current
     * bitmap is shown again. Views are chosen by mType the same way onLazyInitView chooses them.
     */
    private void handleEditorImage(Intent data) {
        String newFilePath = data.getStringExtra( "extra_output");
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
        if (isImageEdit) {
            mBitmap = ImageUtils.getBitmap(_mActivity,newFilePath);
        }
        if (mType == 1) {
            mTargetView.setVisibility(View.GONE);
            mNoneTView.setVisibility(View.VISIBLE);
            mNoneTView.setImageBitmap(mBitmap);
        }
        if (mType == 2) {
            mNoneTView.setVisibility(View.GONE);
            mTargetView.setVisibility(View.VISIBLE);
            mTargetView.setImageBitmap(mBitmap);
        }
        Logger.i("onActivityResult", isImageEdit+"---" + newFilePath+"++"+mType);
    }

    /**
     * 打印类型1的图片
     */
    private void getBitmap() {
        Utils.Loading(getActivity());
        Logger.i("SendBitmap_Print", "Heating_time:" + Heating_time + "--Count_number--:" + Count_number);
        GPUImage gpuImage = new GPUImage(_mActivity);
        gpuImage.setFilter(new GPUImageBrightnessFilter(0.2f));
        gpuImage.setImage(mBitmap);
        //修改图片亮度
        Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
        if (mByFloyd == AppUtil.NO_BYFLOYD) {
            //非连理打印
            BleHelper.SendBitmap_Print(bitmapWithFilterApplied, Heating_time, Count_number, Effect);
        } else
            //连理打印
            BleHelper.SendBitmap_ByFloydPrint(bitmapWithFilterApplied, Heating_time, Count_number, Effect);
    }

    /**
     * 打印其他类型的图片
     */
    private void getBitmaps() {
        Utils.Loading(getActivity());
        GPUImage gpuImage =new GPUImage(_mActivity);
        gpuImage.setFilter(new GPUImageBrightnessFilter(0.2f));
        gpuImage.setImage(mBitmap);
        //修改图片亮度
        Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
        if (mByFloyd == AppUtil.NO_BYFLOYD) {
            //非连理打印
            BleHelper.SendBitmap_Print(bitmapWithFilterApplied, Heating_time, Count_number, Effect);
        } else
            //连理打印
            BleHelper.SendBitmap_ByFloydPrint(bitmapWithFilterApplied, Heating_time, Count_number, Effect);
    }

    @OnClick(R.id.show_ll)
    public void onViewClicked() {
        mSettingDialog.show();
    }
}

/*
 * Previews a bitmap through a sketch-style GPU filter, lets the user tune it with a SeekBar and
 * rotate it in 90-degree steps, then passes the filtered result on for printing. newInstance
 * stores the bitmap in a static field, and the load, rotations and Next all read that field.
 * onLazyInitView attaches the filter and loads the image. The seek bar's 0–100 progress maps to
 * line size 0–5 and threshold 0–1. Next builds a type-1 BitmapInfo with NO_BYFLOYD and opens
 * Gesture_Fragment in place of this fragment.
 */
package fragment.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;

import fragment.BaseBackFragment;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.util.MagicOpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.MagicSketchFilter;

import util.AppUtil;
import util.ImageUtils;

public class GpuImageFragment extends BaseBackFragment {


    @BindView(R.id.back_gpu)
    ImageView mBackGpu;
    @BindView(R.id.GPUImage)
    FrameLayout mGPUImage;
    @BindView(R.id.gpuimage)
    GPUImageView mGpuimage;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.to_right)
    ImageView mToRight;
    @BindView(R.id.to_left)
    ImageView mToLeft;
    @BindView(R.id.next)
    TextView       mNext;
    String TAG = "GpuImageFragment";

    private MagicSketchFilter mSketchFilter;
    private GPUImageSketchFilter mGpuImageSketchFilter;
    private GPUImageThresholdEdgeDetectionFilter mGpuImageFilter;
    /**
     * The key the bitmap is stored under in the arguments.
     */
    private static String BITMAP = "bitmap";
    /**
     * Static, so it is shared by every instance; each rotation replaces it with the rotated
     * bitmap.
     */
    private static Bitmap mBitmap;
    private GPUImageLuminanceThresholdFilter mLuminanceThresholdFilter;

    public static GpuImageFragment newInstance(Bitmap bitmap) {
        Bundle args = new Bundle();
        GpuImageFragment fragment = new GpuImageFragment();
        args.putParcelable(BITMAP, bitmap);
        fragment.setArguments(args);
        // Set directly so onLazyInitView can read the image without reading the arguments bundle.
        mBitmap = bitmap;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gpuimage_fragment, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //素描滤镜
        MagicOpenGlUtils.context = AppUtil.getContext();
        mSketchFilter = new MagicSketchFilter();
        mGpuimage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mGpuimage.setFilter(mSketchFilter);
        // The background task only posts straight back to the UI thread. The old image is deleted
        // and the new one set after this method has returned.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mGpuimage.getGPUImage().deleteImage();
                        mGpuimage.setImage(mBitmap);
                    }
                });
            }
        });
        // range(8, 0, 5) gives 0.4, so the bar starts at 40. The listener is attached only
        // afterwards, so this does not change the filter until the user moves the bar.
        mSeekBar.setProgress((int) (range(8, 0.0f, 5.0f) * 100));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.i(TAG, "progress:" + progress
                        + "--range--:" + range(progress, 0.0f, 1.0f));
                mSketchFilter.setlineSize(range(progress, 0.0f, 5.0f));
                mSketchFilter.setThreshold(range(progress, 0.0f, 1.0f));
                mGpuimage.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Linear map from a 0–100 percentage onto start..end; for example, 20 on 0..5 gives 5 × 20 /
     * 100 + 0 = 1.0. The result is a boxed Float.
     */
    private Float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    @OnClick({R.id.back_gpu, R.id.to_left, R.id.to_right, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_gpu:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.to_left:
                // The current image is deleted from the view first; rotation runs off the UI
                // thread and the result is set back on it.
                mGpuimage.getGPUImage().deleteImage();
                TaskExecutor.executeTask(() -> {
                    // -90 turns the image left; the to_right case uses 90.
                    mBitmap = ImageUtils.rotateBitmap(-90, mBitmap);
                    TaskExecutor.runOnUIThread(() -> {
                        mGpuimage.setImage(mBitmap);
                    });

                });
                break;
            case R.id.to_right:
                mGpuimage.getGPUImage().deleteImage();
                TaskExecutor.executeTask(() -> {
                    mBitmap = ImageUtils.rotateBitmap(90, mBitmap);
                    TaskExecutor.runOnUIThread(() -> {
                        mGpuimage.setImage(mBitmap);
                    });
                });
                break;
            case R.id.next:
                // Captures what the filter currently shows. Type 1 makes Gesture_Fragment display
                // it in mNoneTView and print through getBitmap, and NO_BYFLOYD selects
                // SendBitmap_Print.
                Bitmap bitmapWithFilterApplied = mGpuimage.getGPUImage().getBitmapWithFilterApplied();
                BitmapInfo bitmapInfo=new BitmapInfo();
                bitmapInfo.setBitmap(bitmapWithFilterApplied);
                bitmapInfo.setType(1);
                bitmapInfo.setByFloyd(AppUtil.NO_BYFLOYD);
                startWithPop(Gesture_Fragment.newInstance(bitmapInfo));
                break;
        }
    }
}

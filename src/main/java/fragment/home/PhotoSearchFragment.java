/*
 * Runs a full-screen capture screen that takes an image from the camera preview or the system
 * gallery, shows it in a crop view, and passes the cropped bitmap to the next screen. A shutter
 * press hands a PictureCallback to the camera proxy. That callback decodes and rotates the frame
 * on a worker thread, then swaps the preview for the crop layout on the UI thread. A gallery pick
 * arrives through onActivityResult and makes the same swap. The crop result goes to
 * SearchQuesFragment when the type is AppUtil.SEARCH and to GpuImageFragment otherwise. The frist
 * flag decides whether becoming visible again restarts the live preview.
 */
package fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.FileUtils;
import com.cp.photosearch.R;
import com.cp.photosearch.getPath;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fragment.BaseBackFragment;

import java.io.File;

import util.AppUtil;
import util.utils.ScreenSwitchUtils;

import view.CameraProxy;
import view.CameraTextureView;

public class PhotoSearchFragment extends BaseBackFragment implements Camera.AutoFocusCallback {
    public static int facing;
    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final int MEDIA_TYPE_VIDEO = 2;
    private static String TYPE;


    @BindView(R.id.album)
    ImageView mAlbum;
    @BindView(R.id.take_photo)
    ImageView mTakePhoto;
    @BindView(R.id.flash_mode)
    ImageView mFlashMode;
    @BindView(R.id.back_home)
    ImageView mBackHome;
    @BindView(R.id.cropImageView)
    CropImageView mCropImageView;
    @BindView(R.id.Crop_submit)
    ImageView mCropSubmit;
    @BindView(R.id.crop_layout)
    RelativeLayout mCropLayout;
    @BindView(R.id.back_crop)
    ImageView mBackCrop;
    @BindView(R.id.CameraTextureView)
    CameraTextureView mCameraTextureView;

    private Camera.Parameters mParameters;
    private View mView;
    private String mFilePath;
    private File mFile;
    String TAG = PhotoSearchFragment.class.getSimpleName();
    /**
     * Cleared once the views exist and again before opening the next screen; raised while the
     * gallery is open and after destroy. onSupportVisible restarts the preview only while it is
     * false, so coming back from the gallery leaves the crop layout showing.
     */
    private boolean frist = true;
    /**
     * The screen type read from the arguments in onCreate, 0 when no type was stored.
     * handleCropResult compares it with AppUtil.SEARCH to pick the next fragment.
     */
    private int mType;
    private CameraProxy mCameraProxy;
    private ScreenSwitchUtils mScreenSwitchUtils;
    /**
     * The bitmap handed to the next screen. It is written only in handleCropResult, and only for
     * results without a URI.
     */
    private Bitmap mBitmap;
    /**
     * Created in onLazyInitView. The picture callback records the screen orientation in it, and
     * the search branch adds the bitmap before passing it on.
     */
    private BitmapInfo mBitmapInfo;


    public static PhotoSearchFragment newInstance() {
        Bundle args = new Bundle();
        PhotoSearchFragment fragment = new PhotoSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PhotoSearchFragment newInstance(int type) {
        Bundle args = new Bundle();
        PhotoSearchFragment fragment = new PhotoSearchFragment();
        // onCreate reads the value back under the same key.
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int options = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //全屏设置，隐藏窗口所有装饰
        _mActivity.getWindow().setFlags(options, options);

        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt(TYPE);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        int options = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //全屏设置，隐藏窗口所有装饰
        _mActivity.getWindow().setFlags(options, options);
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.start();
        }
        Logger.i(TAG, "onSupportVisible" + "--frist-:" + frist+ "-mCamera--:");
        // When the views exist and no gallery pick is pending, coming back into view hides the
        // crop layout and restarts the preview. The user then returns to a live camera rather than
        // the last crop.
        if (!frist) {
            mCropLayout.setVisibility(View.INVISIBLE);
            mCameraTextureView.setVisibility(View.VISIBLE);
            if (mCameraTextureView != null)
            {
                mCameraProxy.startPreview(mCameraTextureView.getSurfaceTexture());
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.stop();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.photosearch_fragments, container, false);
        // Binding must come before initView, which reads the camera proxy from mCameraTextureView.
        ButterKnife.bind(this, mView);
        initView(mView);
        return attachToSwipeBack(mView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
        // Raising frist here means a later visibility callback does not restart a preview on this
        // instance.
        frist = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.stop();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {

        frist = false;
        // A directory named after the package under external storage; the picture callback creates
        // it again before each capture is processed.
        mFilePath = Environment.getExternalStorageDirectory() + "/" + _mActivity.getPackageName() + "/";
        File path = new File(mFilePath);
        if (!path.exists())
            path.mkdirs();
        // Every camera call in this fragment goes through this one proxy taken from the texture
        // view.
        mCameraProxy = mCameraTextureView.getCameraProxy();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mBitmapInfo = new BitmapInfo();
        // mBitmapInfo and mScreenSwitchUtils stay null until this runs. That is why the visibility
        // callbacks and onDestroyView check mScreenSwitchUtils for null.
        mScreenSwitchUtils = ScreenSwitchUtils.newInstance(_mActivity);
        mScreenSwitchUtils.start();
        mCropImageView.setOnSetImageUriCompleteListener((view, uri, error) ->
        {
            Log.e("AIC", "onSetImageUriComplete");
            if (error == null) {
                Toast.makeText(_mActivity, "Image load successful", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("AIC", "Failed to load image by URI", error);
                Toast.makeText(_mActivity, "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Crop_submit's getCroppedImageAsync ends here, so an in-view crop goes through
        // handleCropResult just like a result from the crop activity.
        mCropImageView.setOnCropImageCompleteListener((cropImageView, result) -> {
            Log.e("AIC", "onCropImageComplete");
            handleCropResult(result);
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.album, R.id.take_photo, R.id.flash_mode, R.id.back_home, R.id.Crop_submit, R.id.back_crop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.album:
                openSysAlbum();
                break;
            case R.id.take_photo:
                Logger.i(TAG, "take_photo");
                mCameraProxy.takePicture(mPicture);
                break;
            case R.id.flash_mode:
                // With the front camera the button does nothing. Otherwise the proxy's own flash
                // flag decides between on and off, so the button acts as a toggle.
                if (mCameraProxy.Facing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return;
                }
                if (!mCameraProxy.isOpen_flash()) {
                    mCameraProxy.turnLightOn();
                } else {
                    mCameraProxy.turnLightOff();
                }
                break;
            case R.id.back_home:
                _mActivity.onBackPressedSupport();
                break;
            //图片裁剪区
            case R.id.Crop_submit:
                // Returns at once; the cropped result arrives later through the crop-complete
                // listener set in onLazyInitView.
                mCropImageView.getCroppedImageAsync();
                break;
            case R.id.back_crop:
                // The preview restarts before the visibility swap, so the texture view shows a
                // live image as it reappears.
                mCameraProxy.startPreview(mCameraTextureView.getSurfaceTexture());
                mCropLayout.setVisibility(View.INVISIBLE);
                mCameraTextureView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void openSysAlbum() {
        // Raised so that a visibility callback on return from the picker does not restart the
        // preview over the picked image.
        frist = true;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(intent, 101);
    }


    /**
     * 非竖屏时给裁剪视图设置左右边距
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the activity's current configuration rather than newConfig. In any non-portrait
        // orientation, the crop view fills its parent with 200-pixel left and right margins.
        int orien = _mActivity.getResources().getConfiguration().orientation;
        if (orien != Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(200, 0, 200, 0);
            mCropImageView.setLayoutParams(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the crop activity, handled the same way as an in-view crop.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
            Logger.i("initdata", "-------onActivityResult-------" + result.getUri());
        }
        // Only a successful gallery pick gets here, so a cancelled pick leaves the screen
        // unchanged. The URI becomes a file path and then a bitmap, which is shown in the crop
        // view while the preview is stopped and hidden.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String path = getPath.getPath(_mActivity, data.getData());
            Bitmap bitmap = ImageUtils.getBitmap(_mActivity, path);
            mCameraProxy.stopPreview();
            mCropImageView.setImageBitmap(bitmap);
            mCameraTextureView.setVisibility(View.GONE);
            mCropLayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            Logger.i("initdata", "-------handleCropResult-------" +
                    result.getBitmap() + "---\n" + ":" + result.getOriginalUri() + "--\n" + ":" + result.getUri());
            // mBitmap is replaced only when the result carries no URI, with an oval crop shape
            // first masked to an oval. Otherwise the value it already held is sent on.
            if (result.getUri() == null) {
                mBitmap = mCropImageView.getCropShape() == CropImageView.CropShape.OVAL ? CropImage.toOvalBitmap(result.getBitmap()) : result.getBitmap();
            }

            // Orientation tracking stops before leaving for the next screen; onSupportVisible
            // starts it again on return.
            if (mScreenSwitchUtils != null) {
                mScreenSwitchUtils.stop();
            }
            // frist is cleared on both branches, so returning to this fragment restarts the
            // preview.
            if (mType == AppUtil.SEARCH) {
                mBitmapInfo.setBitmap(mBitmap);
                frist = false;
                start(SearchQuesFragment.newInstance(mBitmapInfo));
            } else {
                frist = false;
                start(GpuImageFragment.newInstance(mBitmap));
            }

        } else {
            Logger.e("AIC", "Failed to crop image" + result.getError());
            Toast.makeText(_mActivity,
                    "Image crop failed: " + result.getError().getMessage(),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        private int mOrientation;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Decoding, rotating and saving run off the UI thread. Only the view changes are
            // posted back, because views may be touched only on the UI thread.
            TaskExecutor.executeTask(() -> {
                try {
                    FileUtils.createDirs(mFilePath);
                    Bitmap curBmp;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inScaled false, the decoded size stays equal to the captured size
                    // instead of being scaled for screen density.
                    options.inScaled = false;
                    options.inSampleSize = 0;
                    curBmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // The frame is always turned 90 degrees clockwise before compression and
                    // display; for example, 4000x3000 becomes 3000x4000.
                    curBmp = rotateBitmap(90, curBmp);
                    Bitmap cacheBitmap = ImageUtils.compressAndSave(curBmp);
                    // The orientation is sampled after the save finishes, not at the shutter
                    // press.
                    mOrientation = mScreenSwitchUtils.getOrientation();
                    mBitmapInfo.setOrientation(mOrientation);
                    TaskExecutor.runOnUIThread(() -> {
                        mCropImageView.setImageBitmap(cacheBitmap);
                        mCameraProxy.stopPreview();
                        // 按屏幕方向旋转裁剪确认按钮
                        switch (mOrientation) {
                            case 0:
                                mCropSubmit.setRotation(270);
                                break;
                            case 90:
                                mCropSubmit.setRotation(180);
                                break;
                            case 270:
                                mCropSubmit.setRotation(0);
                                break;
                            default:
                                break;
                        }
                        mCameraTextureView.setVisibility(View.GONE);
                        mCropLayout.setVisibility(View.VISIBLE);
                    });
                } catch (Exception e) {
                    // A failure anywhere before the UI post, such as a failed decode that leaves
                    // curBmp null, is only logged. The preview stays on screen and no crop layout
                    // appears.
                    Log.d(TAG, "File not found: " + e.getMessage());
                }
            });
        }
    };

    private Float range(int bai, Float start, Float end) {
        // Linear interpolation by percent: bai 25 between 0f and 8f gives (8 - 0) * 25 / 100 + 0 =
        // 2f.
        return (end - start) * bai / 100 + start;
    }

    /**
     * 黑白化处理
     *
     */
    public static Bitmap toHeibai(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        // The output has the same size as the input but uses RGB_565, so the original alpha is not
        // kept.
        Bitmap bmpBlackWhite = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        //定义黑白色常量
        int WHITE = 255;

        int pixColor = 0;
        //灰度值
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int newColor = 0;

        //最终颜色灰度值
        int average = 0;
        // Each pixel is thresholded on the integer mean of its red, green and blue values: 110 or
        // more turns white, anything lower turns black. For example, (120,100,110) averages 110
        // and becomes white, while (109,110,110) sums to 329, averages 109, and becomes black.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixColor = bmpOriginal.getPixel(i, j);//获取RGB像素值
                pixR = Color.red(pixColor);
                pixG = Color.green(pixColor);
                pixB = Color.blue(pixColor);
                average = (pixR + pixG + pixB) / 3;//灰度值求平均
                newColor = average >= 110 ? WHITE : 0;//灰度值二值化
                bmpBlackWhite.setPixel(i, j, Color.argb(255, newColor, newColor, newColor));//设置二值化后的像素新值
            }
        }
        return bmpBlackWhite;
    }

    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        // A positive angle turns clockwise. For 90 or 270 the result's width and height swap, and
        // the filter flag smooths the resampled pixels.
        matrix.postRotate(orientation);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Focus results are only logged; nothing here depends on success.
        Logger.i("onAutoFocus", "success:" + success);
        //success:true if the auto-focus succeeded. false if it failed

    }
}

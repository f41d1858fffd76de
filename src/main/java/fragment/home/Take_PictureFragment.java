package fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.TaskExecutor;
import com.cp.photosearch.R;
import com.cp.photosearch.getPath;

import fragment.BaseBackFragment;

import util.AppUtil;

import view.CameraProxy;
import view.CameraTextureView;

/**
 * Take-picture print (拍照打印): a camera preview with a shutter, or a picture from the album; the
 * picture goes to the crop screen (dithered print), as the OCR screen's album pick does.
 */
public class Take_PictureFragment extends BaseBackFragment {
    private static final int REQUEST_ALBUM = 101;

    private CameraTextureView mCameraTextureView;
    private CameraProxy mCameraProxy;

    public static Take_PictureFragment newInstance() {
        Bundle args = new Bundle();
        Take_PictureFragment fragment = new Take_PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.take_picture_fragment, container, false);
        mCameraTextureView = view.findViewById(R.id.CameraTextureView);
        mCameraProxy = mCameraTextureView.getCameraProxy();
        view.findViewById(R.id.ic_left).setOnClickListener(v -> _mActivity.onBackPressedSupport());
        view.findViewById(R.id.take_photo).setOnClickListener(v -> mCameraProxy.takePicture(mPicture));
        view.findViewById(R.id.photo_album).setOnClickListener(v -> openSysAlbum());
        return attachToSwipeBack(view);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Back from the crop screen or the album: preview again (nothing while the view has no
        // surface yet; the view starts the first preview itself).
        mCameraProxy.startPreview(mCameraTextureView.getSurfaceTexture());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mCameraProxy.stopPreview();
    }

    private void openSysAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null) {
            String path = getPath.getPath(_mActivity, data.getData());
            Bitmap bitmap = ImageUtils.getBitmap(_mActivity, path);
            if (bitmap != null) {
                start(CropFragment.newInstance(bitmap, AppUtil.BYFLOYD));
            }
        }
    }

    /** The shot: decoded at half size off the main thread, turned upright (sensor a quarter off). */
    private final Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            TaskExecutor.executeTask(() -> {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
                Bitmap upright = ImageUtils.rotateBitmap(90, bitmap);
                TaskExecutor.runOnUIThread(() -> {
                    if (isAdded()) {
                        start(CropFragment.newInstance(upright, AppUtil.BYFLOYD));
                    }
                });
            });
        }
    };
}

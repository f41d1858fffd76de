package view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.cp.blelibrary.Logger;

/**
 * Camera preview view: when its surface is ready it opens the camera through its CameraProxy,
 * takes the preview's aspect ratio (turned upright) and starts the preview; when the surface goes
 * the camera is released.
 */
public class CameraTextureView extends AutoFitTextureView {
    private static final String TAG = CameraTextureView.class.getSimpleName();

    private final CameraProxy mCameraProxy;

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraProxy = new CameraProxy(context);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public CameraProxy getCameraProxy() {
        return mCameraProxy;
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.i(TAG, "onSurfaceTextureAvailable " + width + "x" + height);
            mCameraProxy.openCamera();
            Camera.Size size = mCameraProxy.getPreviewSize();
            if (size != null) {
                // Sensor sizes are landscape; held upright the picture is turned a quarter.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setAspectRatio(size.height, size.width);
                } else {
                    setAspectRatio(size.width, size.height);
                }
            }
            mCameraProxy.startPreview(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.i(TAG, "onSurfaceTextureDestroyed");
            mCameraProxy.releaseCamera();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
}

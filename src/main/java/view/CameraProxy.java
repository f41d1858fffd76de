package view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.cp.blelibrary.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Drives one android.hardware.Camera for a preview view: opens the camera of the chosen facing
 * (back first), previews it on a SurfaceTexture, takes a JPEG, switches between back and front and
 * turns the torch on and off. Every call is ignored while no camera could be opened.
 */
public class CameraProxy {
    private static final String TAG = CameraProxy.class.getSimpleName();

    private final Context mContext;
    private Camera mCamera;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mPreviewing = false;

    public CameraProxy(Context context) {
        mContext = context;
    }

    /**
     * Opens the camera of the current facing, or the first camera when none has that facing. Does
     * nothing when it is already open or the device has no camera.
     */
    public void openCamera() {
        if (mCamera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            Logger.e(TAG, "no camera");
            return;
        }
        int id = findCamera(mFacing);
        if (id < 0) {
            id = 0;
        }
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            // In use by another app or the permission is missing.
            Logger.e(TAG, "open camera " + id + " failed: " + e.getMessage());
            mCamera = null;
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        mFacing = info.facing;
        mCamera.setDisplayOrientation(displayOrientation(info));
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        Logger.i(TAG, "open camera " + id + " facing " + mFacing);
    }

    /**
     * Stops the preview, puts the torch out and gives the camera back to the system.
     */
    public void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        if (isOpen_flash()) {
            turnLightOff();
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        mPreviewing = false;
    }

    /**
     * Shows the camera's picture on the texture, opening the camera first when needed. A null
     * texture (the view has no surface yet) leaves everything as it is.
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        openCamera();
        if (mCamera == null) {
            return;
        }
        if (mPreviewing) {
            mCamera.stopPreview();
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Logger.e(TAG, "setPreviewTexture failed: " + e.getMessage());
            return;
        }
        mCamera.startPreview();
        mPreviewing = true;
    }

    public void stopPreview() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        mPreviewing = false;
    }

    /**
     * Takes a picture; the callback gets the JPEG data and the camera. The camera only takes a
     * picture while previewing, and the preview stops with the shot.
     */
    public void takePicture(Camera.PictureCallback callback) {
        if (mCamera == null || !mPreviewing) {
            Logger.e(TAG, "takePicture without preview");
            return;
        }
        mPreviewing = false;
        mCamera.takePicture(null, null, callback);
    }

    /**
     * Facing of the camera in use: Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT.
     */
    public int Facing() {
        return mFacing;
    }

    /**
     * Whether the torch is on.
     */
    public boolean isOpen_flash() {
        return mCamera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(mCamera.getParameters().getFlashMode());
    }

    /**
     * Turns the torch on when the camera has one.
     */
    public void turnLightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnLightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            Logger.i(TAG, "flash mode " + mode + " not supported");
            return;
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    /**
     * Changes to the camera on the other side and opens it; the caller starts its preview again.
     * With a single camera nothing changes.
     */
    public void switchCamera() {
        int other = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (findCamera(other) < 0) {
            Logger.i(TAG, "no camera facing " + other);
            return;
        }
        releaseCamera();
        mFacing = other;
        openCamera();
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rotation that shows the sensor's picture upright for the display's current rotation (the
     * front camera's picture is mirrored, so its angle is counted the other way).
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Preview size of the open camera, or null when none is open.
     */
    Camera.Size getPreviewSize() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }
}

package view;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Test camera device: Robolectric's camera shadow whose takePicture hands over the JPEG the test
 * set (the plain shadow hands over no bytes). Use with @Config(shadows = PictureCamera.class).
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    private static byte[] sPicture = new byte[0];

    @RealObject
    private Camera mCamera;

    /**
     * Forgets the cameras, their parameters and the picture; then adds a camera for each facing
     * given (id = position), sensor turned 90 degrees as on phones.
     */
    public static void install(int... facings) {
        ShadowCamera.clearCameraInfo();
        Map<Integer, Camera.Parameters> parameters = ReflectionHelpers.getStaticField(ShadowCamera.class, "cameraParameters");
        parameters.clear();
        sPicture = new byte[0];
        for (int i = 0; i < facings.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[i];
            info.orientation = 90;
            ShadowCamera.addCameraInfo(i, info);
        }
    }

    public static void setPicture(byte[] jpeg) {
        sPicture = jpeg;
    }

    /**
     * What the system does when a TextureView's surface is ready (Robolectric makes none).
     */
    public static SurfaceTexture surfaceReady(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        return texture;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(sPicture, mCamera);
        }
    }
}

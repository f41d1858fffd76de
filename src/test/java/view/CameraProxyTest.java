/*
 * Tests CameraProxy as obtained from a CameraTextureView, with Camera calls handled by the
 * PictureCamera shadow. PictureCamera.install resets the camera list for each scenario, giving
 * each camera the id of its argument position. preview() builds a view, sets it as the activity
 * content and raises its surface-ready callback, after which the proxy has an open camera and a
 * running preview. The tests cover switching between back and front cameras, torch control tied to
 * the flash modes a camera reports, and taking a picture only while a preview runs.
 */
package view;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
public class CameraProxyTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private CameraTextureView preview() {
        CameraTextureView view = new CameraTextureView(activity);
        activity.setContentView(view);
        PictureCamera.surfaceReady(view);
        return view;
    }

    @Test
    public void switchCameraTakesTheOtherSideOnlyWhenThereIsOne() {
        PictureCamera.install(CAMERA_FACING_BACK, CAMERA_FACING_FRONT);
        CameraProxy proxy = preview().getCameraProxy();
        // Camera 0, installed first and facing back, is the one opened at start.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(CAMERA_FACING_BACK, proxy.Facing());

        // Each switch opens the camera facing the other way, so the opened id alternates 1, then
        // 0.
        proxy.switchCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(CAMERA_FACING_FRONT, proxy.Facing());
        proxy.switchCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(CAMERA_FACING_BACK, proxy.Facing());

        // A phone with a back camera only keeps it, previewing.
        PictureCamera.install(CAMERA_FACING_BACK);
        CameraProxy single = preview().getCameraProxy();
        // With one camera the switch keeps the back camera and its preview, which the single
        // delivered shot below shows.
        single.switchCamera();
        assertEquals(CAMERA_FACING_BACK, single.Facing());
        List<byte[]> shots = new ArrayList<>();
        single.takePicture((data, camera) -> shots.add(data));
        assertEquals(1, shots.size());
    }

    @Test
    public void torchGoesOnAndOffWhereTheCameraHasOneAndOutWithTheCamera() {
        PictureCamera.install(CAMERA_FACING_BACK);
        CameraProxy noFlash = preview().getCameraProxy();
        // This camera reports no flash modes, so turning the light on leaves isOpen_flash false.
        noFlash.turnLightOn();
        assertFalse(noFlash.isOpen_flash());

        PictureCamera.install(CAMERA_FACING_BACK);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // "flash-mode-values" is the key Camera.Parameters reads for supported flash modes; stored
        // through a throwaway open of camera 0, it is there when the proxy opens the same camera.
        parameters.set("flash-mode-values", "off,torch");
        camera.setParameters(parameters);
        camera.release();
        CameraTextureView view = preview();
        CameraProxy proxy = view.getCameraProxy();
        assertFalse(proxy.isOpen_flash());
        proxy.turnLightOn();
        assertTrue(proxy.isOpen_flash());
        proxy.turnLightOff();
        assertFalse(proxy.isOpen_flash());

        proxy.turnLightOn();
        // Destroying the surface turns the torch off, and raising the surface again reopens the
        // camera with the torch still off.
        view.getSurfaceTextureListener().onSurfaceTextureDestroyed(view.getSurfaceTexture());
        assertFalse(proxy.isOpen_flash());
        PictureCamera.surfaceReady(view);
        assertFalse(proxy.isOpen_flash());
    }

    @Test
    public void aPictureIsTakenOnlyFromARunningPreview() {
        PictureCamera.install(CAMERA_FACING_BACK);
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        PictureCamera.setPicture(jpeg);
        CameraTextureView view = new CameraTextureView(activity);
        activity.setContentView(view);
        List<byte[]> shots = new ArrayList<>();
        Camera.PictureCallback callback = (data, camera) -> shots.add(data);

        // No surface has been raised yet, so there is no preview and no picture.
        view.getCameraProxy().takePicture(callback);
        assertEquals(0, shots.size());

        PictureCamera.surfaceReady(view);
        view.getCameraProxy().takePicture(callback);
        // The second call delivers nothing: after one shot the proxy needs startPreview before it
        // takes another.
        view.getCameraProxy().takePicture(callback);
        assertEquals(1, shots.size());
        // assertSame shows the very array set on PictureCamera reaches the callback.
        assertSame(jpeg, shots.get(0));

        view.getCameraProxy().startPreview(view.getSurfaceTexture());
        view.getCameraProxy().takePicture(callback);
        assertEquals(2, shots.size());
    }
}

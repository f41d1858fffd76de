/*
 * Feeds accelerometer readings through Robolectric's SensorManager shadow to a ScreenSwitchUtils
 * instance and checks the angle it reports. Each tilt call sends one event to the registered
 * listeners, then idles so any posted work runs before the next assertion. The single test walks
 * through both landscape sides, a flat reading, portrait, and a reading after stop().
 */
package util.utils;

import static com.cp.photosearch.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J23: the orientation helper turns accelerometer readings into 0, 90, 180 or 270. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSwitchUtilsTest {

    private final SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);

    private void tilt(float x, float y, float z) {
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build());
        idle();
    }

    @Test
    public void readingsGiveTheQuarterTurnAndAFlatDeviceKeepsTheLastOne() {
        // Added before the helper is created, so an accelerometer exists when the helper starts
        // listening.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ScreenSwitchUtils utils = ScreenSwitchUtils.newInstance(RuntimeEnvironment.getApplication());
        // Before any reading the helper reports 1, which is none of the four angles.
        assertEquals(1, utils.getOrientation());
        tilt(-9.8f, 0, 0);
        assertEquals(90, utils.getOrientation());
        // Gravity along z alone, a device lying flat, leaves the last angle, 90, in place.
        tilt(0, 0, 9.8f);
        assertEquals(90, utils.getOrientation());
        tilt(9.8f, 0, 0);
        assertEquals(270, utils.getOrientation());
        // With x at 1 and y at 9.8 the y axis dominates, giving 0.
        tilt(1, 9.8f, 0);
        assertEquals(0, utils.getOrientation());
        utils.stop();
        // The reading that gave 90 earlier now changes nothing, since stop() was called.
        tilt(-9.8f, 0, 0);
        assertEquals(0, utils.getOrientation());
    }
}

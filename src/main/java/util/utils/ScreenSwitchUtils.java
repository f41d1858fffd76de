/*
 * Tracks which of four right-angle orientations the device is held in, using the accelerometer.
 * OrientationSensorListener turns each sensor event into a degree value from 0 to 359, or -1 when
 * the device lies nearly flat, and posts it to the handler. The handler snaps that value to 0, 90,
 * 180 or 270 in mOrientation, which getOrientation reads. The listener is registered in the
 * constructor, so readings start as soon as newInstance first runs; stop unregisters it and start
 * registers it again.
 */
package util.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.cp.blelibrary.Logger;

//屏幕方向检测工具类
public class ScreenSwitchUtils {

    private static ScreenSwitchUtils mInstance;
    private final static int ORIENTATION_SUCCESS = 1;
    private Activity mActivity;

    /**
     * Double-checked locking on lock creates one shared instance; the context passed on later
     * calls is ignored.
     */
    public static ScreenSwitchUtils newInstance(Context context) {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new ScreenSwitchUtils(context);
                }
            }
        }
        return mInstance;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Starts at 1 and keeps its last snapped value until a reading lands inside one of the four
     * ranges.
     */
    private int mOrientation = 1;

    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;

    private static Object lock = new Object();

    /**
     * Created with the constructing thread's Looper, so handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ORIENTATION_SUCCESS) {
                int orientation = msg.arg1;
                Logger.i("rotation", "ScreenSwitchUtils:" + orientation);
                // Exact boundaries such as 45, 135 and 0, and -1 for a flat device, fall in no
                // branch and leave mOrientation unchanged; for example, 100 gives 90 and 300 gives
                // 270.
                if (orientation > 45 && orientation < 135) {
                    mOrientation = 90;
                } else if (orientation > 135 && orientation < 225) {
                    mOrientation = 180;
                } else if (orientation > 225 && orientation < 315) {
                    mOrientation = 270;
                } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                    mOrientation = 0;
                }
            }
        }
    };

    public ScreenSwitchUtils(Context context) {
        super();
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void start() {
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sm.unregisterListener(listener);
        if (handler != null) {
            handler = null;
        }
    }

    public class OrientationSensorListener implements SensorEventListener {
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public static final int ORIENTATION_UNKNOWN = -1;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float x = -values[_DATA_X];
            float y = -values[_DATA_Y];
            float z = -values[_DATA_Z];
            float magnitude = x * x + y * y;
            // 设备接近水平放置时方向未知
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // Held upright in portrait, the sensor reads y≈9.8, so y=-9.8 and x=0, atan2 gives
                // 90° and orientation is 0; turned so it reads x≈9.8, x=-9.8 gives 180°, and
                // 90-180=-90 wraps to 270.
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) {
                rotateHandler.obtainMessage(ORIENTATION_SUCCESS, orientation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
    }
}

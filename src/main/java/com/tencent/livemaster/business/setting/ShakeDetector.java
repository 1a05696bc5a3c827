/*
 * Opens the toolkit screen when the device is shaken, outside release mode. An accelerometer
 * listener samples at most once per 200 ms. It counts a shake when an axis reading passes 4 m/s²
 * with its sign flipped from the last counted reading on that axis. checkShake opens
 * ToolkitActivity once more than three shakes fall within one second of the first. startListening
 * and stopListening go in pairs; release drops the context and the sensor manager, after which
 * both of them do nothing.
 */
package com.tencent.livemaster.business.setting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.setting.ui.ToolkitActivity;

public class ShakeDetector {
    private SensorManager sensorManager;
    private Context context;
    private long lastShakeTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private int shakeCount;
    private long firstShakeTime;
    private SensorEventListener shakeListener;

    public ShakeDetector(Context context) {
        this.context = context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Event timestamps are in nanoseconds, so this is 200 ms. lastShakeTime moves on
                // every sampled event, not only on counted shakes.
                if (event.timestamp - lastShakeTime >= 200 * 1000 * 1000) {
                    float x = event.values[0];
                    float y = event.values[1];
                    // Subtracting gravity makes a device lying flat read near zero on z, like x
                    // and y.
                    float z = event.values[2] - SensorManager.GRAVITY_EARTH;
                    lastShakeTime = event.timestamp;

                    // A product of zero or less means the sign flipped, or the stored value is
                    // still 0, so a steady tilt one way counts once. Only the first matching axis
                    // counts per sample.
                    if (Math.abs(x) > 4 && lastX * x <= 0) {
                        recordShake(event.timestamp);
                        lastX = x;
                    } else if (Math.abs(y) > 4 && lastY * y <= 0) {
                        recordShake(event.timestamp);
                        lastY = y;
                    } else if (Math.abs(z) > 4 && lastZ * z <= 0) {
                        recordShake(event.timestamp);
                        lastZ = z;
                    }

                    checkShake(event.timestamp);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    private void checkShake(long newTime) {
        // Example: shakes at 0, 200, 400 and 600 ms give shakeCount 4 at 600 ms, which is within 1
        // s, so the screen opens and counting restarts. A window older than 1 s restarts the count
        // without opening.
        if (shakeCount > 3 && newTime - firstShakeTime <= 1000 * 1000 * 1000) {
            shakeCount = 0;
            ToolkitActivity.jumpToActivity(context);
        } else if (newTime - firstShakeTime > 1000 * 1000 * 1000) {
            shakeCount = 0;
        }
    }

    private void recordShake(long newTime) {
        // The first shake of a run starts the one-second window.
        if (shakeCount == 0) {
            firstShakeTime = newTime;
        }
        shakeCount += 1;
    }

    public void startListening() {
        if (sensorManager != null && !CustomApplication.isReleaseMode()) {
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        if (sensorManager != null && !CustomApplication.isReleaseMode()) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    public void release() {
        sensorManager = null;
        context = null;
        shakeCount = 0;
        firstShakeTime = 0;
    }
}

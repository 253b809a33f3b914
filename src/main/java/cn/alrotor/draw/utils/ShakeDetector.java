/*
 * Turns accelerometer readings into shake callbacks for one host that is both the Context
 * supplying the sensor service and the OnShakeListener. register starts listening at UI rate and
 * unregister stops it. Each event's acceleration is converted to multiples of Earth gravity and
 * its magnitude compared with 2.7. Reports closer together than 500 ms are dropped, using the time
 * of the last report as the only state kept between events.
 */
package cn.alrotor.draw.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度（以重力加速度为单位）超过阈值即为一次摇动
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * 摇动阈值（g）
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    /**
     * 两次摇动的最短间隔（毫秒）
     */
    private static final long SHAKE_INTERVAL_MS = 500;

    private final SensorManager sensorManager;
    private final OnShakeListener listener;
    private long lastShakeTime;

    /**
     * @param host 既是 Context 又接收摇动回调（如 MainActivity）
     */
    public <T extends Context & OnShakeListener> ShakeDetector(T host) {
        this.listener = host;
        // If the sensor service is unavailable this is null, and register and unregister then do
        // nothing.
        this.sensorManager = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
    }

    public void register() {
        if (sensorManager == null) {
            return;
        }
        // A device without an accelerometer gets no listener, so onShake is never called.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Example: readings of 25, 10 and 0 m/s² give about 2.55 g and 1.02 g, so a magnitude of
        // about 2.75, which counts as a shake. A device at rest reads about 1 g.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // lastShakeTime starts at 0, so the first shake passes. Later shakes are ignored until
            // 500 ms after the last report, not after the last ignored shake.
            if (now - lastShakeTime < SHAKE_INTERVAL_MS) {
                return;
            }
            lastShakeTime = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

// Stand-in for React Native's ShakeDetector (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Listens to the accelerometer and calls the listener after minNumShakes shakes. A shake is a
 * reading whose acceleration, less gravity, exceeds 10 m/s^2, at least 100 ms after the previous
 * shake; the count restarts when 1.5 s pass between shakes, and after each onShake.
 */
public class ShakeDetector implements SensorEventListener {
    public interface ShakeListener {
        void onShake();
    }

    private static final float MIN_NET_ACCELERATION = 10f;
    private static final long MIN_SHAKE_GAP_NS = TimeUnit.MILLISECONDS.toNanos(100);
    private static final long MAX_SHAKE_GAP_NS = TimeUnit.MILLISECONDS.toNanos(1500);

    private final ShakeListener shakeListener;
    private final int minNumShakes;
    @Nullable
    private SensorManager sensorManager;
    private int shakeCount;
    private long lastShakeNs;

    public ShakeDetector(ShakeListener listener, int minNumShakes) {
        this.shakeListener = listener;
        this.minNumShakes = minNumShakes;
    }

    /** Registers for accelerometer readings; does nothing if the device has no accelerometer. */
    public void start(SensorManager manager) {
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager = manager;
            shakeCount = 0;
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double net = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (net < MIN_NET_ACCELERATION) {
            return;
        }
        long now = event.timestamp;
        if (shakeCount > 0 && now - lastShakeNs < MIN_SHAKE_GAP_NS) {
            return;
        }
        if (shakeCount > 0 && now - lastShakeNs > MAX_SHAKE_GAP_NS) {
            shakeCount = 0;
        }
        shakeCount++;
        lastShakeNs = now;
        if (shakeCount >= minNumShakes) {
            shakeCount = 0;
            shakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

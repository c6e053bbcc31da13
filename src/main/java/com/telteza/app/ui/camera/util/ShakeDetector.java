package com.telteza.app.ui.camera.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * Watches the accelerometer while started. A jolt above SHAKE_THRESHOLD reports onShake; once the
 * phone has been shaken and is then held still for HOLD_TIME ms, hold is reported once.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();

        void hold();
    }

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 4f;
    /** Shakes closer together than this are reported once. */
    private static final long SHAKE_INTERVAL = 300;
    /** Stillness after a shake that counts as holding the phone. */
    private static final long HOLD_TIME = 1000;

    private final SensorManager sensorManager;
    private final ArrayList<OnShakeListener> listeners = new ArrayList<OnShakeListener>();
    private long lastShakeTime = 0;
    private boolean shaken = false;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerOnShakeListener(OnShakeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @throws UnsupportedOperationException when the device has no accelerometer
     */
    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            throw new UnsupportedOperationException("no accelerometer");
        }
        shaken = false;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        shaken = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (Math.abs(acceleration) > SHAKE_THRESHOLD) {
            if (now - lastShakeTime > SHAKE_INTERVAL) {
                for (OnShakeListener listener : new ArrayList<OnShakeListener>(listeners)) {
                    listener.onShake();
                }
            }
            lastShakeTime = now;
            shaken = true;
        } else if (shaken && now - lastShakeTime > HOLD_TIME) {
            shaken = false;
            for (OnShakeListener listener : new ArrayList<OnShakeListener>(listeners)) {
                listener.hold();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

package com.dalterio.module.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 陀螺仪采样：经 SensorManager 注册 / 注销 TYPE_GYROSCOPE 的监听。
 */
public class SensorControllerImpl {

    private SensorManager mSensorManager;
    private Sensor mGyroscope;

    public void bindContext(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    /** 设备没有陀螺仪时不注册 */
    public void register(SensorEventListener listener) {
        if (mSensorManager != null && mGyroscope != null) {
            mSensorManager.registerListener(listener, mGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister(SensorEventListener listener) {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(listener);
        }
    }
}

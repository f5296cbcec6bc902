/*
 * Turns the camera torch on and off from ambient light readings, but only when the stored light
 * mode preference is AUTO. startLightSensor records the CameraManager and registers for the
 * device's default light sensor if there is one. onSensorChanged then switches the torch, and
 * stopLightSensor unregisters and drops the CameraManager.
 */
package com.pelnemex.phone.transfer.zxing;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.pelnemex.phone.transfer.zxing.camera.CameraManager;
import com.pelnemex.phone.transfer.zxing.camera.LightMode;

/**
 * 光线传感器
 */
final class AutoTorchSensor implements SensorEventListener {

	/**
	 * Target of setTorch; set on each start and cleared on stop, so any event handled after stop
	 * changes nothing.
	 */
	private CameraManager viewfinderCallback;
	private final Context context;
	/**
	 * Stays null when the mode is not AUTO or the device has no light sensor, which makes
	 * stopLightSensor do nothing in those cases.
	 */
	private Sensor lightSensor;

	AutoTorchSensor(Context context) {
		this.context = context;
	}

	void startLightSensor(final CameraManager viewfinderCallback) {
		this.viewfinderCallback = viewfinderCallback;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		LightMode currentSetting = LightMode.fromPreferences(prefs);
		if (currentSetting == LightMode.AUTO) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (lightSensor != null) {
				sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	void stopLightSensor() {
		if (lightSensor != null) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
			viewfinderCallback = null;
			lightSensor = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		float ambientLightLux = sensorEvent.values[0];
		if (viewfinderCallback != null) {
			// Torch on when dark, off when bright enough
			if (ambientLightLux <= 45.0F) {
				viewfinderCallback.setTorch(true);
			} else if (ambientLightLux >= 450.0F) {
				viewfinderCallback.setTorch(false);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}

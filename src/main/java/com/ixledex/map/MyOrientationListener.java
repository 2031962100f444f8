/*
 * Turns orientation sensor events into heading callbacks: start registers for the default
 * orientation sensor at UI rate if the device has one, and stop unregisters this listener from
 * every sensor.
 */
package com.ixledex.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器的监听: reports the heading (x, 0-360) of Android's orientation sensor between start()
 * and stop(), whenever it changes by more than a degree.
 */
public class MyOrientationListener implements SensorEventListener {
	private SensorManager mSensorManager;
	private OnOrientationListener mOnOrientationListener;
	/**
	 * The last heading reported; it starts at 0, so a first reading of 0.5 is not reported.
	 */
	private float lastX;

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void start() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		// The difference is taken straight, so 359.5 to 0.2 counts as 359.3 and is reported; lastX
		// moves only when a callback fires, so without a listener nothing is tracked.
		if (Math.abs(x - lastX) > 1.0 && mOnOrientationListener != null) {
			mOnOrientationListener.onOrientationChanged(x);
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener listener) {
		mOnOrientationListener = listener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}

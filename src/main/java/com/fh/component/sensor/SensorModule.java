/*
 * Streams sensor readings to one uni-app JavaScript callback until stopped. sensor() registers a
 * single listener for the accelerometer, the magnetic field sensor and, when the device has one,
 * the pressure sensor; stop() unregisters them. Accelerometer events only store their values. Each
 * magnetic event stores its values, derives one number from both stored vectors in calMagnetic and
 * sends it, and each pressure event sends its first value. The vectors sit in static fields, so
 * every instance of the module shares them.
 */
package com.fh.component.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.fh.unibase.utils.ModuleUtils;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class SensorModule extends UniModule {
String TAG = "SensorModule";
	private SensorManager mSensorManager;
	protected MySensorEventListener mSensorEventListener;
	protected Sensor mMagneticSensor;
	protected Sensor mAccelerometerSensor;

	protected Sensor mPressureSensor;


	/**
	 * Latest accelerometer and magnetic readings, holding the event's own values arrays; both stay
	 * null until the first event of their type, which calMagnetic checks.
	 */
	private static float[] gravity;
	private static float[] geomagnetic;
	private static final float pressure = 0f;
	/**
	 * Scratch 3x3 row-major matrices refilled by getRotationMatrix on every calMagnetic call.
	 */
	private static final float[] rotationMatrix = new float[9];
	private static final float[] inclinationMatrix = new float[9];

	private Context mContext = null;

	/**
	 * Each call unregisters the listener of an earlier call and replaces mSensorEventListener with
	 * a new listener bound to the new callback, which stop() reaches.
	 */
	@JSMethod(uiThread = false)
	public void sensor(JSONObject options, UniJSCallback callback) {
		Lg.d(TAG,"call sensor");
		mContext = mWXSDKInstance.getContext();
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		Lg.d(TAG,"call compass");
		if(mSensorEventListener != null) mSensorManager.unregisterListener(mSensorEventListener);
		mSensorEventListener = new MySensorEventListener(callback);
		mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
		mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		mSensorManager.registerListener(mSensorEventListener, mMagneticSensor, SensorManager.SENSOR_DELAY_UI);
		mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		// Pressure is optional; without it only magnetic results are sent.
		if(mPressureSensor==null){Lg.d(TAG,"sensor: mPressureSensor is null");}else
		mSensorManager.registerListener(mSensorEventListener, mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Needs a prior sensor() call, which sets mSensorManager.
	 */
	@JSMethod(uiThread = false)
	public void stop() {
		Lg.d(TAG,"stop:sensor");
		mSensorManager.unregisterListener(mSensorEventListener,mMagneticSensor);
		mSensorManager.unregisterListener(mSensorEventListener,mAccelerometerSensor);
		mSensorManager.unregisterListener(mSensorEventListener,mPressureSensor);
		mSensorEventListener = null;
	}

	private class MySensorEventListener implements SensorEventListener{
	private final UniJSCallback mCallback;

	public MySensorEventListener(UniJSCallback callback) {
		this.mCallback = callback;
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		JSONObject ret = new JSONObject();
		int type = event.sensor.getType();
		switch(type) {
			case Sensor.TYPE_MAGNETIC_FIELD:
				// Output is paced by the magnetic sensor, because accelerometer events send
				// nothing.
				geomagnetic = event.values;
				ret.clear();
				ret.put("sensor", "magnetic");
				// Example: before any accelerometer event gravity is null, so data is -1.
				ret.put("data", calMagnetic());
				mCallback.invokeAndKeepAlive(ModuleUtils.success(ret));
				break;

			case Sensor.TYPE_ACCELEROMETER:
				Lg.d(TAG,"call sensor");
				gravity = event.values;
				break;

			case Sensor.TYPE_PRESSURE:
				ret.clear();
				ret.put("sensor", "pressure");
				ret.put("data", event.values[0]);
				mCallback.invokeAndKeepAlive(ModuleUtils.success(ret));
				break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Lg.d(TAG, "onAccuracyChanged:" + sensor.getType() + "->" + accuracy);
	}

		private JSONObject buildData(SensorEvent event) {
			JSONObject data = new JSONObject();
			data.put("x", event.values[0]);
			data.put("y", event.values[1]);
			data.put("z", event.values[2]);
			return data;
		}
	}

		/**
		 * 由重力传感器和地磁传感器计算的方向
		 *
		 * @return 计算的方向
		 */
	public float calMagnetic() {
		// Also -1 when getRotationMatrix reports that it could not compute the matrices.
		if (gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity,
				geomagnetic)) {
			return -1;
		}


		// Each component multiplies the second row of inclinationMatrix (elements 3 to 5) by one
		// column of rotationMatrix. Example: with both matrices the identity, X and Z are 0 and Y
		// is 1.
		float directionZ = inclinationMatrix[3] * rotationMatrix[2] + inclinationMatrix[4] * rotationMatrix[5] + inclinationMatrix[5] *
				rotationMatrix[8];
		float directionX = inclinationMatrix[3] * rotationMatrix[0] + inclinationMatrix[4] * rotationMatrix[3] + inclinationMatrix[5] *
				rotationMatrix[6];
		float directionY = inclinationMatrix[3] * rotationMatrix[1] + inclinationMatrix[4] * rotationMatrix[4] + inclinationMatrix[5] *
				rotationMatrix[7];


		// The result is the dot product of that vector with the raw magnetic reading, so with
		// identity matrices it equals geomagnetic[1].
		float direction = directionX * geomagnetic[0] + directionY * geomagnetic[1] + directionZ * geomagnetic[2];
		return direction;
	}

}

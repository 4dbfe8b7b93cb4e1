/*
 * Streams magnetic and pressure readings to a JS callback. sensor() registers one listener for the
 * accelerometer, the magnetic field and, when present, the pressure sensor. The listener caches
 * the latest accelerometer and magnetic vectors in static fields. On each magnetic or pressure
 * event it sends a success envelope through invokeAndKeepAlive, so the same callback receives
 * every update. stop() unregisters the listener and sensors stored by sensor(), so it must come
 * after sensor().
 */
package com.fh.unimodule.sensor;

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

    String TAG = SensorModule.class.getSimpleName();

    /**
     * Latest raw vectors read by calMagnetic; each stays null until the first event of its sensor
     * type arrives.
     */
    private static float[] geomagnetic;
    private static float[] gravity;
    /**
     * Output arrays for getRotationMatrix, reused on every call as 3x3 row-major matrices.
     */
    private static final float [] rotationMatrix = new float[9];
    private static final float [] inclinationMatrix = new float[9];
    private static final float pressure=0;//mbar

    private SensorManager mSensorManager;

    private Context mContext = null;

    protected MySensorEventListener mSensorEventListener;
    protected Sensor mMagneticSensor;//地磁传感器
    protected Sensor mAccelerometerSensor;//加速度传感器
    protected Sensor mPressureSensor;//气压传感器

    @JSMethod(uiThread = false)
    public void sensor(JSONObject data, UniJSCallback callback) {
        Lg.d(TAG, "call sensor");
        mContext = mWXSDKInstance.getContext();
        mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
        Lg.d(TAG, "call compass");
        // Each call replaces the listener of an earlier call with a new one bound to this call's
        // callback, and stop() later unregisters that same listener.
        if (mSensorEventListener != null) mSensorManager.unregisterListener(mSensorEventListener);
        mSensorEventListener = new MySensorEventListener(callback);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Accelerometer and magnetic use SENSOR_DELAY_UI, while pressure below uses the slower
        // SENSOR_DELAY_NORMAL.
        mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);//注册事件
        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(mSensorEventListener, mMagneticSensor, SensorManager.SENSOR_DELAY_UI);//注册事件
        mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // When the device has no pressure sensor, only accelerometer and magnetic events arrive,
        // so JS never receives pressure entries.
        if (mPressureSensor==null){
            Lg.d(TAG, "sensor: mPressureSensor is null");
        }else{
            mSensorManager.registerListener(mSensorEventListener, mPressureSensor,SensorManager.SENSOR_DELAY_NORMAL);//注册事件
        }
    }

    @JSMethod(uiThread = false)
    public void stop() {
        Lg.d(TAG, "stop:sensor");
        mSensorManager.unregisterListener(mSensorEventListener, mMagneticSensor);
        mSensorManager.unregisterListener(mSensorEventListener, mAccelerometerSensor);
        mSensorManager.unregisterListener(mSensorEventListener, mPressureSensor);
        mSensorEventListener = null;
    }

    public float calMagnetic() {
        //数据不足或计算失败时返回-1
        if(gravity != null && geomagnetic != null){
            // Fills both matrices from the cached vectors and returns false when they cannot be
            // computed.
            boolean success= SensorManager.getRotationMatrix(rotationMatrix,inclinationMatrix,gravity,geomagnetic);
            if (success){
                return (inclinationMatrix[3] * rotationMatrix[0] + inclinationMatrix[4] * rotationMatrix[3] + inclinationMatrix[5] * rotationMatrix[6]) * geomagnetic[0] +
                        (inclinationMatrix[3] * rotationMatrix[1] + inclinationMatrix[4] * rotationMatrix[4] + inclinationMatrix[5] * rotationMatrix[7]) * geomagnetic[1] +
                        (inclinationMatrix[3] * rotationMatrix[2] + inclinationMatrix[4] * rotationMatrix[5] + inclinationMatrix[5] * rotationMatrix[8]) * geomagnetic[2];
            }else {
                return -1.0f;
            }
        }
        else {
            return -1.0f;
        }
    }

    /**
     * Routes events by sensor type. Accelerometer events only update the cache; magnetic and
     * pressure events are pushed to JS.
     */
    private class MySensorEventListener implements  SensorEventListener{
        private final UniJSCallback mCallback;

        public MySensorEventListener(UniJSCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            JSONObject ret = new JSONObject();
            switch (event.sensor.getType()){
                case Sensor.TYPE_ACCELEROMETER:
                    Lg.d(TAG, "call sensor");
                    // Only the latest array reference is kept. Nothing is sent to JS here; the
                    // value just feeds the next calMagnetic.
                    gravity = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = event.values;
                    ret.clear();
                    ret.put("sensor", "magnetic");
                    // The result is -1 until an accelerometer event has arrived, or whenever the
                    // rotation cannot be computed.
                    ret.put("data", calMagnetic());
                    mCallback.invokeAndKeepAlive(ModuleUtils.success(ret));
                    break;
                case Sensor.TYPE_PRESSURE:
                    ret.clear();
                    ret.put("sensor", "pressure");

                    // values[0] is the pressure reading; it is sent as-is without using the cached
                    // vectors.
                    ret.put("data", event.values[0]);
                    mCallback.invokeAndKeepAlive(ModuleUtils.success(ret));
                    break;
                default:
            }
        }

        private JSONObject buildData(SensorEvent event) {
            JSONObject data = new JSONObject();
            data.put("x", event.values[0]);//方向
            data.put("y", event.values[1]);//方向
            data.put("z", event.values[2]);//方向
            return data;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Lg.d(TAG, "onAccuracyChanged:"+sensor.getType()+"->"+accuracy);
        }
    }


}

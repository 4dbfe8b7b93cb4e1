/*
 * Checks that each of the two sensor modules, once started by its sensor call with a callback,
 * sends magnetic and pressure readings to that callback and stops sending after its stop call. The
 * shared helper binds a fresh page instance, makes sure the three sensors exist on the shadow
 * sensor manager, starts the module, then feeds events straight to the registered listeners and
 * counts what reaches the callback.
 */
package com.fh.component.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.fastjson.JSONObject;
import com.example.unimpdemo.AppTest;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Both SensorModule classes (one thing under two names) as the engine calls them. */
public class SensorModuleTest extends AppTest {

    /**
     * Every answer the module sends, in arrival order; cleared at the start of each helper run so
     * the second module's count starts from zero.
     */
    private final List<Object> received = new ArrayList<>();
    /**
     * Both delivery methods append alike, so the counts below include keep-alive answers.
     */
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            received.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            received.add(data);
        }
    };

    /**
     * Delivers one event with the given readings to the listeners registered for that sensor only.
     */
    private void send(ShadowSensorManager sensors, Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build(), sensor);
    }

    /**
     * Adds a shadow sensor only when the manager has none of that type, so the second module
     * reuses the sensor made for the first.
     */
    private static Sensor sensor(SensorManager manager, int type) {
        if (manager.getDefaultSensor(type) == null) {
            shadowOf(manager).addSensor(ShadowSensor.newInstance(type));
        }
        return manager.getDefaultSensor(type);
    }

    private void streamsUntilStopped(UniModule module, Runnable sensorCall, Runnable stopCall) {
        received.clear();
        module.mWXSDKInstance = new UniSDKInstance(app);
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = sensor(manager, Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(manager, Sensor.TYPE_MAGNETIC_FIELD);
        Sensor pressure = sensor(manager, Sensor.TYPE_PRESSURE);
        sensorCall.run();

        send(sensors, accelerometer, 0f, 0f, 9.8f);
        assertTrue("accelerometer sends nothing", received.isEmpty());
        send(sensors, magnetic, 0f, 30f, -40f);
        send(sensors, pressure, 1013.25f);
        assertEquals(2, received.size());
        JSONObject magneticData = ((JSONObject) received.get(0)).getJSONObject("data");
        assertEquals("magnetic", magneticData.getString("sensor"));
        // Readings (0, 30, -40) must come out as 30 × 0.6 + 40 × 0.8 = 50, within 0.01.
        assertEquals(30f * 0.6f + 40f * 0.8f, magneticData.getFloatValue("data"), 0.01f);
        JSONObject pressureData = ((JSONObject) received.get(1)).getJSONObject("data");
        assertEquals("pressure", pressureData.getString("sensor"));
        assertEquals(1013.25f, pressureData.getFloatValue("data"), 0.001f);

        stopCall.run();
        // After stop, the same events add nothing, so the count stays at two.
        send(sensors, magnetic, 0f, 30f, -40f);
        send(sensors, pressure, 1000f);
        assertEquals(2, received.size());
    }

    @Test
    public void bothModulesStreamMagneticAndPressureUntilStopped() {
        SensorModule component = new SensorModule();
        streamsUntilStopped(component, () -> component.sensor(new JSONObject(), callback), component::stop);
        com.fh.unimodule.sensor.SensorModule module = new com.fh.unimodule.sensor.SensorModule();
        streamsUntilStopped(module, () -> module.sensor(new JSONObject(), callback), module::stop);
    }
}

package unnamed;

import android.hardware.Sensor;

/** The device's light sensor, or null when it has none. */
public final class LightSensorRef {
    public final Sensor sensor;

    public LightSensorRef(Sensor sensor) {
        this.sensor = sensor;
    }
}

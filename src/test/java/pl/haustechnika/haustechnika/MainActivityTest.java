/*
 * Starts the app through Dart and checks the device channel: "model" must answer Build.MODEL, and
 * an unknown method must come back marked not implemented.
 */
package pl.haustechnika.haustechnika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndAnswersThroughTheDeviceChannel() {
        Dart dart = Dart.start();
        assertEquals(Build.MODEL, dart.call("device", "model").value);
        assertTrue(dart.call("device", "nieznana").notImplemented);
    }
}

/*
 * Tests the sonel channel and its event stream against a simulated USB meter. attach lists the
 * device in UsbManager and sends the attach broadcast, events filters what the stream delivered by
 * its typ key, and grant answers the permission dialog. The tests cover state events, readings
 * with range and overflow, stop, refused then granted permission, no meter, a silent meter, detach
 * and cancel, and a bridge that refuses port setup. Start reuses attach and grant's dialog helper
 * to drive the app by hand.
 */
package pl.haustechnika.haustechnika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import unnamed.SonelMeter;

@RunWith(RobolectricTestRunner.class)
public class SonelTest {
    /** Plugs the meter in as the system would: listed by UsbManager, then the attach broadcast. */
    static UsbDevice attach(Dart dart, SonelMeter meter, boolean granted) {
        UsbDevice device = meter.plugIn();
        // The device and its permission are registered before the broadcast, so UsbManager already
        // reports them when the broadcast is handled.
        shadowOf(dart.activity.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, granted);
        dart.activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
        dart.idle(0);
        return device;
    }

    static List<Map<?, ?>> events(Dart dart, String typ) {
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object event : dart.events) {
            // Events are maps; only those whose typ equals the given one are kept, in arrival
            // order.
            if (typ.equals(((Map<?, ?>) event).get("typ"))) {
                found.add((Map<?, ?>) event);
            }
        }
        return found;
    }

    static void grant(Dart dart, UsbDevice device, boolean granted) {
        Start.answerUsbDialog(dart, device, granted);
        // The extra idling lets a first reading arrive before the caller checks the events.
        dart.idle(300);
    }

    @Test
    public void SonelStateStartReadingsAndStop() {
        Dart dart = Dart.start();
        assertEquals(false, dart.call("sonel", "stan").value);
        dart.listen();
        // Listening brings a first stan event, here not connected.
        assertEquals(false, events(dart, "stan").get(0).get("podlaczony"));

        attach(dart, new SonelMeter(1234, 3, false), true);
        assertEquals(true, dart.call("sonel", "stan").value);
        // The attach broadcast adds a second stan event, now connected.
        assertEquals(true, events(dart, "stan").get(1).get("podlaczony"));
        assertEquals(true, dart.call("sonel", "start").value);
        dart.idle(1300);
        List<Map<?, ?>> readings = events(dart, "pomiar");
        assertTrue(readings.size() >= 2);
        Map<?, ?> first = readings.get(0);
        // SonelMeter(1234, 3, false) must read 12340.0 lux on the 40 klx range; nr numbers the
        // readings from 0.
        assertEquals(12340.0, first.get("lux"));
        assertEquals("40 klx", first.get("zakres"));
        assertEquals(false, first.get("ol"));
        assertEquals(0, first.get("nr"));
        assertEquals(1, readings.get(1).get("nr"));

        // After stop no more events arrive while idling, and the serial port is released.
        assertEquals(true, dart.call("sonel", "stop").value);
        int count = dart.events.size();
        dart.idle(1300);
        assertEquals(count, dart.events.size());
        assertNull(dart.activity.sonelDriver.serialPort);
    }

    @Test
    public void SonelLowRangeWithOverflow() {
        Dart dart = Dart.start();
        dart.listen();
        attach(dart, new SonelMeter(1234, 1, true), true);
        dart.call("sonel", "start");
        dart.idle(300);
        Map<?, ?> reading = events(dart, "pomiar").get(0);
        // The same 1234 on range 1 reads 123.4 lux on the 400 lx range, compared with a tolerance
        // because it is a scaled Double; the meter's overflow flag appears as ol.
        assertEquals(123.4, (Double) reading.get("lux"), 1e-9);
        assertEquals("400 lx", reading.get("zakres"));
        assertEquals(true, reading.get("ol"));
    }

    @Test
    public void SonelPermissionRefusedThenGranted() {
        Dart dart = Dart.start();
        dart.listen();
        UsbDevice device = attach(dart, new SonelMeter(1234, 3, false), false);

        // start answers true even while permission is missing; readings begin only once the dialog
        // is answered.
        assertEquals(true, dart.call("sonel", "start").value);
        dart.idle(300);
        assertTrue(events(dart, "pomiar").isEmpty());
        grant(dart, device, false);
        // A refusal gives exactly one blad event and leaves no port open; a later start followed
        // by a grant brings readings.
        assertEquals(1, events(dart, "blad").size());
        assertNull(dart.activity.sonelDriver.serialPort);

        dart.call("sonel", "start");
        grant(dart, device, true);
        assertEquals(12340.0, events(dart, "pomiar").get(0).get("lux"));
        dart.cancel();
    }

    @Test
    public void SonelStartWithoutMeterReportsIt() {
        Dart dart = Dart.start();
        dart.listen();
        // With no device attached, start answers false and reports it as a single blad event with
        // this text.
        assertEquals(false, dart.call("sonel", "start").value);
        List<Map<?, ?>> errors = events(dart, "blad");
        assertEquals(1, errors.size());
        assertEquals("Nie widzę miernika Sonel na USB", errors.get(0).get("tekst"));
    }

    @Test
    public void SonelSilentMeterGivesBrak() {
        Dart dart = Dart.start();
        dart.listen();
        // A meter that sends no value gives brak events and no pomiar.
        attach(dart, new SonelMeter(null, 3, false), true);
        dart.call("sonel", "start");
        dart.idle(300);
        assertFalse(events(dart, "brak").isEmpty());
        assertTrue(events(dart, "pomiar").isEmpty());
        dart.call("sonel", "stop");
    }

    @Test
    public void SonelDetachAndCancelReleaseEverything() {
        Dart dart = Dart.start();
        dart.listen();
        UsbDevice device = attach(dart, new SonelMeter(1234, 3, false), true);
        dart.call("sonel", "start");
        dart.idle(300);
        assertFalse(events(dart, "pomiar").isEmpty());
        UsbManager usb = dart.activity.getSystemService(UsbManager.class);
        // The device leaves UsbManager before the detach broadcast; the last stan event must then
        // say disconnected and the port must be closed.
        shadowOf(usb).removeUsbDevice(device);
        dart.activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
        dart.idle(0);
        List<Map<?, ?>> states = events(dart, "stan");
        assertEquals(false, states.get(states.size() - 1).get("podlaczony"));
        assertNull(dart.activity.sonelDriver.serialPort);

        attach(dart, new SonelMeter(1234, 3, false), true);
        dart.call("sonel", "start");
        // With permission already granted, the port is open right after start, without idling.
        assertNotNull(dart.activity.sonelDriver.serialPort);
        dart.cancel();
        // cancel must unregister the attach receiver and stop reading as well as close the port.
        assertFalse(shadowOf(dart.activity.getApplication())
                .hasReceiverForIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)));
        assertNull(dart.activity.sonelDriver.serialPort);
        assertFalse(dart.activity.sonelDriver.reading);
    }

    /** A bridge that refuses the baud rate; counts IFC_ENABLE on (+1) and off (-1). */
    @Implements(UsbDeviceConnection.class)
    public static class RefusingBaud extends ShadowUsbDeviceConnection {
        /**
         * Static so the shadow and the test share the count; 0 at the end means every enable was
         * matched by a disable.
         */
        static int enabled;

        @Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] data, int length, int timeout) {
            // Request 0 with value 1 counts +1 and with any other value -1; other requests leave
            // the count unchanged.
            enabled += request == 0 ? (value == 1 ? 1 : -1) : 0;
            // Request 0x1E, that is 30, fails with -1; every other transfer reports its whole
            // length as done.
            return request == 0x1E ? -1 : length;
        }
    }

    @Test
    @Config(shadows = RefusingBaud.class)
    public void SonelFailedPortSetupReleasesThePort() {
        Dart dart = Dart.start();
        dart.listen();
        attach(dart, new SonelMeter(1234, 3, false), true);
        dart.call("sonel", "start");
        // The failing request number 30 shows in the error text, and the port must be disabled
        // again after the failure.
        assertEquals("Port USB: Control transfer failed: 30", events(dart, "blad").get(0).get("tekst"));
        assertEquals(0, RefusingBaud.enabled);
    }
}

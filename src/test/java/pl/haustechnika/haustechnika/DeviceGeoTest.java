/*
 * Robolectric tests of the "light", "device" and "geo" channels, each run against a freshly
 * started MainActivity through Dart. Shadows stand in for the sensor manager, Build fields,
 * settings, permissions and the location manager. The geo tests check the status reported when no
 * fix is available, the text and GPS tags written into a tiny JPEG, and the choice between a
 * cached last-known fix and a fresh one.
 */
package pl.haustechnika.haustechnika;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.provider.Settings;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceGeoTest {
    @Test
    public void lightHasTellsWhetherALightSensorExists() {
        // No light sensor is registered yet, so "has" is false.
        assertEquals(false, Dart.start().call("light", "has").value);
        // The sensor is read when the engine is configured, so a second activity must be started
        // to see it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertEquals(true, Dart.start().call("light", "has").value);
    }

    @Test
    public void deviceOpensUrlsAndNamesTheDevice() {
        ShadowBuild.setManufacturer("google");
        ShadowBuild.setModel("Pixel 7");
        Dart dart = Dart.start();
        // Opening a URL replies true and starts an ACTION_VIEW intent carrying the same URL.
        assertEquals(true, dart.call("device", "openUrl", "url", "https://example.com/a").value);
        Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
        // A blank URL is refused with error code "openUrl".
        assertEquals("openUrl", dart.call("device", "openUrl", "url", " ").code);

        var resolver = dart.activity.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", dart.call("device", "id").value);
        // Without a device name setting, the name is manufacturer plus model, with the
        // manufacturer capitalised.
        assertEquals("Google Pixel 7", dart.call("device", "name").value);
        Settings.Global.putString(resolver, Settings.Global.DEVICE_NAME, "Tablet serwisowy");
        // Once Settings.Global.DEVICE_NAME is set, it is used with the model in parentheses.
        assertEquals("Tablet serwisowy (Pixel 7)", dart.call("device", "name").value);
        assertEquals("Pixel 7", dart.call("device", "model").value);
        assertEquals("1.0.0", dart.call("device", "version").value);
    }

    private static String jpeg(Dart dart) throws Exception {
        File photo = new File(dart.activity.getCacheDir(), "foto.jpg");
        Files.write(photo.toPath(), new byte[] {-1, -40, -1, -39}); // an empty JPEG
        return photo.getPath();
    }

    private static Map<?, ?> tag(Dart dart, String photo) {
        // A 50 ms timeout keeps the calls without a usable fix short.
        return (Map<?, ?>) dart.call("geo", "tag", "path", photo, "timeoutMs", 50,
                "software", "HT", "subject", "Kotlownia", "comment", "Uwagi").value;
    }

    /**
     * A fix ageMs old at 52.25, -21.5 with 5 m accuracy. The negative longitude exercises the west
     * ref.
     */
    private static Location fix(long ageMs) {
        Location fix = new Location("gps");
        fix.setLatitude(52.25);
        fix.setLongitude(-21.5);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis() - ageMs);
        return fix;
    }

    @Test
    public void geoTagsThePhotoAndReportsWhyThereIsNoFix() throws Exception {
        Dart dart = Dart.start();
        String photo = jpeg(dart);
        assertEquals(false, dart.call("geo", "permission").value);
        // Without permission the status is no_permission, yet the three text tags below are still
        // written.
        assertEquals("no_permission", tag(dart, photo).get("status"));
        ExifInterface exif = new ExifInterface(photo);
        assertEquals("HT|Kotlownia|Uwagi", exif.getAttribute("Software") + "|"
                + exif.getAttribute("ImageDescription") + "|" + exif.getAttribute("UserComment"));

        // With fine permission but no last-known or live fix within 50 ms, the status is no_fix
        // and no lat is given.
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(true, dart.call("geo", "permission").value);
        Map<?, ?> noFix = tag(dart, photo);
        assertEquals("no_fix", noFix.get("status"));
        assertFalse(noFix.containsKey("lat"));
        ShadowLocationManager locations = shadowOf(dart.activity.getSystemService(LocationManager.class));
        // With the gps provider disabled, the status becomes gps_off.
        locations.setProviderEnabled("gps", false);
        assertEquals("gps_off", tag(dart, photo).get("status"));
        // A missing path and an empty path both get a "geo" error.
        assertEquals("geo", dart.call("geo", "tag").code);
        assertEquals("brak ścieżki zdjęcia", dart.call("geo", "tag", "path", "").message);
    }

    @Test
    public void geoWritesACachedOrFreshFixAsGpsTags() throws Exception {
        Dart dart = Dart.start();
        String photo = jpeg(dart);
        // Coarse permission alone is enough to use the last-known fix.
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(dart.activity.getSystemService(LocationManager.class));
        locations.setLastKnownLocation("gps", fix(30000));
        Map<?, ?> cached = tag(dart, photo);
        // A 30 s old fix is used as it is: its values come back in the reply and are written as
        // GPS tags.
        assertEquals(52.25, cached.get("lat"));
        assertEquals(-21.5, cached.get("lon"));
        assertEquals(5.0, cached.get("accuracy"));
        assertEquals(30, (Double) cached.get("age_s"), 10);
        assertEquals("gps", cached.get("provider"));
        float[] latLon = new float[2];
        // getLatLong reading back 52.25 and -21.5 shows the rationals and the W ref round-trip
        // exactly.
        assertTrue(new ExifInterface(photo).getLatLong(latLon));
        assertEquals("52.25,-21.5", latLon[0] + "," + latLon[1]);

        // Past allowStaleMs: a fresh fix is asked for and wins.
        locations.setLastKnownLocation("gps", fix(600000));
        Dart.Reply reply = new Dart.Reply();
        // Sent directly so the loop can feed a fix while the call waits. The 5000 ms timeout
        // leaves time for that.
        dart.activity.flutterEngine.send("geo", "tag", Map.of("path", photo, "timeoutMs", 5000), reply);
        while (!reply.done) {
            dart.idle(10);
            // A fresh fix is simulated only once a gps update listener is registered, so it
            // reaches that listener.
            if (!locations.getLocationUpdateListeners("gps").isEmpty()) {
                locations.simulateLocation(fix(0));
            }
        }
        // An age near 0 shows the fresh fix was used, not the 600 s cached one.
        assertEquals(0, (Double) ((Map<?, ?>) reply.value).get("age_s"), 10);
    }
}

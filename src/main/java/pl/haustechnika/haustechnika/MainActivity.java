/*
 * Sets up the native helpers when the Flutter engine is configured. It registers one
 * MethodChannelHandler per channel name, passing the handler its position in CHANNELS, and makes
 * the Sonel driver the stream handler for the event channel. Handlers reach the helpers through
 * this activity's public fields. A folder pick finishes in onActivityResult, which answers the
 * waiting Result once. It replies null on cancel, or a map of the tree URI and its display name
 * after taking persistable read and write permission.
 */
package pl.haustechnika.haustechnika;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import unnamed.CloudFileAccess;
import unnamed.ImagePickerHelper;
import unnamed.LightSensorRef;
import unnamed.MethodChannelHandler;
import unnamed.SonelLuxDriver;

/** The app's start: serves the Dart side's channels. */
public class MainActivity extends FlutterActivity {
    /** The method channels, in the order of MethodChannelHandler's index. */
    public static final String[] CHANNELS = {"light", "sonel", "geo", "device", "audio", "share", "saf"};
    public static final String SONEL_EVENTS = "sonel/events";

    public LightSensorRef lightSensor;
    public SonelLuxDriver sonelDriver;
    public ImagePickerHelper locationHelper;
    public CloudFileAccess cloudFileAccess;
    /** The pickFolder call waiting for the picker's result. */
    public MethodChannel.Result pendingFolderResult;

    /**
     * Rejects a null tree with an IllegalArgumentException before parsing, since Uri.parse would
     * not catch it.
     */
    public static Uri toTreeUri(String tree) {
        if (tree == null) {
            throw new IllegalArgumentException("brak folderu");
        }
        return Uri.parse(tree);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when there is no light sensor, so a device without one, or
        // without a sensor service, gets a LightSensorRef holding null. The sensor is looked up
        // only here, so one added later is not seen until the engine is configured again.
        lightSensor = new LightSensorRef(sensors != null ? sensors.getDefaultSensor(Sensor.TYPE_LIGHT) : null);
        sonelDriver = new SonelLuxDriver(this);
        locationHelper = new ImagePickerHelper(this);
        cloudFileAccess = new CloudFileAccess(this);
        for (int index = 0; index < CHANNELS.length; index++) {
            engine.setMethodCallHandler(CHANNELS[index], new MethodChannelHandler(this, index));
        }
        engine.setStreamHandler(SONEL_EVENTS, sonelDriver);
    }

    @Override
    protected void onDestroy() {
        // The driver registers its USB permission receiver when it is built; a failed
        // registration leaves nothing to release.
        try {
            unregisterReceiver(sonelDriver.grantReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or arriving when no call is waiting, are left alone.
        if (requestCode != 4711 || pendingFolderResult == null) {
            return;
        }
        MethodChannel.Result result = pendingFolderResult;
        // Cleared before replying, so a later result cannot answer the same call a second time.
        pendingFolderResult = null;
        Uri tree = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK || tree == null) {
            result.success(null);
            return;
        }
        // Without a persistable grant, access to the picked tree would end with this process.
        getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        result.success(MapsKt.mapOf(new Pair("uri", tree.toString()), new Pair("name", cloudFileAccess.getDisplayName(tree))));
    }
}

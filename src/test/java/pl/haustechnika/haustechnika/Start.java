/*
 * Command-line driver that runs the app under Robolectric and prints what the Dart side would see.
 * main hands the arguments to the Run test through a system property; Run starts the app, applies
 * the "--" options in their given order to set up a light sensor, meter, permissions, location,
 * served folders, cache files and Drive, then sends each call and prints its reply and any screens
 * it started. The helpers answer the folder picker and the USB permission dialog as a person
 * would, so calls waiting on them can finish.
 */
package pl.haustechnika.haustechnika;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

import unnamed.LocalDocumentsProvider;
import unnamed.SonelMeter;

/**
 * The start: launches MainActivity under Robolectric and sends the calls given on the command line
 * to its channels, printing each reply and event, as the Dart side would.
 * A call is one argument: "channel method key=value ...", "sonel/events listen|cancel", "usb yes|no"
 * or "wait MS". A value is an Integer, a Double (with a dot), true/false, a list [a,b] or else a
 * string; a word without '=' belongs to the value before it, and {cache} stands for the cache dir.
 */
public final class Start {
    public static void main(String[] args) {
        // Run can only be reached through JUnit, so the arguments travel in a property, one per
        // line; an argument holding a newline would become two.
        System.setProperty("haustechnika.args", String.join("\n", args));
        // JUnitCore honours Run's RobolectricTestRunner, so the app runs in the Robolectric
        // sandbox; the process exits with 1 if Run failed.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Examples: "12" gives Integer 12, "-2.5" and "3." give Doubles, ".5" stays a String, "[a,b]"
     * a list of the Strings a and b, "[]" an empty list. Digits beyond the int range make
     * Integer.valueOf throw.
     */
    static Object value(String text) {
        if (text.matches("-?\\d+")) return Integer.valueOf(text);
        if (text.matches("-?\\d+\\.\\d*")) return Double.valueOf(text);
        if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
        if (text.startsWith("[") && text.endsWith("]")) {
            String inner = text.substring(1, text.length() - 1);
            // List items are not converted, so "[1,2]" holds the Strings 1 and 2.
            return inner.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(inner.split(",")));
        }
        return text;
    }

    /** The folder picker, when a call started it, picks the served directory (or is cancelled). */
    static void answerFolderPicker(Dart dart, File served) {
        ShadowActivity activity = shadowOf(dart.activity);
        ShadowActivity.IntentForResult picker = activity.getNextStartedActivityForResult();
        // Only a pending tree picker is answered; getNextStartedActivityForResult has already
        // taken whatever it returned off the queue.
        if (picker != null && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.intent.getAction())) {
            // With no served folder the picker is cancelled; otherwise it returns the root of the
            // Drive tree.
            Intent picked = served == null ? null
                    : new Intent().setData(DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.DRIVE, "primary:"));
            activity.receiveResult(picker.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
            dart.idle(0);
        }
    }

    /** Answers the app's pending USB permission request as a person would in the system's dialog. */
    static void answerUsbDialog(Dart dart, UsbDevice meter, boolean granted) {
        // FLAG_NO_CREATE returns null unless the app already holds a matching PendingIntent, which
        // tells whether a request is pending; FLAG_MUTABLE lets the device and answer extras be
        // filled in when it is sent.
        PendingIntent request = PendingIntent.getBroadcast(dart.activity, 0,
                new Intent("pl.haustechnika.haustechnika.SONEL_USB").setPackage(dart.activity.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        if (request == null || meter == null) {
            System.out.println("usb -> brak prośby o dostęp");
            return;
        }
        // The manager's permission is updated first, so a permission check made after the answer
        // agrees with it.
        shadowOf(dart.activity.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(meter, granted);
        try {
            request.send(dart.activity, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, meter)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        request.cancel(); // the dialog answers a request once
        dart.idle(0);
    }

    /** Makes Drive present: its launcher activity and a VIEW handler for https links. */
    static void installDrive(Dart dart) {
        ComponentName drive = new ComponentName("com.google.android.apps.docs", "Drive");
        ShadowPackageManager packages = shadowOf(dart.activity.getPackageManager());
        // The launcher filter lets launcher queries find the package, and the VIEW filter for
        // https lets a link such as the Drive search resolve to it.
        packages.addActivityIfNotPresent(drive);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(drive, launcher);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        packages.addIntentFilterForActivity(drive, view);
    }

    /** One line for each activity the app started, as the screen would show it. */
    static void printStarted(Dart dart) {
        // Drains every started activity: a chooser prints its title and the shared type, subject
        // and stream, anything else prints action, data and package.
        for (Intent started; (started = shadowOf(dart.activity).getNextStartedActivity()) != null; ) {
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println(Intent.ACTION_CHOOSER.equals(started.getAction()) && shared != null
                    ? "  ekran: " + started.getCharSequenceExtra(Intent.EXTRA_TITLE) + " | " + shared.getType() + " | "
                            + shared.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)
                    : "  ekran: " + started.getAction() + " " + started.getDataString() + " " + started.getPackage());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Run {
        @Test
        public void run() throws Exception {
            // Options start with "--"; every other non-blank line is a call, kept in order.
            String all = System.getProperty("haustechnika.args", "");
            List<String> calls = new ArrayList<>();
            List<String> options = new ArrayList<>();
            for (String arg : all.split("\n")) {
                if (arg.startsWith("--")) options.add(arg.trim());
                else if (!arg.isBlank()) calls.add(arg.trim());
            }
            // Added before Dart.start, so the light sensor already exists when the activity is
            // created.
            if (options.contains("--light")) {
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                        .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
            }
            Dart dart = Dart.start();
            File served = null;
            UsbDevice meter = null;
            for (String option : options) {
                // Text after the first '='; for "--drive", which has none, indexOf gives -1 and
                // the whole option remains, unused.
                String value = option.substring(option.indexOf('=') + 1);
                if (option.startsWith("--meter=")) {
                    // For example "--meter=1234,3,ol" attaches SonelMeter(1234, 3, true) and
                    // "--meter=silent" a meter with no value at range 0; permission is granted
                    // only if "--usb-permission" is among the options, wherever it stands.
                    String[] parts = value.split(",");
                    boolean silent = parts[0].equals("silent");
                    meter = SonelTest.attach(dart, new SonelMeter(silent ? null : Integer.valueOf(parts[0]),
                            silent ? 0 : Integer.parseInt(parts[1]), parts[parts.length - 1].equals("ol")),
                            options.contains("--usb-permission"));
                } else if (option.startsWith("--grant=")) {
                    // Comma-separated permission names, granted to the application.
                    shadowOf(dart.activity.getApplication()).grantPermissions(value.split(","));
                } else if (option.startsWith("--location=")) {
                    String[] parts = value.split(",");
                    Location fix = new Location("gps");
                    fix.setLatitude(Double.parseDouble(parts[0]));
                    fix.setLongitude(Double.parseDouble(parts[1]));
                    // The value is lat,lon with an optional accuracy that defaults to 5; the fix
                    // is stamped with the current time.
                    fix.setAccuracy(parts.length > 2 ? Float.parseFloat(parts[2]) : 5f);
                    fix.setTime(System.currentTimeMillis());
                    shadowOf(dart.activity.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
                } else if (option.startsWith("--serve=")) {
                    // Kept so answerFolderPicker can pick it; the one folder serves both
                    // authorities.
                    served = new File(value);
                    for (String authority : new String[] {LocalDocumentsProvider.DRIVE, LocalDocumentsProvider.LOCAL}) {
                        ShadowContentResolver.registerProviderInternal(authority,
                                LocalDocumentsProvider.serve(dart.activity, served, authority));
                    }
                } else if (option.startsWith("--cache=")) {
                    for (String path : value.split(",")) {
                        File file = new File(path);
                        // Copied under its file name only, replacing an earlier copy, so calls can
                        // reach it through {cache}.
                        Files.copy(file.toPath(), new File(dart.activity.getCacheDir(), file.getName()).toPath(),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (option.equals("--drive")) {
                    installDrive(dart);
                }
            }
            for (String call : calls) {
                // Words are split on runs of whitespace; the pair loop below rejoins the words of
                // one value with single spaces.
                String[] words = call.replace("{cache}", dart.activity.getCacheDir().getAbsolutePath()).split("\\s+");
                if (words[0].equals("usb")) {
                    // Anything but "yes" answers no; with no pending request or no meter,
                    // answerUsbDialog only prints that there is none.
                    answerUsbDialog(dart, meter, words.length > 1 && words[1].equals("yes"));
                } else if (words[0].equals("wait")) {
                    // A wall-clock wait that keeps calling dart.idle in steps of 50 so the app
                    // goes on working meanwhile.
                    long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                    while (System.currentTimeMillis() < end) dart.idle(50);
                } else if (words[0].equals(MainActivity.SONEL_EVENTS)) {
                    // listen prints every event; any other second word cancels the stream.
                    if (words[1].equals("listen")) {
                        dart.activity.flutterEngine.listen(MainActivity.SONEL_EVENTS,
                                event -> System.out.println("zdarzenie: " + event));
                        dart.idle(0);
                    } else {
                        dart.cancel();
                    }
                } else {
                    List<String> pairs = new ArrayList<>();
                    // From the third word on, a word with '=' starts a new pair and one without is
                    // appended to the last pair after a space, so "name=moje notatki.txt text=a b"
                    // gives name "moje notatki.txt" and text "a b".
                    for (int i = 2; i < words.length; i++) {
                        if (words[i].contains("=") || pairs.isEmpty()) pairs.add(words[i]);
                        else pairs.set(pairs.size() - 1, pairs.get(pairs.size() - 1) + " " + words[i]);
                    }
                    List<Object> keyValues = new ArrayList<>();
                    // Flattened into key, value, key, value, each value typed by value().
                    for (String pair : pairs) {
                        int eq = pair.indexOf('=');
                        keyValues.add(pair.substring(0, eq));
                        keyValues.add(value(pair.substring(eq + 1)));
                    }
                    // Sent without waiting, so a picker the call opens can be answered before
                    // awaiting the reply; a call naming only a channel sends an empty method.
                    Dart.Reply reply = dart.send(words[0], words.length > 1 ? words[1] : "", keyValues.toArray());
                    answerFolderPicker(dart, served);
                    dart.await(reply);
                    // A reply that never completed prints "brak odpowiedzi" instead of a value.
                    System.out.println(call + " -> " + (reply.done ? reply : "brak odpowiedzi"));
                    printStarted(dart);
                }
            }
        }
    }
}

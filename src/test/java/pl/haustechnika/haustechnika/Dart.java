package pl.haustechnika.haustechnika;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import io.flutter.plugin.common.MethodChannel;

/** The Dart side's part: starts MainActivity and talks to its channels as the Flutter app would. */
public final class Dart {
    public final MainActivity activity;
    public final List<Object> events = new ArrayList<>();

    private Dart(MainActivity activity) {
        this.activity = activity;
    }

    public static Dart start() {
        return new Dart(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** A channel's answer: a value, an error (code and message) or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean done;
        public boolean notImplemented;
        public Object value;
        public String code;
        public String message;

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            done = true;
        }

        @Override
        public void success(Object value) {
            this.value = value;
            done = true;
        }

        @Override
        public String toString() {
            return notImplemented ? "nie zaimplementowano" : code != null ? "błąd " + code + ": " + message : String.valueOf(value);
        }
    }

    /** Sends a call with arguments given as key, value, key, value... and waits up to 10 s for the reply. */
    public Reply call(String channel, String method, Object... keyValues) {
        return await(send(channel, method, keyValues));
    }

    /** Sends a call without waiting for its reply. */
    public Reply send(String channel, String method, Object... keyValues) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        Reply reply = new Reply();
        activity.flutterEngine.send(channel, method, arguments, reply);
        idle(0);
        return reply;
    }

    public Reply await(Reply reply) {
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            idle(10);
        }
        return reply;
    }

    public void listen() {
        activity.flutterEngine.listen(MainActivity.SONEL_EVENTS, events::add);
        idle(0);
    }

    public void cancel() {
        activity.flutterEngine.cancel(MainActivity.SONEL_EVENTS);
        idle(0);
    }

    /** Runs what is due on the main looper, then lets other threads work for the given time. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

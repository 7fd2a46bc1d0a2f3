package pl.haustechnika.haustechnika;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric and sends the calls given on the command line
 * to its channels, printing each reply and event, as the Dart side would.
 * A call is one argument: "channel method key=value ...", "sonel/events listen|cancel" or "wait MS".
 * A value is an Integer, a Double (with a dot), true/false, a list [a,b] or else a string.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("haustechnika.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static Object value(String text) {
        if (text.matches("-?\\d+")) return Integer.valueOf(text);
        if (text.matches("-?\\d+\\.\\d*")) return Double.valueOf(text);
        if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
        if (text.startsWith("[") && text.endsWith("]")) {
            String inner = text.substring(1, text.length() - 1);
            return inner.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(inner.split(",")));
        }
        return text;
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Run {
        @Test
        public void run() {
            String all = System.getProperty("haustechnika.args", "");
            List<String> calls = new ArrayList<>();
            for (String arg : all.split("\n")) {
                if (!arg.isBlank()) calls.add(arg.trim());
            }
            Dart dart = Dart.start();
            for (String call : calls) {
                String[] words = call.split("\\s+");
                if (words[0].equals("wait")) {
                    long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                    while (System.currentTimeMillis() < end) dart.idle(50);
                } else if (words[0].equals(MainActivity.SONEL_EVENTS)) {
                    if (words[1].equals("listen")) {
                        dart.activity.flutterEngine.listen(MainActivity.SONEL_EVENTS,
                                event -> System.out.println("zdarzenie: " + event));
                        dart.idle(0);
                    } else {
                        dart.cancel();
                    }
                } else {
                    List<Object> keyValues = new ArrayList<>();
                    for (int i = 2; i < words.length; i++) {
                        int eq = words[i].indexOf('=');
                        keyValues.add(words[i].substring(0, eq));
                        keyValues.add(value(words[i].substring(eq + 1)));
                    }
                    Dart.Reply reply = dart.call(words[0], words.length > 1 ? words[1] : "", keyValues.toArray());
                    System.out.println(call + " -> " + (reply.done ? reply : "brak odpowiedzi"));
                }
            }
        }
    }
}

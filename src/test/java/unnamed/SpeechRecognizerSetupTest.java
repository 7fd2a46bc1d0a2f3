/*
 * Runs SpeechRecognizerSetup under Robolectric's speech recognizer shadow and checks which
 * recognizer its flags lead to, using the plugin's log tag as evidence. create builds a
 * SpeechListener and runs the setup. It checks that the listener holds the newest recognizer, then
 * returns the logged messages, each followed by a pipe.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerSetupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Runs the setup; returns what it logged.
    private String create(boolean useService, boolean onDevice) {
        ShadowLog.clear();
        SpeechListener listener = new SpeechListener(context, useService, null);
        new SpeechRecognizerSetup(listener, onDevice, 1).run();
        assertSame(ShadowSpeechRecognizer.getLatestSpeechRecognizer(), listener.recognizer);
        StringBuilder logs = new StringBuilder();
        ShadowLog.getLogsForTag("SpeechToTextPlugin").forEach(l -> logs.append(l.msg).append('|'));
        return logs.toString();
    }

    @Test
    public void tellsAvailabilityAndCreatesTheRecognizerAskedFor() {
        List<Boolean> told = new ArrayList<>();
        // On a SetupHolder with a last argument of 0, the setup reports availability, true here,
        // to the callback.
        new SpeechRecognizerSetup(new SetupHolder(told::add), true, 0).run();
        assertEquals(List.of(true), told);

        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "pl.mowa";
        info.serviceInfo.name = "pl.mowa.Usluga";
        // Registering a RecognitionService lets the service lookup find pl.mowa; its package and
        // class names are logged before the listener is set.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.speech.RecognitionService"), info);
        assertTrue(create(true, false).endsWith("|RecognitionService: packageName: pl.mowa, name: pl.mowa.Usluga"
                + "|Setting listener after intent lookup|"));
        // The on-device listener is set only when it is both asked for and available; every other
        // case logs the default listener.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        assertTrue(create(false, true).endsWith("|Setting on device listener|"));
        assertTrue(create(false, false).endsWith("|Setting default listener|"));
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        assertTrue(create(false, true).endsWith("|Setting default listener|"));
    }
}

/*
 * Runs SharedPreferencesReadCoroutine with runBlocking over the preferences file plik, where an
 * int kind from 0 to 5 picks how a key is read. Values are written directly through the Android
 * editor and read back with each kind. The cases include a stored form that doesn't match the kind
 * and a key that is absent.
 */
package unnamed;

import static org.junit.Assert.*;
import static io.flutter.plugins.sharedpreferences.StringListLookupResultType.*;

import android.content.Context;
import android.util.Base64;
import io.flutter.plugins.sharedpreferences.*;
import java.io.*;
import java.util.*;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesReadCoroutineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Object read(String key, int kind) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SharedPreferencesReadCoroutine(
                new SharedPreferencesApi(context), new SharedPreferencesPigeonOptions("plik"), key, null, kind));
    }

    @Test
    public void readsEachKindAndNullWhenAbsent() throws Exception {
        ArrayList<String> list = new ArrayList<>(List.of("a", "b"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        }
        // LIST_PREFIX followed by ! and a JSON array; kind 3 gives null for it, while kind 5
        // reports it as JSON_ENCODED.
        String json = JsonCodec.LIST_PREFIX + "![\"x\"]";
        context.getSharedPreferences("plik", 0).edit().putBoolean("b", false)
                .putString("d", JsonCodec.DOUBLE_PREFIX + "2.5").putLong("l", 1L << 40).putInt("i", 7)
                .putString("p", JsonCodec.LIST_PREFIX + Base64.encodeToString(bytes.toByteArray(), 0))
                .putString("j", json).putString("s", "tekst").commit();

        assertEquals(false, read("b", 0));
        // Kind 1 parses the text after DOUBLE_PREFIX, giving 2.5.
        assertEquals(2.5, read("d", 1));
        assertEquals(1L << 40, read("l", 2));
        // Kind 2 returns a stored int widened to Long, so 7 comes back as 7L.
        assertEquals(7L, read("i", 2));
        assertEquals(list, read("p", 3));
        assertNull(read("j", 3));
        assertEquals("tekst", read("s", 4));
        StringListResult j = (StringListResult) read("j", 5);
        // jsonEncodedValue is the whole stored string, prefix included.
        assertEquals(json + JSON_ENCODED, j.jsonEncodedValue + j.type);
        assertEquals(PLATFORM_ENCODED, ((StringListResult) read("p", 5)).type);
        // A plain string under kind 5 gives UNEXPECTED_STRING rather than null.
        assertEquals(UNEXPECTED_STRING, ((StringListResult) read("s", 5)).type);
        // Every kind returns null for a missing key.
        for (int kind = 0; kind <= 5; kind++) {
            assertNull(read("brak", kind));
        }
    }
}

package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.coroutines.Continuation;

/** Stand-in for the shared_preferences plugin's DataStore-backed setBool (Flutter plugin, not served here). */
public abstract class SharedStore {
    public abstract Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation<?> cont);
}

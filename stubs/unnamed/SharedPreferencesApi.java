package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

/** Stand-in for the shared_preferences plugin's SharedPreferences backend (Flutter plugin). */
public final class SharedPreferencesApi {
    public final Context context;
    public final Codec codec = new Codec();

    public SharedPreferencesApi(Context context) {
        this.context = context;
    }

    /** The file the options name, or the default preferences when they name none. */
    public static SharedPreferences getPreferences(SharedPreferencesApi api, SharedPreferencesPigeonOptions options) {
        return options.fileName == null
                ? PreferenceManager.getDefaultSharedPreferences(api.context)
                : api.context.getSharedPreferences(options.fileName, Context.MODE_PRIVATE);
    }
}

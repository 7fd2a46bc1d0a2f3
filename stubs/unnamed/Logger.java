// Hand-on to android.util.Log for CloudFileAccess's messages (warnings built from three parts, errors).
package unnamed;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Chmura";

    private Logger() {
    }

    public static void warn(String a, String b, String c) {
        Log.w(TAG, a + b + c);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

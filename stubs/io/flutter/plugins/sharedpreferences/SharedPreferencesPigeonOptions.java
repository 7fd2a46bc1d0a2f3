package io.flutter.plugins.sharedpreferences;

/** Stand-in for the shared_preferences plugin's Pigeon options (Flutter plugin): the file to read. */
public final class SharedPreferencesPigeonOptions {
    /** The preferences file; null means the default preferences. */
    public final String fileName;

    public SharedPreferencesPigeonOptions(String fileName) {
        this.fileName = fileName;
    }
}

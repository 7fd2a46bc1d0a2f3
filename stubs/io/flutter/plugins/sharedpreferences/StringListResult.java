package io.flutter.plugins.sharedpreferences;

/** Stand-in for the shared_preferences plugin's Pigeon list lookup result (Flutter plugin). */
public final class StringListResult {
    public final String jsonEncodedValue;
    public final StringListLookupResultType type;

    public StringListResult(String jsonEncodedValue, StringListLookupResultType type) {
        this.jsonEncodedValue = jsonEncodedValue;
        this.type = type;
    }
}

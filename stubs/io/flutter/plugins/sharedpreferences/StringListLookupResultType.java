package io.flutter.plugins.sharedpreferences;

/** Stand-in for the shared_preferences plugin's Pigeon enum (Flutter plugin): how a stored list is encoded. */
public enum StringListLookupResultType {
    PLATFORM_ENCODED,
    JSON_ENCODED,
    UNEXPECTED_STRING
}

// Hand-on to kotlin-stdlib (kotlin.text.StringsKt): the string functions the app code calls.
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean contains(CharSequence s, CharSequence t, boolean ignoreCase) {
        return StringsKt.contains(s, t, ignoreCase);
    }

    public static boolean endsWith(String s, String t, boolean ignoreCase) {
        return StringsKt.endsWith(s, t, ignoreCase);
    }

    public static boolean startsWith(String s, String t) {
        return StringsKt.startsWith(s, t, false);
    }

    public static String removePrefix(String s, CharSequence prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    public static String substringAfter(String s, String delimiter, String missing) {
        return StringsKt.substringAfter(s, delimiter, missing);
    }

    public static String substringAfterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    public static int lastIndexOf(CharSequence s, char c) {
        return StringsKt.lastIndexOf(s, c, s.length() - 1, false);
    }

    // mask: Kotlin's default-argument mask, unused here.
    public static int indexOf(CharSequence s, String t, int start, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(s, t, start, ignoreCase);
    }

    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static String trimChars(String s, char c) {
        return StringsKt.trim(s, new char[]{c});
    }
}

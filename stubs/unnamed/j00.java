// Hand-on to kotlin-stdlib (kotlin.text.StringsKt): isBlank, trim and contains under their short names.
package unnamed;

public final class j00 {
    private j00() {
    }

    public static boolean R(CharSequence s) {
        return StringUtils.isBlank(s);
    }

    public static CharSequence d0(CharSequence s) {
        return StringUtils.trim(s);
    }

    public static boolean M(CharSequence s, CharSequence t, boolean ignoreCase) {
        return StringUtils.contains(s, t, ignoreCase);
    }
}

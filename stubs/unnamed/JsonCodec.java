package unnamed;

/** Stand-in for the shared_preferences plugin's decoding of stored values (Flutter plugin). */
public final class JsonCodec {
    // The stored format's markers, used as they are.
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    /** A list or a double behind its prefix is decoded; any other value comes back as it is. */
    public static Object decode(String stored, Codec codec) {
        if (stored.startsWith(LIST_PREFIX)) {
            return codec.decode(stored.substring(LIST_PREFIX.length()));
        }
        if (stored.startsWith(DOUBLE_PREFIX)) {
            return Double.valueOf(stored.substring(DOUBLE_PREFIX.length()));
        }
        return stored;
    }
}

package unnamed;

/** Stand-in for Flutter's MethodChannel.Result (host). */
public interface go {
    /** The method is not implemented. */
    void a();

    /** An error reply. */
    void b(String code, String message, Object details);

    /** A success reply. */
    void c(Object value);
}

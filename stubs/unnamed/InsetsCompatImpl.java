package unnamed;

/** Stand-in for androidx's WindowInsetsCompat.Impl (not served here): the base, without WindowInsets. */
public class InsetsCompatImpl {
    /** Read by InsetsCompat's static block only to load this class. */
    public static int CONSUMED;

    public final InsetsCompat host;

    public InsetsCompatImpl(InsetsCompat host) {
        this.host = host;
    }
}

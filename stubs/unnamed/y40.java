package unnamed;

/** Stand-in for androidx's WindowInsetsCompat.Impl (not served here): the base, without WindowInsets. */
public class y40 {
    /** Read by InsetsCompat's static block only to load this class. */
    public static int b;

    public final InsetsCompat host;

    public y40(InsetsCompat host) {
        this.host = host;
    }
}

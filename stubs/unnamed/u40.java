package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl30 (not served here). */
public class u40 extends t40 {
    /** Read by InsetsCompat's static block only to load this class. */
    public static int u;

    public u40(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

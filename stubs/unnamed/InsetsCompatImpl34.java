package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl34 (not served here). */
public class InsetsCompatImpl34 extends InsetsCompatImpl31 {
    /** Read by InsetsCompat's static block only to load this class. */
    public static int CONSUMED;

    public InsetsCompatImpl34(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

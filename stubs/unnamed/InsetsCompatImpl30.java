package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl30 (not served here). */
public class InsetsCompatImpl30 extends InsetsCompatImpl29 {
    /** Read by InsetsCompat's static block only to load this class. */
    public static int CONSUMED;

    public InsetsCompatImpl30(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

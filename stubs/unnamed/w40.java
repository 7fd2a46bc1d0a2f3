package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl34 (not served here). */
public class w40 extends v40 {
    /** Read by InsetsCompat's static block only to load this class. */
    public static int v;

    public w40(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

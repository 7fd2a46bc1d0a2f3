package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl35 (not served here). */
public class x40 extends w40 {
    public x40(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

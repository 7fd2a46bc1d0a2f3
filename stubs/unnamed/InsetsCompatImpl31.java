package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl31 (not served here). */
public class InsetsCompatImpl31 extends InsetsCompatImpl30 {
    public InsetsCompatImpl31(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

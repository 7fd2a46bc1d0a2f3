package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl28 (not served here). */
public class InsetsCompatImpl28 extends InsetsCompatImpl20 {
    public InsetsCompatImpl28(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl35 (not served here). */
public class InsetsCompatImpl35 extends InsetsCompatImpl34 {
    public InsetsCompatImpl35(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl29 (not served here). */
public class InsetsCompatImpl29 extends InsetsCompatImpl28 {
    public InsetsCompatImpl29(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

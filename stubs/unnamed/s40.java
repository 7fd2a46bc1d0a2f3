package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl28 (not served here). */
public class s40 extends r40 {
    public s40(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

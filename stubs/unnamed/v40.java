package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl31 (not served here). */
public class v40 extends u40 {
    public v40(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

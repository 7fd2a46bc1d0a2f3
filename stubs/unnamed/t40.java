package unnamed;

import android.view.WindowInsets;

/** Stand-in for androidx's WindowInsetsCompat.Impl29 (not served here). */
public class t40 extends s40 {
    public t40(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}

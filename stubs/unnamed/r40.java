package unnamed;

import android.view.WindowInsets;

import java.util.Objects;

/** Stand-in for androidx's WindowInsetsCompat.Impl20 (not served here): holds the platform insets. */
public class r40 extends y40 {
    public final WindowInsets insets;

    public r40(InsetsCompat host, WindowInsets insets) {
        super(host);
        this.insets = insets;
    }

    /** Equal when both hold equal WindowInsets. */
    @Override
    public boolean equals(Object o) {
        return o instanceof r40 other && Objects.equals(this.insets, other.insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.insets);
    }
}

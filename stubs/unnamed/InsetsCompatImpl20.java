package unnamed;

import android.view.WindowInsets;

import java.util.Objects;

/** Stand-in for androidx's WindowInsetsCompat.Impl20 (not served here): holds the platform insets. */
public class InsetsCompatImpl20 extends InsetsCompatImpl {
    public final WindowInsets insets;

    public InsetsCompatImpl20(InsetsCompat host, WindowInsets insets) {
        super(host);
        this.insets = insets;
    }

    /** Equal when both hold equal WindowInsets. */
    @Override
    public boolean equals(Object o) {
        return o instanceof InsetsCompatImpl20 other && Objects.equals(this.insets, other.insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.insets);
    }
}

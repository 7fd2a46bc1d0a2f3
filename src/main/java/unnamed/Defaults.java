package unnamed;

public abstract class Defaults {
    /**
     * Captured once from p9.h when this class is initialized.
     */
    public static final p9 DEFAULT_FORMAT = p9.h;

    static {
        // touches i20 so that its static state is initialized
        int ignored = i20.g;
    }
}

package unnamed;

/** Declaration only: the default format Defaults captures (library internal, not served here). */
public final class p9 {
    public static final p9 h = new p9();
}

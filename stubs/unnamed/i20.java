package unnamed;

/** Declaration only: the class whose static state Defaults initializes (library internal, not served here). */
public final class i20 {
    public static int g;
}
